/*
 * Scroll geometry of a table whose columns scroll sideways: column widths, how far it can scroll,
 * and which columns may scroll.
 */
package unnamed;

import android.view.View;

public interface TableScrollHelper {
    public View getScrollableView();
    public int getWidth(int column);
    public int getScrollColumnCount();
    public int getItemScrollWidth();
    public int availableToScroll();
    public  int totalToScroll();
    public int getColumnWidth();
    public boolean isCanScroll(int column);

    /**
     * Maps a touch point and the current scroll position to a column index.
     */
    public int getWhichColum(int x, int y, int scrollpos);
}
