/*
 * Reports device conditions that matter for network work: whether background data is allowed,
 * whether battery optimization is ignored, whether a network is connected, and whether Play
 * services are available. The static checks are independent, and most default to true when the
 * platform API is too old or the call fails. An instance holds a preference editor on the
 * "cai_status" store.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import app.prefs.PreferenceEditor;

import com.selsara.cai.MainActivity;

public final class NetworkStatus {

    public final PreferenceEditor prefs;

    public NetworkStatus(Context context) {
        this.prefs = new PreferenceEditor(context, "cai_status");
    }

    /**
     * Before API 24 this returns true at once. After that it returns false only when the status is
     * RESTRICT_BACKGROUND_STATUS_ENABLED, meaning Data Saver restricts this app. Exceptions and
     * NoSuchMethodError also lead to true.
     */
    public static boolean isBackgroundDataAllowed(Context context) {
        try {
            if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) return true;
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (java.lang.NoSuchMethodError ignored) {
        }
        return true;
    }

    /**
     * Below API 23 the result stays true, and any exception also leaves it true.
     */
    public static boolean isBatteryOptimizationIgnored(Context context) {
        boolean ignored = true;
        try {
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                PowerManager pm = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);
                ignored = pm.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        } catch (Exception ignored0) {
        }
        return ignored;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        // On API 23 and later the active network must report a cellular, Wi-Fi or Ethernet
        // transport; no active network, or only other transports, gives false.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (nc != null) {
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true;
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true;
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true;
            }
            return false;
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return (ni != null && ni.isConnected());
        }
    }

    /**
     * True only when GoogleApiAvailability reports SUCCESS; a missing class or another exception
     * leaves the default of true.
     */
    public static boolean isPlayServicesAvailable(MainActivity activity) {
        boolean result = true;
        try {
            result = ConnectionResult.SUCCESS == GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
