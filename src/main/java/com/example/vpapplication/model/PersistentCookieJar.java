/*
 * Keeps cookies per host for the HTTP client, caching each host's list in memory and mirroring it
 * to a private preferences file so it survives restarts. saveFromResponse first reads the current
 * list through loadForRequest, which pulls it from disk on first use. It then merges in the new
 * cookies and writes both copies back. Each host's cookies are stored on disk as one string of
 * cookie texts joined by ";;".
 */
package com.example.vpapplication.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private static final String PREFS = "vp_cookies";
    private final SharedPreferences prefs;
    /**
     * Per-host cache: once a host has been loaded or saved, disk is not read again for it until
     * clear.
     */
    private final Map<String, List<Cookie>> memory = new HashMap<>();

    public PersistentCookieJar(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String host = url.host();
        // New cookies replace those of the same name, domain and path; the host's others stay,
        // both in memory and on disk.
        List<Cookie> merged = new ArrayList<>(loadForRequest(url));
        for (Cookie c : cookies) {
            merged.removeIf(old -> old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path()));
        }
        merged.addAll(cookies);
        memory.put(host, merged);
        // Serialize cookie strings, ";;"-separated, for persistence
        StringBuilder b = new StringBuilder();
        for (Cookie c : merged) {
            b.append(c.toString()).append(";;");
        }
        prefs.edit().putString(host, b.toString()).apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String host = url.host();
        // A cached list is returned as it stands, without being re-read from disk.
        if (memory.containsKey(host)) return memory.get(host);
        String raw = prefs.getString(host, null);
        List<Cookie> out = new ArrayList<>();
        if (raw != null && !raw.isEmpty()) {
            String[] parts = raw.split(";;");
            for (String s : parts) {
                if (!s.trim().isEmpty()) {
                    // Entries that Cookie.parse rejects for this url are dropped silently.
                    Cookie c = Cookie.parse(url, s);
                    if (c != null) out.add(c);
                }
            }
        }
        // Caches even an empty result, so a host with nothing stored is not re-read from disk on
        // every request.
        memory.put(host, out);
        return out;
    }

    public void clear() {
        // Wipes every host's cookies, both on disk and in memory.
        prefs.edit().clear().apply();
        memory.clear();
    }
}
