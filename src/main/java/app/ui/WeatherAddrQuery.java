/*
 * Loads every row of the "weatherkmaaddr" table from a preset SQLite database into a map keyed by
 * the text "x,y", with a ScoreEntry holding the grid values and coordinates as the value. open()
 * must succeed before loadAddressMap, which uses the database field without a null check.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

// 날씨 주소 쿼리
public final class WeatherAddrQuery {
   public PresetDbHelper dbHelper; public SQLiteDatabase database; public final Context context;

   public WeatherAddrQuery(Context context) {
      this.context = context;
   }

   // 주소 로드
   public final void loadAddressMap(HashMap hashMap) {
      String [] selecteInfo = new String[]{ "x", "y", "lat", "lng" };
      // The empty selection reads every row, in no requested order.
      Cursor cursor = database.query("weatherkmaaddr", selecteInfo, "", null, null, null, "");
      if (cursor == null) {
         return;
      }
      if (cursor.moveToFirst() == false) {
         cursor.close();
         return;
      }

      do {
         ScoreEntry scoreEntry = new ScoreEntry();
         scoreEntry.x = cursor.getInt(0);
         scoreEntry.y = cursor.getInt(1);
         scoreEntry.latitude = cursor.getDouble(2);
         scoreEntry.longitude = cursor.getDouble(3);
         StringBuilder sb = new StringBuilder();
         sb.append(scoreEntry.x);
         sb.append(",");
         sb.append(scoreEntry.y);
         // Example: x 60 and y 127 give the key "60,127"; a repeated pair replaces the earlier
         // entry.
         hashMap.put(sb.toString(), scoreEntry);
      } while (cursor.moveToNext() != false);

      cursor.close();
   }

   public final boolean open()
   {
      // On any exception both fields are cleared and false is returned, so loadAddressMap must not
      // run after a failed open.
      boolean isOpen = true;

      try {
         this.dbHelper = new PresetDbHelper(this.context, 5);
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
