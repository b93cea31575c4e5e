/*
 * Click handler for one saved location, fixed to an action code when it is created. On click,
 * codes 0, 1 and 2 all show the same formatted message naming the location through the holder's
 * activity. Code 3 asks that activity for location mode 0 with the location's address, and every
 * other code asks for mode 1.
 */
package app.ui;

import android.view.View;

public final class LocationClickListener implements View.OnClickListener {
   public final int action;
   public final ItemListAdapter holder;
   public final SaveLocation location;

   public LocationClickListener(ItemListAdapter holder, SaveLocation location, int action) {
      this.action = action;
      this.holder = holder;
      this.location = location;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      SaveLocation location = this.location;
      ItemListAdapter holder = this.holder;
      switch(action) {
      case 0: {
         BaseActivity activity = holder.activity;
         activity.showMessage(0, activity.getString(2131755649, location.getDisplayName(activity)));
         return;
      }
      case 1: {
         BaseActivity activity = holder.activity;
         activity.showMessage(0, activity.getString(2131755649, location.getDisplayName(activity)));
         return;
      }
      case 2: {
         BaseActivity activity = holder.activity;
         activity.showMessage(0, activity.getString(2131755649, location.getDisplayName(activity)));
         return;
      }
      case 3:
         holder.activity.requestLocationMode(0, location.address);
         return;
      // Any code outside 0 to 3, negatives included, lands here.
      default:
         holder.activity.requestLocationMode(1, location.address);
      }
   }
}
