/*
 * Holds one table of string cells, with headers, per-cell extras, a kind, a start/end index pair
 * and row and column counts. keys maps a caller-facing column id to the cell column at the same
 * position in keys. Setters store the given arrays by reference.
 */
package unnamed;

public class TableData {
    public String[] headers;
    public String[][] cells;
    public int[][] extras;
    public int kind;
    public int[] keys;
    public int rowCount;
    public int columnCount;
    public int startIndex;
    public int endIndex;

    public TableData() {
    }

    /**
     * Returns "--" when either count is non-positive, the row is outside 0 to rowCount - 1, or col
     * is not in keys. For example, with keys {5, 9}, getCell(0, 9) reads cells[0][1]. When both
     * counts are positive, keys must be non-null and cells must hold at least rowCount rows.
     */
    public String getCell(int row, int col) {
        if (this.rowCount > 0 && this.columnCount > 0) {
            if (row >= 0 && row < this.rowCount) {
                int index = -1;

                // Linear scan in which the first matching position wins.
                for(int i = 0; i < this.keys.length; ++i) {
                    if (this.keys[i] == col) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    return this.cells[row][index];
                }
            }

            return "--";
        } else {
            return "--";
        }
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setKeys(int[] keys) {
        this.keys = keys;
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    public void setExtras(int[][] extras) {
        this.extras = extras;
    }

    public void setCells(String[][] cells) {
        this.cells = cells;
    }

    public int[] getKeys() {
        return this.keys;
    }

    public int getKind() {
        return this.kind;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public void setColumnCount(int colCount) {
        this.columnCount = colCount;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String[] getHeaders() {
        return this.headers;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public String[][] getCells() {
        return this.cells;
    }

    public int[][] getExtras() {
        return this.extras;
    }
}
