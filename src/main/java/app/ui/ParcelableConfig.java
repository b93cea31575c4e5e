/*
 * Holds a name plus three parallel 19-slot arrays, two int and one float, in which -1 marks an
 * unset slot, and moves them through a Parcel. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. The text constructor fills the arrays from comma-separated
 * fields.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

public final class ParcelableConfig implements Parcelable {
    /**
     * Parcelable looks up this static CREATOR when rebuilding instances.
     */
    public static final Parcelable.Creator CREATOR = new ParcelFactory(8);
    public final int[] intValues = new int[19];
    public final int[] altIntValues = new int[19];
    public final float[] floatValues = new float[19];
    public String name;

    public ParcelableConfig(Parcel parcel) {
        // Reads must stay in writeToParcel's order of name, intValues, altIntValues, floatValues;
        // swapping either side mixes up the arrays.
        this.name = parcel.readString();
        parcel.readIntArray(this.intValues);
        parcel.readIntArray(this.altIntValues);
        parcel.readFloatArray(this.floatValues);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeIntArray(this.intValues);
        parcel.writeIntArray(this.altIntValues);
        parcel.writeFloatArray(this.floatValues);
    }

    /**
     * Fields map to slots by position and blank fields give -1, so "4, ,7" yields 4, -1, 7.
     * String.split drops trailing empty fields, so "4,," touches slot 0 only. Any failure silently
     * ends all parsing, for example a non-numeric field, a null text or a twentieth field. Slots
     * filled before the failure keep their values, later texts are not read, and name is already
     * set.
     */
    public ParcelableConfig(String name, String intText, String altIntText, String floatText) {
        this.name = "";
        int i = 0;
        int index = 0;
        // The first 19 passes reset every slot to -1; the next pass parses the texts and returns.
        while (true) {
            int[] values = this.intValues;
            if (index < values.length) {
                values[index] = -1;
                this.altIntValues[index] = -1;
                this.floatValues[index] = -1.0f;
                index++;
            } else {
                try {
                    String[] split;
                    int position;
                    this.name = name;
                    String trim;
                    if (intText.length() > 0) {
                        split = intText.split(",");
                        for (position = 0; position < split.length; position++) {
                            trim = split[position].trim();
                            if (trim.length() == 0) {
                                this.intValues[position] = -1;
                            } else {
                                this.intValues[position] = Integer.parseInt(trim);
                            }
                        }
                    }
                    if (altIntText.length() > 0) {
                        split = altIntText.split(",");
                        for (position = 0; position < split.length; position++) {
                            trim = split[position].trim();
                            if (trim.length() == 0) {
                                this.altIntValues[position] = -1;
                            } else {
                                this.altIntValues[position] = Integer.parseInt(trim);
                            }
                        }
                    }
                    if (floatText.length() > 0) {
                        split = floatText.split(",");
                        while (i < split.length) {
                            trim = split[i].trim();
                            if (trim.length() == 0) {
                                this.floatValues[i] = -1.0f;
                            } else {
                                // stored in thousandths; -1 marks a missing value
                                int parsed = Integer.parseInt(trim);
                                if (-1 != parsed) {
                                    // For example "1500" gives 1.5f and "250" gives 0.25f.
                                    this.floatValues[i] = ((float) parsed) / 1000.0f;
                                } else {
                                    this.floatValues[i] = -1.0f;
                                }
                            }
                            i++;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
