/*
 * Acts as one Parcelable.Creator for many parcelable types, chosen by the kind number fixed at
 * construction. newArray and createFromParcel switch on that same kind, so an instance makes
 * arrays and objects of one matching type; NamedCounter.CREATOR, for instance, uses kind 0. Some
 * kinds hand the Parcel to the type's own constructor. Others build a blank object and fill its
 * public fields by reading the parcel in a fixed order, which must mirror whatever wrote it. Any
 * kind without a case falls through to ChartEntry in both methods.
 */
package app.parcel;

import app.chart.ChartEntry;

import pair.LongPair;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.perf.metrics.Trace;

import app.ui.AddressItem;
import app.ui.AirInfo;
import app.ui.AttachmentInfo;
import app.ui.DustWatchItem;
import app.ui.ForecastRecord;
import app.ui.ForecastSettings;
import app.ui.ForecastStation;
import app.ui.GeoSample;
import app.ui.LayoutSpec;
import app.ui.LocationInfo;
import app.ui.MeasureData;
import app.ui.MeasureRecord;
import app.ui.ParcelableConfig;
import app.ui.SaveLocation;
import app.ui.ScoreEntry;
import app.ui.SizeSpec;
import app.ui.Station;
import app.ui.StationInfo;
import app.ui.WeatherData;
import app.ui.WidgetConfig;

import widget.DailyForecast;

import items.ParcelItem;

public final class ParcelFactory implements Parcelable.Creator {
    /**
     * Chooses the type both methods produce; it is final, so one instance never switches types.
     * The values 0, 1 and 3 to 25 have their own cases, and every other int yields ChartEntry.
     */
    public final int kind;

    public ParcelFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Android calls this when it needs a typed array, for example while reading an array of these
     * objects from a parcel. size goes straight to the array allocation, so a negative size throws
     * NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0: 
                return new NamedCounter[size];
            
            case 1: 
                return new Trace[size];
            
            case 3: 
                return new ParcelItem[size];
            
            case 4: 
                return new LongPair[size];
            
            case 5: 
                return new AddressItem[size];
            
            case 6: 
                return new AttachmentInfo[size];
            
            case 7: 
                return new MeasureData[size];
            
            case 8: 
                return new ParcelableConfig[size];
            
            case 9: 
                return new ForecastStation[size];
            
            case 10: 
                return new LayoutSpec[size];
            
            case 11: 
                return new SizeSpec[size];
            
            case 12: 
                return new ForecastRecord[size];
            
            case 13: 
                return new ForecastSettings[size];
            
            case 14: 
                return new AirInfo[size];
            
            case 15: 
                return new GeoSample[size];
            
            case 16: 
                return new SaveLocation[size];
            
            case 17: 
                return new MeasureRecord[size];
            
            case 18: 
                return new StationInfo[size];
            
            case 19: 
                return new LocationInfo[size];
            
            case 20: 
                return new ScoreEntry[size];
            
            case 21: 
                return new WeatherData[size];
            
            case 22: 
                return new WidgetConfig[size];
            
            case 23: 
                return new Station[size];
            
            case 24: 
                return new DustWatchItem[size];
            
            case 25: 
                return new DailyForecast[size];
        }
        // Reached by any kind without a case above, which keeps it in step with the ChartEntry
        // default in createFromParcel.
        return new ChartEntry[size];
    }

    /**
     * Reads one object from the parcel's current position. Parcel reads are positional, so each
     * branch must read the same number, types and order of values that were written for that type.
     * Otherwise this object gets wrong values and every later read from the same parcel is
     * misaligned.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel input) {
        switch (kind) {
            case 0: 
                // The NamedCounter constructor reads the label and then the count.
                return new NamedCounter(input);
            
            case 1: 
                // Firebase Performance's Trace restores itself through its own parcel constructor,
                // so only that constructor decides what is read here.
                return new Trace(input, false);
            
            case 3: 
                return new ParcelItem(input);
            
            case 4: 
                // Java evaluates arguments left to right, so the first readLong supplies the first
                // argument; a parcel holding 7 then 9 gives LongPair(7, 9).
                return new LongPair(input.readLong(), input.readLong());
            
            case 5: 
                // Every field comes from the parcel, and a string field may end up null if null
                // was written.
                AddressItem outObj = new AddressItem(0);
                // The layout is an int, three strings, two doubles, a string and a float.
                // readDouble takes eight bytes and readFloat four, so a writer that swaps those
                // types shifts everything read after.
                outObj.type = input.readInt();
                outObj.line1 = input.readString();
                outObj.line2 = input.readString();
                outObj.line3 = input.readString();
                outObj.latitude = input.readDouble();
                outObj.longitude = input.readDouble();
                outObj.code = input.readString();
                outObj.distance = input.readFloat();
                return outObj;
            
            case 6: 
                // Eighteen strings in fixed order; a writer that adds or drops one shifts every
                // later field.
                AttachmentInfo outObj2 = new AttachmentInfo(0);
                outObj2.date = input.readString();
                outObj2.kind = input.readString();
                outObj2.category = input.readString();
                outObj2.issuedAt = input.readString();
                outObj2.attachOne = input.readString();
                outObj2.attachTwo = input.readString();
                outObj2.attachThree = input.readString();
                outObj2.attachFour = input.readString();
                outObj2.attachFive = input.readString();
                outObj2.attachSix = input.readString();
                outObj2.extraOne = input.readString();
                outObj2.extraTwo = input.readString();
                outObj2.extraThree = input.readString();
                outObj2.extraFour = input.readString();
                outObj2.extraFive = input.readString();
                outObj2.extraSix = input.readString();
                outObj2.extraSeven = input.readString();
                outObj2.extraEight = input.readString();
                return outObj2;
            
            case 7: 
                return new MeasureData(input);
            
            case 8: 
                return new ParcelableConfig(input);
            
            case 9: 
                // Same layout as a station row: id, four strings, the coordinates and the
                // distance.
                ForecastStation outObj3 = new ForecastStation();
                outObj3.id = input.readInt();
                outObj3.name = input.readString();
                outObj3.address = input.readString();
                outObj3.mangName = input.readString();
                outObj3.item = input.readString();
                outObj3.latitude = input.readDouble();
                outObj3.longitude = input.readDouble();
                outObj3.distance = input.readFloat();
                return outObj3;
            
            case 10: 
                // A measurement row: station id, times, type and the seven value strings.
                LayoutSpec outObj4 = new LayoutSpec(0);
                outObj4.stationId = input.readInt();
                outObj4.sendDateTime = input.readString();
                outObj4.dataTime = input.readString();
                // ftype sits between the two time strings and the seven value strings, so the
                // writer must put its int in exactly that slot.
                outObj4.ftype = input.readInt();
                outObj4.caiValue = input.readString();
                outObj4.pm10Value = input.readString();
                outObj4.pm25Value = input.readString();
                outObj4.so2Value = input.readString();
                outObj4.coValue = input.readString();
                outObj4.o3Value = input.readString();
                outObj4.no2Value = input.readString();
                return outObj4;
            
            case 11: 
                // The read types must match how the writer stored each field.
                SizeSpec outObj5 = new SizeSpec(0);
                outObj5.id = input.readInt();
                outObj5.type = input.readInt();
                outObj5.topic = input.readString();
                outObj5.value = input.readString();
                outObj5.count = input.readInt();
                return outObj5;
            
            case 12: 
                // Four values are read: the station id as an int, then three strings.
                ForecastRecord outObj6 = new ForecastRecord();
                outObj6.stationId = input.readInt();
                outObj6.sendDateTime = input.readString();
                outObj6.dataTime = input.readString();
                outObj6.weather = input.readString();
                return outObj6;
            
            case 13: 
                // This is the longest layout in this method, and runs of strings, ints and floats
                // alternate through it. Each run boundary must match the writer's types, or every
                // field after the first mismatch is misread. For example, the sixteen strings from
                // summary to icon are followed by eight ints.
                ForecastSettings outObj7 = new ForecastSettings(0);
                outObj7.active = input.readInt();
                outObj7.version = input.readInt();
                outObj7.scaleX = input.readFloat();
                outObj7.scaleY = input.readFloat();
                outObj7.name = input.readString();
                outObj7.description = input.readString();
                outObj7.count = input.readInt();
                outObj7.summary = input.readString();
                outObj7.tempHigh = input.readString();
                outObj7.tempLow = input.readString();
                outObj7.windSpeed = input.readString();
                outObj7.feelsHigh = input.readString();
                outObj7.pressure = input.readString();
                outObj7.dewPoint = input.readString();
                outObj7.humidity = input.readString();
                outObj7.cloudCover = input.readString();
                outObj7.visibility = input.readString();
                outObj7.precipitation = input.readString();
                outObj7.uvIndex = input.readString();
                outObj7.feelsLike = input.readString();
                outObj7.rainChance = input.readString();
                outObj7.snowChance = input.readString();
                outObj7.icon = input.readString();
                // These eight ints, from windDirectionDegrees to airQuality, separate the first
                // string run from the second.
                outObj7.windDirectionDegrees = input.readInt();
                outObj7.gustLevel = input.readInt();
                outObj7.alertCount = input.readInt();
                outObj7.forecastDays = input.readInt();
                outObj7.hourOffset = input.readInt();
                outObj7.dayOffset = input.readInt();
                outObj7.pollenLevel = input.readInt();
                outObj7.airQuality = input.readInt();
                // Eleven strings, from iconCode to timeFormat, come before the float run.
                outObj7.iconCode = input.readString();
                outObj7.iconFallback = input.readString();
                outObj7.location = input.readString();
                outObj7.windUnit = input.readString();
                outObj7.pressureUnit = input.readString();
                outObj7.temperatureUnit = input.readString();
                outObj7.precipUnit = input.readString();
                outObj7.visibilityUnit = input.readString();
                outObj7.speedUnit = input.readString();
                outObj7.dateFormat = input.readString();
                outObj7.timeFormat = input.readString();
                // Eight floats, from tempHighRaw to cloudCoverRaw, follow; each takes four bytes.
                outObj7.tempHighRaw = input.readFloat();
                outObj7.tempLowRaw = input.readFloat();
                outObj7.windSpeedRaw = input.readFloat();
                outObj7.feelsHighRaw = input.readFloat();
                outObj7.pressureRaw = input.readFloat();
                outObj7.dewPointRaw = input.readFloat();
                outObj7.humidityRaw = input.readFloat();
                outObj7.cloudCoverRaw = input.readFloat();
                // Twelve strings, from alertLevel to timezone, precede the lone int windDirection.
                outObj7.alertLevel = input.readString();
                outObj7.alertText = input.readString();
                outObj7.alertHeadline = input.readString();
                outObj7.sunrise = input.readString();
                outObj7.sunset = input.readString();
                outObj7.moonPhase = input.readString();
                outObj7.timestamp = input.readString();
                outObj7.source = input.readString();
                outObj7.provider = input.readString();
                outObj7.locale = input.readString();
                outObj7.unit = input.readString();
                outObj7.timezone = input.readString();
                // windDirection is a second int, distinct from windDirectionDegrees read earlier,
                // and sits between two string runs.
                outObj7.windDirection = input.readInt();
                outObj7.note = input.readString();
                outObj7.extra = input.readString();
                return outObj7;
            
            case 14: 
                // Absent readings arrive as whatever value the writer put in.
                AirInfo outObj8 = new AirInfo(0);
                // One string comes first, then sixteen floats in a fixed order, so the writer must
                // emit exactly sixteen floats after dateTime.
                outObj8.dateTime = input.readString();
                outObj8.so2 = input.readFloat();
                outObj8.co = input.readFloat();
                outObj8.o3 = input.readFloat();
                outObj8.no2 = input.readFloat();
                outObj8.pm10 = input.readFloat();
                outObj8.pm25 = input.readFloat();
                outObj8.temp = input.readFloat();
                outObj8.humidity = input.readFloat();
                outObj8.rain = input.readFloat();
                outObj8.windDir = input.readFloat();
                outObj8.cai = input.readFloat();
                outObj8.pm10Grade = input.readFloat();
                outObj8.pm25Grade = input.readFloat();
                outObj8.so2Grade = input.readFloat();
                outObj8.coGrade = input.readFloat();
                outObj8.o3Grade = input.readFloat();
                return outObj8;
            
            case 15: 
                // The hour is read as an int while the remaining numeric fields are doubles, so
                // the writer must use writeInt for it.
                GeoSample outObj9 = new GeoSample(0);
                outObj9.name = input.readString();
                outObj9.hour = input.readInt();
                outObj9.latitude = input.readDouble();
                outObj9.longitude = input.readDouble();
                outObj9.pm10 = input.readDouble();
                outObj9.o3 = input.readDouble();
                outObj9.no2 = input.readDouble();
                outObj9.co = input.readDouble();
                outObj9.so2 = input.readDouble();
                outObj9.cai = input.readDouble();
                outObj9.pm25 = input.readDouble();
                // date is read last, after the nine doubles from latitude to pm25.
                outObj9.date = input.readString();
                return outObj9;
            
            case 16: 
                // lat and lng are read as floats, unlike the doubles used for coordinates in the
                // other location types.
                SaveLocation outObj10 = new SaveLocation(0);
                outObj10.address = input.readString();
                outObj10.name = input.readString();
                outObj10.lat = input.readFloat();
                outObj10.lng = input.readFloat();
                // From here on the values are mostly ints; note, stationIds and displayName are
                // the only strings left.
                outObj10.type = input.readInt();
                outObj10.note = input.readString();
                outObj10.mode = input.readInt();
                outObj10.currentMode = input.readInt();
                outObj10.fault = input.readInt();
                outObj10.color = input.readInt();
                outObj10.alpha = input.readInt();
                outObj10.stationIds = input.readString();
                outObj10.edgeType = input.readInt();
                outObj10.textAlpha = input.readInt();
                outObj10.displayName = input.readString();
                return outObj10;
            
            case 17: 
                // level is read as an int even though rain before it is a double.
                MeasureRecord outObj11 = new MeasureRecord();
                outObj11.kind = input.readInt();
                outObj11.code = input.readInt();
                outObj11.latitude = input.readDouble();
                outObj11.longitude = input.readDouble();
                outObj11.windSpeed = input.readDouble();
                outObj11.precipitation = input.readDouble();
                // name breaks the run of doubles, so it must be written between precipitation and
                // feelsLike or every later field shifts.
                outObj11.name = input.readString();
                outObj11.feelsLike = input.readDouble();
                outObj11.sky = input.readInt();
                outObj11.label = input.readString();
                outObj11.rain = input.readDouble();
                outObj11.level = input.readInt();
                return outObj11;
            
            case 18: 
                // Like AddressItem, with a subtitle and a trailing sortOrder int.
                StationInfo outObj12 = new StationInfo(0);
                outObj12.type = input.readInt();
                outObj12.name = input.readString();
                outObj12.address = input.readString();
                outObj12.subtitle = input.readString();
                outObj12.latitude = input.readDouble();
                outObj12.longitude = input.readDouble();
                outObj12.memo = input.readString();
                outObj12.distance = input.readFloat();
                // sortOrder is the last value read, so it is also the last one the writer must
                // emit.
                outObj12.sortOrder = input.readInt();
                return outObj12;
            
            case 19: 
                LocationInfo outObj13 = new LocationInfo(0);
                outObj13.type = input.readInt();
                outObj13.name = input.readString();
                outObj13.latitude = input.readDouble();
                outObj13.longitude = input.readDouble();
                outObj13.address = input.readString();
                // distance is a double here, while AddressItem and StationInfo read theirs as
                // floats; accuracy after it is a float.
                outObj13.distance = input.readDouble();
                outObj13.accuracy = input.readFloat();
                return outObj13;
            
            case 20: 
                ScoreEntry outObj14 = new ScoreEntry(0);
                outObj14.addr = input.readString();
                // x and y are two ints read before the double coordinates, and sortValue ends the
                // record as a float.
                outObj14.x = input.readInt();
                outObj14.y = input.readInt();
                outObj14.latitude = input.readDouble();
                outObj14.longitude = input.readDouble();
                outObj14.sortValue = input.readFloat();
                return outObj14;
            
            case 21: 
                // Strings, floats and a trailing int; the writer must match those types exactly.
                WeatherData outObj15 = new WeatherData(0);
                outObj15.city = input.readString();
                outObj15.country = input.readString();
                outObj15.temperature = input.readFloat();
                outObj15.feelsLike = input.readFloat();
                outObj15.windSpeed = input.readFloat();
                outObj15.condition = input.readString();
                outObj15.humidity = input.readFloat();
                outObj15.pressure = input.readFloat();
                outObj15.icon = input.readString();
                // visibility is read as an int even though the other numeric fields in this record
                // are floats.
                outObj15.visibility = input.readInt();
                return outObj15;
            
            case 22: 
                // The parcel decides every field, in the writer's order.
                WidgetConfig outObj16 = new WidgetConfig(0);
                outObj16.appWidgetId = input.readInt();
                outObj16.widgetType = input.readInt();
                outObj16.layoutId = input.readInt();
                outObj16.slotIndex = input.readInt();
                outObj16.name = input.readString();
                outObj16.label = input.readString();
                outObj16.textSize = input.readFloat();
                outObj16.textSpacing = input.readFloat();
                outObj16.textLeading = input.readFloat();
                outObj16.textAlpha = input.readFloat();
                outObj16.categories = input.readString();
                outObj16.sourceUrl = input.readString();
                outObj16.description = input.readString();
                // createdTime and updatedTime are longs, eight bytes each, unlike the four-byte
                // ints around them.
                outObj16.createdTime = input.readLong();
                outObj16.updatedTime = input.readLong();
                outObj16.faultType = input.readInt();
                // Seven pairs follow, from cai through no2, each a string value then its int
                // station field; the writer must keep that alternation.
                outObj16.cai = input.readString();
                outObj16.caiStation = input.readInt();
                outObj16.pm10 = input.readString();
                outObj16.pm10Station = input.readInt();
                outObj16.pm25 = input.readString();
                outObj16.pm25Station = input.readInt();
                outObj16.so2 = input.readString();
                outObj16.so2Station = input.readInt();
                outObj16.co = input.readString();
                outObj16.coStation = input.readInt();
                outObj16.o3 = input.readString();
                outObj16.o3Station = input.readInt();
                outObj16.no2 = input.readString();
                outObj16.no2Station = input.readInt();
                // A run of twelve ints starts here and ends at edgeType.
                outObj16.mainReading1 = input.readInt();
                outObj16.mainReading2 = input.readInt();
                outObj16.mainReading3 = input.readInt();
                outObj16.mainReading4 = input.readInt();
                outObj16.mainReading5 = input.readInt();
                outObj16.bgColor = input.readInt();
                outObj16.bgColorMaxGrade = input.readInt();
                outObj16.bgAlpha = input.readInt();
                outObj16.textColor = input.readInt();
                outObj16.textOpacity = input.readInt();
                outObj16.edgeType = input.readInt();
                // refreshTime is the third long read, and dispName is the only string after the
                // int run.
                outObj16.refreshTime = input.readLong();
                outObj16.dispName = input.readString();
                return outObj16;
            
            case 23: 
                Station outObj17 = new Station(0);
                // The name comes first, then the id as an int and two double coordinates.
                outObj17.name = input.readString();
                outObj17.stationId = input.readInt();
                outObj17.lat = input.readDouble();
                outObj17.lng = input.readDouble();
                return outObj17;
            
            case 24: 
                // Three values are read: an int id, then two strings.
                DustWatchItem outObj18 = new DustWatchItem();
                outObj18.id = input.readInt();
                outObj18.dataTime = input.readString();
                outObj18.area = input.readString();
                return outObj18;
            
            case 25: 
                // DailyForecast reads its own layout through its Parcel constructor.
                return new DailyForecast(input);
            
            default: 
                // The default branch serves every kind without a case above, matching newArray's
                // fallback.
                ChartEntry outObj19 = new ChartEntry();
                // The fields are reset before reading, so data stays null whenever no payload
                // follows.
                outObj19.value = 0.0F;
                outObj19.xIndex = 0;
                outObj19.data = null;
                outObj19.value = input.readFloat();
                outObj19.xIndex = input.readInt();
                // a flag of 1 means a payload follows
                if (input.readInt() == 1) {
                    // The readParcelable overload that takes an expected class exists only from
                    // API 33. Older releases get the overload that takes just a class loader.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // Parcelable.class is the expected class passed to the typed overload.
                        outObj19.data = input.readParcelable(Object.class.getClassLoader(), Parcelable.class);
                    } else {
                        outObj19.data = input.readParcelable(Object.class.getClassLoader());
                    }
                }
                return outObj19;
        }
    }
}
