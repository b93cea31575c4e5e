package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The FCM topics this device is subscribed to, in table "gcmtopic": one row per kind of user
 * (type 1 current location, 2 saved places and other widgets), topic prefix and value, with its
 * number of users in "ref". open() must succeed before any other call.
 */
public final class LocationCacheDb {
    public SettingsDatabaseHelper helper;
    public SQLiteDatabase database;
    public final Context context;

    public LocationCacheDb(Context context) {
        this.context = context;
    }

    public final boolean open() {
        try {
            this.helper = new SettingsDatabaseHelper(this.context, 2);
            this.database = this.helper.getWritableDatabase();
            return true;
        } catch (Exception e) {
            this.helper = null;
            this.database = null;
            return false;
        }
    }

    public final void close() {
        // Safe to call twice; the second call does nothing.
        if (null != this.helper) {
            this.helper.close();
            this.helper = null;
        }
    }

    /** The row of one kind, topic and value, or null when there is none. */
    public final SizeSpec findEntry(int kind, String topic, String value) {
        Cursor cursor = this.database.query("gcmtopic", new String[]{"id", "type", "topic", "value", "ref"}, "type = ? AND topic = ? AND value = ?",
                new String[]{Integer.toString(kind), topic, value}, null, null, null);
        if (cursor == null) {
            return null;
        }
        SizeSpec entry = null;
        // Only the first matching row is used; any duplicates are ignored.
        if (cursor.moveToFirst()) {
            entry = new SizeSpec(cursor.getInt(0));
            entry.type = cursor.getInt(1);
            entry.topic = cursor.getString(2);
            entry.value = cursor.getString(3);
            entry.count = cursor.getInt(4);
        }
        cursor.close();
        return entry;
    }

    /** Adds one user to the topic (a new row for its first) and returns its users, -2 on error. */
    public final int countMatching(int kind, String topic, String value) {
        try {
            SizeSpec entry = findEntry(kind, topic, value);
            ContentValues values = new ContentValues();
            if (entry == null) {
                values.put("type", kind);
                values.put("topic", topic);
                values.put("value", value);
                values.put("ref", 1);
                values.put("wref", 0);
                // insert returns -1 on failure, which is reported as -2. A new row starts with 1
                // user.
                return this.database.insert("gcmtopic", null, values) == -1L ? -2 : 1;
            }
            values.put("ref", entry.count + 1);
            this.database.update("gcmtopic", values, "id = ?", new String[]{Integer.toString(entry.id)});
            // Example: a row with 2 users becomes 3, and 3 is returned.
            return entry.count + 1;
        } catch (Exception e) {
            return -2;
        }
    }

    /** Takes one user from the topic (the row goes with its last): users left, -1 if not found, -2 on error. */
    public final int removeTopic(int kind, String topic, String value) {
        try {
            SizeSpec entry = findEntry(kind, topic, value);
            if (entry == null) {
                return -1;
            }
            // A count of 1 or less removes the row and returns 0. A count of 3 becomes 2.
            if (entry.count <= 1) {
                this.database.delete("gcmtopic", "id = ?", new String[]{Integer.toString(entry.id)});
                return 0;
            }
            ContentValues values = new ContentValues();
            values.put("ref", entry.count - 1);
            this.database.update("gcmtopic", values, "id = ?", new String[]{Integer.toString(entry.id)});
            return entry.count - 1;
        } catch (Exception e) {
            return -2;
        }
    }

    /** True when the current location's topics of these stations and this weather station are all held. */
    public final boolean isUpToDate(int stationId, String stations) {
        // stations is comma-separated. Empty pieces such as those in "" or "a,,b" are skipped.
        for (String station : stations.split(",")) {
            // Only current-location rows (type 1) are checked.
            if (station.length() > 0 && findEntry(1, "/topics/measure", station) == null) {
                return false;
            }
        }
        // A stationId of 0 means there is no weather station to check.
        return stationId == 0 || findEntry(1, "/topics/weather", Integer.toString(stationId)) != null;
    }

    public final void loadTopics(ArrayList<SizeSpec> topics) {
        // Rows come in id order. They are appended to topics, which is not cleared first.
        Cursor cursor = this.database.query("gcmtopic", new String[]{"id", "type", "topic", "value", "ref"}, null, null, null, null, "id");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            SizeSpec entry = new SizeSpec(cursor.getInt(0));
            entry.type = cursor.getInt(1);
            entry.topic = cursor.getString(2);
            entry.value = cursor.getString(3);
            entry.count = cursor.getInt(4);
            topics.add(entry);
        }
        cursor.close();
    }

    public final void clear() {
        // Removes every row, whatever its user count.
        this.database.delete("gcmtopic", null, null);
    }
}
