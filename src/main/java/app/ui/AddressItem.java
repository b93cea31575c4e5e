/*
 * Holds one address result: up to three text lines, coordinates, a code and a distance. It writes
 * them into a Parcel so the item can be passed between Android components. getFullAddress joins
 * the non-empty lines into one string.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

public final class AddressItem implements Parcelable {
    public int type;
    public String line1;
    public String line2;
    public String line3;
    public double latitude;
    public double longitude;
    public String code;
    public float distance;

    public AddressItem() {
        type = 0;
        line1 = "";
        line2 = "";
        line3 = "";
        code = "";
    }

    /**
     * Starts from line1 and appends line2 and line3, each after one space, only when non-empty;
     * "Main St", "" and "12" give "Main St 12". line2 and line3 must be non-null, which the
     * no-argument constructor ensures.
     */
    public final String getFullAddress() {
        String result = this.line1;
        if (line2.length() > 0) {
            result = result + " " + line2;
        }
        if (line3.length() > 0) {
            result = result + " " + line3;
        }
        return result;
    }

    public static final Parcelable.Creator CREATOR = new ParcelFactory(5);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, @SuppressWarnings("unused") int flags){
        dest.writeInt(type);
        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(line3);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(code);
        dest.writeFloat(distance);
    }

    // Leaves every field at its Java default.
    public AddressItem(int ignored) {}

}
