/*
 * Carries a station's name, id and coordinates between Android components as a Parcelable.
 * writeToParcel writes name, stationId, lat and lng in that order, and the creator must read them
 * back the same way. The int constructor leaves name null instead of empty.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

public final class Station implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelFactory(23);
    public double lat;
    public double lng;
    public String name;
    public int stationId;

    public Station() {
        this.name = "";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeInt(this.stationId);
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lng);
    }

    public Station(int i) {}
}
