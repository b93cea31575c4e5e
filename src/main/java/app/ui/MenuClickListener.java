/*
 * Click handler for drawer menu entries, each fixed to an action code. Codes 0 and 1 close the
 * drawers and start the saved-places or settings screen through the main activity's result
 * launchers. Code 2 checks the cached entry for the current position before offering a dialog, and
 * the remaining codes ask the activity for a location update.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.selsara.cai.MainActivity;
import com.selsara.cai.SaveLocationActivity2;
import com.selsara.cai.SettingsActivity;

public final class MenuClickListener implements View.OnClickListener {
   public final int action;
   public final ItemListAdapter holder;

   public MenuClickListener(ItemListAdapter holder, int action) {
      this.action = action;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ItemListAdapter holder = this.holder;
      switch(action) {
      case 0: {
         holder.activity.drawerLayout.closeDrawers();
         MainActivity activity = holder.activity;
         Intent intent = new Intent(activity, SaveLocationActivity2.class);
         activity.saveLocationLauncher.launch(intent);
         break;
      }
      case 1: {
         holder.activity.drawerLayout.closeDrawers();
         MainActivity activity = holder.activity;
         Intent intent = new Intent(activity, SettingsActivity.class);
         activity.settingsLauncher.launch(intent);
         break;
      }
      case 2: {
         MainActivity activity = holder.activity;
         // Option dialog 7 is shown only when a cached state exists under "_current_" and has a
         // station; otherwise the error dialog is shown.
         UpdateState state = (UpdateState)activity.weatherCache.get("_current_");
         if (state != null && state.station != null) {
            activity.showOptionDialog(7, activity.getString(2131755089), activity.getString(2131755613));
         } else {
            activity.showErrorDialog(-1, 2131755612);
         }
         break;
      }
      case 3:
         holder.activity.requestLocationUpdate(0);
         break;
      // Any code other than 0 to 3 requests update 1.
      default:
         holder.activity.requestLocationUpdate(1);
      }

   }
}
