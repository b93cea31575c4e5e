package app.parcel;

import chart.ChartEntry;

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
import model.WidgetConfig;

import widget.DailyForecast;

import items.ParcelItem;

/**
 * One Parcelable.Creator shared by many types; the int kind passed to the constructor picks which
 * type newArray and createFromParcel build, so each type's CREATOR must pass its own fixed kind
 * and the two switches must map each kind to the same type.
 */
public final class ParcelFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelFactory(int kind) {
        this.kind = kind;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Kind 2 has no case here and falls to the ChartEntry array below, as does any kind above
        // 25; createFromParcel routes the same kinds to ChartEntry too, so the two switches stay
        // consistent.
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
        // Fallback for every kind not listed above, matching the default branch of
        // createFromParcel.
        return new ChartEntry[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel input) {
        // Each branch must read fields in exactly the order and with exactly the types the
        // matching writeToParcel wrote them; Parcel carries no field names, so one swapped or
        // skipped read shifts every later value.
        switch (kind) {
            case 0: 
                return new NamedCounter(input);
            
            case 1: 
                // The false argument is passed straight to the Trace constructor; what it selects
                // is defined by that class.
                return new Trace(input, false);
            
            case 3: 
                return new ParcelItem(input);
            
            case 4: 
                // Java evaluates arguments left to right, so the first long read becomes the first
                // constructor argument; the writer must emit them in that same order.
                return new LongPair(input.readLong(), input.readLong());
            
            case 5: 
                // The defaults assigned before the reads are all overwritten below, so the
                // returned fields come from the parcel, and a string field may end up null if null
                // was written.
                AddressItem outObj = new AddressItem(0);
                outObj.id = 0;
                outObj.lang = "";
                outObj.countryCode = "";
                outObj.address = "";
                outObj.locality = "";
                outObj.id = input.readInt();
                outObj.lang = input.readString();
                outObj.countryCode = input.readString();
                outObj.address = input.readString();
                outObj.latitude = input.readDouble();
                outObj.longitude = input.readDouble();
                outObj.locality = input.readString();
                outObj.accuracy = input.readFloat();
                return outObj;
            
            case 6: 
                // Eighteen strings in fixed order; a writer that adds or drops one shifts every
                // later field, including the pollutant names.
                AttachmentInfo outObj2 = new AttachmentInfo(0);
                outObj2.title = input.readString();
                outObj2.url = input.readString();
                outObj2.logo = input.readString();
                outObj2.co = input.readString();
                outObj2.no2 = input.readString();
                outObj2.o3 = input.readString();
                outObj2.pm10 = input.readString();
                outObj2.pm25 = input.readString();
                outObj2.so2 = input.readString();
                outObj2.ch4 = input.readString();
                outObj2.no = input.readString();
                outObj2.nh3 = input.readString();
                outObj2.bezene = input.readString();
                outObj2.toluen = input.readString();
                outObj2.etilbenzen = input.readString();
                outObj2.xxilol = input.readString();
                outObj2.oxilol = input.readString();
                outObj2.pxilol = input.readString();
                return outObj2;
            
            case 7: 
                return new MeasureData(input);
            
            case 8: 
                return new ParcelableConfig(input);
            
            case 9: 
                // Same layout as AddressItem with a trailing typeId int, so a reader for one
                // cannot be used on the other without that extra int.
                ForecastStation outObj3 = new ForecastStation();
                outObj3.id = 0;
                outObj3.lang = "";
                outObj3.countryCode = "";
                outObj3.address = "";
                outObj3.locality = "";
                outObj3.id = input.readInt();
                outObj3.lang = input.readString();
                outObj3.countryCode = input.readString();
                outObj3.address = input.readString();
                outObj3.latitude = input.readDouble();
                outObj3.longitude = input.readDouble();
                outObj3.locality = input.readString();
                outObj3.accuracy = input.readFloat();
                outObj3.typeId = input.readInt();
                return outObj3;
            
            case 10: 
                // All defaults, including the "-1" strings, are replaced by the reads that follow;
                // they only hold until the parcel is read.
                LayoutSpec outObj4 = new LayoutSpec(0);
                outObj4.id = 0;
                outObj4.type = "";
                outObj4.useAnimationLR = "";
                outObj4.timer = 0;
                outObj4.widgetLayout = "-1";
                outObj4.widgetSize = "-1";
                outObj4.transparency = "-1";
                outObj4.windowTransparency = "-1";
                outObj4.toolbarView = "-1";
                outObj4.statusView = "-1";
                outObj4.cityNameView = "-1";
                outObj4.timeView = "-1";
                outObj4.textView = "-1";
                outObj4.dateView = "-1";
                outObj4.imageView = "-1";
                outObj4.weatherDataView = "-1";
                outObj4.subjectListView = "-1";
                outObj4.current = "-1";
                outObj4.id = input.readInt();
                outObj4.type = input.readString();
                outObj4.useAnimationLR = input.readString();
                outObj4.timer = input.readInt();
                outObj4.widgetLayout = input.readString();
                outObj4.widgetSize = input.readString();
                outObj4.transparency = input.readString();
                outObj4.windowTransparency = input.readString();
                outObj4.toolbarView = input.readString();
                outObj4.statusView = input.readString();
                outObj4.cityNameView = input.readString();
                outObj4.timeView = input.readString();
                outObj4.textView = input.readString();
                outObj4.dateView = input.readString();
                outObj4.imageView = input.readString();
                outObj4.weatherDataView = input.readString();
                outObj4.subjectListView = input.readString();
                outObj4.current = input.readString();
                return outObj4;
            
            case 11: 
                // The field named with is an int and height is a string; the read types must match
                // how the writer stored each.
                SizeSpec outObj5 = new SizeSpec(0);
                outObj5.id = 0;
                outObj5.with = 0;
                outObj5.height = "";
                outObj5.defaultSize = "";
                outObj5.index = 0;
                outObj5.id = input.readInt();
                outObj5.with = input.readInt();
                outObj5.height = input.readString();
                outObj5.defaultSize = input.readString();
                outObj5.index = input.readInt();
                return outObj5;
            
            case 12: 
                ForecastRecord outObj6 = new ForecastRecord();
                outObj6.id = 0;
                outObj6.weatherParam = "";
                outObj6.paramCode = "";
                outObj6.unit = "";
                outObj6.id = input.readInt();
                outObj6.weatherParam = input.readString();
                outObj6.paramCode = input.readString();
                outObj6.unit = input.readString();
                return outObj6;
            
            case 13: 
                // Longest layout in this factory: strings, ints and floats interleave, so each
                // read method must match the writer's type at that exact position or later values
                // are misread.
                ForecastSettings outObj7 = new ForecastSettings(0);
                outObj7.id = input.readInt();
                outObj7.typeId = input.readInt();
                outObj7.minTempMs = input.readFloat();
                outObj7.minTempSs = input.readFloat();
                outObj7.rangeTemp = input.readString();
                outObj7.rangePeriodHome = input.readString();
                outObj7.periodHome = input.readInt();
                outObj7.rangeSunStr = input.readString();
                outObj7.sunStr = input.readString();
                outObj7.rangePresLevel = input.readString();
                outObj7.presLevel = input.readString();
                outObj7.rangePresIncDec = input.readString();
                outObj7.presIncDec = input.readString();
                outObj7.rangePresTendency = input.readString();
                outObj7.presTendency = input.readString();
                outObj7.rangeRainProb = input.readString();
                outObj7.rainProb = input.readString();
                outObj7.rangeSnowProb = input.readString();
                outObj7.snowProb = input.readString();
                outObj7.rangeUVmin = input.readString();
                outObj7.UVmin = input.readString();
                outObj7.rangeUVmax = input.readString();
                outObj7.UVmax = input.readString();
                // The unsuffixed and underscore-suffixed scale fields are separate values read in
                // sequence, four each.
                outObj7.scaleTemp = input.readInt();
                outObj7.scaleWind = input.readInt();
                outObj7.scalePres = input.readInt();
                outObj7.scaleTime = input.readInt();
                outObj7.scaleTemp_ = input.readInt();
                outObj7.scaleWind_ = input.readInt();
                outObj7.scalePres_ = input.readInt();
                outObj7.scaleTime_ = input.readInt();
                outObj7.weatherSourceTemp = input.readString();
                outObj7.weatherSourceWind = input.readString();
                outObj7.weatherSourceRain = input.readString();
                outObj7.weatherSourceSnow = input.readString();
                outObj7.weatherSourcePressure = input.readString();
                outObj7.weatherSourceSunRise = input.readString();
                outObj7.weatherSourceSunSet = input.readString();
                outObj7.weatherSourceMonRise = input.readString();
                outObj7.weatherSourceMonSet = input.readString();
                outObj7.weatherSourceUVmin = input.readString();
                outObj7.weatherSourceUVmax = input.readString();
                outObj7.clouds = input.readFloat();
                outObj7.pressure = input.readFloat();
                outObj7.snow = input.readFloat();
                outObj7.speed = input.readFloat();
                outObj7.temp = input.readFloat();
                outObj7.rain = input.readFloat();
                outObj7.speed_ = input.readFloat();
                outObj7.temp_ = input.readFloat();
                outObj7.windChill0 = input.readString();
                outObj7.windChill1 = input.readString();
                outObj7.sun0 = input.readString();
                outObj7.sun1 = input.readString();
                outObj7.moon1 = input.readString();
                outObj7.tempRange0 = input.readString();
                outObj7.tempRange1 = input.readString();
                outObj7.rainVol0 = input.readString();
                outObj7.rainVol1 = input.readString();
                outObj7.snowVol0 = input.readString();
                outObj7.snowVol1 = input.readString();
                outObj7.pressTend = input.readString();
                outObj7.langId = input.readInt();
                outObj7.shareCode = input.readString();
                outObj7.callback = input.readString();
                return outObj7;
            
            case 14: 
                // The -1.0F defaults are overwritten by the parcel; absent readings arrive as
                // whatever value the writer put in, not as these defaults.
                AirInfo outObj8 = new AirInfo(0);
                outObj8.ico = "";
                outObj8.no2 = -1.0F;
                outObj8.no = -1.0F;
                outObj8.co = -1.0F;
                outObj8.o3 = -1.0F;
                outObj8.so2 = -1.0F;
                outObj8.pm10 = -1.0F;
                outObj8.pm25 = -1.0F;
                outObj8.nh3 = -1.0F;
                outObj8.covn = -1.0F;
                outObj8.he = -1.0F;
                outObj8.energy = -1.0F;
                outObj8.mw = -1.0F;
                outObj8.gr = -1.0F;
                outObj8.gp = -1.0F;
                outObj8.h2 = -1.0F;
                outObj8.extraValue = -1.0F;
                outObj8.ico = input.readString();
                outObj8.no2 = input.readFloat();
                outObj8.no = input.readFloat();
                outObj8.co = input.readFloat();
                outObj8.o3 = input.readFloat();
                outObj8.so2 = input.readFloat();
                outObj8.pm10 = input.readFloat();
                outObj8.pm25 = input.readFloat();
                outObj8.nh3 = input.readFloat();
                outObj8.covn = input.readFloat();
                outObj8.he = input.readFloat();
                outObj8.energy = input.readFloat();
                outObj8.mw = input.readFloat();
                outObj8.gr = input.readFloat();
                outObj8.gp = input.readFloat();
                outObj8.h2 = input.readFloat();
                outObj8.extraValue = input.readFloat();
                return outObj8;
            
            case 15: 
                // Accuracy is read as an int while the remaining numeric fields are doubles, so
                // the writer must use writeInt for it.
                GeoSample outObj9 = new GeoSample(0);
                outObj9.provider = input.readString();
                outObj9.accuracy = input.readInt();
                outObj9.time = input.readDouble();
                outObj9.latitude = input.readDouble();
                outObj9.longitude = input.readDouble();
                outObj9.altitude = input.readDouble();
                outObj9.speed = input.readDouble();
                outObj9.bearing = input.readDouble();
                outObj9.bearingAccuracyDegrees = input.readDouble();
                outObj9.speedAccuracyMetersPerSecond = input.readDouble();
                outObj9.verticalAccuracyMeters = input.readDouble();
                outObj9.speedUnit = input.readString();
                return outObj9;
            
            case 16: 
                // cityLat and cityLng are read as floats, unlike the doubles used for coordinates
                // in the other location types.
                SaveLocation outObj10 = new SaveLocation(0);
                outObj10.cityName = "";
                outObj10.cityCountryCode = "";
                outObj10.typeId = 0;
                outObj10.address = "";
                outObj10.cityId = -1;
                outObj10.clock = -1;
                outObj10.notification = -1;
                outObj10.locationIsDone = -1;
                outObj10.enabledUserAlert = -1;
                outObj10.userAlertLevel = "";
                outObj10.repeatIs = 0;
                outObj10.repeat = 0;
                outObj10.cityNickname = "";
                outObj10.cityName = input.readString();
                outObj10.cityCountryCode = input.readString();
                outObj10.cityLat = input.readFloat();
                outObj10.cityLng = input.readFloat();
                outObj10.typeId = input.readInt();
                outObj10.address = input.readString();
                outObj10.cityId = input.readInt();
                outObj10.clock = input.readInt();
                outObj10.notification = input.readInt();
                outObj10.locationIsDone = input.readInt();
                outObj10.enabledUserAlert = input.readInt();
                outObj10.userAlertLevel = input.readString();
                outObj10.repeatIs = input.readInt();
                outObj10.repeat = input.readInt();
                outObj10.cityNickname = input.readString();
                return outObj10;
            
            case 17: 
                // dewTemp is read as an int even though barTemp before it is a double.
                MeasureRecord outObj11 = new MeasureRecord();
                outObj11.id = input.readInt();
                outObj11.type = input.readInt();
                outObj11.data0 = input.readDouble();
                outObj11.data1 = input.readDouble();
                outObj11.data2 = input.readDouble();
                outObj11.data3 = input.readDouble();
                outObj11.dataDescription = input.readString();
                outObj11.timeStamp = input.readDouble();
                outObj11.timeFormat = input.readInt();
                outObj11.weatherSource = input.readString();
                outObj11.barTemp = input.readDouble();
                outObj11.dewTemp = input.readInt();
                return outObj11;
            
            case 18: 
                // Same field order as ForecastStation, including the trailing typeId.
                StationInfo outObj12 = new StationInfo(0);
                outObj12.id = 0;
                outObj12.lang = "";
                outObj12.countryCode = "";
                outObj12.address = "";
                outObj12.locality = "";
                outObj12.id = input.readInt();
                outObj12.lang = input.readString();
                outObj12.countryCode = input.readString();
                outObj12.address = input.readString();
                outObj12.latitude = input.readDouble();
                outObj12.longitude = input.readDouble();
                outObj12.locality = input.readString();
                outObj12.accuracy = input.readFloat();
                outObj12.typeId = input.readInt();
                return outObj12;
            
            case 19: 
                LocationInfo outObj13 = new LocationInfo(0);
                outObj13.id = 0;
                outObj13.name = "";
                outObj13.address = "";
                outObj13.timeStamp = 0.0;
                outObj13.id = input.readInt();
                outObj13.name = input.readString();
                outObj13.latitude = input.readDouble();
                outObj13.longitude = input.readDouble();
                outObj13.address = input.readString();
                outObj13.timeStamp = input.readDouble();
                outObj13.lastKnownLocationAccuracy = input.readFloat();
                return outObj13;
            
            case 20: 
                ScoreEntry outObj14 = new ScoreEntry(0);
                outObj14.name = "";
                outObj14.lat = 0.0;
                outObj14.lon = 0.0;
                outObj14.name = input.readString();
                outObj14.rank = input.readInt();
                outObj14.gravity = input.readInt();
                outObj14.lat = input.readDouble();
                outObj14.lon = input.readDouble();
                outObj14.data0 = input.readFloat();
                return outObj14;
            
            case 21: 
                // latitude is read as a string while longitude is a float; the writer must match
                // those types exactly.
                WeatherData outObj15 = new WeatherData(0);
                outObj15.time = "";
                outObj15.latitude = "";
                outObj15.time = input.readString();
                outObj15.latitude = input.readString();
                outObj15.longitude = input.readFloat();
                outObj15.elevation = input.readFloat();
                outObj15.timezone = input.readFloat();
                outObj15.locality = input.readString();
                outObj15.tempMax = input.readFloat();
                outObj15.tempMin = input.readFloat();
                outObj15.localityCode = input.readString();
                outObj15.weatherCode = input.readInt();
                return outObj15;
            
            case 22: 
                // Defaults such as clockIdP 6 and widgetAlphaP 255 are all overwritten by the
                // reads below, so the parcel decides every field.
                WidgetConfig outObj16 = new WidgetConfig(0);
                outObj16.id = -1;
                outObj16.refreshTimer = -1;
                outObj16.widgetLayout = -1;
                outObj16.widgetSize = -1;
                outObj16.city = "";
                outObj16.countryCode = "";
                outObj16.latitude = 0.0F;
                outObj16.longitude = 0.0F;
                outObj16.altitude = 0.0F;
                outObj16.accuracy = 0.0F;
                outObj16.cityLatLonSub = "";
                outObj16.timeZoneId = "";
                outObj16.ref = "";
                outObj16.timeStamp = 0L;
                outObj16.timeMinutes = 0L;
                outObj16.updateFavoriteList = 0;
                outObj16.clockIdP = 6;
                outObj16.animationIdP = 1;
                outObj16.imageIdP = 2;
                outObj16.pinIdP = 3;
                outObj16.widgetBackroundP = -14148068;
                outObj16.fragmentBackgroundP = -14148068;
                outObj16.widgetTransparencyP = 153;
                outObj16.fragmentTransparencyP = -1;
                outObj16.widgetAlphaP = 255;
                outObj16.touchSource = 0;
                outObj16.view0Params = "-1";
                outObj16.view0Size = 0;
                outObj16.view1Params = "-1";
                outObj16.view1Size = 0;
                outObj16.view2Params = "-1";
                outObj16.view2Size = 0;
                outObj16.view3Params = "-1";
                outObj16.view3Size = 0;
                outObj16.view4Params = "-1";
                outObj16.view4Size = 0;
                outObj16.view5Params = "-1";
                outObj16.view5Size = 0;
                outObj16.view6Params = "-1";
                outObj16.view6Size = 0;
                outObj16.widgetConfig = 0;
                outObj16.timestamp = 0L;
                outObj16.logTitle = "";
                // Read order differs from the default order above: widgetConfig comes right after
                // timeMinutes and before the view pairs, and updateFavoriteList comes after them;
                // follow the writer, not the declaration order.
                outObj16.id = input.readInt();
                outObj16.refreshTimer = input.readInt();
                outObj16.widgetLayout = input.readInt();
                outObj16.widgetSize = input.readInt();
                outObj16.city = input.readString();
                outObj16.countryCode = input.readString();
                outObj16.latitude = input.readFloat();
                outObj16.longitude = input.readFloat();
                outObj16.altitude = input.readFloat();
                outObj16.accuracy = input.readFloat();
                outObj16.cityLatLonSub = input.readString();
                outObj16.timeZoneId = input.readString();
                outObj16.ref = input.readString();
                outObj16.timeStamp = input.readLong();
                outObj16.timeMinutes = input.readLong();
                outObj16.widgetConfig = input.readInt();
                outObj16.view0Params = input.readString();
                outObj16.view0Size = input.readInt();
                outObj16.view1Params = input.readString();
                outObj16.view1Size = input.readInt();
                outObj16.view2Params = input.readString();
                outObj16.view2Size = input.readInt();
                outObj16.view3Params = input.readString();
                outObj16.view3Size = input.readInt();
                outObj16.view4Params = input.readString();
                outObj16.view4Size = input.readInt();
                outObj16.view5Params = input.readString();
                outObj16.view5Size = input.readInt();
                outObj16.view6Params = input.readString();
                outObj16.view6Size = input.readInt();
                outObj16.updateFavoriteList = input.readInt();
                outObj16.clockIdP = input.readInt();
                outObj16.animationIdP = input.readInt();
                outObj16.imageIdP = input.readInt();
                outObj16.pinIdP = input.readInt();
                outObj16.widgetBackroundP = input.readInt();
                outObj16.fragmentBackgroundP = input.readInt();
                outObj16.widgetTransparencyP = input.readInt();
                outObj16.fragmentTransparencyP = input.readInt();
                outObj16.widgetAlphaP = input.readInt();
                outObj16.touchSource = input.readInt();
                // Both timeStamp and timestamp are separate long fields, one read near the start
                // and one here.
                outObj16.timestamp = input.readLong();
                outObj16.logTitle = input.readString();
                return outObj16;
            
            case 23: 
                Station outObj17 = new Station(0);
                outObj17.sId = "";
                outObj17.sId = input.readString();
                outObj17.sType = input.readInt();
                outObj17.sLat = input.readDouble();
                outObj17.sLon = input.readDouble();
                return outObj17;
            
            case 24: 
                // Three fields only; the id int precedes the two strings.
                DustWatchItem outObj18 = new DustWatchItem();
                outObj18.id = input.readInt();
                outObj18.login = input.readString();
                outObj18.pass = input.readString();
                return outObj18;
            
            case 25: 
                return new DailyForecast(input);
            
            default: 
                // Handles kind 2 and any kind not listed above.
                ChartEntry outObj19 = new ChartEntry();
                outObj19.valueY = 0.0F;
                outObj19.valueX = 0;
                outObj19.data = null;
                outObj19.valueY = input.readFloat();
                outObj19.valueX = input.readInt();
                // a flag of 1 means a payload follows
                if (input.readInt() == 1) {
                    // From API 33 the typed readParcelable overload is used; older releases only
                    // have the untyped one. Both use the same class loader.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // Integer.TYPE is the expected class passed to the typed overload.
                        outObj19.data = input.readParcelable(Object.class.getClassLoader(), Integer.TYPE);
                    } else {
                        outObj19.data = input.readParcelable(Object.class.getClassLoader());
                    }
                }
                return outObj19;
        }
    }
}
