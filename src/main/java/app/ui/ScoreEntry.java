package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

/**
 * One point of the weather grid: its address, grid cell x/y, position and the value it is sorted
 * by (SortComparator's default kind).
 */
public final class ScoreEntry implements Parcelable {
    /**
     * ParcelFactory(20) must read the fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new ParcelFactory(20);
    public String addr;
    public int x;
    public int y;
    public double latitude;
    public double longitude;
    public float sortValue;

    public ScoreEntry() {
        this.addr = "";
    }

    /**
     * Leaves addr null, because a reader fills it.
     */
    public ScoreEntry(int i) {}

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.addr);
        parcel.writeInt(this.x);
        parcel.writeInt(this.y);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeFloat(this.sortValue);
    }
}
