/*
 * Holds a station's latest pushed readings and writes them to a Parcel one field at a time, for
 * ParcelFactory kind 10 to read back. The no-argument constructor gives empty times and "-1"
 * readings. The int constructor leaves the strings null for a reader to fill.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

/**
 * One row of the gcmmeasure table: the latest readings pushed for a station. "-1" marks a reading
 * the station did not report.
 */
public final class LayoutSpec implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelFactory(10);
    public int stationId;
    public String sendDateTime;
    public String dataTime;
    public int ftype;
    public String caiValue;
    public String pm10Value;
    public String pm25Value;
    public String so2Value;
    public String coValue;
    public String o3Value;
    public String no2Value;

    public LayoutSpec() {
        sendDateTime = "";
        dataTime = "";
        caiValue = "-1";
        pm10Value = "-1";
        pm25Value = "-1";
        so2Value = "-1";
        coValue = "-1";
        o3Value = "-1";
        no2Value = "-1";
    }

    // Leaves every field at its Java default.
    public LayoutSpec(int ignored) {}

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are written by position, with no names, so any reader must take them in exactly
        // this order: id, the two times, ftype, then the seven readings.
        dest.writeInt(stationId);
        dest.writeString(sendDateTime);
        dest.writeString(dataTime);
        dest.writeInt(ftype);
        dest.writeString(caiValue);
        dest.writeString(pm10Value);
        dest.writeString(pm25Value);
        dest.writeString(so2Value);
        dest.writeString(coValue);
        dest.writeString(o3Value);
        dest.writeString(no2Value);
    }
}
