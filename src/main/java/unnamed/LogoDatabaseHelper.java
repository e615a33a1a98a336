/*
 * Opens the logo.db SQLite database at schema version 5 and creates its one logos table, which
 * holds each logo's name, version, date range and image bytes. An upgrade from any older version
 * drops the table and recreates it, so stored logos are discarded.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class LogoDatabaseHelper extends SQLiteOpenHelper
        implements BaseColumns {
    public LogoDatabaseHelper(Context context) {
        super(context, "logo.db", null, 5);
    }

    public void onCreate(SQLiteDatabase sqlitedatabase) {
        // If SQLException occurs the transaction is never marked successful, so endTransaction in
        // finally rolls it back.
        sqlitedatabase.beginTransaction();
        try {
            String s = "CREATE TABLE logos (_id integer primary key autoincrement,logoname text,logoversion integer,begindate date,enddate date,logocontext blob);";
            sqlitedatabase.execSQL(s);
            sqlitedatabase.setTransactionSuccessful();
        } catch (SQLException sqlexception) {
            sqlexception.printStackTrace();
            return;
        } finally {
            sqlitedatabase.endTransaction();
        }
    }

    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
        String s = "DROP TABLE IF EXISTS logos";
        sqlitedatabase.execSQL(s);
        // The old and new version numbers are ignored.
        onCreate(sqlitedatabase);
    }
}
