/*
 * Table of cell strings for JhlcCashProductModification in which a column is found by its id in
 * columnKeys rather than by position; getCellText returns "--" for any cell it cannot resolve.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class GridTableModel {
    /**
     * Indexed [row][column position]; position i lines up with columnKeys[i].
     */
    public String[][] cells;
    public int columnCount;
    public int rowCount;
    public int[][] spans;
    final JhlcCashProductModification owner;
    public int[] columnKeys;
    public String[] headers;

    public GridTableModel(JhlcCashProductModification modification) {
        this.owner = modification;
    }

    /**
     * Example: with columnKeys {101, 205}, getCellText(0, 205) scans to position 1 and returns
     * cells[0][1]; row -1, row rowCount or id 300 each give "--". With duplicate ids, the first
     * match wins.
     */
    public String getCellText(int rowId, int columnId) {
        if (this.rowCount > 0 && this.columnCount > 0 && rowId >= 0 && rowId < this.rowCount) {
            int columnIndex = -1;
            for (int i = 0; i < this.columnKeys.length; i++) {
                if (this.columnKeys[i] == columnId) {
                    columnIndex = i;
                    break;
                }
            }
            if (columnIndex != -1) {
                return this.cells[rowId][columnIndex];
            }
        }
        return "--";
    }
}
