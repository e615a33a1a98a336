/*
 * SQLite helper for file.db at schema version 1, holding a filelist table and a one-row version
 * table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class FileDatabaseHelper extends SQLiteOpenHelper implements BaseColumns {
    public FileDatabaseHelper(Context context) {
        super(context, "file.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE filelist (_id integer primary key autoincrement,filename text,path text,type text,option text,purpose text,url text,tip text,state text,appversion text)");
        database.execSQL("CREATE TABLE version (_id integer primary key autoincrement,version text,protocol text)");
        // Seeds the version table with version 0 and protocol 1, so a fresh database starts with
        // one row to read.
        database.execSQL("INSERT INTO version(version,protocol) VALUES( 0,1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any upgrade drops both tables and recreates them, so stored rows are lost and the
        // version row goes back to 0.
        database.execSQL("DROP TABLE IF EXISTS filelist");
        database.execSQL("DROP TABLE IF EXISTS version");
        onCreate(database);
    }
}
