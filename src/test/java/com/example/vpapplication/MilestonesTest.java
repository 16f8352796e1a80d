/*
 * Robolectric tests of the milestone and progress screens. One test walks from a project to its
 * milestones and then to their entries, with a local TestServer answering the projects list and
 * per-entry evidence. Another binds MilestoneAdapter and ProgressAdapter by hand to check
 * completion, colour bands, status badges, date formatting and descriptions. A third checks that
 * an evidence image arriving late is not shown in a row recycled for another entry. Each test
 * starts from reset statics and a signed-in session for owner 7.
 */
package com.example.vpapplication;

import static com.example.vpapplication.TestServer.item;
import static com.example.vpapplication.TestServer.text;
import static com.example.vpapplication.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.example.vpapplication.Adapter.MilestoneAdapter;
import com.example.vpapplication.Adapter.ProgressAdapter;
import com.example.vpapplication.Fragment.Milestones;
import com.example.vpapplication.Fragment.Progresses;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MilestonesTest {
    /**
     * Sent as the evidence field of each progress answer, so there is image content for the entry
     * rows to load.
     */
    private static final String PIXEL_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Before
    public void signIn() throws Exception {
        // Same session as HomeTest, so MainActivity opens signed in as owner 7.
        TestServer.resetAppStatics();
        RuntimeEnvironment.getApplication().getSharedPreferences("chiringa", Context.MODE_PRIVATE).edit()
                .putString("cookies", "[\"sid=abc123\"]").putString("project_owner", "{\"id\":7,\"name\":\"Tariro Moyo\"}").commit();
    }

    @Test
    public void fromAProjectToItsMilestonesToTheirEntries() throws Exception {
        // Two paths are served: the projects list shared with HomeTest, and the evidence request
        // for a single entry.
        try (TestServer server = new TestServer(Map.of(
                "projectowner/projects", TestServer.json(200, HomeTest.PROJECTS),
                "projectowner/milestone/progress", TestServer.json(200, "{\"evidence\":\"" + PIXEL_PNG + "\"}")))) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            RecyclerView projects = activity.findViewById(R.id.projects);
            waitUntil(() -> projects.getAdapter() != null);

            // Tapping the first project must put a Milestones fragment into the replacee
            // container.
            item(projects, 0).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.replacee) instanceof Milestones);
            RecyclerView milestones = activity.findViewById(R.id.milestones);
            // Only one milestone remains, because milestone 12 belongs to owner 8 and is filtered
            // out.
            assertEquals(1, milestones.getAdapter().getItemCount());
            View milestone = item(milestones, 0);
            assertEquals("Site survey", text(milestone, R.id.milestone_title));
            // 75% is accepted progress 30 against weight 40, with rejected entry 102 not counted.
            // The indicator line comes from indicator_contribution 20.
            assertEquals("75%", text(milestone, R.id.completion));
            assertEquals("Custodian: Tariro Moyo", text(milestone, R.id.champion));
            assertEquals("Contributes 20% of target", text(milestone, R.id.indicator_contribution));

            // Tapping the milestone opens Progresses with both of its entries, accepted 101 first.
            milestone.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.replacee) instanceof Progresses);
            RecyclerView entries = activity.findViewById(R.id.progresses);
            assertEquals(2, entries.getAdapter().getItemCount());
            View accepted = item(entries, 0);
            View rejected = item(entries, 1);
            // The expected date goes through ProgressAdapter.formatDate, so the test does not fix
            // the display format itself.
            assertEquals("Updated on: " + ProgressAdapter.formatDate("2025-02-01T10:30:00.000000Z"), text(accepted, R.id.updated_on));
            assertEquals("Accepted", text(accepted, R.id.status));
            // The value shows the progress as a decimal over the milestone weight (30.0/40), and
            // the bar is set to the 75 this gives.
            assertEquals("30.0/40", text(accepted, R.id.progress_value));
            assertEquals(75, ((ProgressBar) accepted.findViewById(R.id.completion)).getProgress());
            assertEquals("Rejected", text(rejected, R.id.status));
            // An entry whose file_name is null shows the no-evidence text in place of a file name.
            assertEquals("No File Evidence", text(rejected, R.id.file_name));

            accepted.findViewById(R.id.file_name).performClick();
            Intent file = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, file.getAction());
            // The file URL is the API base joined with the stored file_name.
            assertEquals("https://api.example/vp_dashend/public/files/survey.pdf", file.getDataString());

            // The row's loading view hides once the evidence answer is handled. server.only then
            // looks up that request, which carries the entry id as the progress parameter.
            waitUntil(() -> accepted.findViewById(R.id.loading).getVisibility() == View.GONE);
            server.only("projectowner/milestone/progress?progress=101");
            // Tapping the evidence opens a zoom dialog that holds the zoomed view.
            accepted.findViewById(R.id.evidence).performClick();
            Dialog zoom = ShadowDialog.getLatestDialog();
            assertTrue(zoom.isShowing());
            assertNotNull(zoom.findViewById(R.id.zoomed));
        }
    }

    @Test
    public void completionStatusAndDateRules() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // No server is involved here: the adapters are bound by hand into a plain FrameLayout
        // parent, one holder per position.
        FrameLayout parent = new FrameLayout(activity);

        // Completion is accepted progress against the weight, capped at 100, in four colour bands.
        MilestoneAdapter milestones = new MilestoneAdapter(new JSONArray("""
                [{"weight":40,"project_progresses":[{"accepted":"1","progress":50},{"accepted":"0","progress":30}]},
                 {"weight":100,"project_progresses":[{"accepted":"1","progress":25}]},
                 {"weight":100,"project_progresses":[{"accepted":"1","progress":50}]},
                 {"weight":100,"project_progresses":[{"accepted":1,"progress":75}]},
                 {"weight":0.5,"project_progresses":[{"accepted":"1","progress":1}]}]"""), activity);
        // 50 of weight 40 gives 125, capped at 100, with the unaccepted 30 ignored. 25, 50 and 75
        // map one to one, the last with accepted given as a number. 1 of weight 0.5 gives 200,
        // capped at 100.
        String[] completions = {"100%", "25%", "50%", "75%", "100%"};
        // Each completion band expects its own tint, and the two capped rows share the tint for
        // 100.
        int[] colours = {Color.parseColor("#0b8f21"), Color.RED, Color.parseColor("#de6c2a"),
                Color.parseColor("#c9de2a"), Color.parseColor("#0b8f21")};
        for (int i = 0; i < completions.length; i++) {
            MilestoneAdapter.ViewHolder holder = milestones.onCreateViewHolder(parent, 0);
            milestones.onBindViewHolder(holder, i);
            View view = ((RecyclerView.ViewHolder) holder).itemView;
            assertEquals(completions[i], text(view, R.id.completion));
            ProgressBar bar = view.findViewById(R.id.progress);
            assertEquals(colours[i], bar.getProgressTintList().getDefaultColor());
            // None of these milestones has an indicator, so the indicator section stays hidden.
            assertEquals(View.GONE, view.findViewById(R.id.indicator_section).getVisibility());
        }

        // Accepted wins over rejected; neither flag is pending.
        ProgressAdapter entries = new ProgressAdapter(new JSONArray("""
                [{"id":1,"created_at":"yesterday","progress":2,"accepted":"1","rejected":"1","description":"a"},
                 {"id":2,"created_at":"2025-02-01T10:30:00Z","progress":2,"accepted":"0","rejected":"0","description":"b"}]"""),
                activity, 4, activity, null);
        // Entry 1 has both flags set and shows Accepted. Entry 2 has neither and shows Pending.
        String[] statuses = {"Accepted", "Pending"};
        int[] badges = {R.color.zimbabwe_green, R.color.zimbabwe_gold};
        for (int i = 0; i < statuses.length; i++) {
            ProgressAdapter.ViewHolder holder = entries.onCreateViewHolder(parent, 0);
            entries.onBindViewHolder(holder, i);
            TextView status = holder.itemView.findViewById(R.id.status);
            assertEquals(statuses[i], status.getText().toString());
            assertEquals(activity.getColor(badges[i]), status.getBackgroundTintList().getDefaultColor());
            // Neither created_at is accepted by the date format: a word, and a timestamp without
            // fractional seconds. Both show the invalid text.
            assertEquals("Updated on: invalid date", text(holder.itemView, R.id.updated_on));
            // The description is prefixed with the status in parentheses.
            assertEquals("(" + statuses[i] + ")" + (i == 0 ? "a" : "b"), text(holder.itemView, R.id.description));
            // A tap before the evidence has arrived still opens the zoom.
            holder.itemView.findViewById(R.id.evidence).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aRecycledRowTakesNoImageOfTheRowBefore() throws Exception {
        // Only entry 1's evidence gets a 200. The others get 404, so only row 1 ever has an image
        // to deliver.
        try (TestServer server = new TestServer(Map.of("projectowner/milestone/progress", (request, exchange) ->
                TestServer.send(exchange, request.path.endsWith("=1") ? 200 : 404, "{\"evidence\":\"" + PIXEL_PNG + "\"}")))) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            // A zero item-view cache sends a holder that scrolls off straight to the recycled
            // pool. That is what lets row 0's holder come back for row 2.
            list.setItemViewCacheSize(0);
            list.setAdapter(new ProgressAdapter(new JSONArray("""
                    [{"id":1,"created_at":"","progress":2,"accepted":"1","rejected":"0","description":"a"},
                     {"id":2,"created_at":"","progress":2,"accepted":"0","rejected":"0","description":"b"},
                     {"id":3,"created_at":"","progress":2,"accepted":"0","rejected":"0","description":"c"}]"""),
                    activity, 4, activity, null));
            RecyclerView.ViewHolder holder = null;
            // Scrolled one row at a time, before any image arrives: the first row's holder comes
            // back for the third.
            for (int position = 0; position < 3; position++) {
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 100);
                if (position == 0) holder = list.findViewHolderForAdapterPosition(0);
            }
            // Proves the reuse happened, so the check below looks at a row now bound to entry 3.
            assertSame(holder, list.findViewHolderForAdapterPosition(2));
            // Waits until all three evidence requests were answered and no call is running. Idling
            // then delivers their results to the main thread.
            waitUntil(() -> server.requests.stream().filter(r -> r.path.startsWith("projectowner/milestone")).count() == 3
                    && MainActivity.client.dispatcher().runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
            // Entry 1's image answered 200 after its holder was rebound to entry 3. The evidence
            // view must hold no Glide request, so the late image did not land in the recycled row.
            assertNull(new DrawableImageViewTarget(holder.itemView.findViewById(R.id.evidence)).getRequest());
        }
    }
}
