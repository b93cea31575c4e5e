package app.ui;

import android.view.View;

import com.selsara.cai.MainActivity;
import com.selsara.cai.R;

/**
 * The remove icon of a saved place in the drawer: remembers the place and asks whether to remove
 * it; MainActivity removes it when that dialog (request code 6) is confirmed.
 */
public final class PlaceRemoveClickListener implements View.OnClickListener {
    public final ItemListAdapter holder;
    public final int kind;
    public final OptionItem item;

    public PlaceRemoveClickListener(ItemListAdapter holder, int kind, OptionItem item) {
        this.holder = holder;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = holder.activity;
        // The dialog is given only code 6, a title and a text, so the place to remove is kept on
        // the activity until the dialog is confirmed.
        activity.pendingRemoveName = item.label;
        activity.showOptionDialog(6, activity.getString(R.string.main_remove_title),
                activity.getString(R.string.main_remove_query, item.label));
    }
}
