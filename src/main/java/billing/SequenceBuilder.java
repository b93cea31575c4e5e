package billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ui.SettingsDatabaseHelper;

/**
 * Marks topic requests of GcmRegistrationWorker as ended, in table "gcminfocomplete": a request
 * that has finished, or whose 30 s timeout has fired, is not run (again) by the worker.
 */
public final class SequenceBuilder {

    /** Non-zero when the request with this key has already ended. */
    public static int checkRequest(Context context, long key) {
        SettingsDatabaseHelper helper = null;
        try {
            helper = new SettingsDatabaseHelper(context, 0);
            SQLiteDatabase database = helper.getWritableDatabase();
            // Keys are stored as text, so the lookup uses Long.toString; only the row count
            // matters.
            Cursor cursor = database.query("gcminfocomplete", new String[]{"key"}, "key = ?", new String[]{Long.toString(key)}, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Exception e) {
            // A failed lookup reads as not ended, so the worker may run the request.
            return 0;
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /** Stands in for Kotlin's createCoroutineUnintercepted: a sequence's first step is its block. */
    public static Object create(Object receiver, Object completion, Object block) {
        // receiver and completion are ignored.
        return block;
    }

    /**
     * Finishing and timing out write the same row; a key may get two rows, which checkRequest
     * still reads as ended.
     */
    public static void finishRequest(Context context, long key, long startTime) {
        markEnded(context, key, startTime);
    }

    public static void handleTimeout(Context context, long key, long startTime) {
        markEnded(context, key, startTime);
    }

    static void markEnded(Context context, long key, long startTime) {
        SettingsDatabaseHelper helper = null;
        try {
            helper = new SettingsDatabaseHelper(context, 0);
            ContentValues values = new ContentValues();
            values.put("key", Long.toString(key));
            values.put("timeinmillis", Long.toString(startTime));
            helper.getWritableDatabase().insert("gcminfocomplete", null, values);
        } catch (Exception e) {
            // A failed insert leaves the request unmarked.
            e.toString();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }
}
