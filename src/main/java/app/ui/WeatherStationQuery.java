/*
 * Finds the weather observation station nearest to a point, using the "weather" table of a preset
 * SQLite database. findNearestWeatherId reads every row and stores each station's distance in
 * metres from the point in the LocationInfo accuracy field. It then sorts the list with
 * DistanceComparator and returns the id of the first entry. open() must succeed before the lookup,
 * and close() releases the helper.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;

public final class WeatherStationQuery {
   public PresetDbHelper dbHelper; public SQLiteDatabase database; public final Context context;

   public WeatherStationQuery(Context context) {
      this.context = context;
   }

   public final void close() {
      if (dbHelper != null) {
         dbHelper.close();
         dbHelper = null;
      }
   }

   // 가장 가까운 기상 관측소 ID 검색
   public final int findNearestWeatherId(double lat, double lon) {
      String [] strings = new String[]{ "id", "station", "lat", "lng" };
      Cursor cursor = database.query("weather", strings, "", null, null, null, "");
      if (cursor == null) {
         return 0;
      }
      if (cursor.moveToFirst() == false) {
         cursor.close();
         return 0;
      }

      ArrayList locInfoList = new ArrayList();
      Location location1 = new Location("");
      location1.setLatitude(lat);
      location1.setLongitude(lon);
      Location location2 = new Location("");

      do {
         LocationInfo locInfo = new LocationInfo();
         locInfo.type = cursor.getInt(0);
         locInfo.name = cursor.getString(1);
         locInfo.latitude = cursor.getDouble(2);
         locInfo.longitude = cursor.getDouble(3);
         location2.setLatitude(locInfo.latitude);
         location2.setLongitude(locInfo.longitude);
         // The distance goes into accuracy because that is the field DistanceComparator compares.
         locInfo.accuracy = location1.distanceTo(location2);
         locInfoList.add(locInfo);
      } while (cursor.moveToNext() != false);

      cursor.close();

      DistanceComparator distComp = new DistanceComparator(1);
      Collections.sort(locInfoList, distComp);

      // The list holds at least one entry because moveToFirst succeeded. The sort is stable, so
      // among equal distances the row returned first wins.
      LocationInfo nearest = (LocationInfo)locInfoList.get(0);
      return nearest.type;
   }

   public final boolean open()
   {
      // On any exception both fields are cleared and false is returned; findNearestWeatherId does
      // not check for a null database.
      boolean isOpen = true;

      try {
         this.dbHelper = new PresetDbHelper(this.context, 4);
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
