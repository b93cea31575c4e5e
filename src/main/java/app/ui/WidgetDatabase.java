/*
 * Reads and writes per-widget settings in the "widgetsaveinfo" table, one row per widget id,
 * through SettingsDatabaseHelper at version 5. open() must succeed before the query and write
 * methods run, because they use the database field directly, and close() releases the helper.
 * insertDefault creates a row with placeholder values, getWidget loads a row into a WidgetConfig
 * by column position, and updateWidget writes a whole WidgetConfig back over the row with the same
 * id. Column names and config fields are paired unlike their names, e.g. "lat" holds textSize, and
 * both directions use the same pairing.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class WidgetDatabase {
   public final Context context;
   /**
    * Null before open() and after a failed open; close() clears only the helper, so this keeps its
    * last value.
    */
   public SQLiteDatabase database;
   public SettingsDatabaseHelper helper;

   public WidgetDatabase(Context context) {
      this.context = context;
   }

   /**
    * Closing the helper closes the database it opened; a second call does nothing since helper is
    * then null.
    */
   public final void close() {
      if (this.helper != null) {
         this.helper.close();
         this.helper = null;
      }

   }

   public final WidgetConfig getWidget(int widgetId) {
      // The getX indexes below are positions in this column array, 0 for id up to 42 for dispname,
      // so adding or reordering a column shifts every later index. No row for the id returns null;
      // only the first matching row is read.
      Cursor cursor = this.database.query("widgetsaveinfo", new String[]{"id", "type", "mode", "currmode", "addr", "curraddr", "lat", "currlat", "lng", "currlng", "stationsid", "currstationsid", "datatime", "currtime", "updatetime", "faulttype", "cai", "caiStation", "pm10", "pm10Station", "pm25", "pm25Station", "so2", "so2Station", "co", "coStation", "o3", "o3Station", "no2", "no2Station", "mainreading", "mainreading2", "mainreading3", "mainreading4", "mainreading5", "bgcolor", "bgcolormaxgrade", "bgalpha", "textcolor", "textalpha", "edgetype", "refreshtime", "dispname"}, "id = ? ", new String[]{Integer.toString(widgetId)}, (String)null, (String)null, "");
      if (cursor == null) {
         return null;
      } else if (!cursor.moveToFirst()) {
         cursor.close();
         return null;
      } else {
         WidgetConfig config = new WidgetConfig();
         // Each column goes to a config field in the same order, e.g. "mode" at index 2 into
         // layoutId and "lat" at 6 into textSize; updateWidget uses this pairing in reverse.
         config.appWidgetId = cursor.getInt(0);
         config.widgetType = cursor.getInt(1);
         config.layoutId = cursor.getInt(2);
         config.slotIndex = cursor.getInt(3);
         config.name = cursor.getString(4);
         config.label = cursor.getString(5);
         config.textSize = cursor.getFloat(6);
         config.textSpacing = cursor.getFloat(7);
         config.textLeading = cursor.getFloat(8);
         config.textAlpha = cursor.getFloat(9);
         config.categories = cursor.getString(10);
         config.sourceUrl = cursor.getString(11);
         // datatime is read as text into description; insertDefault stores "" there.
         config.description = cursor.getString(12);
         config.createdTime = cursor.getLong(13);
         config.updatedTime = cursor.getLong(14);
         config.faultType = cursor.getInt(15);
         // Empty readings keep the config's defaults
         String value = cursor.getString(16);
         if (value != null && value.length() != 0) {
            config.cai = value;
         }

         config.caiStation = cursor.getInt(17);
         value = cursor.getString(18);
         if (value != null && value.length() != 0) {
            config.pm10 = value;
         }

         config.pm10Station = cursor.getInt(19);
         value = cursor.getString(20);
         if (value != null && value.length() != 0) {
            config.pm25 = value;
         }

         config.pm25Station = cursor.getInt(21);
         value = cursor.getString(22);
         if (value != null && value.length() != 0) {
            config.so2 = value;
         }

         config.so2Station = cursor.getInt(23);
         value = cursor.getString(24);
         if (value != null && value.length() != 0) {
            config.co = value;
         }

         config.coStation = cursor.getInt(25);
         value = cursor.getString(26);
         if (value != null && value.length() != 0) {
            config.o3 = value;
         }

         config.o3Station = cursor.getInt(27);
         value = cursor.getString(28);
         if (value != null && value.length() != 0) {
            config.no2 = value;
         }

         config.no2Station = cursor.getInt(29);
         config.mainReading1 = cursor.getInt(30);
         config.mainReading2 = cursor.getInt(31);
         config.mainReading3 = cursor.getInt(32);
         config.mainReading4 = cursor.getInt(33);
         config.mainReading5 = cursor.getInt(34);
         config.bgColor = cursor.getInt(35);
         config.bgColorMaxGrade = cursor.getInt(36);
         config.bgAlpha = cursor.getInt(37);
         config.textColor = cursor.getInt(38);
         config.textOpacity = cursor.getInt(39);
         config.edgeType = cursor.getInt(40);
         config.refreshTime = cursor.getLong(41);
         // dispname is read as is; insertDefault and updateWidget both store "" rather than null
         // there.
         config.dispName = cursor.getString(42);
         cursor.close();
         return config;
      }
   }

   public final int countAll() {
      // Counts rows whose mode is neither -3 nor -2; a row fresh from insertDefault has mode -1
      // and is counted. For example, rows with modes -1, -2 and 0 give 2.
      Cursor cursor = this.database.rawQuery("SELECT COUNT(*) FROM widgetsaveinfo WHERE mode != -3 AND  mode !=-2", (String[])null);
      if (cursor == null) {
         return 0;
      } else {
         // The moveToFirst result is not used; an empty result fails the getCount check and gives
         // 0.
         cursor.moveToFirst();
         int count;
         if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            count = cursor.getInt(0);
            cursor.close();
            return count;
         } else {
            cursor.close();
            count = 0;
            return count;
         }
      }
   }

   public final int countByType(int type) {
      String typeString = Integer.toString(type);
      // The int is turned into digits before joining, so the SQL text holds only a number; unlike
      // countAll, rows of every mode are counted.
      Cursor cursor = this.database.rawQuery("SELECT COUNT(*) FROM widgetsaveinfo WHERE type = " + typeString, (String[])null);
      if (cursor == null) {
         return 0;
      } else {
         cursor.moveToFirst();
         int count;
         if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            count = cursor.getInt(0);
            cursor.close();
            return count;
         } else {
            cursor.close();
            count = 0;
            return count;
         }
      }
   }

   /**
    * Adds a row for the widget with mode -1, a blank address and blank station lists, zero
    * coordinates and times, and fixed default reading slots and colours. SQLiteDatabase.insert
    * returns -1 when the row is not added, which becomes false.
    */
   public final boolean insertDefault(int widgetId, int type) {
      ContentValues values = new ContentValues();
      values.put("id", widgetId);
      values.put("type", type);
      Integer minusOne = -1;
      values.put("mode", minusOne);
      values.put("currmode", minusOne);
      values.put("addr", "");
      values.put("curraddr", "");
      Integer zero = 0;
      values.put("lat", zero);
      values.put("currlat", zero);
      values.put("lng", zero);
      values.put("currlng", zero);
      values.put("stationsid", "");
      values.put("currstationsid", "");
      values.put("datatime", "");
      values.put("currtime", zero);
      values.put("updatetime", zero);
      values.put("faulttype", zero);
      // "-1" is the stored text for a reading with no value; getWidget keeps it because it is not
      // empty.
      values.put("cai", "-1");
      values.put("caiStation", zero);
      values.put("pm10", "-1");
      values.put("pm10Station", zero);
      values.put("pm25", "-1");
      values.put("pm25Station", zero);
      values.put("so2", "-1");
      values.put("so2Station", zero);
      values.put("co", "-1");
      values.put("coStation", zero);
      values.put("o3", "-1");
      values.put("o3Station", zero);
      values.put("no2", "-1");
      values.put("no2Station", zero);
      values.put("mainreading", zero);
      values.put("mainreading2", 6);
      values.put("mainreading3", 1);
      values.put("mainreading4", 2);
      values.put("mainreading5", 3);
      values.put("bgcolor", -14148068);
      values.put("bgcolormaxgrade", -14148068);
      values.put("bgalpha", 153);
      values.put("textcolor", minusOne);
      values.put("textalpha", 255);
      values.put("edgetype", zero);
      values.put("refreshtime", zero);
      values.put("dispname", "");
      if (-1L != this.database.insert("widgetsaveinfo", (String)null, values)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Builds a new helper on each call; getWritableDatabase creates or upgrades the file as the
    * helper defines. Any exception leaves both fields reset to null, so no half-opened state
    * remains.
    */
   public final boolean open() {
      boolean opened = false;

      try {
         this.helper = new SettingsDatabaseHelper(this.context, 5);
         this.database = this.helper.getWritableDatabase();
         opened = true;
      } catch (Exception e) {
         // failure is reported through the return value
      }

      if (!opened) {
         this.helper = null;
         this.database = null;
      }

      return opened;
   }

   /**
    * Rewrites every column of the row whose id equals config.appWidgetId, the id included. The
    * result is true only when at least one row changed; with no such row nothing is inserted, so
    * the row must first exist from insertDefault.
    */
   public final boolean updateWidget(WidgetConfig config) {
      ContentValues values = new ContentValues();
      values.put("id", config.appWidgetId);
      values.put("type", config.widgetType);
      values.put("mode", config.layoutId);
      values.put("currmode", config.slotIndex);
      // addr and datatime go through getName() and getDataTime(), which turn a null into "".
      values.put("addr", config.getName());
      values.put("curraddr", config.label);
      values.put("lat", config.textSize);
      values.put("currlat", config.textSpacing);
      values.put("lng", config.textLeading);
      values.put("currlng", config.textAlpha);
      values.put("stationsid", config.categories);
      values.put("currstationsid", config.sourceUrl);
      values.put("datatime", config.getDataTime());
      values.put("currtime", config.createdTime);
      values.put("updatetime", config.updatedTime);
      values.put("faulttype", config.faultType);
      // A null reading is written as NULL, which getWidget later skips, leaving the config's
      // default for that reading.
      values.put("cai", config.cai);
      values.put("caiStation", config.caiStation);
      values.put("pm10", config.pm10);
      values.put("pm10Station", config.pm10Station);
      values.put("pm25", config.pm25);
      values.put("pm25Station", config.pm25Station);
      values.put("so2", config.so2);
      values.put("so2Station", config.so2Station);
      values.put("co", config.co);
      values.put("coStation", config.coStation);
      values.put("o3", config.o3);
      values.put("o3Station", config.o3Station);
      values.put("no2", config.no2);
      values.put("no2Station", config.no2Station);
      values.put("mainreading", config.mainReading1);
      values.put("mainreading2", config.mainReading2);
      values.put("mainreading3", config.mainReading3);
      values.put("mainreading4", config.mainReading4);
      values.put("mainreading5", config.mainReading5);
      values.put("bgcolor", config.bgColor);
      values.put("bgcolormaxgrade", config.bgColorMaxGrade);
      values.put("bgalpha", config.bgAlpha);
      values.put("textcolor", config.textColor);
      values.put("textalpha", config.textOpacity);
      values.put("edgetype", config.edgeType);
      values.put("refreshtime", config.refreshTime);
      // A null display name is stored as "" so this path never writes NULL to the column.
      String displayName = config.dispName;
      if (displayName == null) {
         displayName = "";
      }

      values.put("dispname", displayName);
      if (this.database.update("widgetsaveinfo", values, "id = ? ", new String[]{Integer.toString(config.appWidgetId)}) > 0) {
         return true;
      } else {
         return false;
      }
   }
}
