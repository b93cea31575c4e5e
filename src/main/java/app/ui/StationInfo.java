/*
 * A Parcelable record for one station: type, name, address, subtitle, coordinates, memo, distance
 * and sort order, with the strings starting empty. writeToParcel writes all nine fields in a fixed
 * order, and CREATOR is a ParcelFactory built with 18.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class StationInfo implements Parcelable {
	public int type;
	public String name;
	public String address;
	public String subtitle;
	public double latitude;
	public double longitude;
	public String memo;
	public float distance;
	public int sortOrder;

	public StationInfo() {
		type = 0;
		name = "";
		address = "";
		subtitle = "";
		memo = "";
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(type);
		parcel.writeString(name);
		parcel.writeString(address);
		parcel.writeString(subtitle);
		parcel.writeDouble(latitude);
		parcel.writeDouble(longitude);
		parcel.writeString(memo);
		parcel.writeFloat(distance);
		parcel.writeInt(sortOrder);
	}

	/**
	 * Unlike the no-argument constructor, this leaves the string fields null.
	 */
	public StationInfo(int i) {
	}
	public static final Parcelable.Creator CREATOR = new app.parcel.ParcelFactory(18);
}
