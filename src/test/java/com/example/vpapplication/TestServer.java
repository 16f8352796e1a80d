package com.example.vpapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's server for a test: https on 443 of this machine, where the build's hosts file sends
 * api.example and api.vpdashboard.example. Each path answers what the test sets, and every
 * request is recorded.
 */
public class TestServer implements AutoCloseable {
    /** One request as the server saw it: its path with the query, and its form fields. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> form = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }
    }

    /** What a path answers. */
    public interface Answer {
        void respond(Request request, HttpExchange exchange) throws IOException;
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    public TestServer(Map<String, Answer> answers) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("test.server.keystore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        // Under Robolectric the default provider is Conscrypt, which serves TLS here.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/vp_dashend/public/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/vp_dashend/public/".length());
            String query = exchange.getRequestURI().getRawQuery();
            Request request = new Request(exchange.getRequestMethod(), query == null ? path : path + "?" + query);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    request.form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            requests.add(request);
            Answer answer = answers.get(path);
            if (answer == null) {
                send(exchange, 404, "{}");
            } else {
                answer.respond(request, exchange);
            }
        });
        server.start();
    }

    public static Answer json(int status, String body) {
        return (request, exchange) -> send(exchange, status, body);
    }

    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public Request only(String path) {
        Request found = null;
        for (Request request : requests) {
            if (request.path.equals(path)) {
                if (found != null) fail("more than one request to " + path);
                found = request;
            }
        }
        if (found == null) fail("no request to " + path + " in " + requests.size());
        return found;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, as the device would while the network answers. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Lays the list out on a phone-sized screen and gives its item at that position. */
    public static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of the view with that id inside the given view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The app keeps its HTTP client, its database and WorkManager in statics, which outlive
     * Robolectric's application from one test to the next.
     */
    public static void resetAppStatics() throws Exception {
        clear(com.example.vpapplication.model.ApiClient.class, "client");
        clear(com.example.vpapplication.model.ApiClient.class, "retrofit");
        clear(com.example.vpapplication.Executors.DatabaseClient.class, "instance");
        clear(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance");
        clear(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance");
        clear(androidx.startup.AppInitializer.class, "sInstance");
        MainActivity.client = null;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
