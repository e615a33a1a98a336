/*
 * Callback for a draggable table: an item was chosen at a position, or the rows need refreshing.
 */
package unnamed;

public interface DragableItemListener {
	void notifyDragableItemSelect(int position);

	void notifyRefreshTableItems();
}
