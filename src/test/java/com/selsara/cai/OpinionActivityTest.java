/*
 * Robolectric tests of the feedback screen. The first starts a local CaiServer and stores its
 * address as request_url. It then drives the send menu item through the empty-text toast and the
 * app-send answer, and polls until isSending clears before reading the form the server recorded.
 * The second picks the simple mode in the wizard before opening the screen with a measure extra,
 * and checks the summary names that mode. The third checks the title and message of the question
 * shown when a text is sent.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.ui.ForecastSettings;
import app.ui.UpdateState;
import cai.server.CaiServer;

/** Feedback: an empty text is refused; a text sent through the app reaches opinion_write2.php. */
@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    @Test
    public void sentOpinionReachesTheServerAndClosesTheScreen() throws Exception {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        CaiServer server = CaiServer.start(0);
        try {
            // This is written before the activity is built, so the screen created next finds the
            // local server's base URL under the key the test sets.
            RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE)
                    .edit().putString("request_url", server.baseUrl()).apply();
            OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
            // The device line must end with the app version, which the server form's info field is
            // later checked to contain too.
            assertTrue(((TextView) activity.findViewById(R.id.opinion_device)).getText().toString().endsWith("ver 7.6.2"));

            // With the text field still empty, sending only raises the opinion_empty toast and
            // opens no question.
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_opinion));
            assertEquals(activity.getString(R.string.opinion_empty), ShadowToast.getTextOfLatestToast());

            ((EditText) activity.findViewById(R.id.opinion_text)).setText("그래프 글씨가 작아요");
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_opinion));
            // "no" to the mail question: send through the app
            activity.onAdResult(16, 6012);
            // Polls at most 200 times at 25 ms, about 5 s, idling the main looper each round so
            // results posted from the sending work can run. It stops as soon as isSending turns
            // false.
            for (int i = 0; i < 200 && activity.isSending; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Exactly one form must arrive, so a resend or a duplicate post fails here.
            assertEquals(1, server.opinions.size());
            Map<String, String> form = server.opinions.get(0);
            assertEquals("그래프 글씨가 작아요", form.get("opinion"));
            // Only the presence of enc is checked, not its content.
            assertTrue(form.get("enc").length() > 0);
            assertTrue(form.get("info").contains("ver 7.6.2"));
            // A successful send closes the screen with RESULT_OK.
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void summaryNamesTheModeChosenInTheWizard() {
        // The wizard's simple-mode button is clicked in a separate activity first, so the mode is
        // chosen before the feedback screen reads it.
        Robolectric.buildActivity(WizardModeActivity.class).setup().get().findViewById(R.id.wizard_mode_simple).performClick();
        // The station settings are marked active with a summary time and passed as the measure
        // extra that fills opinion_measure.
        ForecastSettings measure = new UpdateState().station;
        measure.active = 1;
        measure.summary = "2025-01-01 10:00";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpinionActivity.class).putExtra("measure", measure);
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class, intent).setup().get();
        String summary = ((TextView) activity.findViewById(R.id.opinion_measure)).getText().toString();
        assertTrue(summary, summary.contains(activity.getString(R.string.opinion_mode_simple)));
    }

    @Test
    public void sendQuestionHasATitleThatFitsIt() {
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.opinion_text)).setText("글씨가 작아요");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_opinion));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared with a fixed literal, while the message comes from the
        // opinion_send_question resource.
        assertEquals("확인", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.opinion_send_question), shadowOf(dialog).getMessage().toString());
    }
}
