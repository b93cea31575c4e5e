package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selsara.cai.R;
import com.selsara.cai.SaveLocationActivity2;
import com.selsara.cai.gcm.GcmRegistrationWorker;

import java.util.Collections;

/**
 * Touch callback of the saved-places list: a row dragged up or down swaps places with its
 * neighbour in the adapter's list, and a row swiped sideways is removed.
 */
public final class ActivityRef extends ItemTouchHelper.Callback {
   public final LocationListAdapter owner;

   /**
    * Keeps the adapter as its owner.
    */
   public ActivityRef(LocationListAdapter adapter) {
      this.owner = adapter;
   }

   @Override
   public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return makeMovementFlags(owner.readOnly ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN, owner.readOnly ? 0 : ItemTouchHelper.START | ItemTouchHelper.END);
   }

   @Override
   public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      final int from = viewHolder.getAdapterPosition();
      final int to = target.getAdapterPosition();
      Collections.swap(owner.locations, from, to);
      owner.notifyItemMoved(from, to);
      ((SaveLocationActivity2) owner.activityRef.get()).orderChanged = true;
      return true;
   }

   /** After a drag the rows are bound again, so each row's icons act on the place it now shows. */
   @Override
   public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      super.clearView(recyclerView, viewHolder);
      recyclerView.post(owner::notifyDataSetChanged);
   }

   /** As the drawer's removal: alerts on the place are turned off first, and the row stays if that fails. */
   @Override
   public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      SaveLocationActivity2 activity = (SaveLocationActivity2) owner.activityRef.get();
      int position = viewHolder.getAdapterPosition();
      SaveLocation location = (SaveLocation) owner.locations.get(position);
      LocationDatabase db = new LocationDatabase(activity);
      if (location.isFixed() && 0 != GcmRegistrationWorker.enqueueRequest(2, location.edgeType, activity, "removeLocationSave",
            location.address, location.getStationList(), false, false)) {
         activity.showErrorMessage(-1, activity.getString(R.string.toast_location_update_fail_format, location.getDisplayName(activity)));
         owner.notifyItemChanged(position);
         return;
      }
      if (!db.open()) {
         activity.showErrorDialog(-1, R.string.db_error);
         owner.notifyItemChanged(position);
         return;
      }
      db.database.delete("savelocation", "name = ?", new String[]{location.address});
      db.close();
      owner.locations.remove(position);
      owner.notifyItemRemoved(position);
      activity.refreshViews();
   }
}
