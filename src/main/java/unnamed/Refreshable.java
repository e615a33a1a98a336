/*
 * Callback asking the implementer to refresh its content.
 */
package unnamed;

public interface Refreshable {
    void onRefresh();
}
