/*
 * Robolectric tests of the login screen, each starting from a fresh InitActivity. Where a server
 * is needed, a local TestServer's AUTH answer accepts a single email and password pair. A good
 * login must store the session cookie and owner, then open MainActivity. A refused or unreachable
 * login must show errors, and an answer that arrives after the screen is gone must start nothing.
 * Empty fields send no request, the eye toggles password visibility, and PersistentCookieJar
 * merges and keeps cookies across instances.
 */
package com.example.vpapplication;

import static com.example.vpapplication.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.example.vpapplication.model.ApiClient;
import com.example.vpapplication.model.PersistentCookieJar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Returns 200 with a session Set-Cookie and the owner JSON only for this exact pair. Anything
     * else, including an email with spaces still around it, gets 401.
     */
    private static final Map<String, TestServer.Answer> AUTH = Map.of("projectowner/auth", (request, exchange) -> {
        if ("owner@example.com".equals(request.form.get("email")) && "secret".equals(request.form.get("password"))) {
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc123; Path=/; HttpOnly");
            TestServer.send(exchange, 200, "{\"id\":7,\"name\":\"Tariro Moyo\",\"email\":\"owner@example.com\"}");
        } else {
            TestServer.send(exchange, 401, "{\"error\":\"invalid\"}");
        }
    });

    private InitActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.resetAppStatics();
        // Statics are reset before the activity starts, so clients or state from an earlier test
        // are not reused.
        activity = Robolectric.setupActivity(InitActivity.class);
    }

    /**
     * Fills both fields and taps login. Any answer arrives on another thread, so callers wait for
     * its effects.
     */
    private void logIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenTheProjects() throws Exception {
        try (TestServer server = new TestServer(AUTH)) {
            // The spaces around the email must be trimmed before sending, or AUTH would answer
            // 401. The recorded form confirms the trimmed value.
            logIn(" owner@example.com ", "secret");

            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            SharedPreferences prefs = activity.getSharedPreferences("chiringa", Context.MODE_PRIVATE);
            // The cookie is stored as a JSON array of name=value strings, and the owner as the
            // JSON object from the answer.
            assertEquals("sid=abc123", new JSONArray(prefs.getString("cookies", "[]")).getString(0));
            assertEquals(7, new JSONObject(prefs.getString("project_owner", "{}")).getInt("id"));
            assertEquals("owner@example.com", server.only("projectowner/auth").form.get("email"));
        }
    }

    @Test
    public void anAnswerAfterTheScreenWasLeftOpensNothing() throws Exception {
        try (TestServer server = new TestServer(AUTH)) {
            logIn("owner@example.com", "secret");
            FragmentManager fragments = activity.getSupportFragmentManager();
            // commitNow removes the login fragment before the answer can arrive, so the callback
            // finds the screen already gone.
            fragments.beginTransaction().remove(fragments.findFragmentById(R.id.flFragment)).commitNow();

            // Waits until the single request was made and no call is still running. Idling then
            // runs any callback it posted, which must start nothing.
            waitUntil(() -> server.requests.size() == 1 && ApiClient.rawClient(activity).dispatcher().runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aLaterCookieKeepsTheSessionCookie() {
        // Two responses for the same URL. The second sets only lang, which must replace lang=en
        // while sid stays in place and first in order.
        HttpUrl url = HttpUrl.get(ApiClient.BASE_URL);
        PersistentCookieJar jar = new PersistentCookieJar(activity);
        jar.saveFromResponse(url, List.of(Cookie.parse(url, "sid=abc123; Path=/"), Cookie.parse(url, "lang=en; Path=/")));
        jar.saveFromResponse(url, List.of(Cookie.parse(url, "lang=sn; Path=/")));

        // A second jar built on the same context must read back the same list, which shows the
        // cookies were persisted and not only held in memory.
        for (PersistentCookieJar read : List.of(jar, new PersistentCookieJar(activity))) {
            List<String> sent = new ArrayList<>();
            read.loadForRequest(url).forEach(cookie -> sent.add(cookie.name() + "=" + cookie.value()));
            assertEquals(List.of("sid=abc123", "lang=sn"), sent);
        }
    }

    @Test
    public void refusedOrUnreachableLoginShowsTheError() throws Exception {
        try (TestServer server = new TestServer(AUTH)) {
            // A wrong password gets 401. This must produce the toast and an error on the email
            // field, with no activity started.
            logIn("owner@example.com", "wrong");

            waitUntil(() -> "Authentication Error.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Auth error", ((EditText) activity.findViewById(R.id.email)).getError().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // The server is closed by now, so the same good pair fails to connect and shows a
        // different toast.
        logIn("owner@example.com", "secret");

        waitUntil(() -> "Connection error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsSendNothingAndTheEyeTogglesThePassword() throws Exception {
        try (TestServer server = new TestServer(AUTH)) {
            // The toast is checked straight after the click, with no waiting, so the empty-field
            // check runs synchronously. The sleep gives any stray request time to arrive before
            // confirming none did.
            logIn("owner@example.com", "");

            assertEquals("Fill all Fields", ShadowToast.getTextOfLatestToast());
            Thread.sleep(200);
            assertTrue(server.requests.isEmpty());
        }

        EditText password = activity.findViewById(R.id.password);
        // The password starts hidden. One tap makes it a visible-password input, and a second tap
        // restores the hidden variation.
        activity.findViewById(R.id.ivEye).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        activity.findViewById(R.id.ivEye).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }
}
