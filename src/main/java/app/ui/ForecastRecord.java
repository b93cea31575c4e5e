package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

/**
 * The stored weather reply of one weather station: when it was sent, the data time and the reply
 * text (table weather). Read back by ParcelFactory kind 12.
 */
public final class ForecastRecord implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelFactory(12);
    public int stationId;
    /**
     * Strings start as "" rather than null.
     */
    public String sendDateTime = "";
    public String dataTime = "";
    public String weather = "";

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // ParcelFactory kind 12 must read in this same order.
        parcel.writeInt(this.stationId);
        parcel.writeString(this.sendDateTime);
        parcel.writeString(this.dataTime);
        parcel.writeString(this.weather);
    }
}
