/*
 * Handles taps on the main screen's floating menu, with one listener instance per control and an
 * action code that picks the behaviour. Code 0 toggles the menu: it opens only when the setting
 * allows it, showing four rows and the overlay and sliding the rows up, and otherwise it closes
 * the menu. Most other codes close the menu, then open a screen or launch the measurement map,
 * which may carry the selected station's coordinates. Code 10 opens the address search without
 * closing the menu. All branches act on the activity's shared fields, such as fabMenuOpen, the fab
 * row views and selectedPosition.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.selsara.cai.ForecastActivity;
import com.selsara.cai.ForecastModelActivity;
import com.selsara.cai.MainActivity;
import com.selsara.cai.MeasureMapActivity;
import com.selsara.cai.R;
import com.selsara.cai.SidoMeasureActivity;

public final class MainMenuClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 11 have their own branches; any other value falls to the default branch.
     */
    public final int action;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // While the menu is closed and the setting is off, a tap does nothing. When it
                // opens, the main button turns 180 degrees and each row moves up by the negated
                // dimension value.
                if (!this.activity.fabMenuOpen) {
                    if (this.activity.settings.isEtcFloatingButton()) {
                        this.activity.fabMenuOpen = true;

                        this.activity.fabRow1.setVisibility(View.VISIBLE);
                        this.activity.fabRow2.setVisibility(View.VISIBLE);
                        this.activity.fabRow3.setVisibility(View.VISIBLE);
                        this.activity.fabRow4.setVisibility(View.VISIBLE);
                        this.activity.fabMenuOverlay.setVisibility(View.VISIBLE);

                        this.activity.mainFab.animate().rotationBy(180f);
                        this.activity.fabRow1.animate().translationY(-activity.getResources().getDimension(R.dimen
                                .float_menu_item_bottom1_trans_y));
                        this.activity.fabRow2.animate().translationY(-activity.getResources().getDimension(R.dimen
                                .float_menu_item_bottom2_trans_y));
                        this.activity.fabRow3.animate().translationY(-activity.getResources().getDimension(R.dimen
                                .float_menu_item_left2_trans_y));
                        this.activity.fabRow4.animate().translationY(-activity.getResources().getDimension(R.dimen
                                .float_menu_item_right2_trans_y));
                    }
                    return;
                }
                // A tap while the menu is open closes it.
                this.activity.closeFabMenu();
                return;
            // Codes are paired so that two controls lead to the same screen, for example 1 and 8
            // both open ForecastActivity.
            case 1:
            case 8:
                this.activity.closeFabMenu();
                activity.startActivity(new Intent(activity, ForecastActivity.class));
                return;
            case 2:
            case 9:
                this.activity.closeFabMenu();
                activity.startActivity(new Intent(activity, SidoMeasureActivity.class));
                return;
            case 3:
            case 11:
                this.activity.closeFabMenu();
                Intent intent = new Intent(this.activity, MeasureMapActivity.class);

                // Coordinates are attached only when data exists for the selected position and its
                // station is active; otherwise the map opens with no extras.
                UpdateState state = this.activity.getWeatherData(this.activity.selectedPosition);
                if (state != null && state.station != null && state.station.isActive()) {
                    intent.putExtra("extra_calltype_measure_lat", state.station.scaleX);
                    intent.putExtra("extra_calltype_measure_lng", state.station.scaleY);
                }

                // Started through helpLauncher instead of startActivity.
                this.activity.helpLauncher.launch(intent);
                return;
            case 4:
                this.activity.closeFabMenu();
                activity.startActivity(new Intent(activity, ForecastModelActivity.class));
                return;
            // These codes only close the menu.
            case 5:
            case 6:
            case 7:
                this.activity.closeFabMenu();
                return;
            // Unlike the other branches, this one leaves the menu as it is.
            case 10:
                this.activity.openAddressSearch();
                return;
            default:
                this.activity.closeFabMenu();
                activity.startActivity(new Intent(activity,
                        ForecastModelActivity.class));
                return;
        }
    }
}
