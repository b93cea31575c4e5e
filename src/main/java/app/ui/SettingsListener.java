/*
 * Bundles three SettingsActivity callbacks in one class, and each instance's mode field decides
 * what it does. As an activity-result callback it takes a color returned by a picker, paints one
 * of eight grade swatch buttons with it and copies it into the palette array matching the grade
 * preset button's tag. As a chart label formatter it turns every sixth tick into an hour label in
 * 24- or 12-hour form and blanks the rest. As a popup menu listener it sets the grade preset, the
 * color preset or the theme type from the tapped item and then has the activity refresh. All state
 * it writes lives on the activity.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import chart.LabelFormatter;
import com.selsara.cai.R;
import com.selsara.cai.SettingsActivity;
import androidx.appcompat.widget.PopupMenu;
import util.DateUtils;

public final class SettingsListener implements LabelFormatter, ActivityResultCallback<ActivityResult>, PopupMenu.OnMenuItemClickListener
{
    /**
     * applyPickedColor reads this as a swatch number. onMenuItemClick reads 10 as the grade preset
     * menu, 9 as the color preset menu and any other value as the theme menu. formatHourLabel
     * never reads it.
     */
    public final int mode;

    /**
     * Every callback reads or writes this activity's views, palette arrays or fields; the listener
     * keeps no state of its own beyond mode.
     */
    public final SettingsActivity activity;

    public SettingsListener(SettingsActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    // Shows the picked color on the swatch and stores it in the palette chosen by the palette mode view's tag
    public final void applyPickedColor(ActivityResult result)
    {
        // Mode picks the swatch: 1 to 7 map to gradeButton0..gradeButton6 and palette index mode-1;
        // any other mode writes gradeButton7 and index 7.
        switch (mode)
        {
            case 1:
                // -1 is Activity.RESULT_OK, so a cancelled picker leaves the swatch and all
                // palettes untouched.
                if (-1 == result.getResultCode())
                {
                    final Intent intent = result.getData();
                    // A missing "resId" extra reads as -1 and the result is ignored. The "color"
                    // default (1 here, 2 and 3 in later cases) only applies when an id is present
                    // but no color is.
                    final int id = intent.getIntExtra("resId",-1);
                    final int color = intent.getIntExtra("color",1);
                    if (-1 != id)
                    {
                        this.activity.gradeButton0.setBackgroundColor(color);
                        // The color goes into the tag as well as the background, so the swatch's
                        // current value stays readable as an Integer.
                        this.activity.gradeButton0.setTag(color);
                        // The unboxing cast needs the preset button's tag to already hold an
                        // Integer, as onMenuItemClick sets it; a null tag would throw. The sign is
                        // ignored: 2 and -2 pick level2Palette, 3 and -3 pick level3Palette, and
                        // 0, 1 or -1 fall through to defaultPalette. For example, tag -3 with mode
                        // 1 writes level3Palette[0].
                        if (2 == (int) this.activity.gradePresetButton.getTag() || -2 == (int) this.activity.gradePresetButton.getTag())
                        {
                            this.activity.level2Palette[0] = color;
                        }
                        else
                        {
                            if (3 == (int) this.activity.gradePresetButton.getTag() || -3 == (int) this.activity.gradePresetButton.getTag())
                            {
                                this.activity.level3Palette[0] = color;
                            }
                            else
                            {
                                this.activity.defaultPalette[0] = color;
                            }
                        }
                    }
                }
                break;
            case 2:
                if (-1 == result.getResultCode())
                {
                    final Intent intent = result.getData();
                    final int id = intent.getIntExtra("resId",-1);
                    final int color = intent.getIntExtra("color",2);
                    if (-1 != id)
                    {
                        this.activity.gradeButton1.setBackgroundColor(color);
                        this.activity.gradeButton1.setTag(color);
                        if (2 == (int) this.activity.gradePresetButton.getTag() || -2 == (int) this.activity.gradePresetButton.getTag())
                        {
                            this.activity.level2Palette[1] = color;
                        }
                        else
                        {
                            if (3 == (int) this.activity.gradePresetButton.getTag() || -3 == (int) this.activity.gradePresetButton.getTag())
                            {
                                this.activity.level3Palette[1] = color;
                            }
                            else
                            {
                                this.activity.defaultPalette[1] = color;
                            }
                        }
                    }
                }
                break;
            // Swatches 1 to 4 follow one pattern; only the button and the array index change.
            case 3:
                if (-1 == result.getResultCode())
                {
                    final Intent intent = result.getData();
                    final int id = intent.getIntExtra("resId",-1);
                    final int color = intent.getIntExtra("color",3);
                    if (-1 != id)
                    {
                        this.activity.gradeButton2.setBackgroundColor(color);
                        this.activity.gradeButton2.setTag(color);
                        if (2 == (int) this.activity.gradePresetButton.getTag() || -2 == (int) this.activity.gradePresetButton.getTag())
                        {
                            this.activity.level2Palette[2] = color;
                        }
                        else
                        {
                            if (3 == (int) this.activity.gradePresetButton.getTag() || -3 == (int) this.activity.gradePresetButton.getTag())
                            {
                                this.activity.level3Palette[2] = color;
                            }
                            else
                            {
                                this.activity.defaultPalette[2] = color;
                            }
                        }
                    }
                }
                break;
            case 4:
                if (-1 == result.getResultCode())
                {
                    final Intent intent = result.getData();
                    final int id = intent.getIntExtra("resId",-1);
                    final int color = intent.getIntExtra("color",3);
                    if (-1 != id)
                    {
                        this.activity.gradeButton3.setBackgroundColor(color);
                        this.activity.gradeButton3.setTag(color);
                        if (2 == (int) this.activity.gradePresetButton.getTag() || -2 == (int) this.activity.gradePresetButton.getTag())
                        {
                            this.activity.level2Palette[3] = color;
                        }
                        else
                        {
                            if (3 == (int) this.activity.gradePresetButton.getTag() || -3 == (int) this.activity.gradePresetButton.getTag())
                            {
                                this.activity.level3Palette[3] = color;
                            }
                            else
                            {
                                this.activity.defaultPalette[3] = color;
                            }
                        }
                    }
                }
                break;
            case 5:
                if (-1 == result.getResultCode())
                {
                    final Intent intent = result.getData();
                    final int id = intent.getIntExtra("resId",-1);
                    final int color = intent.getIntExtra("color",3);
                    if (-1 != id)
                    {
                        this.activity.gradeButton4.setBackgroundColor(color);
                        this.activity.gradeButton4.setTag(color);
                        // Unlike swatches 1 to 4, this branch has no defaultPalette write. With
                        // tag 0, 1 or -1 the swatch is repainted, but no palette entry changes.
                        if (2 == (int) this.activity.gradePresetButton.getTag() || -2 == (int) this.activity.gradePresetButton.getTag())
                        {
                            this.activity.level2Palette[4] = color;
                        }
                        else
                        {
                            if (3 == (int) this.activity.gradePresetButton.getTag() || -3 == (int) this.activity.gradePresetButton.getTag())
                            {
                                this.activity.level3Palette[4] = color;
                            }
                        }
                    }
                }
                break;
            case 6:
                if (-1 == result.getResultCode())
                {
                    final Intent intent = result.getData();
                    final int id = intent.getIntExtra("resId",-1);
                    final int color = intent.getIntExtra("color",3);
                    if (-1 != id)
                    {
                        this.activity.gradeButton5.setBackgroundColor(color);
                        this.activity.gradeButton5.setTag(color);
                        // Same two-level check as swatch 5: ±2 stores at index 5 of level2Palette
                        // and ±3 at index 5 of level3Palette.
                        if (2 == (int) this.activity.gradePresetButton.getTag() || -2 == (int) this.activity.gradePresetButton.getTag())
                        {
                            this.activity.level2Palette[5] = color;
                        }
                        else
                        {
                            if (3 == (int) this.activity.gradePresetButton.getTag() || -3 == (int) this.activity.gradePresetButton.getTag())
                            {
                                this.activity.level3Palette[5] = color;
                            }
                        }
                    }
                }
                break;
            case 7:
                if (-1 == result.getResultCode())
                {
                    final Intent intent = result.getData();
                    final int id = intent.getIntExtra("resId",-1);
                    final int color = intent.getIntExtra("color",3);
                    if (-1 != id)
                    {
                        this.activity.gradeButton6.setBackgroundColor(color);
                        this.activity.gradeButton6.setTag(color);
                        // Only a tag of 3 or -3 stores this swatch, at index 6 of level3Palette.
                        // Every other tag repaints the button and leaves all palettes unchanged.
                        if (3 == (int) this.activity.gradePresetButton.getTag() || -3 == (int) this.activity.gradePresetButton.getTag())
                        {
                            this.activity.level3Palette[6] = color;
                        }
                    }
                }
                break;
            // Any mode outside 1 to 7, including 0, lands here and targets gradeButton7.
            default:
                if (-1 == result.getResultCode())
                {
                    final Intent intent = result.getData();
                    final int id = intent.getIntExtra("resId",-1);
                    final int color = intent.getIntExtra("color",3);
                    if (-1 != id)
                    {
                        this.activity.gradeButton7.setBackgroundColor(color);
                        this.activity.gradeButton7.setTag(color);
                        // As with swatch 7, only a ±3 tag stores the color, here at index 7 of
                        // level3Palette.
                        if (3 == (int) this.activity.gradePresetButton.getTag() || -3 == (int) this.activity.gradePresetButton.getTag())
                        {
                            this.activity.level3Palette[7] = color;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(ActivityResult result)
    {
        // All result handling lives in applyPickedColor, where mode picks the swatch.
        applyPickedColor(result);
    }

    @Override
    public String formatHourLabel(String value, int hour)
    {
        // The modulo is taken in float and truncated, so only exact multiples of 6 get a label.
        // For example, 78 gives 78 % 6 = 0 and becomes hour 13, while 81 leaves 3 and gets a blank
        // label.
        if ((int) (hour % 6.0F) == 0)
        {
            // The incoming value string is replaced in every branch; only the tick index decides
            // the text.
            hour = hour / 6;
            // resolveTimeType maps the activity's stored timeType. A result of 1 selects the
            // 12-hour form, and any other result keeps the plain 24-hour number.
            final int timeType = this.activity.settings.resolveTimeType(this.activity.timeType);
            if (1 != timeType)
            {
                value = Integer.toString(hour);
            }
            else
            {
                // Index 0 shows as "12", 13 and above drop 12 (13 gives "1", 23 gives "11"), and
                // 12 stays "12". No am/pm marker is added.
                if (hour == 0)
                {
                    value = "12";
                }
                else
                {
                    if (hour > 12)
                    {
                        value = Integer.toString(hour - 12);
                    }
                    else
                    {
                        value = Integer.toString(hour);
                    }
                }
            }
        }
        else
        {
            // Ticks between labelled ones get an empty string rather than the value passed in.
            value = "";
        }
        return value;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (mode)
        {
            // Each known item stores one of seven preset codes (0, 1, 2, 3, -1, -2, -3) as the
            // button's Integer tag and shows that code's label from settings. applyPickedColor
            // later reads this tag to pick a palette.
            case 10:
                switch (item.getItemId())
                {
                    case 2131231155:
                        {
                            this.activity.gradePresetButton.setTag(0);
                            this.activity.gradePresetButton.setText(this.activity.settings.getGradeRangePresetLabel(0));
                            break;
                        }
                    case 2131231156:
                        {
                            this.activity.gradePresetButton.setTag(2);
                            this.activity.gradePresetButton.setText(this.activity.settings.getGradeRangePresetLabel(2));
                            break;
                        }
                    case 2131231157:
                        {
                            this.activity.gradePresetButton.setTag(3);
                            this.activity.gradePresetButton.setText(this.activity.settings.getGradeRangePresetLabel(3));
                            break;
                        }
                    case 2131231158:
                        {
                            this.activity.gradePresetButton.setTag(-1);
                            this.activity.gradePresetButton.setText(this.activity.settings.getGradeRangePresetLabel(-1));
                            break;
                        }
                    case 2131231159:
                        {
                            this.activity.gradePresetButton.setTag(-2);
                            this.activity.gradePresetButton.setText(this.activity.settings.getGradeRangePresetLabel(-2));
                            break;
                        }
                    case 2131231160:
                        {
                            this.activity.gradePresetButton.setTag(-3);
                            this.activity.gradePresetButton.setText(this.activity.settings.getGradeRangePresetLabel(-3));
                            break;
                        }
                    case 2131231161:
                        {
                            this.activity.gradePresetButton.setTag(1);
                            this.activity.gradePresetButton.setText(this.activity.settings.getGradeRangePresetLabel(1));
                            break;
                        }
                    default:
                        // An unrecognised item returns here, before onPaletteModeChanged, so the
                        // tag, the label and the palettes stay as they were.
                        return false;
                }
                // Runs only after the tag and label are set, so the activity sees the new preset.
                this.activity.onPaletteModeChanged();
                break;
            // Two items set the color preset button's tag to 0 or -1 and its label text.
            case 9:
                switch (item.getItemId())
                {
                    case 2131231153:
                        {
                            this.activity.colorPresetButton.setTag(0);
                            this.activity.colorPresetButton.setText(DateUtils.getString(this.activity.settings.context,2131755804));
                            break;
                        }
                    case 2131231154:
                        {
                            this.activity.colorPresetButton.setTag(-1);
                            this.activity.colorPresetButton.setText(DateUtils.getString(this.activity.settings.context,2131755805));
                            break;
                        }
                    default:
                        // An unrecognised item returns without calling updateGradeColors.
                        return false;
                }
                // Called after the tag update, so the refresh works from the chosen preset.
                this.activity.updateGradeColors();
                break;
            default:
                // Five known items map to themeType 0, 10, 11, 12 or 20.
                switch (item.getItemId())
                {
                    // Unlike the other menus, an unknown item here still falls through to
                    // applyGroupChoice(1) with themeType unchanged.
                    case 2131232007:
                        {
                            this.activity.themeType = 10;
                            break;
                        }
                    case 2131232008:
                        {
                            this.activity.themeType = 0;
                            break;
                        }
                    case 2131232009:
                        {
                            this.activity.themeType = 20;
                            break;
                        }
                    case 2131232010:
                        {
                            this.activity.themeType = 12;
                            break;
                        }
                    case 2131232011:
                        {
                            this.activity.themeType = 11;
                            break;
                        }
                    default:
                        break;
                }
                // Runs for every item of this menu, recognised or not, after themeType is set.
                this.activity.applyGroupChoice(1);
                break;
        }
        // Every path returns false, handled items included, so a click is never reported as
        // consumed.
        return false;
    }
}
