package standin;

import java.util.ArrayList;
import java.util.List;

import standin.Bodies.Fields;
import standin.Bodies.Reply;
import standin.Bodies.Table;
import standin.TradingServer.Session;
import standin.Wire.Request;

/**
 * The stand-in's answers for the new third board (XinSB, jobs.md §10): quotes and orders of
 * XinSBTransaction (types 1..6 = frames 2952..2957, pages 20102..20107), its holdings list
 * (2952/20101) and the intention-order book (2959/20108).
 *
 * <h2>Book records</h2>
 * Third-board stocks are {@code stock} records whose code starts with 43. An account's seat
 * number (席位号) is its {@code seat} field (default: its branch's wtid).
 * {@code intention no account code name side(B/S) price qty remain seat state(有效/已成交) date time}
 * — an intention order; its number is the agreement number (约定号) a counterparty quotes.
 *
 * <h2>Rules</h2>
 * Quote (reqctrl=2026, ctrl 36714 code, 36716 price): the code must be a third-board stock of the
 * book. Order (reqctrl=2027: 36714 code, 36716 price, 36719 volume; types 5/6 also 36720
 * agreement number, 36721 seat): the price within +/- 10 % of the stock's price, volume > 0 (buy:
 * a multiple of 100), a buy needs the available cash, a sell the available shares; it then waits
 * for confirmation (text 3016 buy / 3020 sell; reqctrl=2028 confirms).
 * Confirmed: intention orders (types 1/2) go into the intention book; fixed-price orders (3/4)
 * are ordinary orders (fill rule of {@link Book}); a confirmed trade (5 buy / 6 sell) answers the
 * open intention with that agreement number on the other side: same stock, same price, its
 * owner's seat, at most its remaining volume, not one's own; it then trades at once — cash and
 * shares move between both accounts, each gets a deal, the intention's remaining volume drops
 * (state 已成交 at 0).
 *
 * <h2>Intention book columns (2959/20108)</h2>
 * 2102 code, 2109 side (意向买入/意向卖出), 2127 price, 2126 remaining volume, 3813 agreement number,
 * 3812 seat, 3691 name, 3814 contact (the owner's mobile), 2140 time; extras 34055 first row,
 * 34056 rows in all.
 * Request: ctrl 2102 code filter (prefix, may be empty), 36694 first row, 36695 row count.
 */
final class XinSB {

    static final String[] TYPE_NAMES = {"意向买入", "意向卖出", "定价买入", "定价卖出", "成交确认买入", "成交确认卖出"};
    static final int[] BOOK_COLUMNS = {2102, 2109, 2127, 2126, 3813, 3812, 3691, 3814, 2140};

    private final Book book;

    XinSB(Book book) {
        this.book = book;
    }

    void register(TradingServer s) {
        for (int type = 1; type <= 6; type++) {
            final int t = type;
            s.on((2951 + type) + "/" + (20101 + type), (x, r) -> order(x, r, t));
        }
        s.on("2952/20101", this::holdings);
        s.on("2959/20108", this::intentions);
    }

    static boolean isXsb(String code) {
        return code != null && code.trim().length() == 6 && code.trim().startsWith("43");
    }

    String seat(Rec acc) {
        if (acc.has("seat")) {
            return acc.get("seat");
        }
        Rec b = book.branchOf(acc);
        return b == null ? "0" : b.get("wtid", "0");
    }

    private List<Reply> order(Session s, Request r, int type) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        String reqctrl = Trading.trim(r.value("reqctrl"));
        boolean buy = type % 2 == 1;
        if (reqctrl.equals("2028")) {
            return TradingServer.one(confirm(s, type));
        }
        String code = Trading.trim(r.ctrl(36714));
        Rec stock = isXsb(code) ? book.stock(code) : null;
        if (stock == null) {
            return TradingServer.one(result("系统信息", "证券代码 " + code + " 不是本系统的股份转让证券。"));
        }
        if (reqctrl.equals("2026")) {
            String price = Trading.trim(r.ctrl(36716));
            double p = price.isEmpty() ? stock.num("price") : Trading.parse(price);
            Fields f = new Fields().put(2102, "证券代码\n" + stock.get("code")).put(2103, "证券名称\n" + stock.get("name"))
                    .put(36616, "涨停\n" + Book.money(Book.upLimit(stock))).put(36617, "跌停\n" + Book.money(Book.downLimit(stock)));
            if (buy) {
                f.put(36614, String.valueOf(book.couldBuy(s.account, p)));
            }
            if (price.isEmpty()) {
                f.put(2127, "委托价格\n" + Book.money(stock.num("price")));
            }
            return TradingServer.one(f.reply());
        }
        if (!reqctrl.equals("2027")) {
            return TradingServer.one(result("系统信息", "不支持的请求 reqctrl=" + reqctrl + "。"));
        }
        String price = Trading.trim(r.ctrl(36716));
        String volume = Trading.trim(r.ctrl(36719));
        String err = book.checkOrder(s.account, buy ? "B" : "S", code, price, volume);
        Rec intention = null;
        if (err == null && type >= 5) {
            intention = book.find("intention", "no", Trading.trim(r.ctrl(36720)));
            err = checkAnswer(s.account, intention, stock, buy, Trading.parse(price), Long.parseLong(volume), Trading.trim(r.ctrl(36721)));
        }
        if (err != null) {
            return TradingServer.one(result("委托失败", err));
        }
        Rec pending = new Rec("xsborder").set("type", type).set("code", stock.get("code")).set("name", stock.get("name"))
                .set("price", Book.money(Trading.parse(price))).set("qty", Long.parseLong(volume))
                .set("intention", intention == null ? null : intention.get("no"));
        s.extra.put("xsb", pending);
        String what = TYPE_NAMES[type - 1] + " " + stock.get("name") + "(" + stock.get("code") + ") " + pending.get("qty") + " 股，价格 "
                + pending.get("price") + (intention == null ? "" : "，约定号 " + intention.get("no")) + "，是否确认？";
        return TradingServer.one(Bodies.text(buy ? 3016 : 3020, TYPE_NAMES[type - 1] + "确认", what));
    }

    /** Null when the confirmed-trade order may answer the intention, else the text to show. */
    private String checkAnswer(Rec acc, Rec intention, Rec stock, boolean buy, double price, long volume, String seat) {
        if (intention == null || !intention.is("state", "有效")) {
            return "约定号不存在或已成交。";
        }
        if (intention.is("side", buy ? "B" : "S")) {
            return "约定号 " + intention.get("no") + " 是" + (buy ? "买入" : "卖出") + "意向，不能" + (buy ? "买入" : "卖出") + "成交。";
        }
        if (!intention.is("code", stock.get("code"))) {
            return "约定号 " + intention.get("no") + " 的证券不是 " + stock.get("code") + "。";
        }
        if (!intention.is("seat", seat)) {
            return "对方席位号不符。";
        }
        if (intention.is("account", acc.get("id"))) {
            return "不能与自己的意向委托成交。";
        }
        if (Math.abs(intention.num("price") - price) > 1e-9) {
            return "成交价格须为意向价格 " + intention.get("price") + "。";
        }
        if (volume > intention.integer("remain")) {
            return "成交数量超过意向剩余数量 " + intention.get("remain") + "。";
        }
        Rec owner = book.account(intention.get("account"));
        if (owner == null) {
            return "意向委托的账户不存在。";
        }
        // the counterparty must still be able to trade
        return book.checkOrder(owner, buy ? "S" : "B", stock.get("code"), intention.get("price"), String.valueOf(volume)) == null
                ? null : "对方账户资金或持仓不足，不能成交。";
    }

    private Reply confirm(Session s, int type) {
        Rec p = (Rec) s.extra.remove("xsb");
        if (p == null || p.integer("type") != type) {
            return result("系统信息", "没有等待确认的委托。");
        }
        boolean buy = type % 2 == 1;
        Rec acc = s.account;
        String err = book.checkOrder(acc, buy ? "B" : "S", p.get("code"), p.get("price"), p.get("qty"));
        if (err != null) {
            return result("委托失败", err);
        }
        if (type <= 2) {
            Rec it = new Rec("intention").set("no", book.newNo()).set("account", acc.get("id")).set("code", p.get("code"))
                    .set("name", p.get("name")).set("side", buy ? "B" : "S").set("price", p.get("price")).set("qty", p.get("qty"))
                    .set("remain", p.get("qty")).set("seat", seat(acc)).set("state", "有效").set("date", book.today()).set("time", Book.now());
            book.add(it);
            return result("委托成功", TYPE_NAMES[type - 1] + "已受理，约定号 " + it.get("no") + "，席位号 " + it.get("seat") + "。");
        }
        if (type <= 4) {
            Rec order = book.newOrder(acc, buy ? "B" : "S", p.get("code"), p.num("price"), p.integer("qty"));
            err = book.place(order);
            if (err != null) {
                return result("委托失败", err);
            }
            return result("委托成功", TYPE_NAMES[type - 1] + "已受理，合同编号 " + order.get("no") + "，"
                    + (order.is("state", "已成") ? "已全部成交。" : "未成交，委托挂单中。"));
        }
        err = book.matchIntention(acc, p.get("intention"), p.integer("qty"));
        if (err != null) {
            return result("委托失败", err);
        }
        return result("委托成功", TYPE_NAMES[type - 1] + "已成交：约定号 " + p.get("intention") + "，" + p.get("qty") + " 股，价格 " + p.get("price") + "。");
    }

    private static Reply result(String title, String message) {
        return Bodies.text(TradingServer.CODE_INFO, title, message);
    }

    /** 2952/20101: the account's third-board holdings (columns as the ordinary holdings). */
    private List<Reply> holdings(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        Table t = new Table(Trading.HOLDING_COLUMNS);
        String id = s.account.get("id");
        for (Rec p : book.positions(id)) {
            if (!isXsb(p.get("code"))) {
                continue;
            }
            Rec stock = book.stock(p.get("code"));
            double price = stock == null ? p.num("cost") : stock.num("price");
            double qty = p.num("qty");
            double pl = (price - p.num("cost")) * qty;
            t.row(stock == null ? p.get("code") : stock.get("name"), String.format(java.util.Locale.ROOT, "%.3f", p.num("cost")),
                    Book.money(price), Book.money(pl), Book.qty(qty), String.valueOf(book.availableShares(id, p.get("code"))),
                    Book.money(price * qty), p.num("cost") == 0 ? "0.00" : Book.money(pl / (p.num("cost") * qty) * 100), p.get("code"));
        }
        return TradingServer.one(t.reply());
    }

    /** 2959/20108: the open intention orders, filtered by code prefix, one page of rows. */
    private List<Reply> intentions(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        String filter = Trading.trim(r.ctrl(2102));
        List<Rec> open = new ArrayList<>();
        for (Rec it : book.all("intention")) {
            if (it.is("state", "有效") && it.get("code", "").startsWith(filter)) {
                open.add(it);
            }
        }
        int first = Math.max(0, Envelope.toInt(Trading.trim(r.ctrl(36694)), 0));
        int count = Envelope.toInt(Trading.trim(r.ctrl(36695)), 20);
        if (count <= 0) {
            count = 20;
        }
        Table t = new Table(BOOK_COLUMNS);
        for (int i = first; i < open.size() && i < first + count; i++) {
            Rec it = open.get(i);
            Rec owner = book.account(it.get("account"));
            t.row(it.get("code"), it.is("side", "B") ? "意向买入" : "意向卖出", it.get("price"), it.get("remain"), it.get("no"),
                    it.get("seat"), it.get("name"), owner == null ? "" : owner.get("mobile", ""), it.get("time", ""));
        }
        t.total(open.size()).extra(34055, first).extra(34056, open.size());
        return TradingServer.one(t.reply());
    }
}
