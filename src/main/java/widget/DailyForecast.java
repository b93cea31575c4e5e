package widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

/**
 * Five-day PM10, PM2.5 and O3 forecast of a place, from get104.php's fdaysdd (first day,
 * "yyyy-MM-dd") and the comma lists fdayspm10, fdayspm25 and fdayso3 (O3 in thousandths, as in
 * MeasureData). Missing values stay -1.
 */
public final class DailyForecast implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelFactory(25);

    public String date = "";
    public final int[] pm10Values = new int[5];
    public final int[] pm25Values = new int[5];
    public final float[] o3Values = new float[5];

    /**
     * "".split gives [""], which fails to parse, so the date is "" and every value is -1.
     */
    public DailyForecast() {
        setValues("", "", "", "");
    }

    /**
     * Must read in the same order writeToParcel writes. The reads fill the existing 5-element
     * arrays.
     */
    public DailyForecast(Parcel in) {
        date = in.readString();
        in.readIntArray(pm10Values);
        in.readIntArray(pm25Values);
        in.readFloatArray(o3Values);
    }

    /**
     * None of the strings may be null. Blank, non-numeric or missing entries become -1, and
     * entries past the fifth are ignored. For example, "30,40" gives [30, 40, -1, -1, -1].
     */
    public final void setValues(String dd, String pm10, String pm25, String o3) {
        date = dd;
        String[] p10 = pm10.split(",");
        String[] p25 = pm25.split(",");
        String[] oz = o3.split(",");
        for (int i = 0; i < 5; i++) {
            pm10Values[i] = parse(p10, i);
            pm25Values[i] = parse(p25, i);
            int v = parse(oz, i);
            // one float step up, so that read as a double, 31 (0.031 ppm) is not below the 0.031 grade step
            o3Values[i] = -1 == v ? -1.0f : Math.nextUp(v / 1000.0f);
        }
    }

    private static int parse(String[] values, int i) {
        try {
            return Integer.parseInt(values[i].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeIntArray(pm10Values);
        dest.writeIntArray(pm25Values);
        dest.writeFloatArray(o3Values);
    }
}
