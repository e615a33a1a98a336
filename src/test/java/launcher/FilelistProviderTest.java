/*
 * Exercises the file-list provider through the application's ContentResolver. It inserts two file
 * rows, reads them back as a list and by the URI each insert returned, updates one and deletes the
 * other. It then updates and reads the version table and expects that table to refuse inserts.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evtanix.android.service.FilelistProvider;

/**
 * The file-list provider (jobs.md §13.7) as another component sees it, through the resolver on
 * the manifest's authority: rows added to "file" come back from "file" and one by one from
 * "file/#"; "file/version" is the version table (one row, updated in place), which takes no inserts (its own check).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilelistProviderTest {

	@Test
	public void filesAreListedFetchedByIdAndTheVersionTableRefusesInserts() {
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		// insert returns the new row's URI ending in its id, which the single-row query and
		// parseId below use.
		Uri a = r.insert(FilelistProvider.FILE_URI, file("help.html", "1.0"));
		Uri b = r.insert(FilelistProvider.FILE_URI, file("logo.png", "1.1"));
		try (Cursor all = r.query(FilelistProvider.FILE_URI, null, null, null, null)) {
			assertEquals(2, all.getCount());
		}
		try (Cursor one = r.query(b, new String[] { "filename" }, null, null, null)) {
			one.moveToFirst();
			assertEquals("logo.png", one.getString(0));
		}
		ContentValues v = new ContentValues();
		v.put("state", "done");
		assertEquals(1, r.update(a, v, null, null));
		// The delete URI is rebuilt from the id inside b, so it takes the same file/# route as b
		// itself.
		assertEquals(1, r.delete(Uri.withAppendedPath(FilelistProvider.FILE_URI, String.valueOf(ContentUris.parseId(b))), null, null));
		try (Cursor left = r.query(FilelistProvider.FILE_URI, new String[] { "filename", "state" }, null, null, null)) {
			left.moveToFirst();
			assertEquals(1, left.getCount());
			// The only row left is a, whose state the earlier update changed from new to done.
			assertEquals("done", left.getString(1));
		}
		v = new ContentValues();
		v.put("version", "2");
		// Updating the version table with no selection changes its single row and reports 1.
		assertEquals(1, r.update(FilelistProvider.VERSION_URI, v, null, null));
		try (Cursor versions = r.query(FilelistProvider.VERSION_URI, new String[] { "version" }, null, null, null)) {
			versions.moveToFirst();
			assertEquals("2", versions.getString(0));
		}
		try {
			r.insert(FilelistProvider.VERSION_URI, new ContentValues());
			fail("the version table took an insert");
		} catch (IllegalArgumentException expected) {
			// The refusal must be an IllegalArgumentException naming the URI; any other message
			// fails the test.
			assertEquals("Unknown URI " + FilelistProvider.VERSION_URI, expected.getMessage());
		}
	}

	/**
	 * Every inserted row starts with state new, so reading back done can only come from the
	 * update.
	 */
	private static ContentValues file(String name, String version) {
		ContentValues v = new ContentValues();
		v.put("filename", name);
		v.put("appversion", version);
		v.put("state", "new");
		return v;
	}
}
