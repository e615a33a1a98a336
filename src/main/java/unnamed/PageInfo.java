/*
 * Immutable tab description: the label is shown as it is, the icon key is resolved through
 * DrawableMap, and the page id identifies the tab when it is selected.
 */
package unnamed;

/**
 * One navigation tab as Hexin shows it: its label, the DrawableMap key of its icon, and its tab
 * id (the menu entry's left value, e.g. 6628/6629, which onTabChanged looks up).
 */
public class PageInfo {
	private final String name;
	private final String iconKey;
	private final int pageId;

	public PageInfo(String name, String iconKey, int pageId) {
		this.name = name;
		this.iconKey = iconKey;
		this.pageId = pageId;
	}

	public String getName() {
		return name;
	}

	public String getIconKey() {
		return iconKey;
	}

	public int getPageId() {
		return pageId;
	}
}
