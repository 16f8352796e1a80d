/*
 * Stores the login session in one private SharedPreferences file under fixed keys: cookie JSON,
 * owner id, name, email and the owner JSON. Writes use apply(), so they update memory at once and
 * reach disk in the background. hasSession treats either a positive owner id or stored cookies as
 * logged in, and clear removes all five keys together.
 */
package com.example.vpapplication.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    private static final String PREFS = "chiringa";
    private static final String KEY_COOKIES = "cookies";
    private static final String KEY_OWNER_ID = "project_owner_id";
    private static final String KEY_OWNER_NAME = "project_owner_name";
    private static final String KEY_OWNER_EMAIL = "project_owner_email";
    private static final String KEY_OWNER_JSON = "project_owner";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        // MODE_PRIVATE limits the preferences file to this app.
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveCookies(String cookiesJson) {
        preferences.edit().putString(KEY_COOKIES, cookiesJson).apply();
    }

    public String getCookies() {
        return preferences.getString(KEY_COOKIES, null);
    }

    /**
     * All four owner values go in one editor, so they are applied together rather than one key at
     * a time.
     */
    public void saveOwner(int id, String name, String email, String ownerJson) {
        preferences.edit()
                .putInt(KEY_OWNER_ID, id)
                .putString(KEY_OWNER_NAME, name)
                .putString(KEY_OWNER_EMAIL, email)
                .putString(KEY_OWNER_JSON, ownerJson)
                .apply();
    }

    public int getOwnerId() {
        // Returns 0 when no id was saved, and hasSession reads 0 as no owner.
        return preferences.getInt(KEY_OWNER_ID, 0);
    }

    public String getOwnerName() {
        return preferences.getString(KEY_OWNER_NAME, null);
    }

    public String getOwnerEmail() {
        return preferences.getString(KEY_OWNER_EMAIL, null);
    }

    public String getOwnerJson() {
        return preferences.getString(KEY_OWNER_JSON, null);
    }

    /**
     * For example, cookies saved but no owner gives true. After clear(), the id reads 0 and the
     * cookies read null, so it gives false.
     */
    public boolean hasSession() {
        return getOwnerId() > 0 || getCookies() != null;
    }

    /**
     * Removes only these five keys. Any other key in the same preferences file stays.
     */
    public void clear() {
        preferences.edit()
                .remove(KEY_COOKIES)
                .remove(KEY_OWNER_JSON)
                .remove(KEY_OWNER_ID)
                .remove(KEY_OWNER_NAME)
                .remove(KEY_OWNER_EMAIL)
                .apply();
    }
}
