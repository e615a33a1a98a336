/*
 * Collects cell text and color values for a StockWDMMView in flat arrays with one slot per field
 * id, then hands them to the view. fillRows copies a table into those slots, and refreshView
 * pushes them and requests a redraw.
 */
package unnamed;

import com.evtanix.android.weituo.component.StockWDMMView;

public class WdmmDataBuffer {

    final StockWDMMView wdmmView;
    private String[][] cellStrings;
    private int[][] cellValues;

    public WdmmDataBuffer(StockWDMMView wdmmView) {
        this.wdmmView = wdmmView;
        int fieldCount = StockWDMMView.getFieldIds().length;
        // Each slot is a one-element array, so every write goes to [slot][0].
        this.cellStrings = new String[fieldCount][1];
        int fieldCount2 = StockWDMMView.getFieldIds().length;
        this.cellValues = new int[fieldCount2][1];
    }

    // layout 1 fills the upper rows in reverse row order, layout 2 fills from the sixth row on
    public void fillRows(int layoutType, String[][] textTable, int[][] valueTable, int rowCount, int colCount) {
        int rowOffset;
        // Column 0 of each input row is skipped; a layout other than 1 or 2 writes nothing.
        switch (layoutType) {
            case 1: {
                rowOffset = 0;
                while (rowOffset < rowCount) {
                    for (int col = 1; col < colCount; col++) {
                        // With rowCount 5 and colCount 4, row 0 col 1 lands in slot 12 and row 4
                        // col 1 in slot 0.
                        this.cellStrings[((rowCount - rowOffset) * (colCount - 1)) + col - colCount][0] = textTable[rowOffset][col];
                        this.cellValues[((rowCount - rowOffset) * (colCount - 1)) + col - colCount][0] = valueTable[rowOffset][col];
                    }
                    rowOffset++;
                }
                break;
            }
            case 2: {
                rowOffset = 0;
                while (rowOffset < rowCount) {
                    for (int col = 1; col < colCount; col++) {
                        // With colCount 4, row 0 col 1 lands in slot 15.
                        int idx = ((rowOffset + 5) * (colCount - 1)) + col - 1;
                        this.cellStrings[idx][0] = textTable[rowOffset][col];
                        this.cellValues[idx][0] = valueTable[rowOffset][col];
                    }
                    rowOffset++;
                }
                break;
            }
        }
    }

    public void refreshView() {
        StockWDMMView.setValues(this.wdmmView, this.cellStrings);
        StockWDMMView.setColors(this.wdmmView, this.cellValues);
        // postInvalidate may be called from a non-UI thread.
        this.wdmmView.postInvalidate();
    }
}
