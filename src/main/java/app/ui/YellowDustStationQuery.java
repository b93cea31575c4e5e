/*
 * Looks up a yellow-dust station by exact name in the "station_yellowdust" table of a preset
 * SQLite database. The lookup returns a StationInfo with only name, latitude and longitude filled.
 * It returns null when the database is not open or no row matches. open() sets the database used
 * by the lookup.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class YellowDustStationQuery {
   public PresetDbHelper dbHelper; public SQLiteDatabase database; public final Context context;

   public YellowDustStationQuery(Context context) {
      this.context = context;
   }

   // 이름으로 황사 측정소 검색
   public final StationInfo findByName(String name) {
      if (database == null) {
         return null;
      }

      String selection = "name = ? ";
      String[] selectionArgs = {name};
      Cursor cursor = database.query("station_yellowdust", new String []{ "name", "lat", "lng"}, selection, selectionArgs, null, null, "");
      if (cursor == null) {
         return null;
      }
      if (cursor.moveToFirst() == false) {
         cursor.close();
         return null;
      }

      // Only the first matching row is read; type, address, subtitle, memo and distance keep their
      // defaults.
      StationInfo stationInfo = new StationInfo();
      stationInfo.name = cursor.getString(0);
      stationInfo.latitude = cursor.getDouble(1);
      stationInfo.longitude = cursor.getDouble(2);
      cursor.close();

      return stationInfo;
   }

   public final boolean open()
   {
      // On any exception both fields are cleared and false is returned, and findByName then
      // returns null.
      boolean isOpen = true;

      try {
         this.dbHelper = new PresetDbHelper(this.context, 3);
         this.database = this.dbHelper.getWritableDatabase();
      } catch (Exception ex) {
         isOpen = false;
      }

      if (true != isOpen) {
         this.dbHelper = null;
         this.database = null;
      }

      return isOpen;
   }
}
