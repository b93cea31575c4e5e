/*
 * Mutable Parcelable record that starts every field at a sentinel: text readings "-1", raw floats
 * -1, labels and units "", counters 0 and version 1. Guarded setters replace a reading only when
 * given a non-empty string, so a blank input keeps the sentinel, while plain setters store
 * anything, null included. The has checks treat "" and "-1" as absent, and isComplete requires
 * seven of them. writeToParcel emits fields in a fixed mixed-type order, and reading them back has
 * to follow that same order.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

/**
 * Parcelable forecast snapshot; text values use "-1" for missing, and raw float values use -1.
 * It is a place's get104.php air reading (UpdateState.station); what each field holds:
 * value / 24h value / station id / station name / distance km per pollutant:
 * so2 tempHigh/tempLow/windDirectionDegrees/windUnit/tempHighRaw, co windSpeed/feelsHigh/gustLevel/pressureUnit/tempLowRaw,
 * o3 pressure/dewPoint/alertCount/temperatureUnit/windSpeedRaw, no2 humidity/cloudCover/forecastDays/precipUnit/feelsHighRaw,
 * pm10 visibility/precipitation/hourOffset/visibilityUnit/pressureRaw, pm25 uvIndex/feelsLike/dayOffset/speedUnit/dewPointRaw,
 * cai rainChance/snowChance/pollenLevel/dateFormat/humidityRaw; best station id airQuality; yellow dust value iconCode,
 * 24h iconFallback, station location; active = data type (1 valid), summary = data time "yyyy-MM-dd HH:mm", name = address,
 * description = short address (page title), scaleX/scaleY = latitude/longitude, windDirection = mode (setLayoutMode),
 * version/note/extra = forecast type/desc/period; weather (wst..wdt): sunrise station, sunset weather text, moonPhase icon,
 * timestamp temperature, source sensible temperature, provider humidity, locale wind direction, unit wind speed,
 * timezone weather time; count/alertLevel/alertText = station error code/code text/message (0/"" when none).
 */
public final class ForecastSettings implements Parcelable {
    /**
     * Android locates the creator through this public static CREATOR field when it rebuilds an
     * instance from a Parcel.
     */
    public static final android.os.Parcelable.Creator CREATOR;

    static {
        CREATOR = new ParcelFactory(13);
    }
    /**
     * Any non-zero value makes isActive true; reset sets 0.
     */
    public int active;
    public int airQuality;
    public int alertCount;
    public String alertHeadline;
    public String alertLevel;
    public String alertText;
    public String cloudCover;
    public float cloudCoverRaw;
    public int count;
    public String dateFormat;
    public int dayOffset;
    public String description;
    public String dewPoint;
    public float dewPointRaw;
    public String extra;
    public String feelsHigh;
    public float feelsHighRaw;
    public String feelsLike;
    public int forecastDays;
    public int hourOffset;
    public String humidity;
    public float humidityRaw;
    public String icon;
    public String iconCode;
    public String iconFallback;
    public String location;
    public String locale;
    public String moonPhase;
    public String name;
    public String note;
    public int pollenLevel;
    public String precipUnit;
    public String precipitation;
    public String pressure;
    public String pressureUnit;
    public float pressureRaw;
    public String provider;
    public String rainChance;
    public float scaleX;
    public float scaleY;
    public String snowChance;
    public String source;
    public String speedUnit;
    public String summary;
    public String sunrise;
    public String sunset;
    public String temperatureUnit;
    public String tempHigh;
    public float tempHighRaw;
    public String tempLow;
    public float tempLowRaw;
    public String timeFormat;
    public String timestamp;
    public String timezone;
    public String uvIndex;
    public String unit;
    /**
     * Reset sets 1, not 0, unlike every other int field.
     */
    public int version;
    public String visibility;
    public String visibilityUnit;
    /**
     * Written only by setLayoutMode, and parcelled as the one int among the trailing strings.
     */
    public int windDirection;
    public int windDirectionDegrees;
    public String windSpeed;
    public float windSpeedRaw;
    public String windUnit;
    public int gustLevel;

    /**
     * Calling reset here means a new instance holds sentinels, not nulls; the int constructor at
     * the end does not.
     */
    public ForecastSettings() {
        this.reset();
    }

    /**
     * A reading counts as present when it is non-empty and not exactly "-1": "0" and "-1.0" pass,
     * while "" and "-1" fail. A null string throws NullPointerException, which happens after the
     * int constructor, because that leaves the strings null.
     */
    private static boolean isValid(String s) {
        boolean valid = s.length() > 0 && !s.equals("-1");
        return valid;
    }

    /**
     * Plain setters like this store the argument as is, including null or "", with no sentinel
     * check.
     */
    public final void setSunset(String string) {
        this.sunset = string;
    }

    public final void setTimezone(String string) {
        this.timezone = string;
    }

    public final void setMoonPhase(String string) {
        this.moonPhase = string;
    }

    public final void setSunrise(String string) {
        this.sunrise = string;
    }

    public final void setLocale(String string) {
        this.locale = string;
    }

    public final void setUnit(String string) {
        this.unit = string;
    }

    public final void setLocation(String string) {
        this.location = string;
    }

    /**
     * Guarded setter: null or "" leaves the current value, so after reset it stays "-1".
     */
    public final void setIconCode(String string) {
        if (string != null && string.length() != 0) {
            this.iconCode = string;
        }
    }

    public final void setIconFallback(String string) {
        if (string != null && string.length() != 0) {
            this.iconFallback = string;
        }
    }

    /**
     * Each has check runs isValid on one text field, so it throws if that field is null.
     */
    public final boolean hasRainChance() {
        return ForecastSettings.isValid(this.rainChance);
    }

    public final boolean hasWindSpeed() {
        return ForecastSettings.isValid(this.windSpeed);
    }

    public final boolean hasHumidity() {
        return ForecastSettings.isValid(this.humidity);
    }

    /**
     * No file descriptors are written into the parcel, so the flags are 0.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    public final boolean hasPressure() {
        return ForecastSettings.isValid(this.pressure);
    }

    public final boolean hasVisibility() {
        return ForecastSettings.isValid(this.visibility);
    }

    public final boolean hasUvIndex() {
        return ForecastSettings.isValid(this.uvIndex);
    }

    public final boolean hasTempHigh() {
        return ForecastSettings.isValid(this.tempHigh);
    }

    /**
     * Any non-zero value counts, e.g. 2 or -1.
     */
    public final boolean isActive() {
        boolean result = this.active != 0;
        return result;
    }

    /**
     * True only when rain chance, visibility, UV index, high temperature, wind speed, pressure and
     * humidity are all present. The first missing one returns false, and readings such as tempLow
     * or dewPoint are not checked.
     */
    public final boolean isComplete() {
        if (!this.hasRainChance()) {
            return false;
        }
        if (!this.hasVisibility()) {
            return false;
        }
        if (!this.hasUvIndex()) {
            return false;
        }
        if (!this.hasTempHigh()) {
            return false;
        }
        if (!this.hasWindSpeed()) {
            return false;
        }
        if (!this.hasPressure()) {
            return false;
        }
        if (!this.hasHumidity()) {
            return false;
        }
        return true;
    }

    /**
     * Sets every field that writeToParcel emits back to its sentinel, so a reused instance carries
     * no earlier reading. Text readings get "-1" so the has checks see them as absent, while name,
     * description and location get "" instead.
     */
    public final void reset() {
        this.active = 0;
        this.version = 1;
        // The coordinates start at 0, a real value, unlike the -1 sentinels used for the readings.
        this.scaleX = 0.0f;
        this.scaleY = 0.0f;
        this.name = "";
        this.description = "";
        this.count = 0;
        this.summary = "";
        this.tempHigh = "-1";
        this.tempLow = "-1";
        this.windSpeed = "-1";
        this.feelsHigh = "-1";
        this.pressure = "-1";
        this.dewPoint = "-1";
        this.humidity = "-1";
        this.cloudCover = "-1";
        this.visibility = "-1";
        this.precipitation = "-1";
        this.uvIndex = "-1";
        this.feelsLike = "-1";
        this.rainChance = "-1";
        this.snowChance = "-1";
        this.icon = "-1";
        this.iconCode = "-1";
        this.iconFallback = "-1";
        this.location = "";
        this.gustLevel = 0;
        this.windDirectionDegrees = 0;
        this.alertCount = 0;
        this.forecastDays = 0;
        this.hourOffset = 0;
        this.dayOffset = 0;
        this.pollenLevel = 0;
        this.airQuality = 0;
        this.windUnit = "";
        this.pressureUnit = "";
        this.temperatureUnit = "";
        this.precipUnit = "";
        this.visibilityUnit = "";
        this.speedUnit = "";
        this.dateFormat = "";
        this.timeFormat = "";
        // Raw floats start at -1.0f, matching the "-1" used for the text readings.
        this.tempHighRaw = -1.0f;
        this.tempLowRaw = -1.0f;
        this.windSpeedRaw = -1.0f;
        this.feelsHighRaw = -1.0f;
        this.pressureRaw = -1.0f;
        this.dewPointRaw = -1.0f;
        this.humidityRaw = -1.0f;
        this.cloudCoverRaw = -1.0f;
        this.alertLevel = "";
        this.alertText = "";
        this.alertHeadline = "";
        this.sunrise = "";
        this.sunset = "";
        this.moonPhase = "";
        this.timestamp = "";
        this.source = "";
        this.provider = "";
        this.locale = "";
        this.unit = "";
        this.timezone = "";
        this.windDirection = 0;
        this.note = "";
        this.extra = "";
    }

    /**
     * Guarded like setIconCode: blank input keeps the existing value.
     */
    public final void setSnowChance(String string) {
        if (string != null && string.length() != 0) {
            this.snowChance = string;
        }
    }

    public final void setFeelsHigh(String string) {
        if (string != null && string.length() != 0) {
            this.feelsHigh = string;
        }
    }

    public final void setNote(String string) {
        this.note = string;
    }

    public final void setExtra(String string) {
        this.extra = string;
    }

    /**
     * Stores the mode in windDirection; no other setter writes that field.
     */
    public final void setLayoutMode(int mode) {
        this.windDirection = mode;
    }

    public final void setProvider(String string) {
        this.provider = string;
    }

    /**
     * Replaces the 1 that reset puts in place.
     */
    public final void setVersion(int version) {
        this.version = version;
    }

    public final void setCloudCover(String string) {
        if (string != null && string.length() != 0) {
            this.cloudCover = string;
        }
    }

    public final void setDewPoint(String string) {
        if (string != null && string.length() != 0) {
            this.dewPoint = string;
        }
    }

    public final void setPrecipitation(String string) {
        if (string != null && string.length() != 0) {
            this.precipitation = string;
        }
    }

    public final void setFeelsLike(String string) {
        if (string != null && string.length() != 0) {
            this.feelsLike = string;
        }
    }

    public final void setSource(String string) {
        this.source = string;
    }

    /**
     * Writes ints, floats and strings interleaved in one fixed sequence rather than grouped by
     * type. A reader that skips or reorders one value shifts every later value, and the flags
     * argument is not used. writeString accepts null, so even an instance from the int constructor
     * can be parcelled.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.active);
        parcel.writeInt(this.version);
        parcel.writeFloat(this.scaleX);
        parcel.writeFloat(this.scaleY);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeInt(this.count);
        parcel.writeString(this.summary);
        parcel.writeString(this.tempHigh);
        parcel.writeString(this.tempLow);
        parcel.writeString(this.windSpeed);
        parcel.writeString(this.feelsHigh);
        parcel.writeString(this.pressure);
        parcel.writeString(this.dewPoint);
        parcel.writeString(this.humidity);
        parcel.writeString(this.cloudCover);
        parcel.writeString(this.visibility);
        parcel.writeString(this.precipitation);
        parcel.writeString(this.uvIndex);
        parcel.writeString(this.feelsLike);
        parcel.writeString(this.rainChance);
        parcel.writeString(this.snowChance);
        parcel.writeString(this.icon);
        // windDirectionDegrees goes before gustLevel here, the reverse of reset's order; only this
        // write order matters when reading.
        parcel.writeInt(this.windDirectionDegrees);
        parcel.writeInt(this.gustLevel);
        parcel.writeInt(this.alertCount);
        parcel.writeInt(this.forecastDays);
        parcel.writeInt(this.hourOffset);
        parcel.writeInt(this.dayOffset);
        parcel.writeInt(this.pollenLevel);
        parcel.writeInt(this.airQuality);
        // iconCode and iconFallback come after the int block, not next to icon.
        parcel.writeString(this.iconCode);
        parcel.writeString(this.iconFallback);
        parcel.writeString(this.location);
        parcel.writeString(this.windUnit);
        parcel.writeString(this.pressureUnit);
        parcel.writeString(this.temperatureUnit);
        parcel.writeString(this.precipUnit);
        parcel.writeString(this.visibilityUnit);
        parcel.writeString(this.speedUnit);
        parcel.writeString(this.dateFormat);
        parcel.writeString(this.timeFormat);
        // The raw floats come after all the unit and format strings, and they are written in the
        // same order reset uses.
        parcel.writeFloat(this.tempHighRaw);
        parcel.writeFloat(this.tempLowRaw);
        parcel.writeFloat(this.windSpeedRaw);
        parcel.writeFloat(this.feelsHighRaw);
        parcel.writeFloat(this.pressureRaw);
        parcel.writeFloat(this.dewPointRaw);
        parcel.writeFloat(this.humidityRaw);
        parcel.writeFloat(this.cloudCoverRaw);
        parcel.writeString(this.alertLevel);
        parcel.writeString(this.alertText);
        parcel.writeString(this.alertHeadline);
        parcel.writeString(this.sunrise);
        parcel.writeString(this.sunset);
        parcel.writeString(this.moonPhase);
        parcel.writeString(this.timestamp);
        parcel.writeString(this.source);
        parcel.writeString(this.provider);
        parcel.writeString(this.locale);
        parcel.writeString(this.unit);
        parcel.writeString(this.timezone);
        // The only int after the long string run, so reading it as a string would misalign note
        // and extra.
        parcel.writeInt(this.windDirection);
        parcel.writeString(this.note);
        parcel.writeString(this.extra);
    }

    /**
     * Guarded setter: blank input keeps the "-1" sentinel from reset.
     */
    public final void setTempLow(String string) {
        if (string != null && string.length() != 0) {
            this.tempLow = string;
        }
    }

    /**
     * Plain setter: any int is stored, with no range check.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final void setTimestamp(String string) {
        this.timestamp = string;
    }

    /**
     * The int is ignored and reset is not called, so strings stay null and numbers stay zero.
     * Until the text readings are set, isValid, the has checks and isComplete throw
     * NullPointerException.
     */
    public ForecastSettings(int unused) {}
}
