/*
 * Base for factories that build a page from its id, holding frame settings.
 */
package unnamed;

public abstract class PageFactory {
	
	protected EqDataManager dataSource = AppHolder.getFrame().getSettings();
	
	public abstract BasePage createPage(int pageId);
}
