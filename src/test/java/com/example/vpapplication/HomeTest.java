/*
 * Robolectric tests of the projects screen. Each test seeds a signed-in session for owner 7,
 * launches MainActivity against a local TestServer, and checks several behaviours: the project
 * list and its details dialog, the local database cache, the status that ends the session, and the
 * rule deciding which milestones belong to the user. Network answers finish off the main thread,
 * so results are awaited with waitUntil and posted work is flushed with ShadowLooper. Closing the
 * server at the end of a try block is what makes a later retry fail to connect.
 */
package com.example.vpapplication;

import static com.example.vpapplication.TestServer.item;
import static com.example.vpapplication.TestServer.text;
import static com.example.vpapplication.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.vpapplication.Database.ChiringaDb;
import com.example.vpapplication.Executors.DatabaseClient;
import com.example.vpapplication.Fragment.Home;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Owner 7's projects: milestone 12 is owner 8's, entry 101 carries evidence. */
    static final String PROJECTS = """
            [{"id":1,"name":"Borehole drilling","description":"Water for Chivi","start_date":"2025-01-10",
              "target_doc":"2025-12-31","projected_cost":"12000",
              "custodian":{"projectowner":{"name":"Tariro Moyo","department":{"name":"Water"}}},
              "mile_stones":[
                {"id":11,"project":1,"name":"Site survey","description":"Survey the site","owner_id":7,"weight":40,
                 "target_doc":"2025-03-01","indicator":{"name":"Boreholes","target":"10"},"indicator_contribution":"20",
                 "project_progresses":[
                   {"id":101,"progress":30,"accepted":"1","rejected":"0","created_at":"2025-02-01T10:30:00.000000Z",
                    "description":"Survey done","evidence":"aGVsbG8=","file_name":"files/survey.pdf"},
                   {"id":102,"progress":5,"accepted":"0","rejected":"1","created_at":"2025-02-03T08:00:00.000000Z",
                    "description":"Extra pegs","file_name":null}]},
                {"id":12,"project":1,"name":"Drilling","owner_id":8,"weight":60,
                 "project_progresses":[{"id":103,"progress":50,"accepted":"1","rejected":"0"}]}]},
             {"id":2,"name":"Clinic roof","description":"Roof repairs","start_date":"2025-02-01","target_doc":"2025-06-30",
              "mile_stones":[{"id":21,"project":2,"name":"Roofing","projectowner":{"id":7},"weight":100,
                "project_progresses":[{"id":201,"progress":20,"accepted":1,"rejected":0}]}]}]
            """;

    /**
     * The same store that status203EndsTheSession inspects to confirm the session keys were
     * removed.
     */
    private SharedPreferences prefs;

    @Before
    public void signIn() throws Exception {
        // Static app state is reset first, so nothing held in statics by an earlier test carries
        // into this one.
        TestServer.resetAppStatics();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("chiringa", Context.MODE_PRIVATE);
        // commit writes synchronously, so both keys exist before MainActivity reads them. The
        // owner id 7 here is the current user in every ownership check.
        prefs.edit().putString("cookies", "[\"sid=abc123\"]").putString("project_owner", "{\"id\":7,\"name\":\"Tariro Moyo\"}").commit();
    }

    @Test
    public void projectsAreShownCachedAndShownFromTheCacheWhenTheServerFails() throws Exception {
        MainActivity activity;
        RecyclerView list;
        // The server lives only for this block. The first load is served online, and after close
        // the retry below can only fail and fall back.
        try (TestServer server = new TestServer(Map.of("projectowner/projects", TestServer.json(200, PROJECTS)))) {
            activity = Robolectric.setupActivity(MainActivity.class);
            list = activity.findViewById(R.id.projects);
            // The adapter is set only once the answer has been handled, so a non-null adapter
            // marks the end of the first load.
            waitUntil(() -> list.getAdapter() != null);
        }
        // Both projects are listed. Project 1 shows 30% because only accepted entry 101 counts:
        // rejected 102 adds nothing, and milestone 12 belongs to owner 8. Project 2 shows the 20
        // of its single accepted entry, whose accepted flag is the number 1 rather than the
        // string.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = item(list, 0);
        assertEquals("Borehole drilling", text(first, R.id.milestone_title));
        assertEquals("30%", text(first, R.id.completion));
        assertEquals("20%", text(item(list, 1), R.id.completion));

        // The details dialog takes the budget from projected_cost and the department from the
        // custodian's projectowner.
        first.findViewById(R.id.view_button).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Budget: $12000", text(details.getWindow().getDecorView(), R.id.project_budget));
        assertEquals("Department: Water", text(details.getWindow().getDecorView(), R.id.project_department));
        details.dismiss();

        ChiringaDb db = DatabaseClient.getInstance(activity).getDb();
        // Milestone 12, owned by 8, is not stored, while 11 is. Entry 101 is stored with empty
        // evidence even though the answer carried some.
        assertNull(db.milestoneDao().findById(12));
        assertNotNull(db.milestoneDao().findById(11));
        assertEquals("", db.progressDao().findById(101).evidence);

        // No server now: the retry falls back to what was stored.
        RecyclerView.Adapter<?> online = list.getAdapter();
        // The online adapter was captured just before, so the wait can detect the retry installing
        // a new one.
        activity.findViewById(R.id.tryagain).performClick();
        waitUntil(() -> list.getAdapter() != online);
        // The fallback is announced by a toast, and the failed view stays hidden because cached
        // data was shown.
        assertEquals("Connection error. Loading from local data.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        View cached = item(list, 0);
        assertEquals("Borehole drilling", text(cached, R.id.milestone_title));
        // The cached copy keeps the project's dates and the same 30% completion as the online
        // list.
        assertEquals("Duration: 2025-01-10 to 2025-12-31", text(cached, R.id.milestone_date));
        assertEquals("30%", text(cached, R.id.completion));
        assertEquals(View.GONE, activity.findViewById(R.id.failed).getVisibility());
        // Opening a cached project shows its milestones from the database, including the target
        // date of milestone 11.
        cached.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Target: 2025-03-01", text(item(activity.findViewById(R.id.milestones), 0), R.id.milestone_date));
    }

    @Test
    public void aChangedStatusIsSavedOverTheStoredEntry() throws Exception {
        // The first answer is PROJECTS. Every later one flips entry 102 from rejected to accepted.
        // Math.min caps the index at 1, so a third request would also get the changed copy.
        String[] answers = {PROJECTS, PROJECTS.replace("\"accepted\":\"0\",\"rejected\":\"1\"", "\"accepted\":\"1\",\"rejected\":\"0\"")};
        AtomicInteger calls = new AtomicInteger();
        MainActivity activity;
        try (TestServer server = new TestServer(Map.of("projectowner/projects", (request, exchange) ->
                TestServer.send(exchange, 200, answers[Math.min(calls.getAndIncrement(), 1)])))) {
            activity = Robolectric.setupActivity(MainActivity.class);
            RecyclerView list = activity.findViewById(R.id.projects);
            waitUntil(() -> list.getAdapter() != null);
            RecyclerView.Adapter<?> first = list.getAdapter();
            // The retry fetches a second time, and the wait ends once that second answer has
            // replaced the adapter.
            activity.findViewById(R.id.tryagain).performClick();
            waitUntil(() -> list.getAdapter() != first);
        }
        ChiringaDb db = DatabaseClient.getInstance(activity).getDb();
        // Entry 102 is updated in place and milestone 11 still has exactly two entries. Saving
        // again therefore replaces stored rows by id instead of adding copies.
        assertEquals("1", db.progressDao().findById(102).accepted);
        assertEquals("0", db.progressDao().findById(102).rejected);
        assertEquals(2, db.progressDao().findByMilestone(11).size());
    }

    @Test
    public void status203EndsTheSession() throws Exception {
        // A 203 answer must send the user back to InitActivity and remove both session keys.
        try (TestServer server = new TestServer(Map.of("projectowner/projects", TestServer.json(203, "[]")))) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);

            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(prefs.contains("cookies"));
            assertFalse(prefs.contains("project_owner"));
        }
    }

    @Test
    public void anAnswerToAReplacedHomeIsLeftToTheNewOne() throws Exception {
        // The latch holds every projects answer until the first Home has been replaced, so both
        // requests are still open when the swap happens.
        CountDownLatch replaced = new CountDownLatch(1);
        try (TestServer server = new TestServer(Map.of("projectowner/projects", (request, exchange) -> {
            try {
                replaced.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            TestServer.send(exchange, 203, "[]");
        }))) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // Tapping home puts a fresh Home in place, and that Home sends the second request.
            activity.findViewById(R.id.home).performClick();
            ShadowLooper.idleMainLooper();
            replaced.countDown();

            // Waits until both requests arrived and the client has no call running. Idling the
            // looper then runs whatever callbacks those answers posted.
            waitUntil(() -> server.requests.size() == 2 && MainActivity.client.dispatcher().runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
            // Both answers are 203, yet only one InitActivity start is expected. The following
            // null shows that the replaced Home reacted to nothing.
            assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void ownershipRulesOfAMilestone() throws Exception {
        // The rule is a private method reached by reflection. Each call passes a milestone and a
        // user id, here 9.
        Method assigned = Home.class.getDeclaredMethod("isAssignedToCurrentUser", JSONObject.class, int.class);
        assigned.setAccessible(true);
        Home home = new Home();
        // Kept for user 9: a milestone with no owner fields, or a null owner_id. Also kept when
        // user 9 is matched through user_id (even beside owner_id 8), projectowner, assignee,
        // plain contributor ids, or assigned_users objects.
        String[] kept = {"{}", "{\"owner_id\":9}", "{\"owner_id\":null}", "{\"owner_id\":8,\"user_id\":9}",
                "{\"projectowner\":{\"id\":9}}", "{\"assignee\":{\"id\":9}}", "{\"contributors\":[4,9]}",
                "{\"assigned_users\":[{\"id\":9}]}"};
        // Dropped for user 9: another owner_id, a non-numeric owner_id, project_owner with id 7,
        // and contributor objects holding 7. Also dropped is a projectowner of 7 even when the
        // assignee is 9.
        String[] dropped = {"{\"owner_id\":7}", "{\"owner_id\":\"nine\"}", "{\"project_owner\":{\"id\":7}}",
                "{\"contributors\":[{\"id\":7}]}", "{\"projectowner\":{\"id\":7},\"assignee\":{\"id\":9}}"};
        for (String milestone : kept) {
            assertTrue(milestone, (Boolean) assigned.invoke(home, new JSONObject(milestone), 9));
        }
        for (String milestone : dropped) {
            assertFalse(milestone, (Boolean) assigned.invoke(home, new JSONObject(milestone), 9));
        }
        // With a user id of 0, even a milestone owned by 7 is kept.
        assertTrue((Boolean) assigned.invoke(home, new JSONObject("{\"owner_id\":7}"), 0));
    }
}
