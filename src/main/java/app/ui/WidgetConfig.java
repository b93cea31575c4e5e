/*
 * Holds one widget's configuration: identifiers, names, text and layout metrics, colors and
 * alphas, a value and station number for each pollutant, and timestamps. It writes all of these
 * into a Parcel. The no-argument constructor gives every string field a non-null default, which
 * the has* checks and hasSameCategories rely on. Small helpers turn mode codes into labels, read
 * the first number of a comma list, compare category lists ignoring order and merge textColor with
 * textOpacity.
 */
package app.ui;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public final class WidgetConfig implements Parcelable {
    public int faultType;
    public String name;
    public String label;
    public int edgeType;
    public String sourceUrl;
    public String description;
    public int mainReading4;
    public int mainReading3;
    public int mainReading1;
    public int mainReading2;
    public int bgColor;
    public int textColor;
    public int textOpacity;
    public int bgAlpha;
    public String cai;
    public int caiStation;
    public String pm10;
    public int pm10Station;
    public String so2;
    public int so2Station;
    public String pm25;
    public int pm25Station;
    public String co;
    public int coStation;
    public String o3;
    public int o3Station;
    public String no2;
    public int no2Station;
    public String categories;
    public long createdTime;
    public long updatedTime;
    public float textSize;
    public float textSpacing;
    public float textLeading;
    public float textAlpha;
    public int mainReading5;
    public int bgColorMaxGrade;
    public long refreshTime;
    public String dispName;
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
        // The four ids start at -1. modeName reports -1 as NONE, and hasWidgetId treats a
        // slotIndex of -1 as unset.
        layoutId = -1;
        slotIndex = -1;
        widgetType = -1;
        appWidgetId = -1;
        mainReading4 = 2;
        mainReading3 = 1;
        mainReading2 = 6;
        // Colors are packed ARGB ints. bgAlpha and textOpacity use the 0 to 255 alpha scale, so
        // 255 is fully opaque.
        bgColor = -14148068;
        textColor = -1;
        bgAlpha = 153;
        textOpacity = 255;
        // The string "-1" means no setting; the has* checks treat it and the empty string
        // as absent.
        cai = "-1";
        pm10 = "-1";
        pm25 = "-1";
        so2 = "-1";
        co = "-1";
        o3 = "-1";
        no2 = "-1";
        mainReading5 = 3;
        bgColorMaxGrade = -14148068;
        dispName = "";
    }
    public static final Parcelable.Creator CREATOR = new ParcelFactory(22);

    @Override
    public final int describeContents(){
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, @SuppressWarnings("unused") int flags){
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
        dest.writeInt(faultType);
        dest.writeString(cai);
        dest.writeInt(caiStation);
        dest.writeString(pm10);
        dest.writeInt(pm10Station);
        dest.writeString(pm25);
        dest.writeInt(pm25Station);
        dest.writeString(so2);
        dest.writeInt(so2Station);
        dest.writeString(co);
        dest.writeInt(coStation);
        dest.writeString(o3);
        dest.writeInt(o3Station);
        dest.writeString(no2);
        dest.writeInt(no2Station);
        dest.writeInt(mainReading1);
        dest.writeInt(mainReading2);
        dest.writeInt(mainReading3);
        dest.writeInt(mainReading4);
        dest.writeInt(mainReading5);
        dest.writeInt(bgColor);
        dest.writeInt(bgColorMaxGrade);
        dest.writeInt(bgAlpha);
        dest.writeInt(textColor);
        dest.writeInt(textOpacity);
        dest.writeInt(edgeType);
        dest.writeLong(refreshTime);
        dest.writeString(dispName);
    }

    /**
     * Maps the codes used in layoutId and slotIndex to short labels; any other code, such as 7,
     * gives "N/A(7)".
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

    public final void describe() {
        modeName(layoutId);
    }

    public final void describePending() {
        modeName(slotIndex);
    }

    /**
     * Returns the integer before the first comma: "12,34" gives 12 and "5" gives 5, while null or
     * empty gives 0. A first part that is not a plain integer, such as " 12", throws
     * NumberFormatException.
     */
    public static int parseFirstInt(final String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        return Integer.parseInt(value.split(",")[0]);
    }

    public final String getName() {
        // A null name comes back as "", so callers need no null check.
        return (this.name != null) ? this.name : "";
    }

    public final String getDataTime() {
        // Returns description, with null as "".
        return (this.description != null) ? this.description : "";
    }

    public final boolean hasWidgetId() {
        return slotIndex != -1;
    }

    public final boolean hasPm25() {
        // Throws NullPointerException if pm25 is null; the same holds for the other
        // has* checks.
        return this.pm25.length() > 0 && !this.pm25.equals("-1");
    }

    public final boolean hasSo2() {
        return this.so2.length() > 0 && !this.so2.equals("-1");
    }

    public final boolean hasCo() {
        return this.co.length() > 0 && !this.co.equals("-1");
    }

    public final boolean hasO3() {
        return this.o3.length() > 0 && !this.o3.equals("-1");
    }

    public final boolean hasNo2() {
        return this.no2.length() > 0 && !this.no2.equals("-1");
    }

    public final boolean hasPm10() {
        return this.pm10.length() > 0 && !this.pm10.equals("-1");
    }

    public final boolean isComplete() {
        // Only cai is checked; the other pollutant fields do not affect this result.
        return this.cai.length() > 0 && !this.cai.equals("-1");
    }

    /**
     * Compares the two comma lists as unordered collections, with duplicates counted: "b,a"
     * matches "a,b", but "a,a" does not match "a,b". Lengths are checked first so the sorted
     * arrays can be walked in step. other must be non-null. split drops trailing empty parts, so
     * "a," matches "a".
     */
    public final boolean hasSameCategories(final String other) {
        final String[] a = this.categories.split(",");
        final String[] b = other.split(",");
        if (a.length != b.length) {
            return false;
        }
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
        // Keeps the RGB of textColor and replaces its alpha with textOpacity (0
        // to 255).
        return Color.argb(textOpacity, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
    }

    /**
     * Sets createdTime to the current time in epoch milliseconds and leaves updatedTime unchanged.
     */
    public final void stampCurrentTime() {
        final TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
        final Calendar cal = Calendar.getInstance(tz);
        createdTime = cal.getTimeInMillis();
    }

    // Leaves every field at its Java default.
    public WidgetConfig(int ignored) {}

}
