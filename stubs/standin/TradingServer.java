/*
 * STAND-IN TRADING SERVER — not part of the app.
 *
 * A stand-in for the broker's trading server, for running and testing the app on this machine.
 * It listens on 127.0.0.1 only, speaks the app's framing (see Wire, Envelope, Bodies) and answers
 * each request from its own small book (Book, loaded from book.txt beside this file) and from
 * the request's values; the book changes as requests arrive (orders, deals, cash, holdings,
 * passwords) and is never written back. A request it does not know gets an error text saying so.
 *
 * Run alone:   java -cp target/test-classes standin.TradingServer [port] [book file]
 * In-process:  TradingServer s = TradingServer.start(port); ... s.stop();
 *              TradingServer.shared(): one server per JVM on the address.xml port, book reset.
 * Port: the argument, else -Dstandin.port, else tcp_port of the 127.0.0.1 server in
 * src/main/assets/address.xml, else 18888. Port 0 picks a free port (see port()).
 * Book: the argument, else -Dstandin.book, else stubs/standin/book.txt (see Book.readBookText).
 *
 * Files: TradingServer (connections, dispatch, branch list, auth queries, login), Trading (quote,
 * buy, sell, cancel, positions, orders, deals, history, passwords, credit login), Transfers (bank
 * <-> broker transfers), Dyh (multi-bank funds), Funds (open-end funds), Credit (margin trading), Jhlc (wealth products), XinSB (third-board orders and intention book), Book (the data and its rules), Rec (one record), Wire / Envelope /
 * Bodies (framing, request text, reply bodies), KeyExchange (the login's RSA-wrapped session key).
 * A later job adds a class like Trading with its handlers (register them with on("frame/page",
 * ...) in registerCore) and its record kinds in book.txt; the rules it follows go at its top.
 */
package standin;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Bodies.Reply;
import standin.Bodies.Table;
import standin.Wire.Request;

public final class TradingServer {

    public static final int DEFAULT_PORT = 18888;

    /** Text-reply codes the stand-in uses (the app acts on some of them, see jobs.md §0.3). */
    public static final int CODE_INFO = 0;
    public static final int CODE_NOT_LOGGED_IN = 3000;
    public static final int CODE_REFUSED = 3001;
    /** Code 0: the login page (and others) show title and message as a dialog. */
    public static final int CODE_UNKNOWN_REQUEST = 0;
    public static final int CODE_CANCEL_DONE = 3008;
    public static final int CODE_CANCEL_FAILED = 3009;
    public static final int CODE_ORDER_CONFIRM = 3016;
    public static final int CODE_CANCEL_CONFIRM = 3024;
    public static final int CODE_FORCE_CHANGE = 3045;
    public static final int CODE_CREDIT_LOGIN_OK = 3044;
    public static final int CODE_LOGIN_FORBIDDEN = 3301;
    public static final int CODE_ORDER_RESULT = 3047;

    /** What one request does: the replies to send (none is allowed only where the app waits for none). */
    public interface Handler {
        List<Reply> handle(Session s, Request r) throws Exception;
    }

    /** One client connection's state. */
    public static final class Session {
        /** The logged-in trading account, or null. */
        public Rec account;
        /** The logged-in credit (margin) account, or null. */
        public Rec credit;
        /** An order waiting for the user's second confirmation. */
        public Rec pendingOrder;
        /** The order number asked to be cancelled (row tapped in the cancel list). */
        public String pendingCancel;
        /** The session key of the last trading login's key exchange, or null. */
        public byte[] sessionKey;
        /** The stock code last quoted on the order screen. */
        public String lastCode;
        /** Free slots for later jobs. */
        public final Map<String, Object> extra = new LinkedHashMap<>();
    }

    private final Book book;
    private final ServerSocket server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean running = true;
    private volatile boolean verbose;

    private TradingServer(Book book, int port) throws IOException {
        this.book = book;
        this.server = new ServerSocket();
        this.server.setReuseAddress(true);
        this.server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        registerCore();
        Thread t = new Thread(this::acceptLoop, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the default book. */
    public static TradingServer start(int port) throws IOException {
        return start(port, Book.load(null));
    }

    public static TradingServer start(int port, Book book) throws IOException {
        return new TradingServer(book, port);
    }

    private static TradingServer shared;

    /**
     * One server per JVM on {@link #defaultPort()} (the port in address.xml), started on first
     * use, for tests and launchers that run the app against the stand-in; its book is reset to
     * the loaded file on every call.
     */
    public static synchronized TradingServer shared() throws IOException {
        if (shared == null || !shared.running) {
            shared = start(defaultPort());
        } else {
            shared.book.reset();
        }
        return shared;
    }

    public boolean isRunning() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : defaultPort();
        Book book = Book.load(args.length > 1 ? args[1] : null);
        TradingServer s = start(port, book);
        s.verbose = true;
        System.err.println("stand-in trading server on 127.0.0.1:" + s.port() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /**
     * The port to use when none is given: -Dstandin.port, else tcp_port of the first server with
     * ip 127.0.0.1 in src/main/assets/address.xml (looked for under the working directory and
     * its parents), else {@value #DEFAULT_PORT}.
     */
    public static int defaultPort() {
        String p = System.getProperty("standin.port");
        if (p != null) {
            return Integer.parseInt(p.trim());
        }
        File dir = new File("").getAbsoluteFile();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParentFile()) {
            for (String rel : new String[] {"src/main/assets/address.xml", "main/src/main/assets/address.xml"}) {
                File f = new File(dir, rel);
                if (f.isFile()) {
                    try {
                        String xml = Files.readString(f.toPath(), StandardCharsets.UTF_8);
                        Matcher m = Pattern.compile("<server\\b[^>]*>").matcher(xml);
                        while (m.find()) {
                            String tag = m.group();
                            Matcher ip = Pattern.compile("\\bip\\s*=\\s*\"([^\"]*)\"").matcher(tag);
                            Matcher port = Pattern.compile("\\btcp_port\\s*=\\s*\"(\\d+)\"").matcher(tag);
                            if (ip.find() && ip.group(1).trim().equals("127.0.0.1") && port.find()) {
                                return Integer.parseInt(port.group(1));
                            }
                        }
                    } catch (IOException | RuntimeException e) {
                        // fall back to the default port
                    }
                }
            }
        }
        return DEFAULT_PORT;
    }

    public int port() {
        return server.getLocalPort();
    }

    public Book book() {
        return book;
    }

    /** Prints each request and reply to stderr. */
    public TradingServer verbose(boolean on) {
        this.verbose = on;
        return this;
    }

    /** One line per request handled ("frame/page: what was answered"), for tests. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Adds or replaces the handler of a request: key "frame/page", or "frame" for any page. */
    public void on(String key, Handler h) {
        handlers.put(key, h);
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException e) {
            // closing anyway
        }
        synchronized (clients) {
            for (Socket c : clients) {
                try {
                    c.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
            clients.clear();
        }
    }

    /** Closes every client connection (a short network loss, for tests); the server keeps listening. */
    public void dropClients() {
        synchronized (clients) {
            for (Socket c : clients) {
                try {
                    c.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
            clients.clear();
        }
    }

    // ------------------------------------------------------------------ connections

    private void acceptLoop() {
        while (running) {
            try {
                Socket c = server.accept();
                clients.add(c);
                Thread t = new Thread(() -> serve(c), "standin-client-" + c.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    note("accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket c) {
        Session s = new Session();
        try (Socket sock = c) {
            sock.setTcpNoDelay(true);
            InputStream in = sock.getInputStream();
            OutputStream out = new BufferedOutputStream(sock.getOutputStream());
            byte[] payload;
            while (running && (payload = Wire.readFrame(in)) != null) {
                List<Request> items;
                try {
                    items = Wire.parseRequests(payload);
                } catch (IOException e) {
                    note("bad request dropped: " + e.getMessage());
                    continue;
                }
                for (Request r : items) {
                    // a frame without a [page] that carries a reqctrl is a request (e.g. 2299 my stocks)
                    if (r.controlOnly && !r.values.containsKey("reqctrl")) {
                        note(r.frameId + " control frame " + r.values + " (no reply)");
                        continue;
                    }
                    for (Reply reply : answer(s, r)) {
                        int instance = reply.instanceId >= 0 ? reply.instanceId : Math.max(r.instanceId, 0);
                        int frame = reply.frameId >= 0 ? reply.frameId : r.frameId;
                        Wire.writeFrame(out, Wire.reply(r.packageId, reply.kind, instance, frame, reply.body));
                    }
                }
            }
        } catch (SocketException e) {
            // client went away
        } catch (IOException e) {
            note("connection error: " + e);
        } finally {
            clients.remove(c);
        }
    }

    /** Answers one request. */
    public List<Reply> answer(Session s, Request r) {
        // the book may have been reset since the session logged in: use the records it holds now
        if (s.account != null) {
            s.account = book.account(s.account.get("id"));
        }
        if (s.credit != null) {
            s.credit = book.find("credit", "id", s.credit.get("id"));
        }
        Handler h = handlers.get(r.frameId + "/" + r.pageId);
        if (h == null) {
            h = handlers.get(String.valueOf(r.frameId));
        }
        List<Reply> replies;
        if (h == null) {
            // said on stderr every time, so that a job's request the stand-in has no rule for shows in any run
            System.err.println("[stand-in] 不支持的请求 " + r);
            replies = List.of(Bodies.text(CODE_UNKNOWN_REQUEST, "不支持的请求",
                    "模拟交易服务器不认识这个请求：帧 " + r.frameId + "，页面 " + r.pageId + "。"));
        } else {
            try {
                replies = h.handle(s, r);
            } catch (Exception e) {
                replies = List.of(Bodies.text(CODE_REFUSED, "系统信息", "模拟交易服务器处理请求出错：" + e));
                e.printStackTrace();
            }
        }
        String line = r.frameId + "/" + r.pageId + " #" + r.instanceId + " " + r.values + " -> " + describe(replies);
        keep(line);
        if (verbose) {
            System.err.println("[stand-in] " + line);
        }
        return replies;
    }

    private static String describe(List<Reply> replies) {
        StringBuilder b = new StringBuilder();
        for (Reply x : replies) {
            b.append(b.length() == 0 ? "" : ", ").append("kind ").append(x.kind).append(' ').append(x.body.length).append('B');
        }
        return b.length() == 0 ? "no reply" : b.toString();
    }

    private void keep(String line) {
        synchronized (log) {
            if (log.size() >= 5000) {
                log.remove(0);
            }
            log.add(line);
        }
    }

    private void note(String msg) {
        keep(msg);
        if (verbose) {
            System.err.println("[stand-in] " + msg);
        }
    }

    // ------------------------------------------------------------------ the requests

    static List<Reply> one(Reply r) {
        return List.of(r);
    }

    static Reply info(int code, String message) {
        return Bodies.text(code, "系统信息", message);
    }

    static Reply refused(String message) {
        return Bodies.text(CODE_REFUSED, "系统信息", message);
    }

    static Reply notLoggedIn() {
        return Bodies.text(CODE_NOT_LOGGED_IN, "系统信息", "请先登录交易账号。");
    }

    private void registerCore() {
        on("2020", this::branchList);
        on("2019", this::branchList);
        on("2012", this::brokers);
        on("2013", this::areas);
        on("2018", this::areaBranches);
        on("2016", this::authQuery);
        on("2602", this::login);
        on("2680", (s, r) -> {
            s.account = null;
            s.credit = null;
            s.pendingOrder = null;
            s.pendingCancel = null;
            return one(info(CODE_INFO, "已退出交易。"));
        });
        new Trading(book).register(this);
        new Transfers(book).register(this);
        new XinSB(book).register(this);
        new Dyh(book).register(this);
        new Funds(book).register(this);
        new Credit(book).register(this);
        new Jhlc(book).register(this);
        new SelfStocks(book).register(this);
    }

    /**
     * Branch list (2020/2020, and 2019/2019 for one broker's branches): a GBK XML reply
     * {@code <wlh_query_yyb><ret code="0" msg=""/><item .../>...</wlh_query_yyb>}, one item per
     * branch record (2020: not those with listed=0, unless this connection added them). Request values: qsid (only branches of that broker, all if none match),
     * yyblist "#name#!#" (2019: the branches of the broker, or the branch, of that name).
     */
    private List<Reply> branchList(Session s, Request r) {
        List<Rec> branches = book.all("branch");
        String qsid = r.value("qsid");
        if (qsid != null && !book.where("branch", "qsid", qsid.trim()).isEmpty()) {
            branches = book.where("branch", "qsid", qsid.trim());
        }
        if (r.frameId == 2020) {
            List<Rec> listed = new ArrayList<>();
            for (Rec b : branches) {
                if (!b.is("listed", "0") || added(s).contains(b.get("id"))) {
                    listed.add(b);
                }
            }
            branches = listed;
        }
        String wanted = r.value("yyblist");
        if (r.frameId == 2019 && wanted != null) {
            List<Rec> named = new ArrayList<>();
            for (Rec b : branches) {
                Rec broker = book.find("broker", "id", b.get("qsid"));
                if (wanted.contains("#" + b.get("name") + "#") || wanted.contains("#" + b.get("qsname") + "#")
                        || broker != null && wanted.contains("#" + broker.get("name") + "#")) {
                    named.add(b);
                }
            }
            branches = named;
            for (Rec b : named) {
                added(s).add(b.get("id"));
            }
        }
        return one(branchXml(branches));
    }

    /** The ids of the branches this connection added (2019, 2018): later branch lists (2020) carry them. */
    @SuppressWarnings("unchecked")
    private static List<String> added(Session s) {
        return (List<String>) s.extra.computeIfAbsent("addedBranches", k -> new ArrayList<String>());
    }

    static Reply branchXml(List<Rec> branches) {
        StringBuilder x = new StringBuilder("<wlh_query_yyb><ret code=\"0\" msg=\"\"/>");
        for (Rec b : branches) {
            x.append("<item yybname=\"").append(Bodies.attr(b.get("name"))).append('"');
            for (String key : new String[] {"wtid", "qsid", "accounttype", "area", "qsname", "pinyin", "dtkltype",
                    "getzb", "zztype", "margin", "logintype"}) {
                x.append(' ').append(key).append("=\"").append(Bodies.attr(b.get(key, ""))).append('"');
            }
            x.append("/>");
        }
        x.append("</wlh_query_yyb>");
        return Bodies.xml(x.toString());
    }

    /**
     * Brokers (2012/1019): table 34340 name, 34329 code, 34328 qs_name, 34339 direct flag (1 = add
     * its branch at once). The app shows 34328 in its list and sends it back as qs_name (2013,
     * 2018), and puts 34340 in yyblist (2019): both carry the broker's name.
     */
    private List<Reply> brokers(Session s, Request r) {
        Table t = new Table(34340, 34329, 34328, 34339);
        for (Rec b : book.all("broker")) {
            t.row(b.get("name"), b.get("code", ""), b.get("name"), b.get("direct", "0"));
        }
        return one(t.reply());
    }

    /** The broker id of a qs_name value (the broker's name, or its id). */
    private String brokerId(Request r) {
        String qs = r.value("qs_name") == null ? "" : r.value("qs_name").trim();
        Rec b = book.find("broker", "name", qs);
        return b != null ? b.get("id") : qs;
    }

    /** Areas of a broker (2013/1020, qs_name=broker name): table 34336 area, one row per area of its branches. */
    private List<Reply> areas(Session s, Request r) {
        String broker = brokerId(r);
        List<String> seen = new ArrayList<>();
        Table t = new Table(34336);
        for (Rec b : book.where("branch", "qsid", broker)) {
            String area = b.get("area", "");
            if (!seen.contains(area)) {
                seen.add(area);
                t.row(area);
            }
        }
        if (t.size() == 0) {
            return one(refused("券商 " + broker + " 没有营业部。"));
        }
        return one(t.reply());
    }

    /** Branches of a broker in an area (2018/2018, qs_name=broker name, area_name=area): the branch XML. */
    private List<Reply> areaBranches(Session s, Request r) {
        String broker = brokerId(r);
        String area = r.value("area_name") == null ? "" : r.value("area_name").trim();
        List<Rec> out = new ArrayList<>();
        for (Rec b : book.where("branch", "qsid", broker)) {
            if (b.is("area", area)) {
                out.add(b);
            }
        }
        if (out.isEmpty()) {
            return one(refused("券商 " + broker + " 在 " + area + " 没有营业部。"));
        }
        for (Rec b : out) {
            added(s).add(b.get("id"));
        }
        return one(branchXml(out));
    }

    /**
     * The auth queries sent on frame 2016 ({@code host=auth\r\nurl=verify?reqtype=...&...}):
     * query_account answers {@code <query_account><ret code="0" msg=""/><item ckmobile=".."/></query_account>}
     * from the account's mobile; other reqtypes get an error text.
     */
    private List<Reply> authQuery(Session s, Request r) {
        String url = r.value("url");
        Map<String, String> q = new LinkedHashMap<>();
        if (url != null && url.indexOf('?') >= 0) {
            for (String kv : url.substring(url.indexOf('?') + 1).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(kv.substring(0, eq), java.net.URLDecoder.decode(kv.substring(eq + 1), java.nio.charset.Charset.forName("GB2312")));
                }
            }
        }
        if ("query_account".equals(q.get("reqtype"))) {
            Rec acc = book.account(q.get("account"));
            Rec user = acc == null ? book.find("user", "account", q.getOrDefault("account", "").trim()) : null;
            String mobile = acc != null ? acc.get("mobile", "") : user != null ? user.get("mobile", "") : "";
            return one(Bodies.xml("<query_account><ret code=\"0\" msg=\"\"/><item ckmobile=\"" + Bodies.attr(mobile)
                    + "\"/></query_account>"));
        }
        if ("pa_modify_active_info".equals(q.get("reqtype"))) {
            return one(bindMobile(q));
        }
        return one(Bodies.text(CODE_UNKNOWN_REQUEST, "不支持的请求", "模拟交易服务器不认识这个认证请求：" + q.get("reqtype") + "。"));
    }

    /**
     * Binds a mobile number (2016, reqtype=pa_modify_active_info: account, passwd, mobile):
     * the number must be 11 digits starting with 1; an account of the book must give its trade
     * password and gets the number; any other (platform user) account is recorded as a
     * {@code user} record. Answer: GBK XML {@code <pa_modify_active_info><ret code=".." msg=".."/></pa_modify_active_info>},
     * code 0 = bound.
     */
    private Reply bindMobile(Map<String, String> q) {
        String account = q.getOrDefault("account", "").trim();
        String mobile = q.getOrDefault("mobile", "").trim();
        String code = "0";
        String msg = "手机号 " + mobile + " 绑定成功。";
        Rec acc = book.account(account);
        if (!mobile.matches("1\\d{10}")) {
            code = "-1";
            msg = "手机号 " + mobile + " 无效。";
        } else if (account.isEmpty()) {
            code = "-1";
            msg = "账号不能为空。";
        } else if (acc != null && !acc.is("tradepwd", q.get("passwd"))) {
            code = "-1";
            msg = "密码错误，绑定失败。";
        } else if (acc != null) {
            acc.set("mobile", mobile);
        } else {
            Rec user = book.find("user", "account", account);
            if (user == null) {
                book.add(new Rec("user").set("account", account).set("mobile", mobile));
            } else {
                user.set("mobile", mobile);
            }
        }
        return Bodies.xml("<pa_modify_active_info><ret code=\"" + code + "\" msg=\"" + Bodies.attr(msg) + "\"/></pa_modify_active_info>");
    }

    /**
     * Trading login (2602/1803, binary packet of KeepAliveManager.buildKeepAlivePacket): tag 2
     * account, tag 3 trade password, tag 4 communication password, tag 5 dynamic password, tag 7
     * the login view's instance id; the "branch#yyb#loginType#tranType#" field (tag 6, found by
     * its shape) names the branch. Accepted: the 16-byte key (kind 4) to instance 0, which the app hands
     * to the login page; or, when the account must change its communication password first
     * (forcechange=1), text 3045. Refused: a text (code 0, title and message) to the login view;
     * a locked account (locked=1) with the right password: text 3301 (the "forbidden" dialog).
     * With text instead of a packet (2602/1989) it is the credit-account login; a packet with
     * account type 1 (tag 1) logs in a credit account from the login page (see creditLogin).
     * The RSA block ahead of the packet gives the connection's session key (KeyExchange); a
     * block the stand-in's key does not open is refused with a text.
     */
    private List<Reply> login(Session s, Request r) {
        if (r.data.length == 0) {
            return Trading.creditLogin(book, s, r);
        }
        Map<Integer, String> tlv = Wire.readTlv(r.data);
        int view = Envelope.toInt(tlv.getOrDefault(7, ""), -1);
        if (r.keyBlock.length > 0) {
            s.sessionKey = KeyExchange.sessionKey(r.keyBlock);
            if (s.sessionKey == null) {
                return one(Bodies.text(CODE_INFO, "登录失败", "通讯密钥无法解开，请重新登录。").to(Math.max(view, 0)));
            }
            note("2602 key exchange: session key " + java.util.HexFormat.of().formatHex(s.sessionKey));
        }
        String aux = null;
        for (String v : tlv.values()) {
            if (v.matches("[^#]*#[^#]*#[^#]*#[^#]*#")) {
                aux = v;
            }
        }
        String account = tlv.get(2);
        boolean keepAlive = "0".equals(tlv.get(8));
        if ("1".equals(tlv.get(1)) && !keepAlive) {
            return creditLogin(s, account, tlv.get(3), Math.max(view, 0));
        }
        String err = book.checkLogin(account, tlv.get(3), tlv.get(4), tlv.get(5), aux);
        if (err != null) {
            s.account = null;
            if (keepAlive) {
                return one(Bodies.loginRefused().to(Math.max(view, 0)));
            }
            return one(Bodies.text(CODE_INFO, "登录失败", err).to(Math.max(view, 0)));
        }
        Rec acc = book.account(account);
        if (acc.is("locked", "1") && !keepAlive) {
            s.account = null;
            return one(Bodies.text(CODE_LOGIN_FORBIDDEN, "禁止登录", "账号 " + account.trim() + " 已被冻结，禁止登录，请联系营业部。").to(Math.max(view, 0)));
        }
        s.account = acc;
        if (keepAlive) {
            return one(Bodies.loginKey().to(Math.max(view, 0)));
        }
        if (acc.is("forcechange", "1")) {
            return one(Bodies.text(CODE_FORCE_CHANGE, "系统信息", "首次登录，请修改通讯密码。").to(Math.max(view, 0)));
        }
        return one(Bodies.loginKey().to(0));
    }

    /**
     * Login with the second account type (tag 1 = 1, "信用账号" in a margin branch's accounttype):
     * the account is a credit account and the password its own. Done: text 3044 (the login page
     * opens the credit menu 2647 logged in); the session holds the credit account and its owner.
     */
    private List<Reply> creditLogin(Session s, String id, String pwd, int view) {
        Rec credit = book.find("credit", "id", id == null ? "" : id.trim());
        if (credit == null) {
            return one(Bodies.text(CODE_INFO, "登录失败", "信用账号 " + (id == null ? "" : id.trim()) + " 不存在。").to(view));
        }
        if (!credit.is("pwd", pwd)) {
            return one(Bodies.text(CODE_INFO, "登录失败", "信用账户密码错误。").to(view));
        }
        s.account = book.account(credit.get("owner"));
        s.credit = credit;
        return one(Bodies.text(CODE_CREDIT_LOGIN_OK, "系统信息", "信用账户登录成功。").to(view));
    }

}
