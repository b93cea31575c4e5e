package app.ui;

import android.content.Intent;
import android.view.View;

import com.selsara.cai.ColorPickerActivity;

/**
 * OK button of the colour picker: keeps the (possibly edited) 20 palette colours in color0..19 and
 * returns RESULT_OK with the caller's resId and the selected colour.
 */
public final class ColorPickerConfirmListener implements View.OnClickListener {
    public final ColorPickerActivity activity;
    public final int resId;

    public ColorPickerConfirmListener(ColorPickerActivity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public final void onClick(View view) {
        AirQualitySettings settings = new AirQualitySettings(activity);
        for (int i = 0; i < activity.colorAdapter.colors.size(); i++) {
            // Every adapter colour is saved under color0, color1, and so on. Each key is applied
            // separately.
            settings.preferences.putInt(activity.colorAdapter.colors.get(i), "color" + i);
        }
        Intent intent = new Intent();
        intent.putExtra("resId", resId);
        // selectedIndex must be inside colors.
        intent.putExtra("color", activity.colorAdapter.colors.get(activity.selectedIndex).intValue());
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
