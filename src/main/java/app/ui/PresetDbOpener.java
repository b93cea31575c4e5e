/*
 * Opens the kind 0 preset database, which PresetDbHelper names addr.db and fills into the addr
 * table, and exposes the helper and the writable handle as public fields. open returns false and
 * sets both fields to null if any exception is thrown while creating or opening it.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class PresetDbOpener {
    public final Context context;
    public SQLiteDatabase db;
    public PresetDbHelper helper;

    public PresetDbOpener(Context context) {
        this.context = context;
    }

    public final boolean open() {
        boolean opened;
        try {
            this.helper = new PresetDbHelper(this.context, 0);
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
