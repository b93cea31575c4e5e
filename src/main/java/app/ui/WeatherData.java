/*
 * Parcelable weather reading for a place, with helpers that flag extreme values and format numbers
 * to one decimal.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

import app.parcel.ParcelFactory;

public final class WeatherData implements Parcelable {

	static public final Parcelable.Creator CREATOR = new ParcelFactory(21);

	public String city;
	public String country;
	public float temperature;
	public float feelsLike;
	public float windSpeed;
	public String condition;
	public float humidity;
	public float pressure;
	public String icon;
	public int visibility;

	public WeatherData() {
		city = "";
		country = "";
	}

	public WeatherData(int unused) {
	}

	static public boolean isOutOfRange(float value) {
		// True when the value is 900 or more in either direction: 900 and -900 are out of range,
		// 899.9 is not.
		return (900f <= value) || (-900f >= value);
	}

	static public String formatOneDecimal(double value) {
		// Gives at most one decimal, drops a trailing zero and takes the separator from the
		// default locale: 12.34 gives "12.3" and 5.0 gives "5".
		DecimalFormat decimalFormat = new DecimalFormat("#.#");
		return decimalFormat.format(value);
	}

	public final void setCountry(String str) {
		country = str;
	}

	public final void setCondition(String str) {
		// A condition of "0" is stored as empty; a null argument throws.
		if (str.equals("0")) {
			str = "";
		}

		condition = str;
	}

	public final void setWindSpeed(float value) {
		windSpeed = value;
	}

	public final void setVisibility(int value) {
		visibility = value;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel out, int flags) {
		// CREATOR must read the fields in this same order.
		out.writeString(city);
		out.writeString(country);
		out.writeFloat(temperature);
		out.writeFloat(feelsLike);
		out.writeFloat(windSpeed);
		out.writeString(condition);
		out.writeFloat(humidity);
		out.writeFloat(pressure);
		out.writeString(icon);
		out.writeInt(visibility);
	}
}
