/*
 * Checks how each server result code is shown. Each reply gets a fresh OpinionActivity marked as
 * sending. ApiResponseTask then runs directly with the JSON, the main looper is idled so its
 * posted UI work happens, and the activity or the latest dialog is inspected.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.selsara.cai.OpinionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The server's result codes as the reply parser (ApiResponseTask) hands them to the screen
 * (UiTask): 0 closes the feedback screen, 2 and any unknown code show their error texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseTaskTest {

    private static OpinionActivity reply(String json) {
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        activity.isSending = true;
        // Called synchronously on the test thread instead of through an executor.
        new ApiResponseTask(activity, 1, json).run();
        // The UI reaction is posted to the main looper, so nothing shows until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String dialogMessage() {
        // Each reply makes a new dialog, so the latest one belongs to the reply just handled.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void resultCodesPickTheirMessages() {
        OpinionActivity ok = reply("{\"code\":\"0\"}");
        assertTrue(ok.isFinishing());

        OpinionActivity two = reply("{\"code\":\"2\"}");
        assertEquals(two.getString(2131755324), dialogMessage());
        assertTrue(!two.isFinishing());

        OpinionActivity other = reply("{\"code\":\"7\"}");
        // An unknown code shows the generic error text with the code in parentheses, "(7)" here.
        assertEquals(other.getString(2131755327) + "(7)", dialogMessage());
    }
}
