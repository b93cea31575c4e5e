/*
 * Keeps per-station measurement rows in the gcmmeasure table of the database opened through
 * SettingsDatabaseHelper. open must succeed before the delete, query and upsert methods, which all
 * use the db field directly; close releases the helper. Rows are read back into LayoutSpec
 * objects. upsert inserts only when a station has no row and otherwise updates it, with a time
 * check that can skip the write.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import base.DatabaseManagerBase;
import util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class MeasureDb extends DatabaseManagerBase {
    public final Context context;
    public SQLiteDatabase db;
    public SettingsDatabaseHelper helper;

    public MeasureDb(Context context) {
        super(7);
        this.context = context;
    }

    /**
     * Closing the helper closes the database it opened. helper is set to null so a second call
     * does nothing, but db still refers to the closed handle, so open must be called again before
     * further queries.
     */
    public final void close() {
        if (this.helper != null) {
            this.helper.close();
            this.helper = null;
        }

    }

    /**
     * Removes every row for the station; the id is bound as text through the selection argument.
     */
    public final void deleteByStation(int stationId) {
        this.db.delete("gcmmeasure", "stationId = ?", new String[]{Integer.toString(stationId)});
    }

    /**
     * A null where clause deletes all rows of gcmmeasure.
     */
    public final void deleteAll() {
        this.db.delete("gcmmeasure", (String) null, (String[]) null);
    }

    /**
     * Appends to list the stored rows for a comma-separated list of station ids, optionally
     * narrowed to one sendDateTime. Nothing is added when stationIds is null or empty or when no
     * row matches.
     */
    public final void queryMeasures(ArrayList list, String stationIds, String sendDateTime) {
        if (stationIds != null) {
            if (0 != stationIds.length()) {
                String[] columns = new String[]{"stationId", "sendDateTime", "dataTime", "ftype", "caiValue", "pm10Value", "pm25Value", "so2Value", "coValue", "o3Value", "no2Value"};
                String[] ids = stationIds.split(",");
                ArrayList<String> selectionArgs = new ArrayList<>();
                StringBuilder selection = new StringBuilder();
                selection.append("(");

                // Adds one placeholder per id. For "3,5" and a non-empty sendDateTime the
                // selection becomes (stationId=? OR stationId=?) AND sendDateTime=? with the
                // arguments 3, 5 and the send time.
                for (int i = 0; i < ids.length; ++i) {
                    if (0 < i) {
                        selection.append(" OR ");
                    }

                    selection.append("stationId=?");
                    selectionArgs.add(ids[i]);
                }

                selection.append(")");
                // A null or empty sendDateTime leaves the send time unfiltered, so rows of every
                // send time for the stations are returned.
                if (sendDateTime != null && 0 != sendDateTime.length()) {
                    selection.append(" AND sendDateTime=?");
                    selectionArgs.add(sendDateTime);
                }

                // The empty orderBy adds no ORDER BY clause, so rows come back in SQLite's own
                // order; the loop after the cursor is closed puts them into request order.
                Cursor cursor = this.db.query("gcmmeasure", columns, selection.toString(), selectionArgs.toArray(new String[0]), (String) null, (String) null, "");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        ArrayList rows = new ArrayList();

                        do {
                            LayoutSpec measure = new LayoutSpec();
                            // The indexes follow the columns array above, from 0 for stationId to
                            // 10 for no2Value; adding or moving a column means shifting these
                            // numbers.
                            measure.stationId = cursor.getInt(0);
                            measure.sendDateTime = cursor.getString(1);
                            measure.dataTime = cursor.getString(2);
                            measure.ftype = cursor.getInt(3);
                            // Column text that is null or empty is skipped, so that LayoutSpec
                            // field keeps its default value.
                            String value = cursor.getString(4);
                            if (value != null) {
                                if (0 != value.length()) {
                                    measure.caiValue = value;
                                }
                            }

                            String pm10 = cursor.getString(5);
                            if (pm10 != null) {
                                if (0 != pm10.length()) {
                                    measure.pm10Value = pm10;
                                }
                            }

                            value = cursor.getString(6);
                            if (value != null) {
                                if (0 != value.length()) {
                                    measure.pm25Value = value;
                                }
                            }

                            value = cursor.getString(7);
                            if (value != null) {
                                if (0 != value.length()) {
                                    measure.so2Value = value;
                                }
                            }

                            value = cursor.getString(8);
                            if (value != null) {
                                if (0 != value.length()) {
                                    measure.coValue = value;
                                }
                            }

                            value = cursor.getString(9);
                            if (value != null) {
                                if (0 != value.length()) {
                                    measure.o3Value = value;
                                }
                            }

                            value = cursor.getString(10);
                            if (value != null) {
                                if (0 != value.length()) {
                                    measure.no2Value = value;
                                }
                            }

                            rows.add(measure);
                        } while (cursor.moveToNext());

                        // The cursor can be closed before regrouping because every row has already
                        // been copied into a LayoutSpec.
                        cursor.close();

                        // keep the order of the requested station ids
                        for (int j = 0; j < ids.length; ++j) {
                            // Each requested id is parsed as an integer, so an id with spaces or
                            // letters throws NumberFormatException here. Rows come out grouped in
                            // the id order given: for "5,3" every station-5 row comes before any
                            // station-3 row. An id listed twice adds its rows twice.
                            int id = Integer.parseInt(ids[j]);
                            Iterator iterator = rows.iterator();

                            while (iterator.hasNext()) {
                                LayoutSpec row = (LayoutSpec) iterator.next();
                                if (id == row.stationId) {
                                    list.add(row);
                                }
                            }
                        }

                        return;
                    }

                    // Reached when the query returned no rows; the cursor is still closed and list
                    // stays unchanged.
                    cursor.close();
                }
            }
        }

    }

    /**
     * Stores one station's latest measurement. It reads the station's first stored row, then
     * inserts when there is none and otherwise updates. The passed values are stored as given,
     * nulls included.
     */
    public final void upsert(int stationId, String sendDateTime, String dataTime, int ftype, String caiValue, String pm10Value, String pm25Value, String so2Value, String coValue, String o3Value, String no2Value) {
        SQLiteDatabase database = this.db;
        LayoutSpec existing = null;
        if (database != null) {
            Cursor cursor = database.query("gcmmeasure", new String[]{"stationId", "sendDateTime", "dataTime", "ftype", "caiValue", "pm10Value", "pm25Value", "so2Value", "coValue", "o3Value", "no2Value"}, "stationId = ?", new String[]{Integer.toString(stationId)}, (String) null, (String) null, "");
            if (cursor != null) {
                // Only the first matching row is read, using the same column positions as
                // queryMeasures.
                if (cursor.moveToFirst()) {
                    existing = new LayoutSpec();
                    existing.stationId = cursor.getInt(0);
                    existing.sendDateTime = cursor.getString(1);
                    existing.dataTime = cursor.getString(2);
                    existing.ftype = cursor.getInt(3);
                    String value = cursor.getString(4);
                    if (value != null) {
                        if (0 != value.length()) {
                            existing.caiValue = value;
                        }
                    }

                    value = cursor.getString(5);
                    if (value != null) {
                        if (0 != value.length()) {
                            existing.pm10Value = value;
                        }
                    }

                    value = cursor.getString(6);
                    if (value != null) {
                        if (0 != value.length()) {
                            existing.pm25Value = value;
                        }
                    }

                    value = cursor.getString(7);
                    if (value != null) {
                        if (0 != value.length()) {
                            existing.so2Value = value;
                        }
                    }

                    value = cursor.getString(8);
                    if (value != null) {
                        if (0 != value.length()) {
                            existing.coValue = value;
                        }
                    }

                    value = cursor.getString(9);
                    if (value != null) {
                        if (0 != value.length()) {
                            existing.o3Value = value;
                        }
                    }

                    value = cursor.getString(10);
                    if (value != null) {
                        if (0 != value.length()) {
                            existing.no2Value = value;
                        }
                    }

                    cursor.close();
                } else {
                    cursor.close();
                    existing = null;
                }
            }
        }

        // drop the seconds from "yyyy-MM-dd HH:mm:ss"
        String shortDataTime = dataTime;
        // Only a 19-character value is cut, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm"; a
        // value of any other length is stored unchanged.
        if (19 == dataTime.length()) {
            shortDataTime = dataTime.substring(0, 16);
        }

        ContentValues values;
        // With no stored row, a full row including stationId is inserted and no time comparison is
        // made.
        if (existing == null) {
            values = new ContentValues();
            values.put("stationId", stationId);
            values.put("sendDateTime", sendDateTime);
            values.put("dataTime", shortDataTime);
            values.put("ftype", ftype);
            values.put("caiValue", caiValue);
            values.put("pm10Value", pm10Value);
            values.put("pm25Value", pm25Value);
            values.put("so2Value", so2Value);
            values.put("coValue", coValue);
            values.put("o3Value", o3Value);
            values.put("no2Value", no2Value);
            this.db.insert("gcmmeasure", (String) null, values);
        } else {
            // The time check runs only when both the new and the stored value are 16 characters
            // long; if either has another length, the update goes ahead whatever the times are.
            if (16 == shortDataTime.length()) {
                String storedDataTime = existing.dataTime;
                if (16 == storedDataTime.length()) {
                    // Appending ":00" turns the 16-character form back into the form with seconds
                    // before parsing.
                    Date storedDate = DateUtils.parseDate(storedDataTime + ":00");
                    Date newDate = DateUtils.parseDate(shortDataTime + ":00");
                    // older data never replaces newer data
                    if (0L > DateUtils.difference(newDate, storedDate)) {
                        return;
                    }
                }
            }

            // stationId is left out of the update values because it is the column the where clause
            // selects on.
            values = new ContentValues();
            values.put("sendDateTime", sendDateTime);
            values.put("dataTime", shortDataTime);
            values.put("ftype", ftype);
            values.put("caiValue", caiValue);
            values.put("pm10Value", pm10Value);
            values.put("pm25Value", pm25Value);
            values.put("so2Value", so2Value);
            values.put("coValue", coValue);
            values.put("o3Value", o3Value);
            values.put("no2Value", no2Value);
            // Updates every row with this stationId, not only the row read above.
            this.db.update("gcmmeasure", values, "stationId=?", new String[]{Integer.toString(stationId)});
        }

    }

    /**
     * Creates SettingsDatabaseHelper with the value 1 and opens it writable. Any failure leaves db
     * and helper null and returns false, so callers must check the result before using the other
     * methods.
     */
    public final boolean open() {
        boolean opened;
        try {
            Context context = this.context;
            this.helper = new SettingsDatabaseHelper(context, 1);
            SQLiteDatabase database = this.helper.getWritableDatabase();
            this.db = database;
            opened = true;
        } catch (Exception e) {
            opened = false;
        }

        if (!opened) {
            this.db = null;
            this.helper = null;
        }

        return opened;
    }
}
