/*
 * Picks the layout from the runtime class of the target and reads the body through a little-endian
 * stream over the given slice of the array. Any read can throw on a short body; applyTo catches
 * that once, so earlier values stay set and later ones keep their defaults. A target of any other
 * type receives nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Parses reply bodies into decoders. All numbers little-endian; str = u16 byte length + UTF-8.
 * <pre>
 * text  (ErrorResponse):  i32 code, str title, str message
 * field (FieldResponse):  i16 count, count x {i32 id, i32 flags, str value}
 * table (GridDataPacket): "tb" + 4 reserved bytes, i32 rows, i32 total, i16 cols,
 *                         cols x {i32 fieldId, str header},
 *                         cols x rows x {str text, i32 color}   (column by column),
 *                         i16 extras, extras x {i32 id, i32 type, value}
 *                         value = i32 if (type &amp; 0x7000) == 0x2000, else str
 * cv    (CvDecoder):      "cv" + 4 reserved bytes, then bytes kept as they are
 * </pre>
 * A body that ends early leaves the decoder with what was read so far.
 */
public final class DecoderRegistry {
    /**
     * The type code, after masking with 0x7000, of an extra whose value is an i32.
     */
    public static final int INT_TYPE = 0x2000;

    private DecoderRegistry() {
    }

    /**
     * Code a text reply starts with before its body is read.
     */
    public static int resolveErrorCode(int type) {
        // Only type 1 maps to 0; any other value, 0 included, gives -1.
        return type == 1 ? 0 : -1;
    }

    public static void applyTo(byte[] data, int offset, int length, BaseDecoder target) {
        // Rejects a slice that lies outside the array before reading. (offset | length) is
        // negative when either one is, and comparing length with data.length - offset avoids the
        // overflow that offset + length could hit. For example, with 10 bytes, offset 4 and length
        // 7 fails because 7 > 6.
        if (target == null || data == null || (offset | length) < 0 || length > data.length - offset) {
            return;
        }
        // ByteArrayInputStream limits reads to the slice, so a short body ends in EOFException
        // rather than reading the bytes beyond it.
        LittleEndianInput in = new LittleEndianInput(new ByteArrayInputStream(data, offset, length));
        try {
            if (target instanceof ErrorResponse) {
                int code = in.readInt();
                String title = readString(in);
                String message = readString(in);
                ((ErrorResponse) target).setContent(code, title, message);
            } else if (target instanceof FieldResponse) {
                // The count is unsigned, from 0 to 65535. Fields are stored one at a time, so a
                // body that is cut off keeps the fields already read.
                int count = in.readUnsignedShort();
                for (int i = 0; i < count; i++) {
                    int id = in.readInt();
                    int flags = in.readInt();
                    ((FieldResponse) target).putField(id, flags, readString(in));
                }
            } else if (target instanceof GridDataPacket) {
                readTable(in, (GridDataPacket) target);
            } else if (target instanceof CvDecoder) {
                // Skips the cv tag and the 4 reserved bytes without checking them.
                in.skipBytes(6);
                // The rest is the slice minus the 6-byte prefix. A slice shorter than 6 gives an
                // empty array rather than a negative size.
                byte[] rest = new byte[Math.max(0, length - 6)];
                in.readFully(rest);
                ((CvDecoder) target).setContent(rest);
            }
        } catch (IOException e) {
            Logger.logError("DecoderRegistry", "short body: " + e.getMessage());
        } finally {
            try {
                // Closing a stream over an array releases nothing, so a failure here is ignored.
                in.close();
            } catch (IOException e) {
            }
        }
    }

    private static void readTable(LittleEndianInput in, GridDataPacket table) throws IOException {
        // Skips the tb tag and the 4 reserved bytes without checking them.
        in.skipBytes(6);
        int rows = in.readInt();
        int total = in.readInt();
        int cols = in.readUnsignedShort();
        int[] ids = new int[cols];
        String[] headers = new String[cols];
        for (int c = 0; c < cols; c++) {
            ids[c] = in.readInt();
            headers[c] = readString(in);
        }
        // The arrays are indexed [column][row] to match the column-by-column order of the cells; 2
        // columns by 3 rows are read as c0r0, c0r1, c0r2, then c1r0, c1r1, c1r2.
        String[][] texts = new String[cols][rows];
        int[][] colors = new int[cols][rows];
        // The arrays are passed to the table before any cell is read, and the loop below then
        // fills them in place.
        table.setTable(rows, total, ids, headers, texts, colors);
        for (int c = 0; c < cols; c++) {
            for (int r = 0; r < rows; r++) {
                texts[c][r] = readString(in);
                colors[c][r] = in.readInt();
            }
        }
        int extras = in.readUnsignedShort();
        for (int i = 0; i < extras; i++) {
            int id = in.readInt();
            int type = in.readInt();
            // Bits 0x7000 of the type choose the value form. Type 0x2005 masks to 0x2000 and reads
            // an i32, while 0x1005 masks to 0x1000 and reads a string.
            Object value = (type & 0x7000) == INT_TYPE ? (Object) Integer.valueOf(in.readInt()) : readString(in);
            table.putExtra(id, type, value);
        }
    }

    static String readString(LittleEndianInput in) throws IOException {
        // The length is an unsigned 16-bit value, so one string holds at most 65535 bytes, and a
        // zero length reads no bytes.
        int len = in.readUnsignedShort();
        byte[] bytes = new byte[len];
        in.readFully(bytes);
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the default charset is
            // not expected to run.
            return new String(bytes);
        }
    }
}
