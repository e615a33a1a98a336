package standin;

import java.util.List;

import standin.Bodies.Fields;
import standin.Bodies.Reply;
import standin.Bodies.Table;
import standin.TradingServer.Session;
import standin.Wire.Request;

/**
 * The stand-in's answers for ordinary stock trading and account queries (jobs.md §2.8–2.10, §3,
 * §4): quote, buy, sell, second confirmation, cancel list and cancel, positions and capital,
 * today's orders and deals, history, password changes, credit-account login. The rules are
 * those written at the top of {@link Book}.
 *
 * <h2>An order, step by step</h2>
 * <ol>
 * <li>2682/1804 (buy) or 2604/1805 (sell) with ctrl 2102 code, 2127 price, 36615 / 36621 volume:
 * the order is kept as the session's pending order and the answer is its second confirmation,
 * text 3016 (buy) / 3020 (sell) — Transaction's confirm dialog. A price more than 5 % from the
 * stock's price is first answered by a risk text 3017 (Transaction's "danger" dialog); its
 * "继续买入" (2617/1835) then gets the confirmation.</li>
 * <li>2617/1820 (buy) or 2618/1821 (sell): the pending order is checked against the book as it
 * is now (cash, shares, limits, lots of 100) and placed; the answer is a text 3047, "委托成功"
 * (with the fill when it filled at once) or "委托失败" with the reason.</li>
 * </ol>
 * A code that is not in the book, a price or a volume that is not a number fails at once (3047).
 *
 * <h2>Columns (field ids) of the tables it sends</h2>
 * <pre>
 * orders  (2610/1811, cancel list 2683/1806): 2103 name, 2140 order time, 2127 order price,
 *          2129 average fill price, 2126 order volume, 2128 filled volume, 2109 side (买入/卖出),
 *          2105 state (已报/已成/已撤), 2102 code, 2135 order number
 * deals   (2609/1810): 2103 name, 2142 deal time, 2129 deal price, 2128 deal volume, 2117 amount,
 *          2109 side, 2131 deal number, 2102 code
 * history (2611/1824): 2103 name, 2141 deal date, 2129 deal price, 2128 deal volume, 2117 amount,
 *          2109 side, 2131 deal number, 2102 code
 * holdings (2605/1808): 2103 name, 2125 cost price, 2147 current price, 3616 profit/loss,
 *          2117 shares held, 2121 shares available to sell, 2122 market value,
 *          2124 profit/loss %, 2102 code
 * capital (2605/1807, one row): 36628 total assets, 36629 holding profit/loss,
 *          36625 available cash, 36626 market value
 * </pre>
 * Field replies of the order screens (quote): each value is "label\nvalue" (the screens take
 * the part after the first line break); 36614 / 36620 are "label\nvolume\n股"; 36619 (asks) and
 * 36618 (bids) are the five-level tables "rows\ncols\n" + rows x cols cells "text\ncolour\t"
 * (hex numbers), row 0 = level 1, columns label, price, volume.
 */
final class Trading {

    static final int[] ORDER_COLUMNS = {2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2102, 2135};
    static final int[] DEAL_COLUMNS = {2103, 2142, 2129, 2128, 2117, 2109, 2131, 2102};
    static final int[] HISTORY_COLUMNS = {2103, 2141, 2129, 2128, 2117, 2109, 2131, 2102};
    static final int[] HOLDING_COLUMNS = {2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102};
    static final int[] CAPITAL_COLUMNS = {36628, 36629, 36625, 36626};

    /** Order confirmation, buy / sell (Transaction shows its confirm dialog for these). */
    static final int CODE_BUY_CONFIRM = 3016;
    static final int CODE_SELL_CONFIRM = 3020;
    /** Price far from the stock's price: any id but 3016/3020/3047 is Transaction's "danger" dialog (继续买入 = 2617/1835). */
    static final int CODE_RISK = 3017;
    /** Colour of the plain cells: light, as the screens are dark (red / green for buy / sell and gains / losses). */
    static final int TEXT = 0xFFE0E0E0;

    private final Book book;

    Trading(Book book) {
        this.book = book;
    }

    void register(TradingServer s) {
        s.on("2682", (x, r) -> order(x, r, "B"));
        s.on("2604/1805", (x, r) -> order(x, r, "S"));
        s.on("2617", this::confirm);
        s.on("2617/1835", this::continueOrder);
        s.on("2618", this::confirm);
        s.on("2205", this::fiveLevels);
        s.on("2604/1834", this::fiveLevels);
        s.on("2683", this::cancelList);
        s.on("2619", this::cancel);
        s.on("2605/1807", (x, r) -> x.account == null ? TradingServer.one(TradingServer.notLoggedIn()) : TradingServer.one(capital(x.account)));
        s.on("2605/1808", (x, r) -> x.account == null ? TradingServer.one(TradingServer.notLoggedIn()) : TradingServer.one(holdings(x.account)));
        s.on("2610", this::todayOrders);
        s.on("2609", this::todayDeals);
        s.on("2611", this::history);
        s.on("2613", (x, r) -> changePassword(x, r, "tradepwd"));
        s.on("2614", (x, r) -> changePassword(x, r, "compwd"));
    }

    // ------------------------------------------------------------------ buy / sell

    private List<Reply> order(Session s, Request r, String side) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        boolean buy = side.equals("B");
        if ("262144".equals(r.value("reqtype"))) {
            String code = r.ctrl(2102);
            if (code != null) {
                Rec stock = book.stock(code);
                if (stock == null) {
                    return TradingServer.one(orderText("系统信息", "证券代码 " + code.trim() + " 不存在。"));
                }
                s.lastCode = stock.get("code");
                return TradingServer.one(quote(s.account, stock, buy).reply());
            }
            String price = r.ctrl(2127);
            Rec stock = book.stock(s.lastCode);
            if (price != null && stock != null) {
                double p = parse(price);
                Fields f = new Fields();
                if (buy) {
                    f.put(36614, "可买\n" + book.couldBuy(s.account, p) + "\n股");
                } else {
                    f.put(36620, "可卖\n" + book.availableShares(s.account.get("id"), stock.get("code")) + "\n股");
                }
                return TradingServer.one(f.reply());
            }
            return TradingServer.one(orderText("系统信息", "请先输入证券代码。"));
        }
        String code = r.ctrl(2102);
        String price = r.ctrl(2127);
        String volume = r.ctrl(buy ? 36615 : 36621);
        if (volume == null) {
            volume = r.ctrl(buy ? 36621 : 36615);
        }
        Rec stock = book.stock(code);
        if (stock == null || parse(price) <= 0 || volume == null || !volume.trim().matches("\\d+")) {
            s.pendingOrder = null;
            return TradingServer.one(orderText("委托失败", book.checkOrder(s.account, side, code, price == null ? "" : price, volume == null ? "" : volume)));
        }
        Rec order = book.newOrder(s.account, side, code, parse(price), Long.parseLong(volume.trim()));
        s.pendingOrder = order;
        if (book.farFromPrice(code, order.num("price"))) {
            return TradingServer.one(Bodies.text(CODE_RISK, "风险提示",
                    (buy ? "买入 " : "卖出 ") + order.get("name") + "(" + order.get("code") + ") 委托价 " + order.get("price")
                            + " 偏离现价 " + Book.money(stock.num("price")) + " 超过5%，是否继续？"));
        }
        return TradingServer.one(confirmText(order));
    }

    /** The second confirmation of an order: 3016 (buy) / 3020 (sell), answered by 2617/1820 / 2618/1821. */
    private static Reply confirmText(Rec order) {
        boolean buy = order.is("side", "B");
        return Bodies.text(buy ? CODE_BUY_CONFIRM : CODE_SELL_CONFIRM, "委托确认",
                (buy ? "买入 " : "卖出 ") + order.get("name") + "(" + order.get("code") + ")\n价格 " + order.get("price") + "，数量 "
                        + order.get("qty") + " 股，金额 " + Book.money(order.num("price") * order.num("qty")) + "\n你是否确认以上委托？");
    }

    /** 2617/1835 ("继续买入" of the risk warning): the order goes on to its second confirmation. */
    private List<Reply> continueOrder(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        if (s.pendingOrder == null) {
            return TradingServer.one(orderText("系统信息", "没有等待确认的委托。"));
        }
        return TradingServer.one(confirmText(s.pendingOrder));
    }

    /** 2617/1820 (buy), 2618/1821 (sell): place the order waiting for confirmation; the result is a text 3047. */
    private List<Reply> confirm(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        Rec order = s.pendingOrder;
        s.pendingOrder = null;
        if (order == null) {
            return TradingServer.one(orderText("系统信息", "没有等待确认的委托。"));
        }
        return TradingServer.one(place(order));
    }

    private Reply place(Rec order) {
        String err = book.place(order);
        if (err != null) {
            return orderText("委托失败", err);
        }
        boolean buy = order.is("side", "B");
        String what = (buy ? "买入 " : "卖出 ") + order.get("name") + "(" + order.get("code") + ") " + order.get("qty") + " 股，委托价 " + order.get("price");
        if (order.is("state", "已成")) {
            return orderText("委托成功", "委托已受理，合同编号 " + order.get("no") + "。\n" + what + "\n已全部成交，成交价 "
                    + order.get("fillprice") + "，成交金额 " + Book.money(order.num("fillprice") * order.num("qty")) + "。");
        }
        return orderText("委托成功", "委托已受理，合同编号 " + order.get("no") + "。\n" + what + "\n未成交，委托挂单中。");
    }

    private static Reply orderText(String title, String message) {
        return Bodies.text(TradingServer.CODE_ORDER_RESULT, title, message);
    }

    Fields quote(Rec acc, Rec stock, boolean buy) {
        double price = stock.num("price");
        Fields f = new Fields();
        f.put(2103, "证券名称\n" + stock.get("name"));
        f.put(36616, "涨停\n" + Book.money(Book.upLimit(stock)));
        f.put(36617, "跌停\n" + Book.money(Book.downLimit(stock)));
        f.put(2127, "委托价格\n" + Book.money(price));
        if (buy) {
            f.put(36614, "可买\n" + book.couldBuy(acc, price) + "\n股");
        } else {
            f.put(36620, "可卖\n" + book.availableShares(acc.get("id"), stock.get("code")) + "\n股");
        }
        f.put(36619, levels(stock, true));
        f.put(36618, levels(stock, false));
        return f;
    }

    /**
     * Five levels around the stock's price: ask k = price + 0.01 (k-1), bid k = price - 0.01 k;
     * volumes (k x a per-stock lot count) x 100. So a buy at ask 1 or a sell at bid 1 fills.
     */
    static String levels(Rec stock, boolean asks) {
        double price = stock.num("price");
        int lots = Math.floorMod(stock.get("code").hashCode(), 40) + 5;
        StringBuilder b = new StringBuilder("5\n3\n");
        for (int k = 1; k <= 5; k++) {
            double p = asks ? price + 0.01 * (k - 1) : price - 0.01 * k;
            b.append(asks ? "卖" : "买").append(k).append("\n0\t");
            b.append(Book.money(p)).append('\n').append(p >= price ? "1" : "2").append('\t');
            b.append(k * lots * 100).append("\n0\t");
        }
        return b.toString();
    }

    /** 2205/1211: the five levels of {@code stockcode}; 2604/1834 (the margin order pages, reqctrl 4514): of ctrl 2102. */
    private List<Reply> fiveLevels(Session s, Request r) {
        String code = r.frameId == 2604 ? r.ctrl(2102) : r.value("stockcode");
        Rec stock = book.stock(code);
        if (stock == null) {
            return TradingServer.one(TradingServer.refused("证券代码 " + (code == null ? "" : code.trim()) + " 不存在。"));
        }
        return TradingServer.one(new Fields().put(2103, "证券名称\n" + stock.get("name"))
                .put(36619, levels(stock, true)).put(36618, levels(stock, false)).reply());
    }

    // ------------------------------------------------------------------ cancel

    /** 2683/1806: the open orders; with reqtype=196608 and index=n, asks to confirm cancelling row n. */
    private List<Reply> cancelList(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        List<Rec> open = book.openOrders(s.account.get("id"));
        if ("196608".equals(r.value("reqtype"))) {
            int index = Envelope.toInt(r.value("index") == null ? "" : r.value("index"), -1);
            if (index < 0 || index >= open.size()) {
                s.pendingCancel = null;
                return TradingServer.one(Bodies.text(TradingServer.CODE_CANCEL_FAILED, "撤单", "没有第 " + (index + 1) + " 条可撤委托。"));
            }
            Rec o = open.get(index);
            s.pendingCancel = o.get("no");
            return TradingServer.one(Bodies.text(TradingServer.CODE_CANCEL_CONFIRM, "撤单确认",
                    "撤销委托 " + o.get("no") + "：" + side(o) + " " + o.get("name") + "(" + o.get("code") + ") "
                            + (o.integer("qty") - o.integer("filled")) + " 股，价格 " + o.get("price") + "？"));
        }
        return TradingServer.one(orders(open));
    }

    /** 2619/1822 (reqctrl=4630): cancels the order asked for by the last cancel-list row. */
    private List<Reply> cancel(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        String no = s.pendingCancel;
        s.pendingCancel = null;
        if (no == null) {
            return TradingServer.one(Bodies.text(TradingServer.CODE_CANCEL_FAILED, "撤单", "请先选择要撤销的委托。"));
        }
        String err = book.cancel(s.account, no);
        if (err != null) {
            return TradingServer.one(Bodies.text(TradingServer.CODE_CANCEL_FAILED, "撤单失败", err));
        }
        return TradingServer.one(Bodies.text(TradingServer.CODE_CANCEL_DONE, "撤单成功", "委托 " + no + " 已撤销。"));
    }

    // ------------------------------------------------------------------ queries

    Reply capital(Rec acc) {
        String id = acc.get("id");
        double mv = book.marketValue(id);
        double pl = book.holdingProfit(id);
        Table t = new Table(CAPITAL_COLUMNS);
        t.row(new String[] {Book.money(acc.num("cash") + mv), Book.money(pl), Book.money(book.availableCash(acc)), Book.money(mv)},
                new int[] {TEXT, pl > 0 ? Bodies.RED : pl < 0 ? Bodies.GREEN : TEXT, TEXT, TEXT});
        return t.reply();
    }

    Reply holdings(Rec acc) {
        String id = acc.get("id");
        Table t = new Table(HOLDING_COLUMNS);
        for (Rec p : book.positions(id)) {
            Rec stock = book.stock(p.get("code"));
            double price = stock == null ? p.num("cost") : stock.num("price");
            double qty = p.num("qty");
            double pl = (price - p.num("cost")) * qty;
            double cost = p.num("cost") * qty;
            int c = pl > 0 ? Bodies.RED : pl < 0 ? Bodies.GREEN : TEXT;
            int k = TEXT;
            t.row(new String[] {stock == null ? p.get("code") : stock.get("name"), String.format(java.util.Locale.ROOT, "%.3f", p.num("cost")),
                            Book.money(price), Book.money(pl), Book.qty(qty), String.valueOf(book.availableShares(id, p.get("code"))),
                            Book.money(price * qty), cost == 0 ? "0.00" : Book.money(pl / cost * 100), p.get("code")},
                    new int[] {k, k, c, c, k, k, k, c, k});
        }
        return t.reply();
    }

    static String side(Rec r) {
        return r.is("side", "B") ? "买入" : "卖出";
    }

    static Reply orders(List<Rec> list) {
        Table t = new Table(ORDER_COLUMNS);
        for (Rec o : list) {
            int c = o.is("side", "B") ? Bodies.RED : Bodies.GREEN;
            int k = TEXT;
            t.row(new String[] {o.get("name"), o.get("time", ""), o.get("price"), o.get("fillprice", "0.00"), o.get("qty"),
                            o.get("filled", "0"), side(o), o.get("state"), o.get("code"), o.get("no")},
                    new int[] {k, k, k, k, k, k, c, k, k, k});
        }
        return t.reply();
    }

    private List<Reply> todayOrders(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        return TradingServer.one(orders(book.todayOrders(s.account.get("id"))));
    }

    static Reply deals(List<Rec> list, int[] columns) {
        Table t = new Table(columns);
        for (Rec d : list) {
            int c = d.is("side", "B") ? Bodies.RED : Bodies.GREEN;
            int k = TEXT;
            String[] row = new String[columns.length];
            int[] colors = new int[columns.length];
            for (int i = 0; i < columns.length; i++) {
                colors[i] = k;
                switch (columns[i]) {
                    case 2103: row[i] = d.get("name"); break;
                    case 2142: row[i] = d.get("time", ""); break;
                    case 2141: row[i] = d.get("date", ""); break;
                    case 2129: row[i] = d.get("price"); break;
                    case 2128: row[i] = d.get("qty"); break;
                    case 2117: row[i] = d.get("amount", Book.money(d.num("price") * d.num("qty"))); break;
                    case 2109: row[i] = side(d); colors[i] = c; break;
                    case 2131: row[i] = d.get("no"); break;
                    case 2102: row[i] = d.get("code"); break;
                    default: row[i] = "";
                }
            }
            t.row(row, colors);
        }
        return t.reply();
    }

    private List<Reply> todayDeals(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        return TradingServer.one(deals(book.deals(s.account.get("id"), book.today(), book.today()), DEAL_COLUMNS));
    }

    /** 2611/1824: deals between ctrl 36633 (start) and 36634 (end), yyyyMMdd. */
    private List<Reply> history(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        String from = trim(r.ctrl(36633));
        String to = trim(r.ctrl(36634));
        Long days = Book.daysBetween(from, to);
        if (days == null) {
            return TradingServer.one(TradingServer.refused("查询日期无效：" + from + " - " + to + "（格式 yyyyMMdd）。"));
        }
        if (days < 0) {
            return TradingServer.one(TradingServer.refused("起始日期不能晚于终止日期。"));
        }
        return TradingServer.one(deals(book.deals(s.account.get("id"), from, to), HISTORY_COLUMNS));
    }

    // ------------------------------------------------------------------ passwords, credit login

    /**
     * 2613/1814 (trade password), 2614/1815 and 2614/1833 (communication password): ctrl 36630
     * old, 36631 new, 36632 repeat. Done: a text with frame id 2602 in its header (the screen's
     * sign of success; the user logs in again with the new password). Refused: a text.
     */
    private List<Reply> changePassword(Session s, Request r, String field) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        String err = book.changePassword(s.account, field, r.ctrl(36630), r.ctrl(36631), r.ctrl(36632));
        if (err != null) {
            return TradingServer.one(TradingServer.refused(err));
        }
        s.account.set("forcechange", "0");
        s.account = null;
        s.credit = null;
        return TradingServer.one(Bodies.text(TradingServer.CODE_INFO, "系统信息",
                (field.equals("tradepwd") ? "交易密码" : "通讯密码") + "修改成功，请用新密码重新登录。").frame(2602));
    }

    /**
     * 2602/1989: credit-account login, ctrl 36698 credit account (may be absent: then the
     * trading account's credit account), 36699 its password. Done: text 3044. Refused: a text.
     * A credit record: {@code credit id=<credit id> owner=<trading account> pwd=<password> ...} (see {@link Credit}).
     */
    static List<Reply> creditLogin(Book book, Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        String id = trim(r.ctrl(36698));
        Rec credit = id.isEmpty() ? book.find("credit", "owner", s.account.get("id")) : book.find("credit", "id", id);
        if (credit == null || !credit.is("owner", s.account.get("id"))) {
            return TradingServer.one(TradingServer.refused("信用账号 " + id + " 不存在或不属于当前客户。"));
        }
        if (!credit.is("pwd", r.ctrl(36699))) {
            return TradingServer.one(TradingServer.refused("信用账户密码错误。"));
        }
        s.credit = credit;
        return TradingServer.one(Bodies.text(TradingServer.CODE_CREDIT_LOGIN_OK, "系统信息", "信用账户登录成功。"));
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
