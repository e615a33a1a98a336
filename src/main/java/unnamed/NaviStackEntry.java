/*
 * One level of the navigation stack: pages that share one page number, kept in insertion order,
 * with one of them selected.
 */
package unnamed;

import java.util.ArrayList;

class NaviStackEntry {

	private ArrayList pages;
	private int selectedIndex;
	final ButtonNaviPage owner;

	int pageId;

	public NaviStackEntry(ButtonNaviPage naviPage, int pageId) {
		owner = naviPage;
		// -1 means nothing is selected yet, so getSelectedPage needs a valid setSelectedIndex call
		// first.
		selectedIndex = -1;
		this.pageId = pageId;
		pages = new ArrayList(3);
	}

	public int size() {
		return pages.size();
	}

	public void setSelectedIndex(int index) {
		// Out-of-range indexes are ignored, and the previous selection stays.
		if (index >= 0 && index < pages.size()) {
			selectedIndex = index;
		}
	}

	public void addPage(BasePage page) {
		pages.add(page);
	}

	public BasePage getPage(int index) {
		BasePage result = null;
		if (index >= 0 && index < pages.size()) {
			result = (BasePage) pages.get(index);
		}
		return result;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList getPages() {
		return pages;
	}

	public int getPageId() {
		return pageId;
	}

	/**
	 * First index whose page has this id, or -1.
	 */
	public int indexOfPageId(int pageId) {
		int result = -1;

		int index = 0;
		int size = pages.size();
		for (; index < size; index++) {
			BasePage basePage = (BasePage) pages.get(index);
			if (basePage.getPageId() == pageId) {
				result = index;
				break;
			}
		}

		return result;
	}

	public BasePage getSelectedPage() {
		return (BasePage) pages.get(selectedIndex);
	}
}
