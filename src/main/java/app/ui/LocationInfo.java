/*
 * Parcelable record of a place: type, name, coordinates, distance, accuracy and address.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

public final class LocationInfo implements Parcelable {
	//------------------------------------------------------------------------
	//
	//	Nested classes
	//
	//------------------------------------------------------------------------

	static public final Parcelable.Creator CREATOR = new ParcelFactory(19);

	//------------------------------------------------------------------------
	//
	//	Instance fields
	//
	//------------------------------------------------------------------------

	public int type;
	public String name;
	public double latitude;
	public double longitude;
	public double distance;
	public float accuracy;
	public String address;

	//------------------------------------------------------------------------
	//
	//	Methods
	//
	//------------------------------------------------------------------------

	public LocationInfo() {
		type = 0;
		name = "";
		address = "";
		distance = 0;
	}

	/**
	 * Unlike the no-argument constructor, this one leaves every field at its Java default, so name
	 * and address stay null until set.
	 */
	public LocationInfo(int unused) {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel out, int flags) {
		// The write order is type, name, latitude, longitude, address, distance, accuracy, with
		// address before distance. CREATOR must read in exactly this order, or the later fields
		// come back shifted.
		out.writeInt(type);
		out.writeString(name);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeString(address);
		out.writeDouble(distance);
		out.writeFloat(accuracy);
	}
}
