package standin;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's framing, as the stand-in speaks it (see the app's SocketConnection, ReceiveThread,
 * SendThread, CommunicationManager.encodeAndSend and PacketHeader2.parse).
 *
 * <pre>
 * outer frame, both ways:  FD FD FD FD | 8 ASCII hex digits = payload length | 00 | payload
 *
 * request payload (28-byte header, little-endian):
 *   u16 header size (28) | i32 package id | i32 type | u16 page tag (FF00) | i32 text length (bytes)
 *   | i32 frame id | i32 data length | i32 period | text | data
 *   text is UTF-16LE, or one byte a char when type has 0x01000000 (and the bytes do not look
 *   like UTF-16LE: session 2 sends UTF-16LE even then); a trading login (frame 2602 with data)
 *   has the RSA-wrapped session key in the text's place (KeyExchange).
 *
 * reply payload (24-byte header, little-endian):
 *   u16 24 | i32 package id (the request's, echoed) | i32 kind | u16 instance id
 *   | i32 body length | i32 frame id | i32 0 | body
 * </pre>
 */
public final class Wire {

    public static final int REQUEST_HEADER = 28;
    public static final int REPLY_HEADER = 24;

    /** Reply kinds (low nibble of the reply's type word, PacketDecoder.decode). */
    public static final int KIND_TABLE = 0;
    public static final int KIND_TEXT = 1;
    public static final int KIND_FIELDS = 3;
    public static final int KIND_LOGIN_KEY = 4;
    public static final int KIND_XML = 9;
    public static final int KIND_RAW = 11;

    private Wire() {
    }

    /**
     * Reads one frame's payload. Bytes before four 0xFD bytes are skipped (the client's
     * resynchronisation rule); a frame with a bad length is skipped. Returns null at end of stream.
     */
    public static byte[] readFrame(InputStream in) throws IOException {
        while (true) {
            int marks = 0;
            while (marks < 4) {
                int b = in.read();
                if (b < 0) {
                    return null;
                }
                marks = b == 0xFD ? marks + 1 : 0;
            }
            byte[] rest = readFully(in, 9);
            if (rest == null) {
                return null;
            }
            if (rest[8] != 0) {
                continue;
            }
            int len;
            try {
                len = Integer.parseInt(new String(rest, 0, 8, StandardCharsets.US_ASCII), 16);
            } catch (NumberFormatException e) {
                continue;
            }
            if (len <= 0) {
                continue;
            }
            byte[] payload = readFully(in, len);
            if (payload == null) {
                return null;
            }
            return payload;
        }
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buf, off, n - off);
            if (r < 0) {
                return null;
            }
            off += r;
        }
        return buf;
    }

    /** Wraps a payload in the outer frame. */
    public static byte[] frame(byte[] payload) {
        byte[] head = String.format("%08x", payload.length).getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream(13 + payload.length);
        out.write(0xFD);
        out.write(0xFD);
        out.write(0xFD);
        out.write(0xFD);
        out.write(head, 0, 8);
        out.write(0);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    public static void writeFrame(OutputStream out, byte[] payload) throws IOException {
        out.write(frame(payload));
        out.flush();
    }

    /** Builds a reply payload: the 24-byte header then the body. */
    public static byte[] reply(int packageId, int kind, int instanceId, int frameId, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(REPLY_HEADER + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) REPLY_HEADER);
        b.putInt(packageId);
        b.putInt(kind);
        b.putShort((short) instanceId);
        b.putInt(body.length);
        b.putInt(frameId);
        b.putInt(0);
        b.put(body);
        return b.array();
    }

    /** One request as it came off the wire. */
    public static final class Request {
        public int packageId;
        public int type;
        public int pageTag;
        public int frameId;
        public int period;
        /** The whole request text (envelope and the screen's key=value lines). */
        public String text = "";
        public byte[] data = new byte[0];
        /** A trading login's RSA-wrapped session key, sent where the text goes (see KeyExchange). */
        public byte[] keyBlock = new byte[0];

        /** Page id and instance id from the request envelope (or the login packet); -1 if absent. */
        public int pageId = -1;
        public int instanceId = -1;
        /** The screen's key=value lines (last one wins for a repeated key). */
        public final Map<String, String> values = new LinkedHashMap<>();
        /** ctrlid_i -> ctrlvalue_i pairs. */
        public final Map<String, String> ctrls = new LinkedHashMap<>();
        /** A control frame without a [page] section (e.g. frame 9002 hidden=1): no reply. */
        public boolean controlOnly;

        Request copyHeader() {
            Request c = new Request();
            c.packageId = packageId;
            c.type = type;
            c.pageTag = pageTag;
            c.frameId = frameId;
            c.period = period;
            c.text = text;
            c.data = data;
            c.keyBlock = keyBlock;
            return c;
        }

        public String value(String key) {
            return values.get(key);
        }

        public String ctrl(int id) {
            return ctrls.get(String.valueOf(id));
        }

        @Override
        public String toString() {
            return "frame=" + frameId + " page=" + pageId + " instance=" + instanceId + " pkg=" + packageId
                    + " type=0x" + Integer.toHexString(type) + " values=" + values + (data.length > 0 ? " data=" + data.length + "B" : "");
        }
    }

    /** Parses a request payload (the 28-byte header, text and data): one request per [page] section. */
    public static java.util.List<Request> parseRequests(byte[] p) throws IOException {
        if (p.length < REQUEST_HEADER) {
            throw new EOFException("request shorter than its header: " + p.length);
        }
        ByteBuffer b = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
        int headerSize = b.getShort() & 0xFFFF;
        Request r = new Request();
        r.packageId = b.getInt();
        r.type = b.getInt();
        r.pageTag = b.getShort() & 0xFFFF;
        int textLen = b.getInt();
        r.frameId = b.getInt();
        int dataLen = b.getInt();
        r.period = b.getInt();
        int off = Math.max(headerSize, REQUEST_HEADER);
        if (textLen < 0 || dataLen < 0 || off + textLen + dataLen > p.length) {
            throw new IOException("bad request lengths: header " + headerSize + " text " + textLen + " data " + dataLen + " of " + p.length);
        }
        if (r.frameId == 2602 && dataLen > 0) {
            r.keyBlock = java.util.Arrays.copyOfRange(p, off, off + textLen);
        } else if ((r.type & 0x01000000) != 0 && !looksUtf16(p, off, textLen)) {
            r.text = new String(p, off, textLen, StandardCharsets.ISO_8859_1);
        } else {
            r.text = new String(p, off, textLen, StandardCharsets.UTF_16LE);
        }
        r.data = java.util.Arrays.copyOfRange(p, off + textLen, off + textLen + dataLen);
        return Envelope.read(r);
    }

    /** True when the bytes look like UTF-16LE ASCII text (even length, every second byte 0). */
    static boolean looksUtf16(byte[] p, int off, int len) {
        if (len == 0 || len % 2 != 0) {
            return false;
        }
        for (int i = off + 1; i < off + len; i += 2) {
            if (p[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The login packet's fields (KeepAliveManager.buildKeepAlivePacket): {@code u8 count, u8 2},
     * then per field {@code u8 tag, u16 LE length, bytes}. Returns tag -> text.
     */
    public static Map<Integer, String> readTlv(byte[] data) {
        Map<Integer, String> out = new LinkedHashMap<>();
        if (data.length < 2) {
            return out;
        }
        int i = 2;
        while (i + 3 <= data.length) {
            int tag = data[i] & 0xFF;
            int len = (data[i + 1] & 0xFF) | (data[i + 2] & 0xFF) << 8;
            i += 3;
            len = Math.min(len, data.length - i);
            out.put(tag, new String(data, i, len, StandardCharsets.UTF_8));
            i += len;
        }
        return out;
    }
}
