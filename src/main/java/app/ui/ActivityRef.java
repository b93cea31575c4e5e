package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Drag callback of the saved-places list: a row dragged up or down swaps places with its
 * neighbour in the adapter's list.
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
      return makeMovementFlags(owner.readOnly ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
   }

   @Override
   public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      final int from = viewHolder.getAdapterPosition();
      final int to = target.getAdapterPosition();
      Collections.swap(owner.locations, from, to);
      owner.notifyItemMoved(from, to);
      return true;
   }

   @Override
   public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
   }
}
