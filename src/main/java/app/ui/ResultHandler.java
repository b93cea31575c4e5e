/*
 * Serves AlertFragment both as an activity-result callback and as a pull-to-refresh listener. A
 * result hides one of two views in the fragment's layout, chosen by mode. This happens only while
 * the matching owner flag is set and NetworkStatus reports Play services available. The flag is
 * then cleared so later results change nothing.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsara.cai.MainActivity;

public final class ResultHandler implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {

    public final int mode;
    public final AlertFragment owner;

    public ResultHandler(AlertFragment alertfragment, int i) {
        mode = i;
        owner = alertfragment;
    }

    /**
     * The result object is not read; only the mode and the owner's flags decide what happens.
     */
    public final void dismissBanner(ActivityResult result) {
        switch(mode) {
        case 2: // '\002'
            // When the flag is already false nothing changes. When Play services are unavailable
            // the flag stays set, so the next result tries again.
            if (!owner.reserved) {
                int i = AlertFragment.NONE;
            } else if (NetworkStatus.isPlayServicesAvailable((MainActivity)owner.activityRef.get())) {
                ((ViewGroup)owner.viewRef.get()).findViewById(0x7f08020a).setVisibility(8);
                owner.reserved = false;
            }
            break;

        default:
            if (!owner.reserved2) {
            } else if (NetworkStatus.isPlayServicesAvailable((MainActivity)owner.activityRef.get())) {
                ((ViewGroup)owner.viewRef.get()).findViewById(0x7f080208).setVisibility(8);
                owner.reserved2 = false;
            }
            break;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Both branches make the same call; the mode is resolved inside dismissBanner.
        switch(mode) {
        case 2: // '\002'
            dismissBanner((ActivityResult)obj);
            break;

        default:
            dismissBanner((ActivityResult)obj);
            break;
        }
    }

    /** Pull to refresh on the page's swipe areas (modes 0 and 1). */
    @Override
    public final void onRefresh() {
        owner.handleRefresh();
    }
}
