/*
 * The constructor copies the name into title and the page id into type, so both pairs start out
 * equal; the fields are public and can diverge if they are set later.
 */
package unnamed;

/**
 * One entry of the icon menu (WeituoHost, ListMenuItem): label, icon and the page it opens. A
 * page id / type of 0 marks a section title, shown with its title text and not selectable.
 */
public class MenuItem2 {
	public String name;
	public String title;
	public int imageResId;
	public int pageId;
	public int type;
	public boolean selected;

	public MenuItem2(String name, int imageResId, int pageId, boolean selected) {
		this.name = name;
		this.title = name;
		this.imageResId = imageResId;
		this.pageId = pageId;
		this.type = pageId;
		this.selected = selected;
	}
}
