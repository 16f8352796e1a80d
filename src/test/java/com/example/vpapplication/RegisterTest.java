/*
 * Tests the registration form reached from the login screen. A complete form is posted as
 * URL-encoded fields to the register path, and the result dialog's title reflects the HTTP status.
 * A blank field stops the post with a toast, and an answer that arrives after the screen was left
 * opens no dialog.
 */
package com.example.vpapplication;

import static com.example.vpapplication.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.vpapplication.Fragment.Register;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private InitActivity activity;

    @Before
    public void openRegisterFromLogin() throws Exception {
        TestServer.resetAppStatics();
        activity = Robolectric.setupActivity(InitActivity.class);
        // Clicking register on the login screen swaps in the Register fragment. Idling the main
        // looper lets that transaction run before the check, and the bottom bar is hidden while
        // registering.
        activity.findViewById(R.id.register).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flFragment) instanceof Register);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottomNavigationView).getVisibility());
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void fillForm() {
        fill(R.id.fullname, "Rudo Chikore");
        fill(R.id.email, "rudo@example.com");
        fill(R.id.nationalID, "63-123456-A-12");
        fill(R.id.phone, "0771234567");
        fill(R.id.dob, "1990-04-18");
        fill(R.id.gender, "Female");
        fill(R.id.password, "pass1234");
    }

    /**
     * Gives the title of the newest dialog, or null when no dialog or no title view exists yet, so
     * waitUntil can poll it before the answer arrives.
     */
    private String resultTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : dialog.findViewById(R.id.title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void aFullFormPostsEveryFieldAndShowsTheResult() throws Exception {
        try (TestServer server = new TestServer(Map.of("register", TestServer.json(200, "{\"data\":\"saved\"}")))) {
            fillForm();
            activity.findViewById(R.id.register).performClick();

            waitUntil(() -> "Request received".equals(resultTitle()));
            // only fails if register was posted zero times or more than once. The test never types
            // a company, so ACME comes from the app itself.
            Map<String, String> form = server.only("register").form;
            assertEquals(Map.of("full_name", "Rudo Chikore", "email", "rudo@example.com", "id_number", "63-123456-A-12",
                    "cell_no", "0771234567", "dob", "1990-04-18", "gender", "Female", "company", "ACME",
                    "password", "pass1234"), form);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.ok).performClick();
            // The ok button dismisses the result dialog.
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void anHttpErrorShowsTheFailure() throws Exception {
        // A 422 status, not only a 5xx, is treated as a failure.
        try (TestServer server = new TestServer(Map.of("register", TestServer.json(422, "{\"error\":\"invalid\"}")))) {
            fillForm();
            activity.findViewById(R.id.register).performClick();

            waitUntil(() -> "Request failed".equals(resultTitle()));
        }
    }

    @Test
    public void anAnswerAfterTheScreenWasLeftShowsNothing() throws Exception {
        try (TestServer server = new TestServer(Map.of("register", TestServer.json(200, "{\"data\":\"saved\"}")))) {
            fillForm();
            activity.findViewById(R.id.register).performClick();
            // Keeps the dialog shown while the request is in flight; popBackStackImmediate then
            // leaves the screen before any answer is handled.
            Dialog registering = ShadowDialog.getLatestDialog();
            activity.getSupportFragmentManager().popBackStackImmediate();

            waitUntil(() -> server.requests.size() == 1);
            // Once the server has recorded the post, 300 ms gives the response time to come back,
            // and idling runs any callback it posted. The newest dialog must still be the one from
            // before.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertSame(registering, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        try (TestServer server = new TestServer(Map.of("register", TestServer.json(200, "{\"data\":\"saved\"}")))) {
            fillForm();
            // A value made only of spaces counts as empty.
            fill(R.id.gender, "  ");
            activity.findViewById(R.id.register).performClick();

            assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
            // The 200 ms pause gives any request time to reach the server before the list is
            // checked.
            Thread.sleep(200);
            assertTrue(server.requests.isEmpty());
        }
    }
}
