/*
 * One-method contract: an implementing view returns the title text to display.
 */
package unnamed;

/**
 * A page view that supplies its own title, e.g. for the dialog that shows a dialog page.
 */
public interface TitledView {
	String getTitle();
}
