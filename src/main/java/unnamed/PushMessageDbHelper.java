/*
 * SQLite helper for the push_message table. Creation and any version upgrade both run createTable,
 * and an upgrade drops the old table first, so stored messages are lost.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Null name and version 1 are passed to the superclass constructor.
 */
class PushMessageDbHelper extends SQLiteOpenHelper {
	
	
	protected PushMessageDbHelper() {
		super(null, null, null, 1);
	}
	
	/**
	 * SQLiteOpenHelper calls this only when the database is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS push_message");
		createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		String ID = "_id";
		String CONTENT = "content";
		String STOCKCODE = "stockcode";
		String SEQ = "seq";
		String IMPORTANCE = "importance";
		String TYPE = "type";
		String FLAG = "flag";
		String TIME = "time";
		String PUSHID = "pushid";
		
		// Each row holds a column name and its SQL type; _id is the autoincrementing primary key.
		String[][] columns = {
				{ID, "INTEGER PRIMARY KEY AUTOINCREMENT"},
				{CONTENT, "TEXT"},
				{STOCKCODE, "TEXT"},
				{SEQ, "TEXT"},
				{IMPORTANCE, "INTEGER"},
				{TYPE, "INTEGER"},
				{FLAG, "INTEGER"},
				{TIME, "TEXT"},
				{PUSHID, "TEXT"}
		};
		// Joins the pairs into CREATE TABLE push_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,
		// content TEXT, and so on up to pushid TEXT).
		StringBuilder sb = new StringBuilder("CREATE TABLE push_message (");
		boolean first = true;
		for(int i=0; i<columns.length; ++i) {
			// The separator is added before every column except the first.
			if(first) first = false;
			else sb.append(", ");
			sb.append(columns[i][0]).append(" ").append(columns[i][1]);
		}
		sb.append(")");
		db.execSQL(sb.toString());
	}
}
