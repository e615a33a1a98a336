/*
 * Turns a finished logo download into a stored bitmap. When onFileComplete reports a name that has
 * a pending entry in cache.loadedLogos, it decodes that file from app-private storage. It then
 * wraps the bitmap with the entry's dates, version and file name and hands it to
 * LogoManager.storeLogo. The progress, error and finish callbacks do nothing.
 */
package unnamed;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class BitmapFileLoader implements DownloadListener {

	final LogoManager cache;
	private ContextWrapper context;

	public BitmapFileLoader(LogoManager cache, ContextWrapper context) {
		this.cache = cache;
		this.context = context;
	}

	@Override
	public void onProgress(String message, boolean finished, long length, long total) {
	}

	@Override
	public void onError(String message) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onFileComplete(String fileName, String name) {

		// Without a context no file can be opened or decoded, so all pending entries are dropped.
		if (context == null && cache.loadedLogos != null) {
			cache.loadedLogos.clear();
		}

		LogoUpdateInfo info = (LogoUpdateInfo) cache.loadedLogos.get(name);
		if (info != null && context != null) {
			FileInputStream in = null;
			try {
				in = context.openFileInput(name);
				Bitmap bmp = BitmapFactory.decodeStream(in);
				BitmapItem item = new BitmapItem(bmp,
						info.getStartDate(), info.getVersion(),
						info.getEndDate(), info.getFileName());
				LogoManager.storeLogo(cache, context, item);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// The pending entry is removed whether decoding succeeded or not, so a second
				// completion for the same name finds nothing to do.
				if (cache.loadedLogos != null) {
					cache.loadedLogos.remove(name);
				}

				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}
}
