/*
 * Binds StationInfo rows to list items for StationActivity, holding the activity weakly and taking
 * the normal and highlight colours from settings once at construction. getView reuses a recycled
 * row or inflates a new one, then fills in the name, subtitle, distance and address. It also
 * colours six unit labels by whether the station's memo contains that label's text.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsara.cai.R;
import com.selsara.cai.StationActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import util.DateUtils;

public final class StationAdapter extends BaseAdapter {
	/**
	 * Stored as passed, holding StationInfo entries; getCount and getView read it directly.
	 */
	public final transient ArrayList items;
	public final WeakReference activityRef;
	public final int normalColor;
	public final int highlightColor;

	public StationAdapter(StationActivity activity, ArrayList items) {
		activityRef = new WeakReference<>(activity);
		this.items = items;
		final AirQualitySettings settings = new AirQualitySettings(activity);
		normalColor = settings.getDefaultTextColor();
		// Grade 2 from adjustedGradeColor marks labels whose unit the memo does not contain.
		highlightColor = settings.adjustedGradeColor(2);
	}

	/**
	 * Only the memo is upper-cased, so the keyword must already be upper case to match. For
	 * example, memo "pm ugm3" becomes "PM UGM3", and "UGM3" matches and gets normalColor. A label
	 * missing from the row is skipped.
	 */
	public final void applyHighlight(final View parent, final StationInfo item, final int textViewId, final String keyword) {
		final TextView textView = (TextView) parent.findViewById(textViewId);
		if (null == textView) return;
		textView.setTextColor(item.memo.toUpperCase().contains(keyword)
				? normalColor
				: highlightColor);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return (StationInfo) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow list order.
		return (long) position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Read from the weak reference on every bind; the inflater and the unit strings both come
		// from it.
		final StationActivity activity = (StationActivity) activityRef.get();
		View returnView = view;
		if (null == returnView) {
			final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			returnView = inflater.inflate(R.layout.listitem_address, parent, false);
		}
		if (null != returnView) {
			final StationInfo item = (StationInfo) items.get(position);
			if (null != item) {
				final TextView name = returnView.findViewById(R.id.textview_station_name);
				final TextView subtitle = returnView.findViewById(R.id.textview_station_subtitle);
				final TextView distance = returnView.findViewById(R.id.textview_station_distance);
				final TextView address = returnView.findViewById(R.id.textview_station_address);

				// Colours are reset on every bind because recycled rows keep the colours of the
				// station shown before.
				name.setTextColor(normalColor);
				subtitle.setTextColor(normalColor);
				distance.setTextColor(normalColor);
				address.setTextColor(normalColor);

				name.setText(item.name);
				subtitle.setText(item.subtitle);

				// The distance is in metres; 1534 gives "1.53" plus the km unit, and 0 leaves the
				// field blank. String.format uses the default locale, so the decimal separator
				// follows the device language.
				if (0.f != item.distance) {
					String distanceStr = "";
					try {
						distanceStr = String.format("%.2f", item.distance / 1000.f);
					} catch (Exception ignored) {
					}
					if (distanceStr.length() > 0) {
						distance.setText(new StringBuilder(distanceStr).append(activity.getString(R.string.msg_unit_km)).toString());
					} else {
						distance.setText("");
					}
				} else {
					distance.setText("");
				}
				address.setText(item.address);
				applyHighlight(returnView, item, R.id.textview_station_ppm, DateUtils.getString(activity, R.string.label_ppm));
				applyHighlight(returnView, item, R.id.textview_station_ugm3, DateUtils.getString(activity, R.string.label_ugm3));
				applyHighlight(returnView, item, R.id.textview_station_dbz, DateUtils.getString(activity, R.string.label_dbz));
				applyHighlight(returnView, item, R.id.textview_station_volt, DateUtils.getString(activity, R.string.label_volt));
				applyHighlight(returnView, item, R.id.textview_station_ampere, DateUtils.getString(activity, R.string.label_ampere));
				applyHighlight(returnView, item, R.id.textview_station_wireless, DateUtils.getString(activity, R.string.label_wireless));
			}
		}
		return returnView;
	}
}
