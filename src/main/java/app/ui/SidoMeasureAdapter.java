/*
 * List adapter for SidoMeasureActivity that shows only the records in the activity's measures list
 * whose kind equals selectedGroup. getItem maps a list position onto that filtered subset, and
 * getView fills a row in one of two panels: kind 7 shows a name and a label with their values, any
 * other kind a region name and four values. Every value is formatted and coloured through
 * WidgetUpdater keyed by selectedGroup, and each text view is sized to the row's width.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import util.DateUtils;

import com.selsara.cai.SidoMeasureActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SidoMeasureAdapter extends BaseAdapter {
    public final AirQualitySettings helper;
    /**
     * Activity and inflater are held weakly so the adapter alone does not keep the activity alive;
     * each is read through get() when needed.
     */
    public final WeakReference activityRef;
    public final WeakReference inflaterRef;
    public int selectedGroup;
    /**
     * Returned as-is by getCount; it must equal the number of records whose kind equals
     * selectedGroup, or positions past the real end get no item and their rows are left unfilled.
     */
    public int count;

    public SidoMeasureAdapter(SidoMeasureActivity activity) {
        this.activityRef = new WeakReference(activity);
        this.inflaterRef = new WeakReference((LayoutInflater)activity.getSystemService("layout_inflater"));
        this.helper = new AirQualitySettings(activity);
    }

    /**
     * Copies the row view's current width, read with getWidth, into the TextView's layout params.
     */
    public static final void matchWidth(View activityLayout, TextView textView) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = activityLayout.getWidth();
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Walks the whole measures list on each call: with kinds [1, 7, 1, 1], selectedGroup 1 and
     * position 2, the counter reaches 2 on the fourth record, which is returned; an out-of-range
     * position returns null.
     */
    @Override
    public final MeasureRecord getItem(int position) {
        SidoMeasureActivity activity = (SidoMeasureActivity)this.activityRef.get();
        MeasureRecord item = null;
        int ctr = 0;
        // position counts only the records of the selected group
        for  (MeasureRecord itm : (ArrayList<MeasureRecord>) activity.measures)
        {
            if (this.selectedGroup == itm.kind) {
                if (ctr == position) {
                    item = itm;
                    break;
                }
                ++ctr;
            }
        }
        return item;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final long getItemId(int n) {
        return n;
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        SidoMeasureActivity activity = (SidoMeasureActivity)this.activityRef.get();
        AirQualitySettings helper = this.helper;
        int textColor = helper.getDefaultTextColor();
        if (view == null) {
            view = ((LayoutInflater)this.inflaterRef.get()).inflate(2131427401, viewGroup, false);
        }
        if (view == null) {
            return view;
        }
        MeasureRecord item = this.getItem(n);
        if (item == null) {
            return view;
        }
        // Since getItem returns only records of kind selectedGroup, every row takes this branch
        // exactly when selectedGroup is 7.
        if (7 == item.kind) {
            // 4 is View.INVISIBLE and 0 View.VISIBLE, so the hidden panel keeps its space.
            view.findViewById(2131231862).setVisibility(4);
            view.findViewById(2131231864).setVisibility(0);
            TextView nameView = (TextView)view.findViewById(2131231865);
            TextView nameValueView = (TextView)view.findViewById(2131231867);
            String name = item.name;
            // A null or empty name clears both texts, so a recycled row shows nothing from its
            // previous record.
            if (name != null && name.length() > 0) {
                nameView.setText(item.name);
                nameView.setTextColor(textColor);
                nameValueView.setText(WidgetUpdater.formatValue(activity, this.selectedGroup, item.feelsLike));
                nameValueView.setTextColor(WidgetUpdater.pollutantColor(helper, this.selectedGroup, item.feelsLike));
            } else {
                nameView.setText("");
                nameValueView.setText("");
            }
            SidoMeasureAdapter.matchWidth(view, nameView);
            SidoMeasureAdapter.matchWidth(view, nameValueView);
            TextView labelView = (TextView)view.findViewById(2131231866);
            TextView labelValueView = (TextView)view.findViewById(2131231868);
            String label = item.label;
            if (label != null && label.length() > 0) {
                labelView.setText(item.label);
                labelView.setTextColor(textColor);
                labelValueView.setText(WidgetUpdater.formatValue(activity, this.selectedGroup, item.rain));
                labelValueView.setTextColor(WidgetUpdater.pollutantColor(helper, this.selectedGroup, item.rain));
            } else {
                labelView.setText("");
                labelValueView.setText("");
            }
            SidoMeasureAdapter.matchWidth(view, labelView);
            SidoMeasureAdapter.matchWidth(view, labelValueView);
        } else {
            view.findViewById(2131231862).setVisibility(0);
            view.findViewById(2131231864).setVisibility(4);
            TextView regionView = (TextView)view.findViewById(2131231849);
            int code = item.code;
            // Codes 0 to 17 index WidgetUpdater.regionNames, so it needs at least 18 entries; a
            // code such as 18 or -1 shows string 2131755151 instead.
            regionView.setText(code < 0 || code > 17 ? DateUtils.getString(activity, 2131755151) : WidgetUpdater.regionNames[code]);
            regionView.setTextColor(helper.getDefaultTextColor());
            SidoMeasureAdapter.matchWidth(view, regionView);
            TextView latitudeView = (TextView)view.findViewById(2131231781);
            // Each of the four values gets its text from WidgetUpdater.formatValue and its colour
            // from pollutantColor, both keyed by selectedGroup.
            latitudeView.setText(WidgetUpdater.formatValue(activity, this.selectedGroup, item.latitude));
            latitudeView.setTextColor(WidgetUpdater.pollutantColor(helper, this.selectedGroup, item.latitude));
            SidoMeasureAdapter.matchWidth(view, latitudeView);
            TextView longitudeView = (TextView)view.findViewById(2131231780);
            longitudeView.setText(WidgetUpdater.formatValue(activity, this.selectedGroup, item.longitude));
            longitudeView.setTextColor(WidgetUpdater.pollutantColor(helper, this.selectedGroup, item.longitude));
            SidoMeasureAdapter.matchWidth(view, longitudeView);
            TextView windSpeedView = (TextView)view.findViewById(2131231847);
            windSpeedView.setText(WidgetUpdater.formatValue(activity, this.selectedGroup, item.windSpeed));
            windSpeedView.setTextColor(WidgetUpdater.pollutantColor(helper, this.selectedGroup, item.windSpeed));
            SidoMeasureAdapter.matchWidth(view, windSpeedView);
            TextView precipitationView = (TextView)view.findViewById(2131231848);
            precipitationView.setText(WidgetUpdater.formatValue(activity, this.selectedGroup, item.precipitation));
            precipitationView.setTextColor(WidgetUpdater.pollutantColor(helper, this.selectedGroup, item.precipitation));
            SidoMeasureAdapter.matchWidth(view, precipitationView);
        }
        return view;
    }
}
