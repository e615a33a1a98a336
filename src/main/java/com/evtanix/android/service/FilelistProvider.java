/*
 * Content provider over a SQLite database opened by FileDatabaseHelper. It exposes the filelist
 * table at file and file/#, and the version table at file/version. onCreate opens the writable
 * database that every other method uses. Each write notifies observers of the URI it was given,
 * and query registers its URI on the returned cursor. Inserts are accepted only for the plain file
 * URI.
 */
package com.evtanix.android.service;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.FileDatabaseHelper;

public class FilelistProvider extends ContentProvider {
	public static final Uri FILE_URI = Uri
			.parse("content://com.evtanix.weituo.android/file");

	public static final Uri VERSION_URI = Uri
			.parse("content://com.evtanix.weituo.android/file/version");

	/**
	 * Any other path gives NO_MATCH. Because # matches only numeric segments, file/version is
	 * never read as a row id.
	 */
	private static final UriMatcher uriMatcher;

	private static final int ALLFILE = 1;
	private static final int FILEID = 2;
	private static final int VERSION = 3;

	private SQLiteDatabase database;

	private FileDatabaseHelper dbHelper;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.evtanix.weituo.android", "file", ALLFILE);
		uriMatcher.addURI("com.evtanix.weituo.android", "file/#", FILEID);
		uriMatcher.addURI("com.evtanix.weituo.android", "file/version", VERSION);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int count;

		switch (uriMatcher.match(uri)) {
		case ALLFILE:
			count = database.delete("filelist", selection, selectionArgs);
			break;
		case FILEID:
			// Path segment 1 is the row id: file/7 gives the clause _id=7, or _id=7 AND
			// (selection) when a selection is supplied.
			String id = uri.getPathSegments().get(1);
			count = database.delete(
					"filelist",
					"_id="
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		case VERSION:
			count = database.delete("version", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		// Observers of the requested URI are notified after every successful delete, even when the
		// count is zero.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	public String getType(Uri uri) {
		String items;
		switch (uriMatcher.match(uri)) {
		case ALLFILE:
			// Only file/# reports the item type; the version path reports the same directory type
			// as file.
			items = "vnd.android.cursor.dir/vnd.hexin.file";
			break;
		case FILEID:
			items = "vnd.android.cursor.item/vnd.hexin.file";
			break;
		case VERSION:
			items = "vnd.android.cursor.dir/vnd.hexin.file";
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return items;
	}

	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != ALLFILE) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// The copy leaves the caller's values untouched, and null becomes an empty set. An empty
		// set with no null-column hack makes the insert fail.
		ContentValues nn = (values != null) ? new ContentValues(values)
				: new ContentValues();

		long rid = database.insert("filelist", null, nn);

		// insert returns -1 on failure, which ends in the SQLException below. On success the row
		// id is appended, so 12 gives file/12, and observers of that row URI are notified.
		if (rid > 0) {
			Uri _uri = ContentUris.withAppendedId(FILE_URI, rid);
			getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to insert row into " + uri);

	}

	public boolean onCreate() {
		dbHelper = new FileDatabaseHelper(getContext());
		database = dbHelper.getWritableDatabase();
		// A null database tells the framework that the provider failed to start.
		return (database == null) ? false : true;
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder mQBuilder = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case ALLFILE:
			mQBuilder.setTables("filelist");
			break;
		case FILEID:
			mQBuilder.setTables("filelist");
			// The query builder ANDs this clause with any caller selection, so file/5 returns row
			// 5 only if it also meets the selection.
			mQBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case VERSION:
			mQBuilder.setTables("version");
			break;
		default:
			break;
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "_id";
		} else {
			orderBy = sortOrder;
		}

		Cursor c = mQBuilder.query(database, projection, selection,
				selectionArgs, null, null, orderBy);

		// Lets the cursor be told about later notifyChange calls for the requested URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count;
		switch (uriMatcher.match(uri)) {
		case ALLFILE:
			count = database.update("filelist", values, selection,
					selectionArgs);
			break;
		case FILEID:
			String id = uri.getPathSegments().get(1);
			count = database.update(
					"filelist",
					values,
					"_id="
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		case VERSION:
			count = database.update("version", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

}
