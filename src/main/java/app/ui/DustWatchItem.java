package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

/**
 * One yellow-dust watch of a push message: its id, data time ("yyyy-MM-dd HH:mm") and area.
 */
public final class DustWatchItem implements Parcelable {
    /**
     * ParcelFactory kind 24 rebuilds the item. Its read order must match writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelFactory(24);
    public int id;
    public String dataTime;
    public String area;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The parcel format is the order id, dataTime, area.
        parcel.writeInt(this.id);
        parcel.writeString(this.dataTime);
        parcel.writeString(this.area);
    }
}
