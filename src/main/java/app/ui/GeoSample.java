package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

/**
 * One station's readings at one hour on the measurement map: values by pollutant type (-1 = no
 * reading), the station's name and position, and the reading's date ("" = the reply's end date).
 */
public final class GeoSample implements Parcelable {
    /**
     * ParcelFactory kind 15 rebuilds samples. Its read order must match writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelFactory(15);
    public String name;
    public int hour;
    public double latitude;
    public double longitude;
    public double pm10;
    public double o3;
    public double no2;
    public double co;
    public double so2;
    public double cai;
    public double pm25;
    public String date;

    /**
     * A fresh sample has empty strings, not null.
     */
    public GeoSample() {
        this.name = "";
        this.date = "";
    }

    /**
     * Leaves the strings null, because a reader fills them.
     */
    public GeoSample(int i) {}

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The parcel format is name, hour, latitude, longitude, the seven readings in this order,
        // then date.
        parcel.writeString(this.name);
        parcel.writeInt(this.hour);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.pm10);
        parcel.writeDouble(this.o3);
        parcel.writeDouble(this.no2);
        parcel.writeDouble(this.co);
        parcel.writeDouble(this.so2);
        parcel.writeDouble(this.cai);
        parcel.writeDouble(this.pm25);
        parcel.writeString(this.date);
    }
}
