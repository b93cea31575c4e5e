/*
 * Opens the writable database of the type 0 helper, which names gcminfocomplete.db, and keeps both
 * for callers; openDatabase returns whether that worked.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
    public final Context context;
    public SQLiteDatabase database;
    public SettingsDatabaseHelper helper;

    public DatabaseManager(Context context) {
        this.context = context;
    }

    public final boolean openDatabase() {
        boolean flag = false;
        try {
        	SettingsDatabaseHelper settingsdatabasehelper = new SettingsDatabaseHelper(context, 0);
        	helper = settingsdatabasehelper;
        	database = settingsdatabasehelper.getWritableDatabase();
        	flag = true;
        } catch (Exception exception) {

        } 
        // On any exception both fields are cleared, so a false result never leaves a half-opened
        // helper behind.
        if(!flag) {
        	helper = null;
        	database = null;
        }
        return flag;
    }
}
