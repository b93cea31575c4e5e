package jobs;

import android.view.View;

import com.selsara.cai.GaugeViewArc;
import com.selsara.cai.GaugeViewCircle;
import com.selsara.cai.GaugeViewSimple;
import com.selsara.cai.R;

import app.ui.AlertFragment;
import app.ui.UpdateState;

/**
 * Work posted after a page was bound (kind 25): shows only the gauge of the main graph type and
 * updates the alert badge. state may be null when the page shows no data.
 */
public final class PostRunnable implements Runnable {
    public final AlertFragment fragment;
    public final UpdateState state;
    public final View view;
    public final int kind;

    public PostRunnable(AlertFragment fragment, UpdateState state, View view, int kind) {
        this.fragment = fragment;
        this.state = state;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Without settings nothing is updated, not even the alert badge.
        if (null == fragment.settings) {
            return;
        }
        int type = fragment.settings.getMainGraphType();
        View circle = view.findViewById(R.id.layoutGaugeViewCircle);
        View arc = view.findViewById(R.id.layoutGaugeViewArc);
        View simple = view.findViewById(R.id.layoutGaugeViewSimple);
        // Visibility changes only when all three views are the expected gauge types; otherwise
        // only the badge is updated.
        if (circle instanceof GaugeViewCircle && arc instanceof GaugeViewArc && simple instanceof GaugeViewSimple) {
            // Graph type 0 shows the circle, 1 the arc, and any other value the simple gauge.
            circle.setVisibility(0 == type ? View.VISIBLE : View.GONE);
            arc.setVisibility(1 == type ? View.VISIBLE : View.GONE);
            simple.setVisibility(0 != type && 1 != type ? View.VISIBLE : View.GONE);
        }
        fragment.updateAlertBadge(view);
    }
}
