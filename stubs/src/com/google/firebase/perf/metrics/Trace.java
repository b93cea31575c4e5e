// Stand-in for Firebase Performance's Trace (firebase-perf): a named, parcelable trace that
// measures nothing.
package com.google.firebase.perf.metrics;

import android.os.Parcel;
import android.os.Parcelable;

public class Trace implements Parcelable {
    final String name;

    public Trace(Parcel in, boolean unused) {
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
