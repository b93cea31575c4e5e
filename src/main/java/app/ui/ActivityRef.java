package app.ui;

import app.core.BaseRef;

public final class ActivityRef extends BaseRef {
   public final ActivityCallback owner;

   /**
    * Starts with state -1 and keeps the adapter as its owner.
    */
   public ActivityRef(LocationListAdapter adapter) {
      this.state = -1;
      this.owner = adapter;
   }
}
