package unnamed;

/**
 * Callbacks for a page appended to or inserted into a collection at an index.
 */
public interface PageListener {
    void onPageAdded(BasePage page);

    void onPageInserted(BasePage page, int index);
}
