/*
 * Builds SQLite databases filled from JSON asset files, one database file and table per kind
 * value. The constructor picks the file name and schema version from kind. SQLiteOpenHelper then
 * calls onCreate for a new file, or onUpgrade when the stored version is lower, and both branch on
 * kind again to create the table and load its rows. Rows are inserted one JSON entry at a time.
 * Loading stops at the first failed insert or malformed entry, and the rows already written are
 * kept.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens one of the bundled preset databases, chosen by kind, and fills it from its JSON asset when created.
 */
public final class PresetDbHelper extends SQLiteOpenHelper {
    public final Context context;
    /**
     * Kept so that onCreate and onUpgrade branch on the same value the constructor used to choose
     * the file and version.
     */
    public final int kind;

    public PresetDbHelper(Context context, int kind) {
        // The static helpers are used because super must be called before the fields are set, so
        // the name and version depend only on the kind argument.
        super(context, PresetDbHelper.getPresetDbName(kind), (SQLiteDatabase.CursorFactory) null, PresetDbHelper.getPresetDbVersion(kind));
        this.kind = kind;
        this.context = context;
    }

    /**
     * Maps kind to the schema version: 1 gives 1, 2 gives 144, 3 gives 4, 4 gives 7, 5 gives 1,
     * and any other value, 0 included, gives 10. Raising a kind's number makes SQLiteOpenHelper
     * call onUpgrade on the next open, which rebuilds that table from its asset.
     */
    private static int getPresetDbVersion(int kind) {
        boolean matched;
        if (1 == kind) {
            matched = true;
        } else {
            matched = false;
        }

        int version;
        if (matched) {
            version = 1;
        } else {
            if (2 == kind) {
                matched = true;
            } else {
                matched = false;
            }

            if (matched) {
                version = 144;
            } else {
                if (3 == kind) {
                    matched = true;
                } else {
                    matched = false;
                }

                if (matched) {
                    version = 4;
                } else {
                    if (4 == kind) {
                        matched = true;
                    } else {
                        matched = false;
                    }

                    if (matched) {
                        version = 7;
                    } else {
                        if (5 == kind) {
                            matched = true;
                        } else {
                            matched = false;
                        }

                        if (matched) {
                            version = 1;
                        } else {
                            version = 10;
                        }
                    }
                }
            }
        }

        return version;
    }

    /**
     * Maps kind to the file name: 1 forecaststation.db, 2 station.db, 3 station_yellowdust.db, 4
     * weather.db, 5 weatherkmaaddr.db, and any other value, 0 included, addr.db. Each kind is a
     * separate file, so each keeps its own version.
     */
    private static String getPresetDbName(int kind) {
        boolean matched;
        if (1 == kind) {
            matched = true;
        } else {
            matched = false;
        }

        String name;
        if (matched) {
            name = "forecaststation.db";
        } else {
            if (2 == kind) {
                matched = true;
            } else {
                matched = false;
            }

            if (matched) {
                name = "station.db";
            } else {
                if (3 == kind) {
                    matched = true;
                } else {
                    matched = false;
                }

                if (matched) {
                    name = "station_yellowdust.db";
                } else {
                    if (4 == kind) {
                        matched = true;
                    } else {
                        matched = false;
                    }

                    if (matched) {
                        name = "weather.db";
                    } else {
                        if (5 == kind) {
                            matched = true;
                        } else {
                            matched = false;
                        }

                        if (matched) {
                            name = "weatherkmaaddr.db";
                        } else {
                            name = "addr.db";
                        }
                    }
                }
            }
        }

        return name;
    }

    /**
     * Runs inside the transaction SQLiteOpenHelper opens for a new database. Whenever this method
     * returns normally, including through an early return, the rows inserted so far are committed
     * together.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        int kind = this.kind;
        Context context = this.context;
        // Kind 0 builds addr and kinds 1 to 4 build their named tables; every other kind, 5
        // included, falls to the default branch and builds weatherkmaaddr.
        switch (kind) {
            case 0:
                // No id is taken from the JSON here, so SQLite assigns each row's id from its
                // rowid.
                database.execSQL("create table addr (id integer primary key, addr1 text not null, addr2 text not null, addr3 text not null, lat double not null, lng double not null);");
                try {
                    String text = LogUtil.readAssetText(context, "addr.json");
                    JSONArray array = new JSONArray(text);
                    array.length();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("addr1", entry.getString("addr1"));
                        values.put("addr2", entry.getString("addr2"));
                        values.put("addr3", entry.getString("addr3"));
                        // lat and lng are put as text; the double columns have REAL affinity, so
                        // SQLite stores numeric text as a number.
                        values.put("lat", entry.getString("lat"));
                        values.put("lng", entry.getString("lng"));
                        long rowId = database.insert("addr", (String) null, values);
                        // insert returns -1 when SQLite rejects the row; loading stops there and
                        // the rows inserted before it stay.
                        if (-1L == rowId) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // malformed address data is ignored
                }
                return;
            case 1:
                database.execSQL("create table forecaststation (id integer primary key, name text not null, addr text not null, mangName text not null, item text not null, lat double not null, lng double not null);");
                try {
                    String text = LogUtil.readAssetText(context, "forecaststation.json");
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        // The id is put as text. Because id is an integer primary key, text that
                        // reads as a whole number is stored as that integer; any other text makes
                        // the insert fail and ends the load.
                        values.put("id", entry.getString("id"));
                        // The JSON key stationName fills the name column.
                        values.put("name", entry.getString("stationName"));
                        values.put("addr", entry.getString("addr"));
                        values.put("mangName", entry.getString("mangName"));
                        values.put("item", entry.getString("item"));
                        values.put("lat", entry.getString("lat"));
                        values.put("lng", entry.getString("lng"));
                        long rowId = database.insert("forecaststation", (String) null, values);
                        if (-1L == rowId) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed file or an entry missing a key ends the load here; the stack
                    // trace is printed and the rows inserted so far are kept.
                    e.printStackTrace();
                }
                return;
            case 2: {
                database.execSQL("create table station (id integer primary key, name text not null, addr text not null, mangName text not null, item text not null, lat double not null, lng double not null);");
                // Unlike the other branches, the asset is read before the try, so only the JSON
                // parsing and key lookups are covered by the JSONException handler.
                String text = LogUtil.readAssetText(context, "station.json");
                try {
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("id", entry.getString("id"));
                        values.put("name", entry.getString("stationName"));
                        values.put("addr", entry.getString("addr"));
                        values.put("mangName", entry.getString("mangName"));
                        values.put("item", entry.getString("item"));
                        values.put("lat", entry.getString("lat"));
                        values.put("lng", entry.getString("lng"));
                        long rowId = database.insert("station", (String) null, values);
                        if (-1L == rowId) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3:
                // This table has no id or primary key, so duplicate names are stored as separate
                // rows.
                database.execSQL("create table station_yellowdust ( name text not null, lat double not null, lng double not null);");
                try {
                    String text = LogUtil.readAssetText(context, "station_yellowdust.json");
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("name", entry.getString("stationName"));
                        values.put("lat", entry.getString("lat"));
                        values.put("lng", entry.getString("lng"));
                        long rowId = database.insert("station_yellowdust", (String) null, values);
                        if (-1L == rowId) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 4:
                // id here is a plain int column filled with getInt. It is not unique, and a
                // non-numeric id in the JSON raises JSONException, which ends the load.
                database.execSQL("create table weather (id int not null, station text not null, sido text not null, lat double not null, lng double not null);");
                try {
                    String text = LogUtil.readAssetText(context, "weather.json");
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("id", entry.getInt("id"));
                        values.put("station", entry.getString("station"));
                        values.put("sido", entry.getString("sido"));
                        values.put("lat", entry.getString("lat"));
                        values.put("lng", entry.getString("lng"));
                        long rowId = database.insert("weather", (String) null, values);
                        if (-1L == rowId) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            default:
                // The table is weatherkmaaddr but its rows come from weatherkma.json; x and y are
                // read as integers.
                database.execSQL("create table weatherkmaaddr (addr text not null, x int not null, y int not null, lat double not null, lng double not null);");
                try {
                    String text = LogUtil.readAssetText(context, "weatherkma.json");
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("addr", entry.getString("addr"));
                        values.put("x", entry.getInt("x"));
                        values.put("y", entry.getInt("y"));
                        values.put("lat", entry.getString("lat"));
                        values.put("lng", entry.getString("lng"));
                        long rowId = database.insert("weatherkmaaddr", (String) null, values);
                        if (-1L == rowId) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    /**
     * oldVersion and newVersion are not used: any upgrade drops the kind's table and rebuilds it
     * from the asset, replacing every row. A version lower than the stored one goes to onDowngrade
     * instead, which this class does not override, and SQLiteOpenHelper's default throws.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        switch (this.kind) {
            case 0:
                database.execSQL("DROP TABLE IF EXISTS addr");
                this.onCreate(database);
                break;
            case 1:
                database.execSQL("DROP TABLE IF EXISTS forecaststation");
                this.onCreate(database);
                break;
            case 2:
                database.execSQL("DROP TABLE IF EXISTS station");
                this.onCreate(database);
                break;
            case 3:
                database.execSQL("DROP TABLE IF EXISTS station_yellowdust");
                this.onCreate(database);
                break;
            case 4:
                database.execSQL("DROP TABLE IF EXISTS weather");
                this.onCreate(database);
                break;
            default:
                database.execSQL("DROP TABLE IF EXISTS weatherkmaaddr");
                this.onCreate(database);
        }

    }
}
