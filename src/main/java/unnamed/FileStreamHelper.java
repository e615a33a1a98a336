/*
 * Opens streams on app-private storage through an Android Context. Reads come from the private
 * files directory and fall back to packaged assets, and writes go to the files or cache directory.
 * Two helpers count cache files by name prefix and read a whole file into memory. Most open
 * failures show up as a null result, or as -1 or 0 from the count, rather than as an exception.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreamHelper {

	/**
	 * Tries the private files directory first and falls back to assets on FileNotFoundException or
	 * IllegalArgumentException, which openFileInput throws for names containing a path separator.
	 * For example, '/fonts/a.ttf' becomes 'fonts/a.ttf', is rejected as a file name and is then
	 * opened from assets. fileName must not be null.
	 */
	public static InputStream openInput(Context context, String fileName) {
		String path = normalizePath(fileName);
		InputStream stream = null;
		if (context != null)
			try {
				stream = context.openFileInput(path);
			} catch (FileNotFoundException e) {
				try {
					stream = context.getAssets().open(path);
				} catch (FileNotFoundException e1) {

				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (IllegalArgumentException e) {
				try {
					stream = context.getAssets().open(path);
				} catch (FileNotFoundException e1) {

				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return stream;
	}

	/**
	 * Strips a single leading '/' because both openFileInput and the asset manager take relative
	 * names.
	 */
	private static String normalizePath(String fileName) {
		if (fileName.startsWith("/"))
			return fileName.substring(1);
		return fileName;
	}

	/**
	 * Creates or truncates the file in private mode. A name that still contains '/' makes
	 * openFileOutput throw IllegalArgumentException, which is not caught here.
	 */
	public static OutputStream openOutput(Context context, String fileName) {
		String str = normalizePath(fileName);
		FileOutputStream stream = null;
		if (context != null)
			try {
				stream = context.openFileOutput(str, Context.MODE_PRIVATE);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		return stream;
	}

	/**
	 * Unlike openInput, this resolves the name as a File under the files directory, so subpaths
	 * work and there is no asset fallback; a missing file gives null.
	 */
	public static InputStream openFilesDirInput(Context context, String fileName) {
		FileInputStream stream = null;
		if (fileName != null)
			if (context != null) {
				File filesDir = context.getFilesDir();
				File file = new File(filesDir, fileName);
				if (!file.exists())
					return stream;
				try {
					stream = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				stream = null;
			}
		return stream;
	}

	public static OutputStream openCacheOutput(Context context, String fileName) {
		FileOutputStream stream = null;
		if (fileName != null)
			if (context != null) {
				File cacheDir = context.getCacheDir();
				File file = new File(cacheDir, fileName);
				try {
					stream = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				stream = null;
			}
		return stream;
	}

	/**
	 * Returns -1 for a null context or prefix and 0 when listFiles returns null. Otherwise it
	 * returns the match count: with img_1, img_2 and log present and prefix 'img_', the result is
	 * 2.
	 */
	public static int countCacheFiles(Context context, String prefix) {
		int i = -1;
		if ((prefix == null) || (context == null))
			return i;
		File cacheDir = context.getCacheDir();
		File[] files = cacheDir.listFiles(new PrefixFileFilter(cacheDir, prefix));
		if (files != null)
			return files.length;
		return 0;
	}

	/**
	 * Sizes the buffer from available() and returns null when the input cannot be opened, reports
	 * zero bytes or throws IOException. Once a stream is opened, the finally block closes it.
	 */
	public static byte[] readAllBytes(Context context, String fileName) {
		byte[] bytes = null;
		InputStream inStream = openInput(context, fileName);
		if (inStream == null)
			return bytes;
		try {
			int i = inStream.available();
			if (i == 0)
				return bytes;
			bytes = new byte[i];
			inStream.read(bytes);
			return bytes;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
			}
		}
	}
}
