/*
 * Opens a local SQLite database, seeding it from a bundled asset on first use, and checks that
 * five expected tables exist. open2 must run first: it copies the asset if needed, opens the file
 * through a helper, verifies the tables and stores the handle that query2, rawQuery, execSql and
 * close2 use.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseAdapter{
	
	/**
	 * checkTables compares its count against this array's length, so adding a table name here
	 * makes open2 expect it.
	 */
	public static final String[] tableNames = {"hx_searchlog", "hx_selfstock", "hx_stocklist", "hx_version", "hx_newslog"};
	
	private Context context;	
	private String dbName;
	private SQLiteDatabase database;
	
	
	public DatabaseAdapter(Context context, String dbName){
		this.dbName = dbName;
		this.context = context;
	}

	/**
	 * Builds "select count(type) from sqlite_master where type='table' and name in ('a', 'b',
	 * ...)", closing the list after the last name. Returns true only when the count equals
	 * tableNames.length, so a count of 4 out of 5 gives false. An empty cursor counts as zero.
	 */
	private boolean checkTables(SQLiteDatabase database){
		StringBuilder sql = new StringBuilder();
		sql.append("select count(type) from sqlite_master where type='table' and name in (");
		
		int index = tableNames.length - 1;
		for (int i=0; i<tableNames.length; i++){
			sql.append("'").append(tableNames[i]);
			if (i < index) sql.append("', ");
			else sql.append("')");
		}
		
		boolean equalFlag = false;
		int count = 0;
		Cursor c = null;
		try{
			c = database.rawQuery(sql.toString(), null);		
			if (c != null){
				count = c.moveToFirst() ? c.getInt(0) : 0;
				c.close();
				if (count == tableNames.length){
					equalFlag = true;
				}
			}
		}catch (NullPointerException e) {
			// Rethrows with the database, cursor, count and flag values in the message, so the
			// failing state is visible.
			throw new NullPointerException("AndroidDatabaseAdapter checkTables dataBase="+database+",c="+c+", count="+count+", equalFlag="+equalFlag);
		}
		return equalFlag;
	}
	
	/**
	 * Streams the bundled asset into the file in 10240-byte chunks. Returns true after a full
	 * copy, and false for a null file or any IOException. The streams are flushed and closed in
	 * finally either way.
	 */
	private boolean copyAssetDatabase(File file) {
		if (file == null) return false;
		InputStream ist = null;
		BufferedOutputStream out = null;
		try {
			ist = this.context.getAssets().open("hexin.db");
			out = new BufferedOutputStream(new FileOutputStream(file));
			int read; //读取的数据byte
			byte[] buffer = new byte[10240];
			while ((read = ist.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (ist != null){
					ist.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	private void prepareDatabase(){
		String filesPath = context.getFilesDir().getAbsolutePath();
		// Derives the sibling databases directory by cutting the files path at its last "files",
		// e.g. /data/x/files becomes /data/x/databases/.
		String databasePath = filesPath.substring(0, filesPath.lastIndexOf("files")) + "databases"+File.separator;
		File databaseDir = new File(databasePath);
		if (!databaseDir.exists()){
			databaseDir.mkdir();
		}
		
		File databaseFile = new File(databasePath + dbName);
		// The copy happens only when the file is absent, so an existing database file is never
		// overwritten.
		if (!databaseFile.exists()){
			copyAssetDatabase(databaseFile);
		}
	}
	
	/**
	 * Returns 0 when all expected tables exist and 1 otherwise. prepareDatabase runs first, so the
	 * copied file is in place before the helper opens it.
	 */
	public int open2(){
		this.prepareDatabase();
		SQLiteOpenHelper dbOpenHelper = new DatabaseOpenHelper(this, context, dbName, null, 1);
		SQLiteDatabase dataBase = dbOpenHelper.getWritableDatabase();
		boolean tableExist = checkTables(dataBase);
		if (dataBase != null) database = dataBase;
		return tableExist ? 0 : 1;
	}
	
	public Cursor query2(String sql){
		if(database == null)throw new NullPointerException("AndroidDatabaseAdapter query() db==null sql=" + sql);
		Cursor c = database.rawQuery(sql, null);
		return c;
	}
	
	/**
	 * Always returns 0; close errors are printed, not thrown.
	 */
	public int close2(){
		if (database != null){
			try{
				database.close();
			}catch (SQLiteException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	public Cursor rawQuery(String sql){
		return database.rawQuery(sql, null);
	}
	
	public int execSql(String sql){
		database.execSQL(sql);
		return 0;
	}	
}
