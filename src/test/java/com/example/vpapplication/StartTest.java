/*
 * Checks how the app starts and ends a session, with the chiringa preferences as the only state.
 * Without stored cookies the launcher shows Login. With cookies it opens MainActivity and finishes
 * itself. Logging out removes the session keys and restarts the launcher in a new task.
 */
package com.example.vpapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.example.vpapplication.Fragment.Login;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestServer.resetAppStatics();
        // Uses the same preferences file as the app, so edits committed before setupActivity are
        // seen at launch.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("chiringa", Context.MODE_PRIVATE);
    }

    @Test
    public void withoutSessionTheLauncherShowsLogin() {
        InitActivity activity = Robolectric.setupActivity(InitActivity.class);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flFragment) instanceof Login);
        assertEquals(View.GONE, activity.findViewById(R.id.bottomNavigationView).getVisibility());
        // A null next activity shows the launcher stayed on its own screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedCookiesOpenTheProjects() {
        prefs.edit().putString("cookies", "[\"sid=abc\"]").commit();

        InitActivity activity = Robolectric.setupActivity(InitActivity.class);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself once it hands over to MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToTheLauncher() {
        prefs.edit().putString("cookies", "[\"sid=abc\"]").putString("project_owner", "{\"id\":7}")
                .putString("milestone4progress", "{}").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BottomNavigationView bar = activity.findViewById(R.id.bottomNavigationView);

        bar.findViewById(R.id.logout).performClick();

        assertFalse(prefs.contains("cookies"));
        assertFalse(prefs.contains("project_owner"));
        // milestone4progress survives logout; only cookies and project_owner are removed.
        assertTrue(prefs.contains("milestone4progress"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
        // Masks out every other flag, so only NEW_TASK and CLEAR_TASK are compared. Both must be
        // set, which clears the back stack behind the launcher.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
