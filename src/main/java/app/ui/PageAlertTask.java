package app.ui;

import android.view.View;

import com.selsara.cai.MainActivity;
import com.selsara.cai.R;

/**
 * Posted after a page was bound (kind 5): shows the roadside-station notice (alertOverlay) when
 * the page's best station is a roadside station and the notice was not dismissed (pref
 * cai_roadalert_alert), counted into the alert badge. ClickDispatcher kind 4 dismisses it.
 */
public final class PageAlertTask implements Runnable {
    public final AlertFragment fragment;
    public final boolean valid;
    public final MainActivity activity;
    public final UpdateState state;
    public final View root;
    public final int kind;

    public PageAlertTask(AlertFragment fragment, boolean valid, MainActivity activity, UpdateState state, View root, int kind) {
        this.fragment = fragment;
        this.valid = valid;
        this.activity = activity;
        this.state = state;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View overlay = root.findViewById(R.id.alertOverlay);
        if (null == overlay) {
            return;
        }
        // Hidden first, so a rebind whose best station is no longer a roadside station clears a
        // notice left from an earlier bind.
        overlay.setVisibility(View.GONE);
        // The pref defaults to true, so the notice shows until dismissed; an invalid page or
        // missing settings only leaves it hidden.
        if (!valid || null == fragment.settings || !fragment.settings.preferences.prefs.getBoolean("cai_roadalert_alert", true)) {
            return;
        }
        StationQuery query = new StationQuery(activity);
        StationInfo best = query.open() ? query.findStationById(state.station.airQuality) : null;
        // Closed even when open() failed; best is then null and the notice stays hidden.
        query.close();
        if (null != best && null != best.subtitle && best.subtitle.equals(activity.getString(2131755933))) {
            overlay.setVisibility(View.VISIBLE);
            overlay.setOnClickListener(new ClickDispatcher(4, this));
            fragment.alertCount++;
            fragment.updateAlertBadge(root);
        }
    }
}
