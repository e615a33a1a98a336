/*
 * Builds server-side byte frames for tests and reads client frames back. Out appends little-endian
 * integers and u16-length-prefixed UTF-8 strings. reply, textBody and tableBody compose bodies
 * with it. frame wraps a payload behind the FD marker and a hex length, and readFrame, readFully,
 * le16 and le32 take the same layout apart.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/** Builds server-side frames in the format written down in /work/tools/protocol-bodies.md. */
final class WireTestSupport {
    private WireTestSupport() {
    }

    /** Little-endian writer. */
    static final class Out {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Out u8(int v) {
            bytes.write(v & 0xFF);
            return this;
        }

        /**
         * Low byte first; bits above 16 are dropped, so 0x12345 writes 45 23.
         */
        Out u16(int v) {
            bytes.write(v & 0xFF);
            bytes.write((v >> 8) & 0xFF);
            return this;
        }

        /**
         * Low half first, so 0x01020304 is written as 04 03 02 01.
         */
        Out i32(int v) {
            u16(v);
            u16(v >>> 16);
            return this;
        }

        Out raw(byte[] b) {
            bytes.write(b, 0, b.length);
            return this;
        }

        /**
         * The prefix counts UTF-8 bytes, not chars: a two-char CJK string gives 6.
         */
        Out str(String s) {
            byte[] b = utf8(s);
            u16(b.length);
            return raw(b);
        }

        byte[] toByteArray() {
            return bytes.toByteArray();
        }
    }

    static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** 24-byte reply header followed by the body. */
    static byte[] reply(int packageId, int kind, int instanceId, int frameId, byte[] body) {
        // Header order is size 24, package id, kind, instance id (u16), body length, frame id,
        // then a zero word; 2+4+4+2+4+4+4 = 24 bytes.
        return new Out().u16(24).i32(packageId).i32(kind).u16(instanceId).i32(body.length).i32(frameId).i32(0)
                .raw(body).toByteArray();
    }

    /** FD FD FD FD + 8 lowercase hex digits + 00 + payload. */
    static byte[] frame(byte[] payload) {
        Out out = new Out();
        for (int i = 0; i < 4; i++) {
            out.u8(0xFD);
        }
        // The length goes as eight lowercase hex digits followed by one zero byte, e.g. a 300-byte
        // payload gives 0000012c.
        out.raw(String.format("%08x", payload.length).getBytes()).u8(0).raw(payload);
        return out.toByteArray();
    }

    static byte[] textBody(int code, String title, String message) {
        return new Out().i32(code).str(title).str(message).toByteArray();
    }

    /** Table: columns are {fieldId, header}, cells[col][row], colors[col][row]. */
    static byte[] tableBody(int total, int[] ids, String[] headers, String[][] cells, int[][] colors,
            int[] extraIds, int[] extraTypes, Object[] extraValues) {
        // The row count comes from the first column, so every column needs as many cells; with no
        // columns it is 0.
        int rows = cells.length == 0 ? 0 : cells[0].length;
        Out out = new Out().raw("tb".getBytes()).i32(0).i32(rows).i32(total).u16(ids.length);
        for (int c = 0; c < ids.length; c++) {
            out.i32(ids[c]).str(headers[c]);
        }
        for (int c = 0; c < ids.length; c++) {
            for (int r = 0; r < rows; r++) {
                out.str(cells[c][r]).i32(colors[c][r]);
            }
        }
        out.u16(extraIds.length);
        for (int i = 0; i < extraIds.length; i++) {
            out.i32(extraIds[i]).i32(extraTypes[i]);
            // Bits 0x7000 of the type pick the value form: type 0x2001 gives an i32, 0x1001 a
            // string. The matching extraValues entry must therefore be an Integer or a String, or
            // the cast throws.
            if ((extraTypes[i] & 0x7000) == 0x2000) {
                out.i32((Integer) extraValues[i]);
            } else {
                out.str((String) extraValues[i]);
            }
        }
        return out.toByteArray();
    }

    /** Reads one client frame (FD x4, 8 hex digits, 0, payload) from the stream. */
    static byte[] readFrame(InputStream in) throws IOException {
        byte[] head = readFully(in, 13);
        for (int i = 0; i < 4; i++) {
            if ((head[i] & 0xFF) != 0xFD) {
                throw new IOException("bad frame start");
            }
        }
        if (head[12] != 0) {
            throw new IOException("bad frame header end");
        }
        // For example, 0000012c gives 300; a non-hex digit throws NumberFormatException.
        int len = Integer.parseInt(new String(head, 4, 8), 16);
        return readFully(in, len);
    }

    static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        // read may return fewer bytes than asked, so this loops until n bytes are in. An early end
        // of stream becomes an IOException, never a short array.
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("end of stream after " + off + " of " + n);
            }
            off += r;
        }
        return b;
    }

    static int le16(byte[] b, int off) {
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
    }

    static int le32(byte[] b, int off) {
        // The upper half is shifted into bits 16-31, so a top byte of 0x80 or more gives a
        // negative int.
        return le16(b, off) | (le16(b, off + 2) << 16);
    }
}
