/*
 * Passes name, factory and version straight to SQLiteOpenHelper. When the version is higher than
 * the file's own, the platform calls onUpgrade, which leaves the copied tables as they are.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the stock database (hexin.db) that DatabaseAdapter has copied from the assets. The tables
 * come with that copy, so creating and upgrading do nothing; DatabaseAdapter checks the tables.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	final DatabaseAdapter owner;

	public DatabaseOpenHelper(DatabaseAdapter owner, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
