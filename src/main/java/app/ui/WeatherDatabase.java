/*
 * Caches weather records keyed by station id in the gcmweather table, and open() must succeed
 * first. saveWeather inserts a row or overwrites it after checking the data time. findByStationId
 * reads a row back, and the two delete methods remove one station or every row.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import base.DatabaseManagerBase;
import util.DateUtils;

import java.util.Date;

public final class WeatherDatabase extends DatabaseManagerBase {
   public SettingsDatabaseHelper helper;
   public SQLiteDatabase database;
   public final Context context;

   public WeatherDatabase(Context context) {
      super(7);
      this.context = context;
   }

   public final void close() {
      if(null != this.helper) {
         this.helper.close();
         this.helper = null;
      }

   }

   /**
    * stationId is bound as its decimal string, the same form findByStationId uses.
    */
   public final void deleteByStationId(int stationId) {
      this.database.delete("gcmweather", "stationId = ?", new String[]{Integer.toString(stationId)});
   }

   /**
    * A null where clause removes every row of the table.
    */
   public final void deleteAll() {
      this.database.delete("gcmweather", null, null);
   }

   /**
    * Returns null when the database is not open or no row matches; with several matches only the
    * first is read. The default values set before reading the cursor are all overwritten.
    */
   public final ForecastRecord findByStationId(int stationId) {
      if(null == this.database) {
         return null;
      } else {
         Cursor cursor;
         if(null == (cursor = this.database.query("gcmweather", new String[]{"stationId", "sendDateTime", "dataTime", "weather"}, "stationId = ?", new String[]{Integer.toString(stationId)}, (String)null, (String)null, ""))) {
            return null;
         } else if(!cursor.moveToFirst()) {
            cursor.close();
            return null;
         } else {
            ForecastRecord record = new ForecastRecord();
            record.stationId = 0;
            record.sendDateTime = "";
            record.dataTime = "";
            record.weather = "";
            record.stationId = cursor.getInt(0);
            record.sendDateTime = cursor.getString(1);
            record.dataTime = cursor.getString(2);
            record.weather = cursor.getString(3);
            cursor.close();
            return record;
         }
      }
   }

   /**
    * dataTime must be exactly 19 characters, or the call does nothing. A station without a row
    * gets an insert. An existing row is overwritten only when DateUtils.difference(new, stored) is
    * not negative, so an equal time also replaces it.
    */
   public final void saveWeather(int stationId, String sendDateTime, String dataTime, String weather) {
      ForecastRecord existing = this.findByStationId(stationId);
      if(19 != dataTime.length()) {
         return;
      }

      // Only the first 16 characters are stored; ":00" is appended again when parsing.
      dataTime = dataTime.substring(0, 16);
      ContentValues values;
      if(null == existing) {
         (values = new ContentValues()).put("stationId", Integer.valueOf(stationId));
         values.put("sendDateTime", sendDateTime);
         values.put("dataTime", dataTime);
         values.put("weather", weather);
         database.insert("gcmweather", (String)null, values);
      } else {
         Date storedDate = DateUtils.parseDate(existing.dataTime + ":00");
         Date newDate = DateUtils.parseDate(dataTime + ":00");
         if(0L > DateUtils.difference(newDate, storedDate)) {
            return;
         }

         (values = new ContentValues()).put("stationId", Integer.valueOf(stationId));
         values.put("sendDateTime", sendDateTime);
         values.put("dataTime", dataTime);
         values.put("weather", weather);
         this.database.update("gcmweather", values, "stationId=?", new String[]{Integer.toString(stationId)});
      }
   }

   /**
    * Same pattern as the location store, but the helper is built with 3. Failures are swallowed,
    * return false and leave both fields null.
    */
   public final boolean open() {
      boolean defaultResult = false;

      boolean opened;
      try {
         this.helper = new SettingsDatabaseHelper(this.context, 3);
         this.database = this.helper.getWritableDatabase();
         opened = true;
      } catch (Exception e) {
         opened = defaultResult;
      }

      if(!opened) {
         this.helper = null;
         this.database = null;
      }

      return opened;
   }
}
