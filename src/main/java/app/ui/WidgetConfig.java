package app.ui;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Parcelable settings for one widget, with defaults chosen so an unset config still renders and
 * reports no per-item settings.
 */
public final class WidgetConfig implements Parcelable {
    public int reserved;
    public String name;
    public String label;
    public int backgroundMode;
    public String sourceUrl;
    public String description;
    public int sizeMode;
    public int iconStyle;
    public int textStyle;
    public int maxLines;
    public int textColor;
    public int backgroundColor;
    public int alpha;
    public int shadowAlpha;
    public String colorSetting;
    public int colorType;
    public String fontSetting;
    public int fontType;
    public String timeSetting;
    public int timeType;
    public String dateSetting;
    public int dateType;
    public String weatherSetting;
    public int weatherType;
    public String dustSetting;
    public int dustType;
    public String uvSetting;
    public int uvType;
    public String categories;
    public long createdTime;
    public long updatedTime;
    public float textSize;
    public float textSpacing;
    public float textLeading;
    public float textAlpha;
    public int unitMode;
    public int subTextColor;
    public long extraTime;
    public String extraData;
    public int layoutId;
    public int slotIndex;
    public int widgetType;
    public int appWidgetId;

    public WidgetConfig(){
        name = "";
        label = "";
        description = "";
        sourceUrl = "";
        categories = "";
        // Minus one marks the id fields as unassigned; hasWidgetId tests slotIndex against this
        // value.
        layoutId = -1;
        slotIndex = -1;
        widgetType = -1;
        appWidgetId = -1;
        sizeMode = 2;
        iconStyle = 1;
        maxLines = 6;
        // Colors are packed ARGB ints, so negative values are normal; minus one is opaque white.
        textColor = -14148068;
        backgroundColor = -1;
        shadowAlpha = 153;
        alpha = 255;
        // The string "-1" means no setting; the has*Setting checks treat it and the empty string
        // as absent.
        colorSetting = "-1";
        fontSetting = "-1";
        dateSetting = "-1";
        timeSetting = "-1";
        weatherSetting = "-1";
        dustSetting = "-1";
        uvSetting = "-1";
        unitMode = 3;
        subTextColor = -14148068;
        extraData = "";
    }
    /**
     * The creator reads fields back through ParcelFactory, so any change to the write order below
     * must be matched there.
     */
    public static final Parcelable.Creator CREATOR = new ParcelFactory(22);

    @Override
    public final int describeContents(){
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, @SuppressWarnings("unused") int flags){
        // Field order here is the wire format; reordering, adding or removing a write breaks
        // reading of existing parcels.
        dest.writeInt(appWidgetId);
        dest.writeInt(widgetType);
        dest.writeInt(layoutId);
        dest.writeInt(slotIndex);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeFloat(textSize);
        dest.writeFloat(textSpacing);
        dest.writeFloat(textLeading);
        dest.writeFloat(textAlpha);
        dest.writeString(categories);
        dest.writeString(sourceUrl);
        dest.writeString(description);
        dest.writeLong(createdTime);
        dest.writeLong(updatedTime);
        dest.writeInt(reserved);
        dest.writeString(colorSetting);
        dest.writeInt(colorType);
        dest.writeString(fontSetting);
        dest.writeInt(fontType);
        dest.writeString(dateSetting);
        dest.writeInt(dateType);
        dest.writeString(timeSetting);
        dest.writeInt(timeType);
        dest.writeString(weatherSetting);
        dest.writeInt(weatherType);
        dest.writeString(dustSetting);
        dest.writeInt(dustType);
        dest.writeString(uvSetting);
        dest.writeInt(uvType);
        dest.writeInt(textStyle);
        dest.writeInt(maxLines);
        dest.writeInt(iconStyle);
        dest.writeInt(sizeMode);
        dest.writeInt(unitMode);
        dest.writeInt(textColor);
        dest.writeInt(subTextColor);
        dest.writeInt(shadowAlpha);
        dest.writeInt(backgroundColor);
        dest.writeInt(alpha);
        dest.writeInt(backgroundMode);
        dest.writeLong(extraTime);
        dest.writeString(extraData);
    }

    /**
     * Maps the special mode values to short names for display; any other value comes back as
     * "N/A(n)", for example "N/A(7)".
     */
    public static String modeName(final int mode) {
        switch(mode) {
            case -1:
                return "NONE";
            case 0:
                return "CURR";
            case 1:
                return "SAVE";
            case -2:
                return "USEMAXTOT";
            case -3:
                return "USEMAXTYPE";
            default:
                return "N/A("+mode+")";
        }
    }

    /**
     * The returned name is discarded, so this call changes no state.
     */
    public final void applyFont() {
        modeName(layoutId);
    }

    public final void applyColor() {
        modeName(slotIndex);
    }

    /**
     * Returns the first comma-separated value as an int, for example "12,5" gives 12; null or
     * empty gives 0. A non-numeric first part throws NumberFormatException.
     */
    public static int parseFirstInt(final String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        return Integer.parseInt(value.split(",")[0]);
    }

    public final String getName() {
        // Falls back to the empty string because parcel reads can leave the field null.
        return (this.name != null) ? this.name : "";
    }

    public final String getDescription() {
        return (this.description != null) ? this.description : "";
    }

    public final boolean hasWidgetId() {
        return slotIndex != -1;
    }

    public final boolean hasDateSetting() {
        // Throws NullPointerException if dateSetting is null; the same holds for the other
        // has*Setting checks.
        return this.dateSetting.length() > 0 && !this.dateSetting.equals("-1");
    }

    public final boolean hasTimeSetting() {
        return this.timeSetting.length() > 0 && !this.timeSetting.equals("-1");
    }

    public final boolean hasWeatherSetting() {
        return this.weatherSetting.length() > 0 && !this.weatherSetting.equals("-1");
    }

    public final boolean hasDustSetting() {
        return this.dustSetting.length() > 0 && !this.dustSetting.equals("-1");
    }

    public final boolean hasUvSetting() {
        return this.uvSetting.length() > 0 && !this.uvSetting.equals("-1");
    }

    public final boolean hasFontSetting() {
        return this.fontSetting.length() > 0 && !this.fontSetting.equals("-1");
    }

    public final boolean hasColorSetting() {
        return this.colorSetting.length() > 0 && !this.colorSetting.equals("-1");
    }

    /**
     * Compares as unordered sets of tokens: "a,b" matches "b,a". Duplicates count, so "a,a" does
     * not match "a,b". A null argument throws.
     */
    public final boolean hasSameCategories(final String other) {
        final String[] a = this.categories.split(",");
        final String[] b = other.split(",");
        if (a.length != b.length) {
            return false;
        }
        // Sorting puts both arrays in the same order so matching tokens line up by index.
        Arrays.sort(a);
        Arrays.sort(b);
        int i = 0;
        while (i < a.length) {
            if (a[i].equals(b[i])) {
                i++;
                continue;
            }
            return false;
        }
        return true;
    }

    public final int buildColor() {
        // Keeps the RGB of backgroundColor and replaces its alpha with the separate alpha field (0
        // to 255).
        return Color.argb(alpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
    }

    public final void stampCurrentTime() {
        final TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
        final Calendar cal = Calendar.getInstance(tz);
        // Epoch milliseconds do not depend on the time zone, so the zone chosen here has no effect
        // on the stored value.
        createdTime = cal.getTimeInMillis();
    }

    // Leaves every field at its Java default.
    public WidgetConfig(int ignored) {}

}
