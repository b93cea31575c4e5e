/*
 * One SQLiteOpenHelper class serves six separate SQLite files, chosen by the type passed to the
 * constructor, which also fixes the schema version. onCreate builds the type's table in its
 * current shape, and onUpgrade moves an older file forward. Types 0, 1 and 3 drop and recreate
 * their table, and type 2 adds gcmtopic columns. Savelocation and widgetsaveinfo run a chain of
 * steps, each guarded by the old version, so a file several versions behind passes through every
 * later step in order. Type 5 and any type outside 0 to 4 take the default branches.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SettingsDatabaseHelper extends SQLiteOpenHelper {

	public final int dbType;

	public SettingsDatabaseHelper(Context context, int i) {
	    // Type 1 opens gcmmeasure.db at version 1, type 2 gcmtopic.db at 5, type 3 gcmweather.db
	    // at 1, type 4 savelocation.db at 5 and type 5 widgetsaveinfo.db at 17. Any other type, 0
	    // included, opens gcminfocomplete.db at 1.
	    super(
	    context,
	    i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? "gcminfocomplete.db" : "widgetsaveinfo.db" : "savelocation.db" : "gcmweather.db" : "gcmtopic.db" : "gcmmeasure.db" ,
	    null,  // cursorFactory
	    i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? 1 : 17 : 5 : 1 : 5 : 1 );
	    // Kept so the create and upgrade callbacks, which SQLiteOpenHelper runs later, know which
	    // table to act on.
	    dbType = i;
	}

	/**
	 * Upgrade step run only for files at version 1 or lower. Savelocation gains notify, dataTime
	 * and five grade columns, and existing rows get notify 0, an empty dataTime and grade -1.
	 * Widgetsaveinfo gains mainreading set to 5 and pm10 set to an empty string.
	 */
	public final void addStatusColumns(SQLiteDatabase sqlitedatabase) {
		switch(dbType) {
		case 5: // '\005'
		default:
			sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN mainreading INT");
			sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN pm10 TEXT");
			sqlitedatabase.execSQL("UPDATE widgetsaveinfo SET mainreading = 5");
			sqlitedatabase.execSQL("UPDATE widgetsaveinfo SET pm10 = ''");
			break;

		case 4: // '\004'
			sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN notify INT");
			sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN dataTime TEXT");
			sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN gradeCai INT");
			sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN gradePm10 INT");
			sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN gradePm25 INT");
			sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN gradeO3 INT");
			sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN gradeNo2 INT");
			sqlitedatabase.execSQL("UPDATE savelocation SET notify = 0, dataTime ='', gradeCai = -1, gradePm10  = -1, gradePm25  = -1, gradeO3  = -1, gradeNo2  = -1");
			break;
		}
	}

	/**
	 * Upgrade step run for files at version 4 or lower. Savelocation gains notifyDataTime, left
	 * null in existing rows. Widgetsaveinfo gains bgcolor and bgalpha, which existing rows receive
	 * as fixed defaults.
	 */
	public final void addStyleColumns(SQLiteDatabase sqlitedatabase) {
		switch(dbType) {
		case 4: // '\004'
			sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN notifyDataTime TEXT");
			break;

		case 5: // '\005'
		default:
			sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN bgcolor INT");
			sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN bgalpha INT");
			sqlitedatabase.execSQL("UPDATE widgetsaveinfo SET bgcolor = -14148068");
			sqlitedatabase.execSQL("UPDATE widgetsaveinfo SET bgalpha = 153");
			break;
		}
	}

	/**
	 * SQLiteOpenHelper calls this only when the file is first created, so the table is made in one
	 * statement and no upgrade step runs for that file.
	 */
	public final void onCreate(SQLiteDatabase sqlitedatabase) {
		switch(dbType) {
		default:
			sqlitedatabase.execSQL("create table widgetsaveinfo (  id INT, type INT, mode INT, currmode INT default -1, addr TEXT, curraddr TEXT, lat FLOAT, currlat FLOAT, lng FLOAT, currlng FLOAT, stationsid TEXT, currstationsid TEXT, datatime TEXT, currtime LONG, updatetime LONG, faulttype INT, cai TEXT, caiStation INT, pm10 TEXT, pm10Station INT, pm25 TEXT, pm25Station INT, so2 TEXT, so2Station INT, co TEXT, coStation INT, o3 TEXT, o3Station INT, no2 TEXT, no2Station INT, mainreading INT, mainreading2 INT,  mainreading3 INT, mainreading4 INT, mainreading5 INT, bgcolor INT, bgcolormaxgrade INT, bgalpha INT, textcolor INT, textalpha INT, edgetype INT, refreshtime LONG, dispname TEXT);");
			break;

		case 1: // '\001'
			sqlitedatabase.execSQL("create table gcmmeasure (stationId int, sendDateTime text not null, dataTime text not null, ftype text, caiValue text, pm10Value text, pm25Value text, so2Value text, coValue text, o3Value text, no2Value text);");
			break;

		case 2: // '\002'
			sqlitedatabase.execSQL("create table gcmtopic (id INTEGER PRIMARY KEY AUTOINCREMENT, type int, topic text not null, value text, ref int not null, wref int not null);");
			break;

		case 3: // '\003'
			sqlitedatabase.execSQL("create table gcmweather (stationId int, sendDateTime text not null, dataTime text not null, weather text);");
			break;

		case 4: // '\004'
			sqlitedatabase.execSQL("create table savelocation (name TEXT, addr TEXT, lat float not null, lng float not null, notify INT, dataTime TEXT, gradeCai INT, gradePm10 INT, gradePm25 INT, gradeO3 INT, gradeNo2 INT, stationsId TEXT, weatherStationId INT, sortOrder INT, notifyDataTime TEXT);");
			break;

		case 0: // '\0'
			sqlitedatabase.execSQL("create table gcminfocomplete ( key text not null, timeinmillis text not null );");
			break;
		}
	}

	/**
	 * i is the version found in the file and j the version requested; every step keys off i alone.
	 */
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		int k = dbType;
		switch(k) {
		case 0: // '\0'
			// Dropping the table discards its stored rows before it is created anew; types 1 and 3
			// do the same.
			sqlitedatabase.execSQL("DROP TABLE IF EXISTS gcminfocomplete");
			onCreate(sqlitedatabase);
			break;

		case 1: // '\001'
			sqlitedatabase.execSQL("DROP TABLE IF EXISTS gcmmeasure");
			onCreate(sqlitedatabase);
			break;

		case 2: // '\002'
			// Only old versions 1 and 2 get wref, while type is added for every old version up to
			// 4.
			if(1 == i || i == 2)
				sqlitedatabase.execSQL("ALTER TABLE gcmtopic ADD COLUMN wref INT");
			if(4 >= i)
				sqlitedatabase.execSQL("ALTER TABLE gcmtopic ADD COLUMN type INT");
			break;

		case 3: // '\003'
			sqlitedatabase.execSQL("DROP TABLE IF EXISTS gcmweather");
			onCreate(sqlitedatabase);
			break;

		// Types 4, 5 and any type outside 0 to 3 land here. Each guard compares the old version: a
		// widgetsaveinfo file at version 15 skips every step up to the version 14 one, then adds
		// mainreading4, mainreading5 and currtime. A savelocation file at version 3 adds sortOrder
		// and notifyDataTime, then stops.
		default:
			if(1 >= i)
				addStatusColumns(sqlitedatabase);
			// The steps for old versions 2 and 3 split by table: savelocation gets its station
			// columns or sortOrder, and every other type gets the widgetsaveinfo column.
			if(2 >= i)
				switch(k) {
				case 4: // '\004'
					sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN stationsId TEXT");
					sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN weatherStationId INT");
					break;

				case 5: // '\005'
				default:
					sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN msg TEXT");
					break;
				}
			if(3 >= i)
				switch(k) {
				case 4: // '\004'
					sqlitedatabase.execSQL("ALTER TABLE savelocation ADD COLUMN sortOrder INT");
					break;

				case 5: // '\005'
				default:
					sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN pm25 TEXT");
					break;
				}
			if(4 >= i)
				addStyleColumns(sqlitedatabase);
			// the savelocation table has no later upgrade steps
			if(k == 4)
				break;
			// From here on only the non-savelocation types continue, with one guarded block per
			// old version up to 16.
			if(5 >= i) {
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN textshade INT");
				sqlitedatabase.execSQL("UPDATE widgetsaveinfo SET textshade = 1");
			}
			if(6 >= i) {
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN type INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN mainreading2 INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN mainreading3 INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN yellowdust TEXT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN yellowduststation TEXT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN so2 TEXT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN co TEXT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN o3 TEXT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN no2 TEXT");
			}
			if(7 >= i) {
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN refreshtime LONG");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN pm25valuestation TEXT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN faulttype INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN stationIdbest INT");
			}
			if(8 >= i) {
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN textcolor INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN pm10valuestation TEXT");
			}
			if(9 >= i) {
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN caiStation INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN pm10Station INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN pm25Station INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN so2Station INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN coStation INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN o3Station INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN no2Station INT");
			}
			if(10 >= i)
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN stationsid TEXT");
			if(11 >= i) {
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN bgcolormaxgrade INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN edgetype INT");
			}
			if(12 >= i) {
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN textalpha INT");
				sqlitedatabase.execSQL("UPDATE widgetsaveinfo SET textalpha = 255");
			}
			if(13 >= i)
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN dispname TEXT");
			if(14 >= i) {
				// The default of -1 fills currmode in existing rows, matching the default in the
				// create statement.
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN currmode INT default -1");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN currstationsid TEXT");
			}
			if(15 >= i) {
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN mainreading4 INT");
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN mainreading5 INT");
			}
			if(16 >= i)
				sqlitedatabase.execSQL("ALTER TABLE widgetsaveinfo ADD COLUMN currtime LONG");
			break;
		}
	}

}
