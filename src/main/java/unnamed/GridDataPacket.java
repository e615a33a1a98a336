/*
 * Holds one decoded table reply as column-major arrays: columnIds[i] names column i, and texts[i]
 * and colors[i] hold that column's cells row by row. Every lookup by field id scans columnIds
 * linearly, so each per-column accessor costs one pass over the ids. Table-level extras live in
 * two maps keyed by the boxed extra id.
 */
package unnamed;

import java.util.HashMap;

/**
 * Table reply (payload kind 0, body starting with "tb"). Filled by DecoderRegistry.applyTo;
 * the body layout is written down in DecoderRegistry. Columns are looked up by field id
 * (e.g. 2102 stock code, 2103 name). Table-level extra values (34055 = offset of this chunk,
 * 34056 = total rows) carry a type whose bits 0x7000 == 0x2000 mark an Integer value.
 */
public class GridDataPacket extends BaseDecoder {
    private final boolean hasFlag;
    private int rowCount;
    private int totalCount;
    private int[] columnIds;
    private String[] headers;
    private String[][] texts;
    private int[][] colors;
    private final HashMap extraValues = new HashMap();
    private final HashMap extraTypes = new HashMap();

    public GridDataPacket(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    /**
     * Keeps the given arrays themselves, not copies, and does not check their lengths against rows
     * or ids.
     */
    void setTable(int rows, int total, int[] ids, String[] titles, String[][] cells, int[][] cellColors) {
        this.rowCount = rows;
        this.totalCount = total;
        this.columnIds = ids;
        this.headers = titles;
        this.texts = cells;
        this.colors = cellColors;
    }

    /**
     * Type and value go into separate maps under the same id, so a repeated id replaces both.
     */
    void putExtra(int id, int type, Object value) {
        this.extraTypes.put(id, type);
        this.extraValues.put(id, value);
    }

    /** Rows carried by this reply. */
    public int getRowCount() {
        return this.rowCount;
    }

    /** Rows the server holds in all (for paging). */
    public int getTotalCount() {
        return this.totalCount;
    }

    public int getColumnCount() {
        // Before setTable runs, columnIds is null, and the count reads 0 instead of failing.
        return this.columnIds != null ? this.columnIds.length : 0;
    }

    public int[] getColumnIds() {
        return this.columnIds;
    }

    public String[] getHeaders() {
        return this.headers;
    }

    /** Position of the column with this field id, or -1. */
    public int getColumnIndex(int id) {
        if (this.columnIds != null) {
            for (int i = 0; i < this.columnIds.length; i++) {
                // The first match wins, so if an id appears twice the later column is never
                // reached.
                if (this.columnIds[i] == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Cell texts of the column with this field id, or null. */
    public String[] getData(int id) {
        int index = getColumnIndex(id);
        // Example: with ids {2102, 2103}, getData(2103) finds index 1 and returns texts[1], the
        // name column.
        return index >= 0 ? this.texts[index] : null;
    }

    /** Cell colours (int values) of the column with this field id, or null. */
    public int[] getColors(int id) {
        int index = getColumnIndex(id);
        return index >= 0 ? this.colors[index] : null;
    }

    /** Table-level extra value: an Integer or a String, null if absent. */
    public Object getExtraData(int id) {
        return this.extraValues.get(id);
    }

    /**
     * A missing id reports type 0, whose 0x7000 bits are not 0x2000, so it is never read as an
     * Integer value.
     */
    public int getDataType(int id) {
        Integer type = (Integer) this.extraTypes.get(id);
        return type != null ? type : 0;
    }
}
