/*
 * Opens AboutActivity under Robolectric with the billing client's state set by the test.
 * purchaseForTest before opening makes a purchase owned, and resetForTest after each test clears
 * it. The tests check the version text and the purchase button's outcome with and without an owned
 * purchase, including the stored premium flag, and they check the intents the privacy and inquiry
 * links start.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** About: the version, the purchase button against the billing stand-in, and its links. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The same file the activity writes version_premium to.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE);
    }

    private static AboutActivity open() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Lets the billing setup and its posted callbacks finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void tearDown() {
        // Clears any purchase set by a test so the next test starts with none owned.
        BillingClient.resetForTest();
    }

    @Test
    public void showsTheVersionAndPurchaseIsNotMade() {
        AboutActivity activity = open();
        assertEquals("7.6.2", ((TextView) activity.findViewById(R.id.about_appVersionTxt)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_iabBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.about_premiumThanksTxt).getVisibility());
        // The billing observer must be ready after setup, so the click below reaches billing.
        assertTrue(activity.observer.ready);

        // With nothing purchasable set up, the purchase attempt ends in the error dialog instead
        // of a stored purchase.
        activity.findViewById(R.id.about_iabBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.about_purchaseerror),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(prefs().getBoolean("version_premium", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_iabBtn).getVisibility());
    }

    @Test
    public void anOwnedPurchaseIsStoredAndThanked() {
        // Set before opening, so the activity finds the owned purchase while it starts, stores the
        // flag, and hides the button.
        BillingClient.purchaseForTest("premium");
        AboutActivity activity = open();
        assertTrue(prefs().getBoolean("version_premium", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_premiumThanksTxt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.about_iabBtn).getVisibility());
    }

    @Test
    public void privacyAndInquiryOpenTheirScreens() {
        AboutActivity activity = open();
        activity.findViewById(R.id.about_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpHtmlActivity.class.getName(), privacy.getComponent().getClassName());
        assertTrue(privacy.getStringExtra("url").endsWith("/privacypolicy_cai.html"));
        // The default 0 separates a missing extra from the expected mode 10.
        assertEquals(10, privacy.getIntExtra("mode", 0));

        activity.findViewById(R.id.about_question).performClick();
        assertEquals(OpinionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
