/*
 * Callbacks for a page removed at an index and for a changed page range.
 */
package unnamed;

public interface RangeListener {
    void onPageRemoved(int index);

    void onPageRangeChanged(int start, int end);
}
