/*
 * Holds one record of air readings and grades plus a date-time text, and moves it across Android
 * parcels. Callers fill it through the setters or the public fields. writeToParcel then writes the
 * text first and the sixteen floats after it in a fixed order. The creator must read the values
 * back in that same order.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

/**
 * Measured air values with their grades. Every numeric field starts at -1, which marks a value
 * that was not received.
 * One get104.php "acc" hour: dateTime = hr; 1-hour values so2, co, o3, no2, pm10, pm25, cai, rain = yellow dust;
 * 24-hour values so2Grade, coGrade, o3Grade, humidity = no2, pm10Grade, pm25Grade, windDir = cai, temp = yellow dust.
 */
public final class AirInfo implements Parcelable {
    /**
     * Parcels are turned back into AirInfo objects through this creator, so its reading order has
     * to match writeToParcel exactly.
     */
    public static final Parcelable.Creator CREATOR = new ParcelFactory(14);
    public float cai;
    public float co;
    public float coGrade;
    public String dateTime;
    public float humidity;
    public float no2;
    public float o3;
    public float o3Grade;
    public float pm10;
    public float pm10Grade;
    public float pm25;
    public float pm25Grade;
    public float rain;
    public float so2;
    public float so2Grade;
    public float temp;
    public float windDir;

    /**
     * Starts dateTime as an empty string rather than null, so the first writeString in
     * writeToParcel gets text for a record that was never filled.
     */
    public AirInfo() {
        this.dateTime = "";
        this.so2 = -1.0F;
        this.co = -1.0F;
        this.o3 = -1.0F;
        this.no2 = -1.0F;
        this.pm10 = -1.0F;
        this.pm25 = -1.0F;
        this.temp = -1.0F;
        this.humidity = -1.0F;
        this.rain = -1.0F;
        this.windDir = -1.0F;
        this.cai = -1.0F;
        this.pm10Grade = -1.0F;
        this.pm25Grade = -1.0F;
        this.so2Grade = -1.0F;
        this.coGrade = -1.0F;
        this.o3Grade = -1.0F;
    }

    /**
     * Returns 0 because the parcel holds only a string and floats, with no file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    public final void setCai(float value) {
        this.cai = value;
    }

    public final void setCo(float value) {
        this.co = value;
    }

    public final void setCoGrade(float value) {
        this.coGrade = value;
    }

    public final void setDateTime(String value) {
        this.dateTime = value;
    }

    public final void setHumidity(float value) {
        this.humidity = value;
    }

    public final void setNo2(float value) {
        this.no2 = value;
    }

    public final void setO3(float value) {
        this.o3 = value;
    }

    public final void setO3Grade(float value) {
        this.o3Grade = value;
    }

    public final void setPm10(float value) {
        this.pm10 = value;
    }

    public final void setPm10Grade(float value) {
        this.pm10Grade = value;
    }

    public final void setPm25(float value) {
        this.pm25 = value;
    }

    public final void setPm25Grade(float value) {
        this.pm25Grade = value;
    }

    public final void setRain(float value) {
        this.rain = value;
    }

    public final void setSo2(float value) {
        this.so2 = value;
    }

    public final void setSo2Grade(float value) {
        this.so2Grade = value;
    }

    public final void setTemp(float value) {
        this.temp = value;
    }

    public final void setWindDir(float value) {
        this.windDir = value;
    }

    /**
     * This order is the parcel layout: dateTime, the six pollutant values, temp, humidity, rain,
     * windDir, cai, then the five grades. Reordering or inserting a field breaks reading of any
     * parcel written with the old order.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.dateTime);
        parcel.writeFloat(this.so2);
        parcel.writeFloat(this.co);
        parcel.writeFloat(this.o3);
        parcel.writeFloat(this.no2);
        parcel.writeFloat(this.pm10);
        parcel.writeFloat(this.pm25);
        parcel.writeFloat(this.temp);
        parcel.writeFloat(this.humidity);
        parcel.writeFloat(this.rain);
        parcel.writeFloat(this.windDir);
        parcel.writeFloat(this.cai);
        parcel.writeFloat(this.pm10Grade);
        parcel.writeFloat(this.pm25Grade);
        parcel.writeFloat(this.so2Grade);
        parcel.writeFloat(this.coGrade);
        parcel.writeFloat(this.o3Grade);
    }

    /**
     * Leaves every field at the Java default: the floats are 0 and dateTime is null. These are not
     * the -1 and empty-string markers the no-argument constructor sets, so each field must be
     * assigned before the object is used or written.
     */
    public AirInfo(int i) {}
}
