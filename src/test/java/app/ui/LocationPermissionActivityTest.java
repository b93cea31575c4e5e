/*
 * Runs MainActivity's location request under Robolectric with controlled providers and
 * permissions. Both tests start the activity past the setup screens and make the same kind of
 * request call. They then read the dialog it shows, press its positive button, and check what
 * follows: an opened location-settings screen, or a run-time permission request.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.selsara.cai.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The permission walk every location screen goes through (MainActivity here): a switched-off
 * location provider asks to open the location settings; a missing permission is asked for at
 * run time.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPermissionActivityTest {

    private Context context;
    private LocationManager lm;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // These two flags keep the start from detouring into the setup screens.
        context.getSharedPreferences("cai_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("prepare_requred", false).putBoolean("wizardrun", true).apply();
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private MainActivity start() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("call_from_prepareactivity", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the queue of activities started during start-up, so later reads see only those
        // the test's own actions start.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        return activity;
    }

    @Test
    public void aSwitchedOffProviderLeadsToTheLocationSettings() {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is on and only the network provider is off; that alone is enough for the settings
        // prompt.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = start();
        activity.errorShowing = false;

        activity.request(77, 1, true, 0, "t");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(context.getString(2131755659), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
        // Set when the settings screen is opened.
        assertEquals(true, activity.awaitingGpsSettings);
    }

    @Test
    public void aMissingPermissionIsAskedForAtRunTime() {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Denied before the activity starts, so the request finds neither permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = start();

        activity.request(78, 1, true, 0, "t");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(2131755588), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Coarse is asked for before fine, and the request code is 3001.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[1]);
        assertEquals(3001, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
