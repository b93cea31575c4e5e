/*
 * Runs deferred work against MainActivity without holding it strongly. The activity is fetched
 * from the weak reference on each run, and nothing happens if the reference or the activity is
 * gone. Action 0 clears the back-press flag. Every other action applies any pending settings
 * change and then decides whether to refresh the weather data.
 */
package app.ui;

import com.selsara.cai.MainActivity;

import java.lang.ref.WeakReference;

public final class MainActivityTask implements Runnable {
    public final int action;
    public final WeakReference activityRef;

    public MainActivityTask(final WeakReference weakRef, final int id){
        this.action = id;
        this.activityRef = weakRef;
    }

    @Override
    public void run() {
        // The default branch is written first, but case 0 is still matched by its value, so only
        // non-zero actions reach the default branch.
        switch(action) {
            default:
                if(activityRef != null) {
                    MainActivity ma = ((MainActivity)activityRef.get());
                    if(ma != null) {
                        if(ma.settings.hasPendingChange()) {
                            ma.applyPendingChange();
                        }
                        // The first run, or one after needRefresh was set, takes the else branch:
                        // it sets pendingFlag, clears needRefresh and refreshes unconditionally.
                        // Later runs refresh only when data for the selected position is missing
                        // or reports that it should update.
                        if(ma.pendingFlag && !ma.needRefresh) {
                            final UpdateState ds = ma.getWeatherData(ma.selectedPosition);
                            final boolean dataUpdate = ds == null || ds.shouldUpdate(ma.settings);
                            if(ma.locationPending) {
                                // The pending location consumes this run without a refresh.
                                if(dataUpdate) {
                                    ma.locationPending = false;
                                }
                            } else {
                                if(dataUpdate) {
                                    ma.refreshWeather(true);
                                }
                            }
                        } else {
                            ma.pendingFlag = true;
                            ma.needRefresh = false;
                            ma.refreshWeather(true);
                        }
                    }
                }
                break;
            case 0:
                if(activityRef != null) {
                    MainActivity ma = ((MainActivity)activityRef.get());
                    if(ma != null) {
                        ma.backPressedOnce = false;
                    }
                }
                break;
        }
    }

}
