/*
 * Plain holder read directly by JhlcFirstPageAdapter, which draws id 0 as a disabled section
 * title; any other id is a clickable entry.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcFirstPage;

/**
 * One row of the wealth-product menu: the title shown and the frame id it opens. Id 0 marks a
 * section title.
 */
public class MenuItem {
	final JhlcFirstPage page;
	public String title;
	public int id;

	public MenuItem(JhlcFirstPage page, String title, int id) {
		this.page = page;
		this.title = title;
		this.id = id;
	}
}
