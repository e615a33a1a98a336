/*
 * STAND-IN UPDATE SERVER — not part of the app.
 *
 * A small HTTP/1.1 stand-in for the app's update host, for running and testing the app on this
 * machine. It listens on 127.0.0.1 only and serves, from its own data (update.txt beside this
 * file), the version file the start-up check fetches (UpdateTask: GET
 * /eqadmin/tmp/weituoupdate/gphoneappversion.txt) and the packages that file names.
 *
 * How the app reaches it: the app asks for http://update.example/... (port 80, as its code has
 * it). The test JVM maps that name to 127.0.0.1 through the JDK's hosts-file setting
 * (-Djdk.net.hosts.file=stubs/standin/hosts, in the surefire argLine of pom.xml); the code's
 * addresses stay as they are. So this server listens on port 80 (-Dupdate.port or the argument
 * change that for a run by hand).
 *
 * Rules (answers follow from the data and the request's values):
 * - "version PATH APPVERSION PACKAGE SIZE" lines: GET PATH answers the JSON version file the app
 *   parses ({"appversion": APPVERSION, "urls": [...]}); each url is built from the request's own
 *   Host header (http://HOST/download/PACKAGE), so the download goes back to where the check went.
 *   Last-Modified is the time the data was loaded; a request whose If-Modified-Since equals it
 *   gets 304 and no body.
 * - GET /download/PACKAGE answers the package: SIZE bytes made from its name (a "PK" head, then
 *   the name repeated), Content-Length SIZE; a "Range: bytes=N-" header (the app's resume) gets
 *   206 and the bytes from N on; N at or past SIZE gets 416.
 * - GET /login/bindmobile?mobile=M (the platform login page's bind, NewLogin's submit_url): binds M
 *   and answers <bind><bool>1</bool><mobile>M</mobile></bind> when M is a mobile number (1 and ten
 *   digits), else <bool>0</bool>; bound numbers are kept (bound()).
 * - anything else gets 404. Each request is recorded (requests()) for tests.
 *
 * Run alone:   java -cp target/test-classes standin.UpdateServer [port] [data file]
 * In-process:  UpdateServer.shared() (one per JVM, port 80 unless -Dupdate.port), stop().
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class UpdateServer {

    /** The port of the app's update address (http://update.example/...). */
    public static final int DEFAULT_PORT = 80;

    /** One "version" line of the data: the version file at path and the package it offers. */
    static final class Version {
        final String path;
        final String appVersion;
        final String pkg;
        final int size;

        Version(String path, String appVersion, String pkg, int size) {
            this.path = path;
            this.appVersion = appVersion;
            this.pkg = pkg;
            this.size = size;
        }
    }

    private final ServerSocket socket;
    private final Thread acceptor;
    private final Map<String, Version> versions = new LinkedHashMap<>();
    private final String lastModified;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> bound = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean running = true;

    private static UpdateServer shared;

    private UpdateServer(int port, File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            int hash = line.indexOf('#');
            String[] w = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
            if (w.length == 5 && w[0].equals("version")) {
                versions.put(w[1], new Version(w[1], w[2], w[3], Integer.parseInt(w[4])));
            }
        }
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        lastModified = f.format(new Date());
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        acceptor = new Thread(this::acceptLoop, "update-standin");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static UpdateServer start(int port, File data) throws IOException {
        return new UpdateServer(port, data);
    }

    /** One server per JVM on -Dupdate.port (else 80) with stubs/standin/update.txt; started on first use. */
    public static synchronized UpdateServer shared() throws IOException {
        if (shared == null || !shared.running) {
            shared = start(Integer.getInteger("update.port", DEFAULT_PORT), dataFile());
        }
        shared.requests.clear();
        return shared;
    }

    /** stubs/standin/update.txt under the working directory or one of its parents. */
    static File dataFile() {
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/standin/update.txt");
            if (f.isFile()) {
                return f;
            }
        }
        return new File("stubs/standin/update.txt");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("update.port", DEFAULT_PORT);
        UpdateServer s = start(port, args.length > 1 ? new File(args[1]) : dataFile());
        System.err.println("stand-in update server on 127.0.0.1:" + s.port() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The request lines served so far ("GET /path"), oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The mobile numbers bound so far, oldest first. */
    public List<String> bound() {
        synchronized (bound) {
            return new ArrayList<>(bound);
        }
    }

    public void stop() {
        running = false;
        try {
            socket.close();
            // the port is released only when the blocked accept() has returned
            acceptor.join(5000);
        } catch (IOException e) {
            // closing anyway
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket c = socket.accept();
                Thread t = new Thread(() -> serve(c), "update-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    System.err.println("update stand-in: " + e);
                }
            }
        }
    }

    private void serve(Socket c) {
        try (Socket s = c; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
            String first = r.readLine();
            if (first == null) {
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (String h; (h = r.readLine()) != null && !h.isEmpty();) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            String[] w = first.split(" ");
            String path = w.length > 1 ? w[1] : "/";
            // a request through a proxy names the whole address: keep only its path
            if (path.startsWith("http://")) {
                int slash = path.indexOf('/', 7);
                path = slash >= 0 ? path.substring(slash) : "/";
            }
            requests.add(w[0] + " " + path);
            answer(out, w[0], path, headers);
        } catch (IOException e) {
            // the client went away
        }
    }

    private void answer(OutputStream out, String method, String path, Map<String, String> headers) throws IOException {
        Version v = versions.get(path);
        if (v != null) {
            // Only an If-Modified-Since string exactly equal to the stored Last-Modified gets 304
            // in this stub, whereas an HTTP/1.1 server compares it as a date, so a later date also
            // gets 304.
            if (lastModified.equals(headers.get("if-modified-since"))) {
                reply(out, method, "304 Not Modified", null, null, new byte[0], false);
                return;
            }
            String host = headers.getOrDefault("host", "127.0.0.1:" + port());
            String json = "{\"appversion\":\"" + v.appVersion + "\",\"urls\":[\"http://" + host + "/download/" + v.pkg + "\"]}\n";
            reply(out, method, "200 OK", "text/plain; charset=utf-8", null, json.getBytes(StandardCharsets.UTF_8), true);
            return;
        }
        if (path.startsWith("/login/bindmobile")) {
            String mobile = "";
            int q = path.indexOf('?');
            for (String kv : (q >= 0 ? path.substring(q + 1) : "").split("&")) {
                if (kv.startsWith("mobile=")) {
                    mobile = kv.substring(7);
                }
            }
            boolean ok = mobile.matches("1[0-9]{10}");
            if (ok && !bound.contains(mobile)) {
                bound.add(mobile);
            }
            String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<bind><bool>" + (ok ? 1 : 0) + "</bool><mobile>"
                    + (ok ? mobile : "") + "</mobile></bind>\n";
            reply(out, method, "200 OK", "text/xml; charset=GBK", null, xml.getBytes(StandardCharsets.ISO_8859_1), false);
            return;
        }
        if (path.startsWith("/download/")) {
            Version p = byPackage(path.substring("/download/".length()));
            if (p != null) {
                byte[] body = packageBytes(p);
                long from = rangeStart(headers.get("range"));
                if (from < 0) {
                    reply(out, method, "200 OK", "application/vnd.android.package-archive", null, body, true);
                } else if (from >= body.length) {
                    reply(out, method, "416 Range Not Satisfiable", null, "bytes */" + body.length, new byte[0], false);
                } else {
                    byte[] part = new byte[body.length - (int) from];
                    System.arraycopy(body, (int) from, part, 0, part.length);
                    reply(out, method, "206 Partial Content", "application/vnd.android.package-archive",
                            "bytes " + from + "-" + (body.length - 1) + "/" + body.length, part, true);
                }
                return;
            }
        }
        reply(out, method, "404 Not Found", "text/plain; charset=utf-8", null,
                ("no such file: " + path + "\n").getBytes(StandardCharsets.UTF_8), false);
    }

    private Version byPackage(String pkg) {
        for (Version v : versions.values()) {
            if (v.pkg.equals(pkg)) {
                return v;
            }
        }
        return null;
    }

    /** SIZE bytes made from the package's name: "PK", then the name over and over. */
    static byte[] packageBytes(Version v) {
        byte[] name = v.pkg.getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[v.size];
        for (int i = 0; i < b.length; i++) {
            b[i] = i == 0 ? (byte) 'P' : i == 1 ? (byte) 'K' : name[(i - 2) % name.length];
        }
        return b;
    }

    /** N of "bytes=N-", or -1 without a range. */
    private static long rangeStart(String range) {
        if (range == null || !range.startsWith("bytes=")) {
            return -1;
        }
        // Only the start N is read, so a closed range such as bytes=0-99 still gets everything
        // from 0 to the end in this stub, whereas an HTTP/1.1 server honouring ranges sends only
        // bytes 0 to 99.
        String n = range.substring(6);
        int dash = n.indexOf('-');
        try {
            return Long.parseLong((dash >= 0 ? n.substring(0, dash) : n).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void reply(OutputStream out, String method, String status, String type, String contentRange, byte[] body,
            boolean stamped) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        if (type != null) {
            h.append("Content-Type: ").append(type).append("\r\n");
        }
        if (contentRange != null) {
            h.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        if (stamped) {
            h.append("Last-Modified: ").append(lastModified).append("\r\n");
        }
        h.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
        head.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) {
            head.write(body);
        }
        out.write(head.toByteArray());
        out.flush();
    }
}
