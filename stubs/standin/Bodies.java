package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reply bodies, written in the formats the app's DecoderRegistry reads (helper P's
 * /work/tools/protocol-bodies.md). All numbers little-endian; str = u16 byte length + UTF-8.
 * <pre>
 * text  (kind 1):  i32 code, str title, str message
 * field (kind 3):  i16 count, count x {i32 id, i32 flags, str value}
 * table (kind 0):  "tb" + 4 reserved bytes, i32 rows, i32 total, i16 cols,
 *                  cols x {i32 fieldId, str header},
 *                  cols x rows x {str text, i32 color}   (column by column),
 *                  i16 extras, extras x {i32 id, i32 type, value}
 *                  value = i32 if (type &amp; 0x7000) == 0x2000, else str
 * xml   (kind 9):  GBK XML text
 * raw   (kind 11): bytes as they are (e.g. GBK JSON of the e-contract products)
 * login (kind 4):  16 bytes of 0x01 (the session key the client accepts)
 * </pre>
 */
public final class Bodies {

    public static final Charset GBK = Charset.forName("GBK");
    /** Cell colours (ARGB, used by the screens as text colours). */
    public static final int BLACK = 0xFF000000;
    public static final int RED = 0xFFE00000;
    public static final int GREEN = 0xFF009900;
    public static final int INT_TYPE = 0x2000;

    private Bodies() {
    }

    /** A reply: payload kind and body. */
    public static final class Reply {
        public final int kind;
        public final byte[] body;
        /** Instance id to send it to; -1 = the request's. */
        public int instanceId = -1;
        /** Frame id to put in the reply header; -1 = the request's. */
        public int frameId = -1;

        Reply(int kind, byte[] body) {
            this.kind = kind;
            this.body = body;
        }

        public Reply to(int instance) {
            this.instanceId = instance;
            return this;
        }

        public Reply frame(int frame) {
            this.frameId = frame;
            return this;
        }
    }

    // ------------------------------------------------------------------ text

    public static Reply text(int code, String title, String message) {
        Out o = new Out();
        o.i32(code);
        o.str(title);
        o.str(message);
        return new Reply(Wire.KIND_TEXT, o.bytes());
    }

    // ------------------------------------------------------------------ fields

    /** Control values for a field reply; flags per control (0 unless set). */
    public static final class Fields {
        final Map<Integer, String> values = new LinkedHashMap<>();
        final Map<Integer, Integer> flags = new LinkedHashMap<>();

        public Fields put(int id, String value) {
            values.put(id, value);
            return this;
        }

        public Fields put(int id, int flag, String value) {
            values.put(id, value);
            flags.put(id, flag);
            return this;
        }

        public Reply reply() {
            Out o = new Out();
            o.i16(values.size());
            for (Map.Entry<Integer, String> e : values.entrySet()) {
                o.i32(e.getKey());
                o.i32(flags.getOrDefault(e.getKey(), 0));
                o.str(e.getValue());
            }
            return new Reply(Wire.KIND_FIELDS, o.bytes());
        }
    }

    // ------------------------------------------------------------------ table

    /** A table: columns by field id, rows of texts with a colour per cell, table-level extras. */
    public static final class Table {
        final int[] ids;
        final String[] headers;
        final List<String[]> rows = new ArrayList<>();
        final List<int[]> colors = new ArrayList<>();
        final Map<Integer, Object> extras = new LinkedHashMap<>();
        int total = -1;

        public Table(int[] ids, String[] headers) {
            this.ids = ids;
            this.headers = headers == null ? new String[ids.length] : headers;
        }

        public Table(int... ids) {
            this(ids, null);
        }

        /** Adds a row; cells in column order, all black. */
        public Table row(String... cells) {
            int[] c = new int[ids.length];
            Arrays.fill(c, BLACK);
            return row(cells, c);
        }

        public Table row(String[] cells, int[] cellColors) {
            rows.add(Arrays.copyOf(cells, ids.length));
            colors.add(Arrays.copyOf(cellColors, ids.length));
            return this;
        }

        public Table extra(int id, Object value) {
            extras.put(id, value);
            return this;
        }

        public Table total(int total) {
            this.total = total;
            return this;
        }

        public int size() {
            return rows.size();
        }

        public Reply reply() {
            Out o = new Out();
            o.raw("tb".getBytes(StandardCharsets.US_ASCII));
            o.raw(new byte[4]);
            o.i32(rows.size());
            o.i32(total >= 0 ? total : rows.size());
            o.i16(ids.length);
            for (int c = 0; c < ids.length; c++) {
                o.i32(ids[c]);
                o.str(headers[c]);
            }
            for (int c = 0; c < ids.length; c++) {
                for (int r = 0; r < rows.size(); r++) {
                    o.str(rows.get(r)[c]);
                    o.i32(colors.get(r)[c]);
                }
            }
            o.i16(extras.size());
            for (Map.Entry<Integer, Object> e : extras.entrySet()) {
                o.i32(e.getKey());
                if (e.getValue() instanceof Integer) {
                    o.i32(INT_TYPE);
                    o.i32((Integer) e.getValue());
                } else {
                    o.i32(0);
                    o.str(String.valueOf(e.getValue()));
                }
            }
            return new Reply(Wire.KIND_TABLE, o.bytes());
        }
    }

    // ------------------------------------------------------------------ xml, login key

    public static Reply xml(String xml) {
        return new Reply(Wire.KIND_XML, xml.getBytes(GBK));
    }

    /** Raw bytes (kind 11, the app's BinaryPacket of kind 5), e.g. a GBK JSON text. */
    public static Reply raw(byte[] bytes) {
        return new Reply(Wire.KIND_RAW, bytes);
    }

    /** Login accepted: the 16-byte key of 0x01 bytes. */
    public static Reply loginKey() {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 1);
        return new Reply(Wire.KIND_LOGIN_KEY, key);
    }

    /** Login refused (keep-alive): 16 zero bytes, which the client reads as "no key". */
    public static Reply loginRefused() {
        return new Reply(Wire.KIND_LOGIN_KEY, new byte[16]);
    }

    /** XML attribute value escaping. */
    public static String attr(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ little-endian writer

    static final class Out {
        private final ByteArrayOutputStream b = new ByteArrayOutputStream();

        void raw(byte[] bytes) {
            b.write(bytes, 0, bytes.length);
        }

        void i16(int v) {
            b.write(v & 0xFF);
            b.write(v >> 8 & 0xFF);
        }

        void i32(int v) {
            b.write(v & 0xFF);
            b.write(v >> 8 & 0xFF);
            b.write(v >> 16 & 0xFF);
            b.write(v >> 24 & 0xFF);
        }

        void str(String s) {
            byte[] bytes = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
            i16(bytes.length);
            raw(bytes);
        }

        byte[] bytes() {
            return b.toByteArray();
        }
    }
}
