/*
 * A radio button whose background is tinted with one of two colours, depending on whether it is
 * checked. The constructor reads both colours from theme attributes, and drawableStateChanged
 * reapplies the tint whenever the drawable state changes, such as when the button is checked or
 * unchecked.
 */
package com.selsara.cai;

import colors.ColorUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.ui.AirQualitySettings;

public class RadioButtonForecastModel extends AppCompatRadioButton
{
    public int checkedColor;
    public int uncheckedColor;

    public RadioButtonForecastModel(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        this.checkedColor = 0;
        this.uncheckedColor = 0;
        try
        {
            TypedValue typedValue = new TypedValue();
            // Any failure while reading the attributes is ignored, which leaves both colours at 0.
            TypedArray typedArray = this.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.imp_col_06, R.attr.imp_col_08});
            this.checkedColor = typedArray.getColor(0, 0);
            this.uncheckedColor = typedArray.getColor(1, 0);
            typedArray.recycle();
        }
        catch (Exception e) {
        }

        // A zero checked colour, whether missing or from a failed read, falls back to the app
        // theme colour. The unchecked colour has no fallback and may stay 0.
        if (this.checkedColor == 0)
        {
            this.checkedColor = AirQualitySettings.themeColor(this.getContext());
        }
    }

    @Override
    public final void drawableStateChanged()
    {
        super.drawableStateChanged();
        Drawable background = this.getBackground();
        // Without a background there is nothing to tint, so the state change only reaches the
        // superclass.
        if (background == null)
        {
        }
        else
        {
            background.setColorFilter(ColorUtils.tint(this.isChecked() ? this.checkedColor : this.uncheckedColor));
        }
    }
}
