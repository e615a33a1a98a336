/*
 * Immutable value object: all five fields are set once in the constructor and read through
 * getters. The dates and version stay strings, with no parsing or checks here.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A downloaded splash logo with its validity dates, as LogoManager stores it in the logos table.
 */
public class BitmapItem {
	private final Bitmap bitmap;
	private final String beginDate;
	private final String version;
	private final String endDate;
	private final String name;

	public BitmapItem(Bitmap bitmap, String beginDate, String version, String endDate, String name) {
		this.bitmap = bitmap;
		this.beginDate = beginDate;
		this.version = version;
		this.endDate = endDate;
		this.name = name;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getVersion() {
		return version;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getName() {
		return name;
	}
}
