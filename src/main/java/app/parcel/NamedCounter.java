/*
 * Pairs a string label with an AtomicLong count and makes the pair parcelable. writeToParcel
 * writes the label and then the current count. The Parcel constructor, reached through the kind-0
 * ParcelFactory in CREATOR, reads them back in that same order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

public final class NamedCounter implements Parcelable {
    public static final Parcelable.Creator<NamedCounter> CREATOR = new ParcelFactory(0);
    public final AtomicLong counter;
    public final String label;

    public NamedCounter(Parcel parcl) {
        this.label = parcl.readString();
        this.counter = new AtomicLong(parcl.readLong());
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        // Only the count at this moment is written; increments made after this call are not
        // carried in the parcel.
        dest.writeLong(this.counter.get());
    }

    public NamedCounter(String label) {
        this.label = label;
        this.counter = new AtomicLong(0L);
    }
}
