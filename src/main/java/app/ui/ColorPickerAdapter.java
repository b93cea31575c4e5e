/*
 * Loads twenty colors from the preferences under the keys "color0" to "color19". Each key falls
 * back to the matching entry of AirQualitySettings.paletteColors. The adapter then supplies these
 * colors to an adapter view as square cells. The constructor builds the list once, and getView
 * reads the list and selectedPosition on every bind, so a change to either shows on the next
 * redraw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.internal.ads.Og;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.prefs.PreferenceEditor;

public final class ColorPickerAdapter extends BaseAdapter {

    /**
     * Side of each square cell in pixels, set to a ninth of the screen width at construction: a
     * 1080-pixel-wide screen gives 120.
     */
    public final int cellWidth;
    public ArrayList<Integer> colors = new ArrayList();
    public final WeakReference contextRef;
    /**
     * Position drawn with the highlight; -1 matches no position, so nothing is highlighted until
     * it is set.
     */
    public int selectedPosition = -1;

    public ColorPickerAdapter(Context ctx) {
        contextRef = new WeakReference(ctx);
        Point point = new Point();
        point.set(ctx.getResources().getDisplayMetrics().widthPixels, ctx.getResources().getDisplayMetrics().heightPixels);
        cellWidth = point.x / 9;
        AirQualitySettings as = new AirQualitySettings((Context) contextRef.get());
        ArrayList arraylist = colors;
        if (arraylist != null) {
            arraylist.clear();
            colors = null;
        }
        colors = new ArrayList();
        StringBuilder stringbuilder = new StringBuilder();
        // Each pass formats one stored color as "#" plus hex digits and parses it. The builder is
        // emptied first so digits from the previous pass do not carry over.
        for (int i = 0; i < 20; i++) {
            stringbuilder.setLength(0);
            String s1 = (new StringBuilder("color")).append(i).toString();
            int j = AirQualitySettings.paletteColors[i];
            PreferenceEditor preferenceaccessor = as.preferences;
            String s2 = Integer.toHexString(preferenceaccessor.prefs.getInt(s1, j));
            // Fewer than six hex digits means leading zero bytes were dropped, so zeros are
            // prepended to reach six: a stored 0xFF gives "ff", then four zeros, then "#0000ff"
            // once the hash is inserted.
            if (6 > s2.length()) {
                int k = 6 - s2.length();
                for (int l = 0; l < k; l++)
                    stringbuilder.append("0");

                String s3 = "color" + i;
                int i1 = AirQualitySettings.paletteColors[i];
                s2 = Integer.toHexString(preferenceaccessor.prefs.getInt(s3, i1));
            }
            stringbuilder.append(s2);
            stringbuilder.insert(0, "#");
            colors.add(Integer.valueOf(Color.parseColor(stringbuilder.toString())));
        }

    }

    public final int getCount() {
        return colors.size();
    }

    public final Object getItem(int position) {
        return colors.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ((Context) contextRef.get()).getSystemService("layout_inflater");
        // A recycled convertView is given this position's colors and selection as well.
        if (convertView == null) {
            // Only freshly inflated cells get the square layout params; a recycled view keeps the
            // size it already has.
            convertView = inflater.inflate(0x7f0b0023, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));
        }
        LinearLayout linearlayout = (LinearLayout) convertView.findViewById(0x7f0801bf);
        LinearLayout linearlayout1 = (LinearLayout) convertView.findViewById(0x7f0801be);
        // The selected cell paints both layouts in one fixed highlight color. Other cells show
        // their own color in one layout and a fixed frame color in the other. The image always
        // shows the cell's own color.
        if (position == selectedPosition) {
            linearlayout1.setBackgroundColor(-12164682);
            linearlayout.setBackgroundColor(-12164682);
        } else {
            linearlayout.setBackgroundColor(((Integer) colors.get(position)).intValue());
            linearlayout1.setBackgroundColor(-1436392862);
        }
        ((ImageView) convertView.findViewById(0x7f0801bd)).setBackgroundColor(((Integer) colors.get(position)).intValue());
        return convertView;
    }
}
