/*
 * Reads air-quality measuring stations from the "station" table of a preset SQLite database and
 * builds StationInfo objects from the rows. open() must succeed first, because every query uses
 * the shared database field, and only findStationById and findStationByName check it for null.
 * searchNearby reads the filter switches from settings and hands them to searchNearbyFiltered.
 * That method selects rows by mangName category, measures each station's distance from the given
 * point, sorts the stations and appends the chosen ones to the caller's list. findNearest runs the
 * same search and keeps the first result.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.selsara.cai.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class StationQuery {
   /**
    * open() sets dbHelper and database and clears both on failure; close() clears only dbHelper
    * and leaves database referring to the closed database.
    */
   public PresetDbHelper dbHelper; public SQLiteDatabase database; public final Context context;

   // 방위 범위 내에 있는지 확인
   public static boolean isInBearingRange(double lat, double lon, StationInfo stationInfo, int dir) {
      double lat2 = Math.toRadians(stationInfo.latitude);
      double dLon = Math.toRadians(stationInfo.longitude - lon);
      lat = Math.toRadians(lat);
      // The trigonometry works on radians, so the stored degrees are converted first.
      double y = Math.sin(dLon) * Math.cos(lat2);
      double x = Math.cos(lat) * Math.sin(lat2) - Math.sin(lat) * Math.cos(lat2) * Math.cos(dLon);
      double bearing = (360.0 - (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0);

      if (dir == 0) { if (bearing >= 225. && bearing <= 315.) return true; }
      else if (1 == dir) { if (bearing >= 45 && bearing <= 135.) return true; }
      else if (2 == dir) { if (bearing >= 135 && bearing <= 225.) return true; }
      else if (3 == dir) { if (bearing >= 315 || bearing <= 45.) return true; }

      return false;
   }

   public StationQuery(Context context) {
      this.context = context;
   }

   /**
    * Only the helper is closed; a later query still needs a fresh open().
    */
   public final void close() {
      if (dbHelper != null) {
         dbHelper.close();
         dbHelper = null;
      }
   }

   // ID로 측정소 검색
   public final StationInfo findStationById(int id) {
      // Returns null when the database is not open or no row matches; only the first matching row
      // is read.
      if (database == null) {
         return null;
      }

      String selection = "id = ? ";
      String[] selectionArgs = { Integer.toString(id) };
      Cursor cursor = database.query("station", new String []{ "id", "name", "addr", "mangName", "item", "lat", "lng", "item"}, selection, selectionArgs, null, null, "");
      if (cursor == null) {
         return null;
      }
      if (cursor.moveToFirst() == false) {
         cursor.close();
         return null;
      }

      // Columns map as id to type, mangName to subtitle, and the second "item" column to memo; the
      // first "item" column, index 4, is never read.
      StationInfo station = new StationInfo();
      station.type = cursor.getInt(0);
      station.name = cursor.getString(1);
      station.address = cursor.getString(2);
      station.subtitle = cursor.getString(3);
      station.latitude = cursor.getDouble(5);
      station.longitude = cursor.getDouble(6);
      station.memo = cursor.getString(7);
      // -1 marks a station whose distance was never measured.
      station.distance = -1.0F;
      cursor.close();

      return station;
   }

   // 이름으로 측정소 검색
   public final StationInfo findStationByName(String name) {
      // Works like findStationById but matches the exact name; when several rows share a name,
      // only the first returned row is used.
      if (database == null) {
         return null;
      }

      String selection = "name = ? ";
      String[] selectionArgs = { name };
      Cursor cursor = database.query("station", new String []{ "id", "name", "addr", "mangName", "item", "lat", "lng", "item"}, selection, selectionArgs, null, null, "");
      if (cursor == null) {
         return null;
      }
      if (cursor.moveToFirst() == false) {
         cursor.close();
         return null;
      }

      StationInfo station = new StationInfo();
      station.type = cursor.getInt(0);
      station.name = cursor.getString(1);
      station.address = cursor.getString(2);
      station.subtitle = cursor.getString(3);
      station.latitude = cursor.getDouble(5);
      station.longitude = cursor.getDouble(6);
      station.memo = cursor.getString(7);
      station.distance = -1.0F;
      cursor.close();

      return station;
   }

   // 주변 측정소 검색
   public final void searchNearby(Context context, AirQualitySettings settings, ArrayList stationInfos, double lat, double lon, boolean isFieldMode) {
      // The direction filter and the five category switches all come from settings here;
      // searchNearbyFiltered lets findNearest override them.
      final boolean dirCondition = settings.isStationDir();
      final int dir = settings.getStationDirValue();

      boolean mangCityCondition = settings.isStationMangCity();
      boolean mangSuburbCondition = settings.isStationMangSuburb();
      boolean mangNation3Condition = settings.isStationMangNation3();
      boolean mangRoad3Condition = settings.isStationMangRoad3();
      boolean mangPort3Condition = settings.isStationMangPort3();

      searchNearbyFiltered(context, settings, stationInfos, lat, lon, isFieldMode, dirCondition, dir, mangCityCondition, mangSuburbCondition, mangNation3Condition, mangRoad3Condition, mangPort3Condition);
   }

   // 필터링된 주변 측정소 검색
   public final void searchNearbyFiltered(Context context, AirQualitySettings settings, ArrayList stationInfos, double lat, double lon, boolean isFieldMode, boolean dirCondition, int dir, boolean mangCityCondition, boolean mangSuburbCondition, boolean mangNation3Condition, boolean mangRoad3Condition, boolean mangPort3Condition) {
      // The configured station count applies only when isStationValueInstead is on; otherwise only
      // one station is taken.
      int maxCount = settings.getStationNum2();
      if (!settings.isStationValueInstead()) {
         maxCount = 1;
      }

      // With every category turned off there is nothing to search.
      if (false == mangCityCondition && false == mangSuburbCondition && false == mangNation3Condition && false == mangRoad3Condition && false == mangPort3Condition) {
         return;
      }

      String [] selectionInfo = new String[]{ "id", "name", "addr", "mangName", "item", "lat", "lng", "item" };
      StringBuilder selection = new StringBuilder();
      // The seed clause lets every category add a condition starting with " OR". Example: with
      // city and port on, the clause becomes "mangName = 'mangName' OR mangName = '<city label>'
      // OR mangName = '<port label>'".
      selection.append("mangName = 'mangName'");

      if (mangCityCondition) {
         selection.append(" OR mangName = '");
         // Category labels come from string resources and are inlined as quoted literals, so each
         // must equal the stored mangName text exactly.
         selection.append(context.getString(2131755928));
         selection.append("'");
      }
      if (mangSuburbCondition) {
         selection.append(" OR mangName = '");
         selection.append(context.getString(2131755934));
         selection.append("'");
      }
      if (mangNation3Condition) {
         selection.append(" OR mangName = '");
         selection.append(context.getString(2131755931));
         selection.append("'");
      }
      if (mangRoad3Condition) {
         selection.append(" OR mangName = '");
         selection.append(context.getString(2131755933));
         selection.append("'");
      }
      if (mangPort3Condition) {
         selection.append(" OR mangName = '");
         selection.append(context.getString(2131755932));
         selection.append("'");
      }

      // The database is used without a null check, so open() must have succeeded.
      Cursor cursor = database.query("station", selectionInfo, selection.toString(), null, null, null, null);
      if (cursor == null) {
         return;
      }
      if (cursor.moveToFirst() == false) {
         cursor.close();
         return;
      }

      ArrayList stationInfoList = new ArrayList();

      {
         String oldFilteredAddr = "";
         // location1 is the query point, and location2 is refilled for each row; distanceTo gives
         // metres.
         Location location1 = new Location("");
         location1.setLatitude(lat);
         location1.setLongitude(lon);
         Location location2 = new Location("");

         do {
            StationInfo stationInfo = new StationInfo();
            stationInfo.type = cursor.getInt(0);
            stationInfo.name = cursor.getString(1);
            stationInfo.address = cursor.getString(2);
            stationInfo.subtitle = cursor.getString(3);
            stationInfo.latitude = cursor.getDouble(5);
            stationInfo.longitude = cursor.getDouble(6);
            stationInfo.memo = cursor.getString(7);

            location2.setLatitude(stationInfo.latitude);
            location2.setLongitude(stationInfo.longitude);
            stationInfo.distance = location1.distanceTo(location2);
            stationInfoList.add(stationInfo);
         } while (cursor.moveToNext() != false);

         cursor.close();

         // The loops below take stations in the order this sort leaves them and stop early, so the
         // comparator decides which stations are picked.
         Collections.sort(stationInfoList, new SortComparator(2, this));

         int cnt = 0;
         // Stays true while every accepted station with an address shares the same first address
         // word; it is tracked only in field mode.
         boolean isOneAddr = true;

         for (Object obj : stationInfoList) {
            StationInfo stationInfo = (StationInfo) obj;

            // Stations outside the chosen direction are skipped and do not count toward maxCount.
            if (dirCondition && !isInBearingRange(lat, lon, stationInfo, dir)) {
               continue;
            }

            // The first word of the first accepted address is remembered, and a later accepted
            // station with a different first word clears isOneAddr. Example: "A x" then "A y"
            // keeps it true, and "B z" sets it false.
            if (isFieldMode && isOneAddr && stationInfo.address != null && stationInfo.address.length() > 0) {
               String[] filtered = stationInfo.address.split(" ");
               int j = filtered.length;

               if (0 < j) {
                  if (oldFilteredAddr.length() == 0) {
                     oldFilteredAddr = filtered[0];
                  } else if (!oldFilteredAddr.equals(filtered[0])) {
                     isOneAddr = false;
                  }
               }
            }

            // A station is added even when its address word differs; that difference only disables
            // the second pass.
            stationInfos.add(stationInfo);
            cnt += 1;

            if (cnt >= maxCount) {
               break;
            }
         }

         // A third of the configured count, at least one. Example: 7 gives 2, and 2 gives 0, which
         // is raised to 1.
         int remainCount = settings.getStationNum2() / 3;

         if (remainCount <= 0) {
            remainCount = 1;
         }

         // When every accepted station shared one first address word, up to remainCount more
         // stations whose first word differs are appended from the same sorted order. Stations
         // from the first pass all carry that word, so none are added twice. If no accepted
         // station had an address, every station with one qualifies.
         if (settings.isStationValueInstead() && isFieldMode && isOneAddr) {
            cnt = 0;

            for (Object obj2 : stationInfoList) {
               StationInfo station = (StationInfo) obj2;

               if (dirCondition && !isInBearingRange(lat, lon, station, dir)) {
                  continue;
               }

               if (station.address == null || station.address.length() == 0) {
                  continue;
               }

               String[] filtered = station.address.split(" ");
               int j = filtered.length;

               if (0 < j && !oldFilteredAddr.equals(filtered[0])) {
                  stationInfos.add(station);
                  cnt += 1;

                  if (cnt >= remainCount) {
                     break;
                  }
               }
            }
         }

         // Only the temporary list is cleared; the chosen objects stay in the caller's
         // stationInfos.
         stationInfoList.clear();
      }
   }

   // 키워드로 측정소 검색
   public final void searchByKeyword(AirQualitySettings settings, final ArrayList stationInfos, String keyword) {
      // Appends to stationInfos without clearing it; rows come in ascending address order with
      // distance set to 0.
      boolean mangCityCondition = settings.isStationMangCity();
      boolean mangSuburbCondition = settings.isStationMangSuburb();
      boolean mangNation3Condition = settings.isStationMangNation3();
      boolean mangRoad3Condition = settings.isStationMangRoad3();
      boolean mangPort3Condition = settings.isStationMangPort3();

      if (false == mangCityCondition && false == mangSuburbCondition && false == mangNation3Condition && false == mangRoad3Condition && false == mangPort3Condition) {
         return;
      }

      String [] selectionInfo = new String[]{ "id", "name", "addr", "mangName", "item", "lat", "lng", "item" };
      StringBuilder selection = new StringBuilder();
      // The opening parenthesis groups all category conditions, so the keyword filter added later
      // applies to the whole OR group and not just to its last term.
      selection.append("(mangName = 'mangName'");

      Context context = this.context;
      if (mangCityCondition) {
         selection.append(" OR mangName = '");
         selection.append(context.getString(2131755928));
         selection.append("'");
      }
      if (mangSuburbCondition) {
         selection.append(" OR mangName = '");
         selection.append(context.getString(2131755934));
         selection.append("'");
      }
      if (mangNation3Condition) {
         selection.append(" OR mangName = '");
         selection.append(context.getString(2131755931));
         selection.append("'");
      }
      if (mangRoad3Condition) {
         selection.append(" OR mangName = '");
         selection.append(context.getString(2131755933));
         selection.append("'");
      }
      if (mangPort3Condition) {
         selection.append(" OR mangName = '");
         selection.append(context.getString(2131755932));
         selection.append("'");
      }
      selection.append(")");

      String[] selectionArgs = null;
      // A null or empty keyword leaves only the category filter. Otherwise the keyword is bound
      // twice with % on both sides, so "abc" matches any address or name containing "abc".
      if (null != keyword && !keyword.isEmpty()) {
         // 키워드는 바인딩 인자로 전달
         selection.append(" AND (addr like ?");
         selection.append(" OR name like ?)");
         selectionArgs = new String[]{ "%" + keyword + "%", "%" + keyword + "%" };
      }

      Cursor cursor = database.query("station", selectionInfo, selection.toString(), selectionArgs, null, null, "addr ASC");
      if (cursor == null) {
         return;
      }
      if (cursor.moveToFirst() == false) {
         cursor.close();
         return;
      }

      do {
         StationInfo stationInfo = new StationInfo();

         stationInfo.type = cursor.getInt(0);
         stationInfo.name = cursor.getString(1);
         stationInfo.address = cursor.getString(2);
         stationInfo.subtitle = cursor.getString(3);
         stationInfo.latitude = cursor.getDouble(5);
         stationInfo.longitude = cursor.getDouble(6);
         stationInfo.memo = cursor.getString(7);
         stationInfo.distance = 0.0F;

         stationInfos.add(stationInfo);
      } while (cursor.moveToNext() != false);

      cursor.close();
   }

   // 모든 측정소 로드
   public final void loadAllStations(HashMap hashMap) {
      // Reads every station with no category filter, keyed by its id stored in type; a later row
      // with the same id replaces the earlier entry.
      String [] selectionInfo = new String[]{ "id", "name", "addr", "mangName", "item", "lat", "lng", "item" };

      Cursor cursor = database.query("station", selectionInfo, null, null, null, null, "addr ASC");
      if (cursor == null) {
         return;
      }
      if (cursor.moveToFirst() == false) {
         cursor.close();
         return;
      }

      do {
         StationInfo stationInfo = new StationInfo();

         stationInfo.type = cursor.getInt(0);
         stationInfo.name = cursor.getString(1);
         stationInfo.address = cursor.getString(2);
         stationInfo.subtitle = cursor.getString(3);
         stationInfo.latitude = cursor.getDouble(5);
         stationInfo.longitude = cursor.getDouble(6);
         stationInfo.memo = cursor.getString(7);
         stationInfo.distance = 0.0F;
         hashMap.put(stationInfo.type, stationInfo);
      } while (cursor.moveToNext() != false);

      cursor.close();
   }

   // ID로 측정소 정보 검색
   public final StationInfo getStation(int id) {
      // Matches findStationById except that there is no null-database guard and the distance is
      // set to 0 instead of -1.
      String [] selectionInfo = new String[]{ "id", "name", "addr", "mangName", "item", "lat", "lng", "item" };
      String selection = "id = ? ";
      String[] selectionArgs = { Integer.toString(id) };
      Cursor cursor = database.query("station", selectionInfo, selection, selectionArgs, null, null, "");
      if (cursor == null) {
         return null;
      }
      if (cursor.moveToFirst() == false) {
         cursor.close();
         return null;
      }

      StationInfo stationInfo = new StationInfo();
      stationInfo.type = cursor.getInt(0);
      stationInfo.name = cursor.getString(1);
      stationInfo.address = cursor.getString(2);
      stationInfo.subtitle = cursor.getString(3);
      stationInfo.latitude = cursor.getDouble(5);
      stationInfo.longitude = cursor.getDouble(6);
      stationInfo.memo = cursor.getString(7);
      stationInfo.distance = 0.0F;
      cursor.close();

      return stationInfo;
   }

   // 가장 가까운 측정소 검색
   public final StationInfo findNearest(MainActivity activity, AirQualitySettings settings, double lat, double lon) {
      // Forces field mode and the road category on whatever the settings say, so the
      // all-categories-off early return cannot happen here; returns the first collected station,
      // or null if none passed the filters.
      ArrayList stationInfos = new ArrayList();
      searchNearbyFiltered(activity, settings, stationInfos, lat, lon, true, settings.isStationDir(), settings.getStationDirValue(), settings.isStationMangCity(), settings.isStationMangSuburb(), settings.isStationMangNation3(), true, settings.isStationMangPort3());

      if (stationInfos.size() == 0) {
         return null;
      }

      return (StationInfo)stationInfos.get(0);
   }

   public final boolean open()
   {
      // Any exception while creating the helper or opening the database leaves both fields null
      // and returns false, so callers must check the result before querying.
      boolean isOpen = true;

      try {
         this.dbHelper = new PresetDbHelper(this.context, 2);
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
