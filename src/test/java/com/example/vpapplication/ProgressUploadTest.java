/*
 * Drives the progress-update flow end to end under Robolectric. A user fills the add-progress
 * dialog on the Progresses screen, and the update is stored as a PENDING row in the local database
 * together with its attached file. A unique WorkManager job named progress-upload-sync later posts
 * each pending row to the test server and marks the row SYNCED or FAILED. Each test starts from
 * cleared app statics and a session stored in shared preferences. The sync job's state is read
 * back through WorkManager to tell when a run has ended.
 */
package com.example.vpapplication;

import static com.example.vpapplication.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.example.vpapplication.Executors.DatabaseClient;
import com.example.vpapplication.Fragment.Progresses;
import com.example.vpapplication.dao.ProgressUploadDao;
import com.example.vpapplication.model.ProgressUpload;
import com.example.vpapplication.repository.ProgressRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ProgressUploadTest {
    private Context context;

    @Before
    public void startTheApp() throws Exception {
        // Drops the statics before this test's application is used, so the database and
        // WorkManager built here belong to this test alone.
        TestServer.resetAppStatics();
        context = RuntimeEnvironment.getApplication();
        // What the device does before any activity: the manifest's provider initialises WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.example.vpapplication.androidx-startup");
        // Seeds a stored session plus milestone 11 with weight 40 and no progresses. The first
        // test relies on both numbers, for the slider's maximum and for the row's milestone.
        // commit() writes synchronously, so the activity sees these values at launch.
        context.getSharedPreferences("chiringa", Context.MODE_PRIVATE).edit()
                .putString("cookies", "[\"sid=abc123\"]").putString("project_owner", "{\"id\":7}")
                .putString("milestone4progress", "{\"id\":11,\"weight\":40,\"project_progresses\":[]}").commit();
    }

    /** WorkManager outlives the test: work left waiting for the network would run in the next one. */
    @After
    public void cancelLeftWork() throws Exception {
        // Blocks on the cancel result, so no sync work is still pending when the next test clears
        // WorkManager's statics.
        WorkManager.getInstance(context).cancelAllWork().getResult().get();
    }

    /**
     * Reads the state of the unique sync job. Checked exceptions from the future become an
     * AssertionError, so lambdas passed to waitUntil can call this directly.
     */
    private List<WorkInfo> syncWork() {
        try {
            return WorkManager.getInstance(context).getWorkInfosForUniqueWork("progress-upload-sync").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Goes through the app's DatabaseClient singleton, so it sees rows written by the screen and
     * by the worker in this test.
     */
    private ProgressUploadDao uploads() {
        return DatabaseClient.getInstance(context).getDb().progressUploadDao();
    }

    @Test
    public void savingAnUpdateQueuesItWithItsFileAndEnqueuesTheSync() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // commitNow attaches the fragment synchronously, so its add_progress button can be found
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.replacee, new Progresses()).commitNow();

        activity.findViewById(R.id.add_progress).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        SeekBar slider = form.findViewById(R.id.progress_slider);
        // The slider's maximum equals the milestone weight of 40 seeded in startTheApp, and 25
        // lies within it.
        assertEquals(40, slider.getMax());
        slider.setProgress(25);
        ((EditText) form.findViewById(R.id.description)).setText("Pegs in");
        ((EditText) form.findViewById(R.id.challenges)).setText("Rain");
        Uri file = Uri.parse("content://files/report.pdf");
        // Registers bytes behind the content Uri, so the app can read the picked file through the
        // ContentResolver.
        shadowOf(context.getContentResolver()).registerInputStream(file,
                new ByteArrayInputStream("report".getBytes(StandardCharsets.UTF_8)));
        form.findViewById(R.id.select_file_btn).performClick();
        // Selecting a file launches an ACTION_GET_CONTENT picker for a result. receiveResult then
        // hands the registered Uri back as if the user had chosen it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        form.findViewById(R.id.save_progress).performClick();

        // Saving only stores the update: the row is PENDING with the slider value 25 as a double,
        // the typed texts, the file's name and its encoded content. The sync job is left waiting
        // as ENQUEUED.
        assertEquals("Progress update queued", ShadowToast.getTextOfLatestToast());
        List<ProgressUpload> queued = uploads().byMilestone(11);
        assertEquals(1, queued.size());
        ProgressUpload upload = queued.get(0);
        assertEquals("PENDING", upload.syncStatus);
        // A delta of 0 demands exactly 25.0.
        assertEquals(25.0, upload.progressValue, 0);
        assertEquals("Pegs in", upload.description);
        assertEquals("Rain", upload.challenges);
        assertEquals("report.pdf", upload.fileName);
        assertEquals("cmVwb3J0", upload.evidenceBase64);
        assertEquals(WorkInfo.State.ENQUEUED, syncWork().get(0).getState());
    }

    @Test
    public void theWorkerPostsPendingUploadsAndMarksEach() throws Exception {
        // Answers 200 only for posts whose milestone field is 11, and 500 for any other, so one
        // queued row succeeds and the other fails.
        try (TestServer server = new TestServer(Map.of("milestone/progress", (request, exchange) ->
                TestServer.send(exchange, "11".equals(request.form.get("milestone")) ? 200 : 500, "{\"data\":\"saved\"}")))) {
            ProgressRepository repository = new ProgressRepository(context);
            long saved = repository.queueProgress(11, 25, "Pegs in", "Rain", "report.pdf", "cmVwb3J0");
            // Milestone 12 has no file and empty challenges; its post gets the 500.
            long refused = repository.queueProgress(12, 10, "Casing", "", null, null);

            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // Giving the active network INTERNET and VALIDATED lets the waiting sync job run.
            // waitUntil then loops the main looper, up to 250 rounds of 20 ms, until the job
            // reports a finished state.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            waitUntil(this::syncFinished);

            ProgressUpload synced = uploads().findByLocalId(saved);
            assertEquals("SYNCED", synced.syncStatus);
            assertNull(synced.lastError);
            ProgressUpload failed = uploads().findByLocalId(refused);
            assertEquals("FAILED", failed.syncStatus);
            // A failure keeps the status code as its error text, here HTTP 500.
            assertEquals("HTTP 500", failed.lastError);
            // The first recorded request is milestone 11's, so rows are posted in queue order. Its
            // progress of 25 arrives as 25.0, and the file content appears under both evidence and
            // file_base64.
            TestServer.Request post = server.requests.get(0);
            assertEquals(Map.of("milestone", "11", "progress", "25.0", "description", "Pegs in", "challenges", "Rain",
                    "evidence", "cmVwb3J0", "file_base64", "cmVwb3J0", "file", "report.pdf"), post.form);
            assertEquals(2, server.requests.size());

            // Rows that were sent, whatever the answer, are not sent again.
            UUID firstRun = syncWork().get(0).getId();
            repository.enqueueSync();
            // The new run is told apart from the first by its WorkInfo id, so the first run's
            // finished state cannot end the wait early.
            waitUntil(() -> syncFinished() && !syncWork().get(0).getId().equals(firstRun));
            assertEquals(2, server.requests.size());
        }
    }

    /**
     * True when every sync WorkInfo is finished. An empty list also counts as finished, because
     * allMatch holds for no elements.
     */
    private boolean syncFinished() {
        return syncWork().stream().allMatch(info -> info.getState().isFinished());
    }
}
