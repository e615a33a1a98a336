/*
 * Single-method contract for saving a page's state.
 */
package unnamed;

public interface PageStateSaver {
    void savePageState();
}
