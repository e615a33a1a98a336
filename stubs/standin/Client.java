package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A tiny client of the stand-in trading server that sends requests the way the app does (same
 * framing, header and envelope) and decodes the replies; for the stand-in's own tests and for
 * trying a request by hand:
 * {@code java -cp target/test-classes standin.Client <port> <frame> <page> "<key=value\n...>"}.
 */
public final class Client implements AutoCloseable {

    /** A decoded reply: header fields and body; the text / field / table bodies read back. */
    public static final class Answer {
        public int packageId;
        public int kind;
        public int instanceId;
        public int frameId;
        public byte[] body;

        /** Text reply: code, title, message. */
        public int code() {
            return le(body).getInt(0);
        }

        public String title() {
            ByteBuffer b = le(body);
            b.position(4);
            return str(b);
        }

        public String message() {
            ByteBuffer b = le(body);
            b.position(4);
            str(b);
            return str(b);
        }

        /** Field reply: the value of one control, or null. */
        public String field(int id) {
            ByteBuffer b = le(body);
            int n = b.getShort() & 0xFFFF;
            for (int i = 0; i < n; i++) {
                int fid = b.getInt();
                b.getInt();
                String v = str(b);
                if (fid == id) {
                    return v;
                }
            }
            return null;
        }

        /** Table reply: rows x column texts, in the order of {@link #columns()}. */
        public String[][] rows() {
            ByteBuffer b = le(body);
            b.position(6);
            int rows = b.getInt();
            b.getInt();
            int cols = b.getShort() & 0xFFFF;
            for (int c = 0; c < cols; c++) {
                b.getInt();
                str(b);
            }
            String[][] out = new String[rows][cols];
            for (int c = 0; c < cols; c++) {
                for (int r = 0; r < rows; r++) {
                    out[r][c] = str(b);
                    b.getInt();
                }
            }
            return out;
        }

        public int[] columns() {
            ByteBuffer b = le(body);
            b.position(6);
            b.getInt();
            b.getInt();
            int cols = b.getShort() & 0xFFFF;
            int[] ids = new int[cols];
            for (int c = 0; c < cols; c++) {
                ids[c] = b.getInt();
                str(b);
            }
            return ids;
        }

        /** The column with this field id, or null. */
        public String[] column(int id) {
            int[] ids = columns();
            String[][] rows = rows();
            for (int c = 0; c < ids.length; c++) {
                if (ids[c] == id) {
                    String[] out = new String[rows.length];
                    for (int r = 0; r < rows.length; r++) {
                        out[r] = rows[r][c];
                    }
                    return out;
                }
            }
            return null;
        }

        public String text() {
            return new String(body, kind == Wire.KIND_XML ? Bodies.GBK : StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            switch (kind) {
                case Wire.KIND_TEXT:
                    return "text " + code() + " [" + title() + "] " + message() + " (frame " + frameId + ", instance " + instanceId + ")";
                case Wire.KIND_TABLE:
                    return "table " + Arrays.toString(columns()) + " " + Arrays.deepToString(rows());
                case Wire.KIND_XML:
                    return "xml " + text();
                default:
                    return "kind " + kind + " " + body.length + " bytes (frame " + frameId + ", instance " + instanceId + ")";
            }
        }
    }

    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    private int packageId = 1;

    public Client(int port) throws IOException {
        socket = new Socket(InetAddress.getLoopbackAddress(), port);
        socket.setSoTimeout(5000);
        in = socket.getInputStream();
        out = socket.getOutputStream();
    }

    /** Sends a text request (frame, page, instance, screen text) and reads one reply. */
    public Answer ask(int frame, int page, int instance, String screenText) throws IOException {
        send(Wire.request(packageId++, 0x02010000, frame, Envelope.write(frame, page, instance, screenText), null));
        return read();
    }

    /** Sends the login packet (account, trade password, comm password, login view instance) and reads one reply. */
    public Answer login(String account, String tradePwd, String comPwd, int instance) throws IOException {
        byte[] tlv = Wire.tlv("0", "0", account, tradePwd, comPwd, "0", "", String.valueOf(instance), "1");
        send(Wire.request(packageId++, 0x02011188, 2602, null, tlv));
        return read();
    }

    public void send(byte[] payload) throws IOException {
        out.write(Wire.frame(payload));
        out.flush();
    }

    public OutputStream rawOut() {
        return out;
    }

    public Answer read() throws IOException {
        byte[] p = Wire.readFrame(in);
        if (p == null) {
            throw new IOException("server closed the connection");
        }
        ByteBuffer b = le(p);
        Answer a = new Answer();
        b.getShort();
        a.packageId = b.getInt();
        a.kind = b.getInt() & 0xF;
        a.instanceId = b.getShort() & 0xFFFF;
        int len = b.getInt();
        a.frameId = b.getInt();
        b.getInt();
        a.body = Arrays.copyOfRange(p, Wire.REPLY_HEADER, Wire.REPLY_HEADER + len);
        return a;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    static ByteBuffer le(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    static String str(ByteBuffer b) {
        int len = b.getShort() & 0xFFFF;
        byte[] s = new byte[len];
        b.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        try (Client c = new Client(Integer.parseInt(args[0]))) {
            String text = args.length > 3 ? args[3].replace("\\n", "\n") : "";
            System.out.println(c.ask(Integer.parseInt(args[1]), Integer.parseInt(args[2]), 10002, text));
        }
    }
}
