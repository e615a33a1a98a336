package unnamed;

/**
 * Callback for a change of the focused page within a queue.
 */
public interface PageQueueListener {
    void pageQueueFocusPageChange(int fromPage, int toPage, int start);
}
