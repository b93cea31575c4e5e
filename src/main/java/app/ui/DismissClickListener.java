/*
 * Dismisses one confirmation alert on a settings screen when clicked. The action fixed at
 * construction chooses the alert and its preference key. The click writes false to that key and
 * hides the alert's view inside the stored view. It then lowers the controller's alertCount by one
 * and asks the controller to redraw its badge from that view. The clicked view passed to onClick
 * is ignored, and the stored view is searched instead.
 */
package app.ui;

import android.view.View;

import com.selsara.cai.R;

public final class DismissClickListener implements View.OnClickListener {
    public final AlertFragment controller;
    public final int action;
    public final View view;

    public DismissClickListener(final AlertFragment ctrl, final View target, final int id) {
        this.action = id;
        this.controller = ctrl;
        this.view = target;
    }

    @Override
    public final void onClick(final View ignored) {
        // Each case pairs one preference key with its alert view. alertCount is decremented before
        // updateAlertBadge runs, so the badge is drawn from the new count.
        switch(action) {
        case 0:
            controller.settings.preferences.putBoolean("savelocationinfo_tmp", false);
            view.findViewById(R.id.confirm_savelocationinfo).setVisibility(View.GONE);
            --controller.alertCount;
            controller.updateAlertBadge(view);
            break;
        case 1:
            controller.settings.preferences.putBoolean("confirm_caiinsteadenabled", false);
            view.findViewById(R.id.confirm_caiinsteadenabled).setVisibility(View.GONE);
            --controller.alertCount;
            controller.updateAlertBadge(view);
            break;
        case 2:
            controller.settings.preferences.putBoolean("confirm_caiinsteadenabled_valueempty", false);
            view.findViewById(R.id.confirm_caiinsteadenabled_valueempty).setVisibility(View.GONE);
            --controller.alertCount;
            controller.updateAlertBadge(view);
            break;
        case 3:
            controller.settings.preferences.putBoolean("confirm_caiinsteaddisabled", false);
            view.findViewById(R.id.confirm_caiinsteaddisabled).setVisibility(View.GONE);
            --controller.alertCount;
            controller.updateAlertBadge(view);
            break;
        case 4:
            controller.settings.preferences.putBoolean("cai_wrong_alert", false);
            view.findViewById(R.id.cai_wrong_alert).setVisibility(View.GONE);
            --controller.alertCount;
            controller.updateAlertBadge(view);
            break;
        case 5:
            controller.settings.preferences.putBoolean("confirm_weatherrain", false);
            view.findViewById(R.id.confirm_weatherrain).setVisibility(View.GONE);
            --controller.alertCount;
            controller.updateAlertBadge(view);
            break;
        case 6:
            controller.settings.preferences.putBoolean("confirm_notification_enabled", false);
            view.findViewById(R.id.confirm_notification_enabled).setVisibility(View.GONE);
            --controller.alertCount;
            controller.updateAlertBadge(view);
            break;
        case 7:
        // Any action outside 0 to 6, including negative ones, falls into this branch and dismisses
        // the same alert as action 7.
        default:
            controller.settings.preferences.putBoolean("confirm_autorevokewhitelisted_enabled", false);
            view.findViewById(R.id.confirm_autorevokewhitelisted_enabled).setVisibility(View.GONE);
            --controller.alertCount;
            controller.updateAlertBadge(view);
            break;
        }
    }
}
