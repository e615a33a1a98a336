/*
 * Exposes one SQLite table through the content resolver without matching URIs. Every URI given to
 * query, update or delete acts on the whole logos table, filtered only by the caller's selection.
 * Writes go through the helper's writable database and then notify observers, and query registers
 * each cursor on its URI so it can see those changes.
 */
package com.evtanix.plat.android.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.LogoDatabaseHelper;

/**
 * Content provider over the splash-logo table (logos in logo.db, made by LogoDatabaseHelper).
 * LogoManager queries it for the newest stored version and notifies it when a logo is added.
 */
public class EQLogosProvider extends ContentProvider {
	public static final String AUTHORITY = "com.VelraVio.weituo.android.logos";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/logos");

	private static final String TABLE = "logos";

	private LogoDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		// This only builds the helper. The database itself is opened on the first query or write.
		helper = new LogoDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.evtanix.logos";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null instead of
		// a row URI.
		if (id <= 0) {
			return null;
		}
		// The row URI is always built on CONTENT_URI, whatever URI the caller inserted through;
		// row 7 gives CONTENT_URI followed by /7.
		Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(rowUri, null);
		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		// Observers of the caller's URI are notified even when no rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
