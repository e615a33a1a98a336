package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in trading server's book: everything it knows, held in memory, loaded from a text
 * file (book.txt beside this class) and changed only by the requests it receives. Nothing is
 * written back to the file.
 *
 * <h2>The data file</h2>
 * One record a line: a kind, then {@code key=value} pairs ({@code key="a value with spaces"}).
 * {@code #} starts a comment line. Unknown kinds are kept, so later jobs can add records
 * (bank, credit, fund, product, intention, ...) without changing the loader; each job's rules
 * then read them through {@link #all(String)} / {@link #find(String, String, String)}.
 * Dates are {@code yyyyMMdd}, or {@code T} (today) / {@code T-n} (n days before today), resolved
 * when the file is loaded so that the history of the book always lies in the recent past.
 * Money has two decimals; prices too.
 *
 * <h2>The rules</h2>
 * <ul>
 * <li>Login: the account must exist and its trade password must match; if its branch's
 * {@code logintype} is not 1 or 3 (1 = trade password only, 2 = also the communication password,
 * 3 = also a dynamic token, other = all three), the communication password must match too; a
 * dynamic token is checked only if the account has a {@code token} field.</li>
 * <li>Limits: a stock's {@code price} is also its previous close; the up and down limits are
 * price +/- 10 %, rounded to 0.01.</li>
 * <li>Orders: a buy needs a volume that is a positive multiple of 100 and available cash
 * (cash less the cash held for open buy orders) of at least price x volume; a sell needs a
 * positive volume of at most the available shares (holding less the shares held for open sell
 * orders). There are no fees and no T+1 rule.</li>
 * <li>Fill: a limit buy at or above the stock's price, or a limit sell at or below it, fills at
 * once and in full at the stock's price (one deal, cash and holding move at once); any other
 * order stays open (state "已报") until it is cancelled. Prices do not move.</li>
 * <li>A price more than 5 % away from the stock's price (but within the limits) is not refused:
 * the order first gets a risk warning (text id 3017, see Trading).</li>
 * <li>Cancel: only an open order of the account; it frees the held cash or shares.</li>
 * <li>History: the deals of the account whose date lies in the asked range.</li>
 * <li>Password change: the old password must match and the new one must equal its repeat and
 * differ from the old; from then on only the new password is accepted.</li>
 * </ul>
 */
public final class Book {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** Records by kind, in file order. */
    private final Map<String, List<Rec>> kinds = new LinkedHashMap<>();
    private final LocalDate today;
    private int nextNo = 100;

    /** The text the book was loaded from (for {@link #reset()}). */
    private final String sourceText;

    public Book(Reader source, LocalDate today) throws IOException {
        this.today = today;
        StringBuilder text = new StringBuilder();
        char[] buf = new char[8192];
        int n;
        while ((n = source.read(buf)) >= 0) {
            text.append(buf, 0, n);
        }
        this.sourceText = text.toString();
        read();
    }

    /** Puts the book back as it was loaded (drops every change the requests made). */
    public synchronized void reset() throws IOException {
        kinds.clear();
        nextNo = 100;
        read();
    }

    private void read() throws IOException {
        BufferedReader in = new BufferedReader(new StringReader(sourceText));
        String line;
        int lineNo = 0;
        while ((line = in.readLine()) != null) {
            lineNo++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Rec r = parseLine(line, lineNo);
            add(r);
            for (String k : new String[] {"no", "order"}) {
                if (r.has(k) && r.get(k).matches("\\d+")) {
                    nextNo = Math.max(nextNo, Integer.parseInt(r.get(k)) + 1);
                }
            }
        }
    }

    /** Loads the book from a file, the path in system property {@code standin.book}, or the default place. */
    public static Book load(String path) throws IOException {
        return new Book(new StringReader(readBookText(path)), LocalDate.now());
    }

    /**
     * The book text: the given file; else {@code -Dstandin.book}; else stubs/standin/book.txt
     * under the working directory or its parents; else next to the compiled class (or its
     * source folder when the class sits in target/test-classes); else the class path.
     */
    static String readBookText(String path) throws IOException {
        if (path == null) {
            path = System.getProperty("standin.book");
        }
        if (path != null) {
            return Files.readString(new File(path).toPath(), StandardCharsets.UTF_8);
        }
        List<File> candidates = new ArrayList<>();
        File dir = new File("").getAbsoluteFile();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParentFile()) {
            candidates.add(new File(dir, "stubs/standin/book.txt"));
            candidates.add(new File(dir, "main/stubs/standin/book.txt"));
        }
        try {
            File classes = new File(Book.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            candidates.add(new File(classes, "standin/book.txt"));
            File up = classes;
            for (int i = 0; i < 3 && up != null; i++, up = up.getParentFile()) {
                candidates.add(new File(up, "stubs/standin/book.txt"));
            }
        } catch (URISyntaxException | RuntimeException e) {
            // no code source: fall through to the class path
        }
        for (File f : candidates) {
            if (f.isFile()) {
                return Files.readString(f.toPath(), StandardCharsets.UTF_8);
            }
        }
        try (InputStream in = Book.class.getResourceAsStream("book.txt")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        throw new IOException("stand-in book.txt not found (set -Dstandin.book=<file>)");
    }

    private Rec parseLine(String line, int lineNo) {
        int i = 0;
        int n = line.length();
        while (i < n && !Character.isWhitespace(line.charAt(i))) {
            i++;
        }
        Rec r = new Rec(line.substring(0, i));
        while (i < n) {
            while (i < n && Character.isWhitespace(line.charAt(i))) {
                i++;
            }
            if (i >= n) {
                break;
            }
            int eq = line.indexOf('=', i);
            if (eq < 0) {
                throw new IllegalArgumentException("book.txt line " + lineNo + ": expected key=value at: " + line.substring(i));
            }
            String key = line.substring(i, eq).trim();
            i = eq + 1;
            String value;
            if (i < n && line.charAt(i) == '"') {
                int end = line.indexOf('"', i + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("book.txt line " + lineNo + ": unclosed quote");
                }
                value = line.substring(i + 1, end);
                i = end + 1;
            } else {
                int start = i;
                while (i < n && !Character.isWhitespace(line.charAt(i))) {
                    i++;
                }
                value = line.substring(start, i);
            }
            if (key.equals("date") || key.endsWith("date")) {
                value = resolveDate(value);
            }
            r.set(key, value);
        }
        return r;
    }

    /** {@code T} / {@code T-n} / {@code T+n} to yyyyMMdd; anything else unchanged. */
    String resolveDate(String v) {
        if (v.equals("T")) {
            return today.format(DAY);
        }
        if (v.matches("T[-+]\\d+")) {
            int days = Integer.parseInt(v.substring(2));
            return (v.charAt(1) == '-' ? today.minusDays(days) : today.plusDays(days)).format(DAY);
        }
        return v;
    }

    // ------------------------------------------------------------------ generic access

    public synchronized void add(Rec r) {
        kinds.computeIfAbsent(r.kind, k -> new ArrayList<>()).add(r);
    }

    /** A copy of the records of one kind, in file / creation order. */
    public synchronized List<Rec> all(String kind) {
        List<Rec> l = kinds.get(kind);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /** Records of one kind whose field {@code key} equals {@code value}. */
    public synchronized List<Rec> where(String kind, String key, String value) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : all(kind)) {
            if (r.is(key, value)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized Rec find(String kind, String key, String value) {
        for (Rec r : all(kind)) {
            if (r.is(key, value)) {
                return r;
            }
        }
        return null;
    }

    public synchronized String newNo() {
        return String.valueOf(nextNo++);
    }

    public String today() {
        return today.format(DAY);
    }

    static String now() {
        return LocalTime.now().format(TIME);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v + 0.0);
    }

    static String qty(double v) {
        return String.valueOf(Math.round(v));
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    // ------------------------------------------------------------------ accounts and login

    public Rec account(String id) {
        return id == null ? null : find("account", "id", id.trim());
    }

    public Rec branchOf(Rec account) {
        return find("branch", "id", account.get("branch"));
    }

    /**
     * Checks a trading login. Returns null when it is accepted, else the text to show.
     * {@code branchHint} is the client's "branchCode#yybCode#loginType#tranType#" string (may be
     * null); when one of its parts names a branch of the book (id or wtid), the account must
     * belong to that branch.
     */
    public synchronized String checkLogin(String accountId, String tradePwd, String comPwd, String token, String branchHint) {
        if (accountId == null || accountId.trim().isEmpty()) {
            return "请输入资金账号。";
        }
        Rec acc = account(accountId);
        if (acc == null) {
            return "账号 " + accountId.trim() + " 不存在。";
        }
        if (branchHint != null) {
            for (String part : branchHint.split("#")) {
                Rec b = part.isEmpty() ? null : find("branch", "id", part);
                if (b == null && !part.isEmpty()) {
                    b = find("branch", "wtid", part);
                }
                if (b != null && !b.is("id", acc.get("branch"))) {
                    return "账号 " + accountId.trim() + " 不属于营业部 " + b.get("name") + "。";
                }
                if (b != null) {
                    break;
                }
            }
        }
        if (!acc.is("tradepwd", tradePwd)) {
            return "交易密码错误。";
        }
        Rec branch = branchOf(acc);
        String loginType = branch == null ? "1" : branch.get("logintype", "1");
        if (!loginType.equals("1") && !loginType.equals("3") && !acc.is("compwd", comPwd)) {
            return "通讯密码错误。";
        }
        if (!loginType.equals("1") && !loginType.equals("2") && acc.has("token") && !acc.is("token", token)) {
            return "动态口令错误。";
        }
        return null;
    }

    /**
     * Changes the trade ({@code tradepwd}) or communication ({@code compwd}) password. Returns
     * null when changed, else the text to show.
     */
    public synchronized String changePassword(Rec acc, String field, String oldPwd, String newPwd, String repeat) {
        if (oldPwd == null || oldPwd.isEmpty() || newPwd == null || newPwd.isEmpty()) {
            return "原密码和新密码都不能为空。";
        }
        if (!acc.is(field, oldPwd)) {
            return "原密码错误。";
        }
        if (repeat != null && !repeat.equals(newPwd)) {
            return "两次输入的新密码不一致。";
        }
        if (newPwd.equals(oldPwd)) {
            return "新密码不能与原密码相同。";
        }
        if (!newPwd.matches("\\d{6}")) {
            return "密码须为6位数字。";
        }
        acc.set(field, newPwd);
        return null;
    }

    // ------------------------------------------------------------------ stocks and money

    public Rec stock(String code) {
        return code == null ? null : find("stock", "code", code.trim());
    }

    public static double upLimit(Rec stock) {
        return round2(stock.num("price") * 1.1);
    }

    public static double downLimit(Rec stock) {
        return round2(stock.num("price") * 0.9);
    }

    public synchronized Rec position(String account, String code) {
        for (Rec p : where("position", "account", account)) {
            if (p.is("code", code)) {
                return p;
            }
        }
        return null;
    }

    public synchronized List<Rec> positions(String account) {
        List<Rec> out = new ArrayList<>();
        for (Rec p : where("position", "account", account)) {
            if (p.integer("qty") > 0) {
                out.add(p);
            }
        }
        return out;
    }

    /** Orders of the account still open (state "已报"), oldest first. */
    public synchronized List<Rec> openOrders(String account) {
        List<Rec> out = new ArrayList<>();
        for (Rec o : where("order", "account", account)) {
            if (isOpen(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static boolean isOpen(Rec o) {
        return o.is("state", "已报");
    }

    /** Cash held by the account's open buy orders and open fund / product subscriptions. */
    public synchronized double heldCash(String account) {
        double held = 0;
        for (Rec o : openOrders(account)) {
            if (o.is("side", "B")) {
                held += o.num("price") * (o.num("qty") - o.num("filled"));
            }
        }
        for (String kind : new String[] {"fundorder", "prodorder"}) {
            for (Rec o : where(kind, "account", account)) {
                if (o.is("state", "已报") && !o.is("op", "赎回")) {
                    held += o.num("amount");
                }
            }
        }
        return round2(held);
    }

    /** Shares of one stock held by the account's open sell orders. */
    public synchronized long heldShares(String account, String code) {
        long held = 0;
        for (Rec o : openOrders(account)) {
            if (o.is("side", "S") && o.is("code", code)) {
                held += o.integer("qty") - o.integer("filled");
            }
        }
        return held;
    }

    public synchronized double availableCash(Rec acc) {
        return round2(acc.num("cash") - heldCash(acc.get("id")));
    }

    public synchronized long availableShares(String account, String code) {
        Rec p = position(account, code);
        return p == null ? 0 : p.integer("qty") - heldShares(account, code);
    }

    public synchronized long couldBuy(Rec acc, double price) {
        if (price <= 0) {
            return 0;
        }
        return ((long) Math.floor(availableCash(acc) / price)) / 100 * 100;
    }

    public synchronized double marketValue(String account) {
        double v = 0;
        for (Rec p : positions(account)) {
            Rec s = stock(p.get("code"));
            v += p.num("qty") * (s == null ? p.num("cost") : s.num("price"));
        }
        return round2(v);
    }

    public synchronized double holdingProfit(String account) {
        double v = 0;
        for (Rec p : positions(account)) {
            Rec s = stock(p.get("code"));
            double price = s == null ? p.num("cost") : s.num("price");
            v += (price - p.num("cost")) * p.num("qty");
        }
        return round2(v);
    }

    // ------------------------------------------------------------------ orders

    /**
     * Checks an order. Returns null when it may be placed, else the text to show.
     * {@code side} is "B" or "S".
     */
    public synchronized String checkOrder(Rec acc, String side, String code, String priceText, String volumeText) {
        Rec s = stock(code);
        if (code == null || code.trim().isEmpty()) {
            return "请输入证券代码。";
        }
        if (s == null) {
            return "证券代码 " + code.trim() + " 不存在。";
        }
        double price;
        long volume;
        try {
            price = Double.parseDouble(priceText.trim());
        } catch (RuntimeException e) {
            return "委托价格 " + priceText + " 无效。";
        }
        try {
            volume = Long.parseLong(volumeText.trim());
        } catch (RuntimeException e) {
            return "委托数量 " + volumeText + " 无效。";
        }
        if (price <= 0) {
            return "委托价格须大于0。";
        }
        if (price > upLimit(s) + 1e-9 || price < downLimit(s) - 1e-9) {
            return "委托价格 " + money(price) + " 超出涨跌停范围 " + money(downLimit(s)) + " - " + money(upLimit(s)) + "。";
        }
        if (volume <= 0) {
            return "委托数量须大于0。";
        }
        if (side.equals("B")) {
            if (volume % 100 != 0) {
                return "买入数量须为100股的整数倍。";
            }
            double need = round2(price * volume);
            double avail = availableCash(acc);
            if (need > avail + 1e-9) {
                return "可用资金不足：需要 " + money(need) + "，可用 " + money(avail) + "。";
            }
        } else {
            long avail = availableShares(acc.get("id"), s.get("code"));
            if (volume > avail) {
                return "可卖数量不足：委托 " + volume + " 股，可卖 " + avail + " 股。";
            }
        }
        return null;
    }

    /** True when the price is more than 5 % away from the stock's price (the order then needs a second confirmation). */
    public synchronized boolean farFromPrice(String code, double price) {
        Rec s = stock(code);
        return s != null && Math.abs(price - s.num("price")) > s.num("price") * 0.05 + 1e-9;
    }

    /** Makes the order record (not yet in the book). */
    public synchronized Rec newOrder(Rec acc, String side, String code, double price, long volume) {
        Rec s = stock(code);
        return new Rec("order").set("no", newNo()).set("account", acc.get("id")).set("code", s.get("code"))
                .set("name", s.get("name")).set("side", side).set("price", money(price)).set("qty", volume)
                .set("filled", 0).set("fillprice", money(0)).set("state", "已报").set("date", today()).set("time", now());
    }

    /**
     * Places an order made by {@link #newOrder} (checked again, as the book may have changed) and
     * fills it by the rule. Returns null when placed, else the text to show.
     */
    public synchronized String place(Rec order) {
        Rec acc = account(order.get("account"));
        String err = checkOrder(acc, order.get("side"), order.get("code"), order.get("price"), order.get("qty"));
        if (err != null) {
            return err;
        }
        add(order);
        Rec s = stock(order.get("code"));
        double market = s.num("price");
        double limit = order.num("price");
        boolean buy = order.is("side", "B");
        if (buy ? limit >= market - 1e-9 : limit <= market + 1e-9) {
            fill(order, acc, market);
        }
        return null;
    }

    private void fill(Rec order, Rec acc, double price) {
        long volume = order.integer("qty");
        double amount = round2(price * volume);
        boolean buy = order.is("side", "B");
        String code = order.get("code");
        Rec pos = position(acc.get("id"), code);
        if (buy) {
            acc.set("cash", money(acc.num("cash") - amount));
            if (pos == null) {
                pos = new Rec("position").set("account", acc.get("id")).set("code", code).set("qty", 0).set("cost", money(0));
                add(pos);
            }
            double newQty = pos.num("qty") + volume;
            double cost = (pos.num("cost") * pos.num("qty") + amount) / newQty;
            pos.set("qty", qty(newQty)).set("cost", String.format(Locale.ROOT, "%.3f", cost));
        } else {
            acc.set("cash", money(acc.num("cash") + amount));
            pos.set("qty", qty(pos.num("qty") - volume));
        }
        order.set("filled", volume).set("fillprice", money(price)).set("state", "已成");
        add(new Rec("deal").set("no", newNo()).set("order", order.get("no")).set("account", acc.get("id"))
                .set("code", code).set("name", order.get("name")).set("side", order.get("side"))
                .set("price", money(price)).set("qty", volume).set("amount", money(amount))
                .set("date", today()).set("time", now()));
    }

    /** Cancels an open order. Returns null when cancelled, else the text to show. */
    public synchronized String cancel(Rec acc, String orderNo) {
        Rec o = find("order", "no", orderNo);
        if (o == null || !o.is("account", acc.get("id"))) {
            return "委托 " + orderNo + " 不存在。";
        }
        if (!isOpen(o)) {
            return "委托 " + orderNo + " 已" + o.get("state").substring(1) + "，不能撤单。";
        }
        o.set("state", "已撤");
        return null;
    }

    /** Orders of the account dated today, oldest first. */
    public synchronized List<Rec> todayOrders(String account) {
        List<Rec> out = new ArrayList<>();
        for (Rec o : where("order", "account", account)) {
            if (o.is("date", today())) {
                out.add(o);
            }
        }
        return out;
    }

    /** Deals of the account with from <= date <= to (yyyyMMdd), oldest first. */
    public synchronized List<Rec> deals(String account, String from, String to) {
        List<Rec> out = new ArrayList<>();
        for (Rec d : where("deal", "account", account)) {
            String date = d.get("date", "");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                out.add(d);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ third-board intention orders

    /**
     * A confirmed trade answering the open intention order {@code no} (its agreement number) with
     * {@code qty} shares at its price: both accounts get a filled order and a deal, cash and shares
     * move between them, the intention's remaining volume drops (state 已成交 at 0). Returns null
     * when done, else the text to show.
     */
    public synchronized String matchIntention(Rec acc, String no, long qty) {
        Rec it = find("intention", "no", no);
        if (it == null || !it.is("state", "有效")) {
            return "约定号不存在或已成交。";
        }
        if (qty <= 0 || qty > it.integer("remain")) {
            return "成交数量超过意向剩余数量 " + it.get("remain") + "。";
        }
        Rec owner = account(it.get("account"));
        if (owner == null || owner == acc) {
            return "不能与此意向委托成交。";
        }
        boolean ownerBuys = it.is("side", "B");
        String code = it.get("code");
        String err = checkOrder(acc, ownerBuys ? "S" : "B", code, it.get("price"), String.valueOf(qty));
        if (err != null) {
            return err;
        }
        if (checkOrder(owner, ownerBuys ? "B" : "S", code, it.get("price"), String.valueOf(qty)) != null) {
            return "对方账户资金或持仓不足，不能成交。";
        }
        double price = it.num("price");
        Rec mine = newOrder(acc, ownerBuys ? "S" : "B", code, price, qty);
        add(mine);
        fill(mine, acc, price);
        Rec theirs = newOrder(owner, ownerBuys ? "B" : "S", code, price, qty);
        add(theirs);
        fill(theirs, owner, price);
        long remain = it.integer("remain") - qty;
        it.set("remain", remain);
        if (remain == 0) {
            it.set("state", "已成交");
        }
        return null;
    }

    // ------------------------------------------------------------------ open-end funds

    /**
     * Places a fund order made by the fund pages (op 认购 / 申购 / 赎回, code, amount), checking
     * again: subscriptions stay open (已报, cash held); purchases and redemptions fill at once at
     * the fund's NAV. Returns null when placed, else the text to show.
     */
    public synchronized String placeFundOrder(Rec acc, Rec o) {
        Rec f = find("fund", "code", o.get("code"));
        String op = o.get("op");
        double amount = o.num("amount");
        if (f == null) {
            return "基金不存在。";
        }
        Rec hold = null;
        for (Rec h : where("fundhold", "account", acc.get("id"))) {
            if (h.is("code", f.get("code"))) {
                hold = h;
            }
        }
        if (op.equals("赎回")) {
            if (hold == null || amount > hold.num("shares") + 1e-9) {
                return "可赎回份额不足。";
            }
        } else if (amount > availableCash(acc) + 1e-9) {
            return "可用资金不足。";
        }
        o.set("no", newNo()).set("state", "已报").set("date", today()).set("time", now());
        add(o);
        if (op.equals("认购")) {
            return null;
        }
        double nav = f.num("nav");
        double shares;
        double money;
        if (op.equals("申购")) {
            shares = round2(amount / nav);
            money = amount;
            acc.set("cash", money(acc.num("cash") - money));
            if (hold == null) {
                hold = new Rec("fundhold").set("account", acc.get("id")).set("code", f.get("code")).set("shares", "0.00").set("cost", "0");
                add(hold);
            }
            double total = hold.num("shares") + shares;
            hold.set("cost", String.format(Locale.ROOT, "%.4f", (hold.num("cost") * hold.num("shares") + money) / total));
            hold.set("shares", String.format(Locale.ROOT, "%.2f", total));
        } else {
            shares = amount;
            money = round2(amount * nav);
            acc.set("cash", money(acc.num("cash") + money));
            hold.set("shares", String.format(Locale.ROOT, "%.2f", hold.num("shares") - shares));
        }
        o.set("state", "已成");
        add(new Rec("funddeal").set("no", newNo()).set("order", o.get("no")).set("account", acc.get("id")).set("code", f.get("code"))
                .set("name", f.get("name")).set("op", op).set("nav", f.get("nav")).set("shares", String.format(Locale.ROOT, "%.2f", shares))
                .set("amount", money(money)).set("date", today()).set("time", now()));
        return null;
    }

    /**
     * Converts fund shares (order made by the conversion page: code = out fund, to = in fund,
     * amount = shares): the shares are redeemed at the out NAV and the money buys the in fund at
     * its NAV, at once. Returns null when done, else the text to show.
     */
    public synchronized String convertFund(Rec acc, Rec o) {
        Rec out = find("fund", "code", o.get("code"));
        Rec in = find("fund", "code", o.get("to"));
        Rec hold = null;
        Rec inHold = null;
        for (Rec h : where("fundhold", "account", acc.get("id"))) {
            if (h.is("code", o.get("code"))) {
                hold = h;
            }
            if (h.is("code", o.get("to"))) {
                inHold = h;
            }
        }
        double shares = o.num("amount");
        if (out == null || in == null || hold == null || shares > hold.num("shares") + 1e-9) {
            return "转换份额不足或基金不存在。";
        }
        double money = round2(shares * out.num("nav"));
        double inShares = round2(money / in.num("nav"));
        hold.set("shares", String.format(Locale.ROOT, "%.2f", hold.num("shares") - shares));
        if (inHold == null) {
            inHold = new Rec("fundhold").set("account", acc.get("id")).set("code", in.get("code")).set("shares", "0.00").set("cost", "0");
            add(inHold);
        }
        double total = inHold.num("shares") + inShares;
        inHold.set("cost", String.format(Locale.ROOT, "%.4f", (inHold.num("cost") * inHold.num("shares") + money) / total));
        inHold.set("shares", String.format(Locale.ROOT, "%.2f", total));
        o.set("no", newNo()).set("state", "已成").set("date", today()).set("time", now());
        add(o);
        add(new Rec("funddeal").set("no", newNo()).set("order", o.get("no")).set("account", acc.get("id")).set("code", out.get("code"))
                .set("name", out.get("name")).set("op", "转换转出").set("nav", out.get("nav")).set("shares", String.format(Locale.ROOT, "%.2f", shares))
                .set("amount", money(money)).set("date", today()).set("time", now()));
        add(new Rec("funddeal").set("no", newNo()).set("order", o.get("no")).set("account", acc.get("id")).set("code", in.get("code"))
                .set("name", in.get("name")).set("op", "转换转入").set("nav", in.get("nav")).set("shares", String.format(Locale.ROOT, "%.2f", inShares))
                .set("amount", money(money)).set("date", today()).set("time", now()));
        return null;
    }

    /** Cancels an open (已报) fund order of the account. Returns null when done, else the text to show. */
    public synchronized String cancelFundOrder(Rec acc, String no) {
        Rec o = find("fundorder", "no", no);
        if (o == null || !o.is("account", acc.get("id"))) {
            return "委托 " + no + " 不存在。";
        }
        if (!o.is("state", "已报")) {
            return "委托 " + no + " " + o.get("state") + "，不能撤单。";
        }
        o.set("state", "已撤");
        return null;
    }

    // ------------------------------------------------------------------ bank transfers

    /** The bank record of an account for a bank id (RMB), or null. */
    public synchronized Rec bank(String account, String bankId) {
        for (Rec b : where("bank", "account", account)) {
            if (b.is("bank", bankId) && b.get("currency", "RMB").equals("RMB")) {
                return b;
            }
        }
        return null;
    }

    /**
     * Carries out a transfer record made by the transfer pages (direction "in" = bank to broker,
     * "out" = broker to bank; amount), checking the balance again. Returns null when done (the
     * record is then in the book with its number, date, time and state), else the text to show.
     */
    public synchronized String transfer(Rec acc, Rec t) {
        Rec bank = bank(acc.get("id"), t.get("bank"));
        double amount = t.num("amount");
        if (bank == null) {
            return "银行账户不存在。";
        }
        if (t.is("direction", "in")) {
            if (amount > bank.num("balance") + 1e-9) {
                return "银行余额不足。";
            }
            bank.set("balance", money(bank.num("balance") - amount));
            acc.set("cash", money(acc.num("cash") + amount));
        } else {
            if (amount > availableCash(acc) + 1e-9) {
                return "可取资金不足。";
            }
            acc.set("cash", money(acc.num("cash") - amount));
            bank.set("balance", money(bank.num("balance") + amount));
        }
        t.set("no", newNo()).set("date", today()).set("time", now()).set("state", "成功");
        add(t);
        return null;
    }

    /** Days between two yyyyMMdd dates (to - from), or null when one does not parse. */
    static Long daysBetween(String from, String to) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.parse(from, DAY), LocalDate.parse(to, DAY));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
