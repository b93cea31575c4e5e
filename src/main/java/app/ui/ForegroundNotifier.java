package app.ui;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * API 29 and later: puts the location service in the foreground with its notification (id 208)
 * as a location-type foreground service.
 */
public final class ForegroundNotifier {

    public static void start(Service service, Notification notification) {
        // The three-argument startForeground exists only from API 29. Android also requires a
        // non-zero notification id.
        service.startForeground(208, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
