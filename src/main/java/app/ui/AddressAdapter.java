/*
 * Supplies list rows that each show one address line of an AddressItem, picked by itemType, in a
 * fixed text color. getView reuses a recycled row when the list passes one, and otherwise inflates
 * a new row through the activity held in activityRef. It then fills the row from the item at the
 * requested index. The count, item and id lookups all read the shared items list directly, so
 * changes to that list show once the list view redraws.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsara.cai.AddrActivity;
import com.selsara.cai.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AddressAdapter extends BaseAdapter {
    public final int itemType;
    public final int textColor;
    /**
     * Held weakly so the adapter does not keep the activity alive; it is read only when a new row
     * must be inflated.
     */
    public final WeakReference<AddrActivity> activityRef;
    public final ArrayList<AddressItem> items;

    public AddressAdapter(final AddrActivity activity, final ArrayList<AddressItem> data, final int typeValue, final int colorValue) {
        this.activityRef = new WeakReference<>(activity);
        this.items = data;
        this.itemType = typeValue;
        this.textColor = colorValue;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(final int idx) {
        return items.get(idx);
    }

    public final long getItemId(final int pos) {
        // The position doubles as the id, so ids do not stay with an item when items changes.
        return pos;
    }

    /**
     * Returns null when no row was passed in and no inflater could be obtained.
     */
    public final View getView(final int index, final View convertView, final ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            final AddrActivity ctx = activityRef.get();
            final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                result = inflater.inflate(R.layout.layout_listitem_addr, parent, false);
            }
        }
        if (result != null) {
            final AddressItem entry = items.get(index);
            if (entry != null) {
                final TextView label = result.findViewById(R.id.textview_address);
                label.setTextColor(textColor);
                // Values 1 to 3 select line1 to line3; any other itemType leaves the label text as
                // it was, whether the row is new or recycled.
                if (1 == itemType) {
                    label.setText(entry.line1);
                } else if (2 == itemType) {
                    label.setText(entry.line2);
                } else if (3 == itemType) {
                    label.setText(entry.line3);
                }
            }
        }
        return result;
    }
}
