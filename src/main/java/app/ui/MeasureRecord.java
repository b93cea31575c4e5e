/*
 * A Parcelable holder for one measurement row; its CREATOR is a ParcelFactory built with 17, and
 * whatever reads a MeasureRecord back must consume the fields in exactly the order writeToParcel
 * writes them.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

public final class MeasureRecord
implements Parcelable {
    public static final Parcelable.Creator CREATOR;
    public int kind;
    public int code;
    public double latitude;
    public double longitude;
    public double windSpeed;
    public double precipitation;
    public String name;
    public double feelsLike;
    public int sky;
    public String label;
    public double rain;
    public int level;

    static {
        ParcelFactory parcelFactory = new ParcelFactory(17);
        CREATOR = parcelFactory;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Wire order: kind and code as ints, four doubles, name, a double, sky, label, a double,
     * level; adding, removing or reordering a field here shifts every later read.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        parcel.writeInt(this.kind);
        parcel.writeInt(this.code);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.windSpeed);
        parcel.writeDouble(this.precipitation);
        parcel.writeString(this.name);
        parcel.writeDouble(this.feelsLike);
        parcel.writeInt(this.sky);
        parcel.writeString(this.label);
        parcel.writeDouble(this.rain);
        parcel.writeInt(this.level);
    }
}
