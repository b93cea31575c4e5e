package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

/**
 * One row of the gcmtopic table: a topic prefix and value subscribed for one kind of user
 * (1 current location, 2 saved places and other widgets) and how many users it has.
 */
public final class SizeSpec implements Parcelable {
    /**
     * ParcelFactory(11) has to read back id, type, topic, value, count in this order.
     */
    public static final Parcelable.Creator CREATOR = new ParcelFactory(11);
    public int id;
    public int type;
    public String topic;
    public String value;
    public int count;

    public SizeSpec(int id) {
        this.id = id;
        // topic and value start empty rather than null.
        this.topic = "";
        this.value = "";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.type);
        parcel.writeString(this.topic);
        parcel.writeString(this.value);
        parcel.writeInt(this.count);
    }
}
