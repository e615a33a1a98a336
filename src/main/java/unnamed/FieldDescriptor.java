/*
 * Describes one column as a key/value pair plus id, width, alignment, data type and a bit set of
 * flags, each flag read by its own mask.
 */
package unnamed;

public class FieldDescriptor extends KeyValuePair {
    protected int id;
    protected int width;
    protected int align;
    protected int dataType;
    protected int flags;

    public FieldDescriptor(int id, String key, String value, int width, int align, int dataType, int flags) {
        super(key, value);
        this.id = id;
        this.width = width;
        this.align = align;
        this.dataType = dataType;
        this.flags = flags;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getAlign() {
        return align;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isSortable() {
        // For example, flags 0x81 reads as sortable and read-only, but not editable, hidden or
        // frozen.
        return (flags & 0x01) == 0x01;
    }

    public boolean isEditable() {
        // Bits 0x02 through 0x08 are not read by any method here.
        return (flags & 0x10) == 0x10;
    }

    public boolean isHidden() {
        return (flags & 0x20) == 0x20;
    }

    public boolean isFrozen() {
        return (flags & 0x40) == 0x40;
    }

    public boolean isReadOnly() {
        return (flags & 0x80) == 0x80;
    }
}
