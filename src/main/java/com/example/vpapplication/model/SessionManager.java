/*
 * Stores the signed-in owner's id, name, email and raw JSON in a private preferences file and
 * reads them back one key at a time. A session counts as present only when the stored id is
 * positive. clear removes all stored keys at once.
 */
package com.example.vpapplication.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    private static final String PREFS = "vp_session";
    private static final String KEY_OWNER_ID = "project_owner_id";
    private static final String KEY_OWNER_NAME = "project_owner_name";
    private static final String KEY_OWNER_EMAIL = "project_owner_email";
    private static final String KEY_OWNER_JSON = "project_owner_json";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveOwner(int ownerId, String ownerName, String ownerEmail, String ownerJson) {
        // All four values go into a single edit, so they are committed together. apply updates the
        // in-memory values at once and writes them to disk in the background.
        preferences.edit()
                .putInt(KEY_OWNER_ID, ownerId)
                .putString(KEY_OWNER_NAME, ownerName)
                .putString(KEY_OWNER_EMAIL, ownerEmail)
                .putString(KEY_OWNER_JSON, ownerJson)
                .apply();
    }

    public int getOwnerId() {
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

    public boolean hasSession() {
        // With no saved owner the id reads as 0, so hasSession returns false; any id of 0 or below
        // is treated as no session.
        return getOwnerId() > 0;
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
