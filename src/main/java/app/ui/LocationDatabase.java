/*
 * Stores saved places in the savelocation table of an SQLite database, and open() must succeed
 * before any query because the other methods use the database field without a null check. Readers
 * copy the same fifteen-column projection into SaveLocation objects by column index. Writers build
 * ContentValues and match rows by name. Two reserved names, _current_ and _brisland_, get special
 * handling in counting, listing and notification updates. close() releases the helper that owns
 * the connection.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.Og;

import java.util.ArrayList;

import base.DatabaseManagerBase;

public final class LocationDatabase extends DatabaseManagerBase {
   /**
    * Set by open(), and cleared by close() or by a failed open().
    */
   public SettingsDatabaseHelper helper;
   /**
    * Writable handle from the helper, null after a failed open; every query method dereferences it
    * directly.
    */
   public SQLiteDatabase database;
   public final Context context;

   public LocationDatabase(Context context) {
      super(7);
      this.context = context;
   }

   /**
    * Repeated calls are harmless because the helper is nulled after the first one.
    */
   public final void close() {
      if(null != this.helper) {
         this.helper.close();
         this.helper = null;
      }

   }

   /**
    * Looks up one row by exact name and returns null when the query yields no cursor or no row; if
    * several rows share the name, only the first is read. Fields are filled by column index in
    * projection order: index 0, the name column, goes into address, index 1, addr, goes into name,
    * and so on through notifyDataTime into displayName.
    */
   public final SaveLocation getLocation(String name) {
      String selection = "name = ? ";
      String[] selectionArgs = new String[]{name};
      Cursor cursor;
      if(null == (cursor = this.database.query("savelocation", new String[]{"name", "addr", "lat", "lng", "notify", "dataTime", "gradeCai", "gradePm10", "gradePm25", "gradeO3", "gradeNo2", "stationsId", "weatherStationId", "sortOrder", "notifyDataTime"}, selection, selectionArgs, (String)null, (String)null, ""))) {
         return null;
      } else if(!cursor.moveToFirst()) {
         cursor.close();
         return null;
      } else {
         SaveLocation location = new SaveLocation();
         location.address = cursor.getString(0);
         location.name = cursor.getString(1);
         location.lat = cursor.getFloat(2);
         location.lng = cursor.getFloat(3);
         location.type = cursor.getInt(4);
         location.note = cursor.getString(5);
         location.mode = cursor.getInt(6);
         location.currentMode = cursor.getInt(7);
         location.fault = cursor.getInt(8);
         location.color = cursor.getInt(9);
         location.alpha = cursor.getInt(10);
         location.stationIds = cursor.getString(11);
         location.edgeType = cursor.getInt(12);
         location.textAlpha = cursor.getInt(13);
         location.displayName = cursor.getString(14);
         cursor.close();
         return location;
      }
   }

   /**
    * The WHERE clause is built in pieces. With excludeCurrent true the query becomes ... WHERE
    * name != '_current_' AND name != '_brisland_'. With false it becomes ... WHERE name !=
    * '_brisland_'. The _brisland_ row is therefore never counted.
    */
   public final int countLocations(boolean excludeCurrent) {
      String query = "SELECT COUNT(*) FROM savelocation";
      if(excludeCurrent) {
         query = query + " WHERE name != \'_current_\'";
      }

      query += excludeCurrent?" AND ":" WHERE ";
      query = query + "name != \'_brisland_\'";
      Cursor cursor;
      if(null == (cursor = this.database.rawQuery(query, (String[])null))) {
         return 0;
      } else {
         // COUNT(*) yields one row, and the getCount and getColumnCount guard returns 0 rather
         // than reading from an empty cursor.
         cursor.moveToFirst();
         if(cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
         } else {
            cursor.close();
            return 0;
         }
      }
   }

   /**
    * Counts rows with notify = 1 other than _brisland_; returns 0 if rawQuery gives no cursor or
    * no row.
    */
   public final int countNotified() {
      String query = "SELECT COUNT(*) FROM savelocation WHERE notify=1 AND name !=\'_brisland_\'";
      Cursor cursor;
      if(null == (cursor = this.database.rawQuery(query, (String[])null))) {
         return 0;
      } else {
         cursor.moveToFirst();
         if(cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
         } else {
            cursor.close();
            return 0;
         }
      }
   }

   /**
    * Replaces the caller's list with rows in ascending sortOrder, skipping _brisland_, and also
    * _current_ when excludeCurrent is true. The list is cleared only after a first row is found,
    * so an empty table leaves its old contents in place. Example: rows A (sortOrder 2), _current_
    * (3) and B (1) arrive as B, A, _current_ and end up as _current_, B, A.
    */
   public final void loadLocations(ArrayList locations, boolean excludeCurrent) {
      Object none = null;
      String orderBy = "sortOrder ASC";
      Cursor cursor;
      if(null == (cursor = this.database.query("savelocation", new String[]{"name", "addr", "lat", "lng", "notify", "dataTime", "gradeCai", "gradePm10", "gradePm25", "gradeO3", "gradeNo2", "stationsId", "weatherStationId", "sortOrder", "notifyDataTime"}, (String)none, (String[])none, (String)none, (String)none, orderBy))) {
         return;
      } else if(!cursor.moveToFirst()) {
         cursor.close();
      } else {
         locations.clear();

         do {
            if(!excludeCurrent || !"_current_".equals(cursor.getString(0))) {
               if(!"_brisland_".equals(cursor.getString(0))) {
                  SaveLocation location = new SaveLocation();
                  location.address = cursor.getString(0);
                  location.name = cursor.getString(1);
                  location.lat = cursor.getFloat(2);
                  location.lng = cursor.getFloat(3);
                  location.type = cursor.getInt(4);
                  location.note = cursor.getString(5);
                  location.mode = cursor.getInt(6);
                  location.currentMode = cursor.getInt(7);
                  location.fault = cursor.getInt(8);
                  location.color = cursor.getInt(9);
                  location.alpha = cursor.getInt(10);
                  location.stationIds = cursor.getString(11);
                  location.edgeType = cursor.getInt(12);
                  location.textAlpha = cursor.getInt(13);
                  location.displayName = cursor.getString(14);
                  // The current-location row always goes first.
                  if("_current_".equals(cursor.getString(0))) {
                     locations.add(0, location);
                  } else {
                     locations.add(location);
                  }
               }
            }
         } while(cursor.moveToNext());

         cursor.close();
      }
   }

   /**
    * Fills the list with every row whose notify column is 1, in the order SQLite returns them.
    * Unlike countNotified, a _brisland_ row is not filtered out here. As in loadLocations, an
    * empty result leaves the list unchanged.
    */
   public final void loadNotified(ArrayList locations) {
      String selection = "notify = ? ";
      String[] selectionArgs = new String[]{"1"};
      Cursor cursor;
      if(null == (cursor = this.database.query("savelocation", new String[]{"name", "addr", "lat", "lng", "notify", "dataTime", "gradeCai", "gradePm10", "gradePm25", "gradeO3", "gradeNo2", "stationsId", "weatherStationId", "sortOrder", "notifyDataTime"}, selection, selectionArgs, (String)null, (String)null, ""))) {
         return;
      } else if(!cursor.moveToFirst()) {
         cursor.close();
      } else {
         locations.clear();

         do {
            SaveLocation location = new SaveLocation();
            location.address = cursor.getString(0);
            location.name = cursor.getString(1);
            location.lat = cursor.getFloat(2);
            location.lng = cursor.getFloat(3);
            location.type = cursor.getInt(4);
            location.note = cursor.getString(5);
            location.mode = cursor.getInt(6);
            location.currentMode = cursor.getInt(7);
            location.fault = cursor.getInt(8);
            location.color = cursor.getInt(9);
            location.alpha = cursor.getInt(10);
            location.stationIds = cursor.getString(11);
            location.edgeType = cursor.getInt(12);
            location.textAlpha = cursor.getInt(13);
            location.displayName = cursor.getString(14);
            locations.add(location);
         } while(cursor.moveToNext());

         cursor.close();
      }
   }

   /**
    * Adds a row with all grade columns at -1 and both time columns empty, for updateGrades to fill
    * later. Returns true when insert gives a row id and false on its -1 failure value.
    */
   public final boolean insertLocation(String name, String addr, float lat, float lng, int notify, String stationsId, int weatherStationId) {
      ContentValues values = new ContentValues();
      values.put("name", name);
      values.put("addr", addr);
      values.put("lat", Float.valueOf(lat));
      values.put("lng", Float.valueOf(lng));
      values.put("notify", Integer.valueOf(notify));
      values.put("dataTime", "");
      values.put("gradeCai", Integer.valueOf(-1));
      values.put("gradePm10", Integer.valueOf(-1));
      values.put("gradePm25", Integer.valueOf(-1));
      values.put("gradeO3", Integer.valueOf(-1));
      values.put("gradeNo2", Integer.valueOf(-1));
      values.put("stationsId", stationsId);
      values.put("weatherStationId", Integer.valueOf(weatherStationId));
      values.put("notifyDataTime", "");
      Cursor cursor = this.database.query("savelocation", new String[]{"name", "sortOrder"}, (String)null, (String[])null, (String)null, (String)null, (String)null);
      // New rows are placed after the highest existing sort order.
      int sortOrder;
      // Finds the largest sortOrder by scanning every row, starting from a floor of 1. Existing
      // orders 1, 3, 2 give 4. An empty table or a missing cursor gives 1. Rows that all hold 0
      // give 2, because of the floor.
      if(cursor != null) {
         if(cursor.moveToFirst()) {
            int maxOrder = 1;
            do {
               if(cursor.getInt(1) >= maxOrder) {
                  maxOrder = cursor.getInt(1);
               }
            } while(cursor.moveToNext());

            cursor.close();
            sortOrder = maxOrder + 1;
         } else {
            cursor.close();
            sortOrder = 1;
         }
      } else {
         sortOrder = 1;
      }

      values.put("sortOrder", Integer.valueOf(sortOrder));
      return -1L != this.database.insert("savelocation", (String)null, values);
   }

   /**
    * Opens a writable connection through a new helper. Any exception, including one from
    * getWritableDatabase, is swallowed and reported as false, with both fields reset to null.
    */
   public final boolean open() {
      boolean defaultResult = false;

      boolean opened;
      try {
         this.helper = new SettingsDatabaseHelper(this.context, 4);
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

   /**
    * Writes fresh readings and times to the row with this name. The count of changed rows is
    * discarded, so an unknown name is silently ignored.
    */
   public final void updateGrades(String name, String dataTime, int gradeCai, int gradePm10, int gradePm25, int gradeO3, int gradeNo2, String notifyDataTime) {
      ContentValues values;
      (values = new ContentValues()).put("dataTime", dataTime);
      values.put("gradeCai", Integer.valueOf(gradeCai));
      values.put("gradePm10", Integer.valueOf(gradePm10));
      values.put("gradePm25", Integer.valueOf(gradePm25));
      values.put("gradeO3", Integer.valueOf(gradeO3));
      values.put("gradeNo2", Integer.valueOf(gradeNo2));
      values.put("notifyDataTime", notifyDataTime);
      this.database.update("savelocation", values, "name = ? ", new String[]{name});
   }

   /**
    * Returns true when the update changes at least one row with this name. name must not be null,
    * since equals is called on it.
    */
   public final boolean updateNotify(String name, int notify, int weatherStationId, String stationsId) {
      ContentValues values;
      (values = new ContentValues()).put("notify", Integer.valueOf(notify));
      // Turning off notifications for the current location clears its stations.
      if(name.equals("_current_") && notify == 0) {
         weatherStationId = 0;
         stationsId = "";
      }

      values.put("stationsId", stationsId);
      values.put("weatherStationId", Integer.valueOf(weatherStationId));
      boolean updated = false;
      String selection = "name = ? ";
      String[] selectionArgs = new String[]{name};
      if(0 < this.database.update("savelocation", values, selection, selectionArgs)) {
         updated = true;
      }

      return updated;
   }
}
