/*
 * Creates the infoResponse table the first time the database file is opened; SQLiteOpenHelper
 * calls onCreate only when the file has no schema yet.
 */
package app.info;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//
// SQLite opener to create sqlite database file, tables etc.
//
public class InfoResponseDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_FILE = "infoResponse.db";
	private static final int DATABASE_VERSION = 1;

	public InfoResponseDbHelper(Activity activity) {
		super(activity, DATABASE_FILE, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id autoincrements and Create_datetime is filled by SQLite at insert, so writers supply
		// only RCode, Symbol and Raw.
		String sqlCommand = "CREATE TABLE infoResponse( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"RCode INTEGER," +
			"Symbol TEXT," +
			"Raw TEXT," +
			"Create_datetime DATETIME default CURRENT_TIMESTAMP )";
		db.execSQL(sqlCommand);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
