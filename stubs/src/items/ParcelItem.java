// Stands in for the library parcelable that ParcelFactory kind 3 builds from a parcel (no app code writes one).
package items;

import android.os.Parcel;

public final class ParcelItem {
    public ParcelItem(Parcel input) {
    }
}
