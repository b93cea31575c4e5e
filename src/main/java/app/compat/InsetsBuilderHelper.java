/*
 * One-call static wrappers around WindowInsets.Builder construction and its setters, plus setting
 * and clearing the NotificationManager notification delegate. These platform methods exist from
 * API level 29.
 */
package app.compat;

import android.app.NotificationManager;
import android.graphics.Insets;
import android.view.WindowInsets;

public abstract class InsetsBuilderHelper {
    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets systemGestureInsets) {
        builder.setSystemGestureInsets(systemGestureInsets);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets mandatoryInsets) {
        builder.setMandatorySystemGestureInsets(mandatoryInsets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets tappableInsets) {
        builder.setTappableElementInsets(tappableInsets);
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * The builder starts from the given insets' values, so only the setters called afterwards
     * change anything.
     */
    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    /**
     * Makes the Google Play services package the app's notification delegate, letting it post
     * notifications on the app's behalf.
     */
    public static void setNotificationDelegateGms(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets) {
        builder.setSystemWindowInsets(systemWindowInsets);
    }

    /**
     * Passing null removes any delegate set earlier.
     */
    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets stableInsets) {
        builder.setStableInsets(stableInsets);
    }
}
