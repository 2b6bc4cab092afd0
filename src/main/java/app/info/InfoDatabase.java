/*
 * Lazily creates one shared holder that opens the info response database through its helper and
 * keeps its writable handle.
 */
package app.info;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

//
// Singleton holding the info response database
//
public class InfoDatabase {
	/**
	 * Public so a closer can reset it to null, which makes the next getInstance open the database
	 * again.
	 */
	public static InfoDatabase instance;

	public final InfoResponseDbHelper helper;

	public final SQLiteDatabase database;

	public InfoDatabase(Activity activity) {
		helper = new InfoResponseDbHelper(activity);
		database = helper.getWritableDatabase();
	}

	public static synchronized InfoDatabase getInstance(Activity activity) {
		if (instance == null) {
			instance = new InfoDatabase(activity);
		}
		return instance;
	}
}
