package standin;

import java.util.ArrayList;
import java.util.List;

import standin.Bodies.Fields;
import standin.Bodies.Reply;
import standin.Bodies.Table;
import standin.TradingServer.Session;
import standin.Wire.Request;

/**
 * The stand-in's answers for margin trading (Rzrq, jobs.md §7), after the credit login
 * (2602/1989, {@link Trading#creditLogin}).
 *
 * <h2>Book records</h2>
 * {@code credit id owner pwd [fundpwd] name cash limit [seat]} — the credit account of a trading
 * account (owner): its cash, its credit line (limit) for financing and short selling.
 * {@code position account=<credit id> code qty cost} — its holdings (collateral).
 * {@code findebt no credit code amount remain date} — financing debts (one per financing buy).
 * {@code shortdebt no credit code qty remain price date} — securities debts (one per short sale).
 * Stocks: {@code margin=1} marginable, {@code short=1} shortable, {@code ratio} collateral
 * conversion rate (default 0.5). Credit orders and deals are ordinary {@code order} / {@code deal}
 * records with account = the credit id and a {@code biz} field.
 *
 * <h2>Rules</h2>
 * Limits, price and volume checks and the fill rule are those of {@link Book} (a buy at or above
 * the stock's price, a sell at or below, fills at once at the stock's price; otherwise the
 * order stays open and can be cancelled). Per business:
 * 担保品买入 (collateral buy, 1992) pays from the credit cash; 担保品卖出 (1994) sells held shares
 * into the cash; 融资买入 (financing buy, 1951) needs a marginable stock and credit line
 * (limit - financing debt - short debt at the stock price - open credit-line orders); it adds the
 * shares and a financing debt; 融券卖出 (short sell, 1952) needs a shortable stock and the credit
 * line, the proceeds go to the cash and a securities debt is opened; 卖券还款 (sell to repay, 1954)
 * sells held shares and repays financing debts oldest first, the rest to the cash; 买券还券
 * (buy to return, 1953) buys with the cash and returns shares to the securities debts of the
 * stock, oldest first (at most their remaining volume). Each order waits for the user's
 * confirmation (3016 buy / 3020 sell; confirm pages 1955/1956/1957/1958/1993/1995).
 * Direct repay (1966 -> 1967): cash pays financing debts, at most the cash and the debt. Direct
 * return (1968 -> 1969): held shares return securities debts of that stock. Collateral in / out
 * (1959 -> 1960, 1961 -> 1962): shares move between the owner's ordinary holding and the credit
 * holding. Bank transfer (2606/1996 -> 1997 in, 1998 -> 1999 out): the owner's first RMB bank and
 * the credit cash (bank password and fund password checked). Password (2605/2016): 36710 = 1558
 * trading password (pwd), 1560 fund password (fundpwd).
 *
 * <h2>Replies</h2>
 * Quote fields "label\nvalue": 2102, 2103, 36616/36617 limits, 2127 price, 2124 current price,
 * 36614 可买 / 36620 可卖, 36648 maintenance ratio ("…%"), 36696 / 36697 total and owed debt.
 * Tables carry headers (the credit screens show the server's columns): holdings 2605/2010;
 * orders 2606/2012 (open) / 2606/2015 (today's); deals 2606/2014; short debts 2604/1978 and
 * 1972; financing debts 1973 (1972 and 1973 between the dates 36633 / 36634 when given);
 * stock lists 1990 (marginable), 1970 (shortable), 1991
 * (collateral; 2103, 2102, 3870 rate); asset / debt 2604/1974 (columns 98 and 99, "label：value");
 * transfer records 2606/2011 (999 "date time business", 2110 amount, 2105 state); fund flow 2604/2017
 * (deals and transfers between the dates 36633 / 36634); debt contracts 2604/2018.
 * The maintenance ratio = (cash + market value) / (financing debt + short debt at market) x 100.
 */
final class Credit {

    static final int[] ORDER_COLUMNS = {2103, 2102, 2109, 2127, 2126, 2128, 2129, 2105, 2140, 2135};
    static final String[] ORDER_HEADERS = {"名称", "代码", "业务", "委托价", "委托量", "成交量", "成交价", "状态", "时间", "合同号"};

    /** The caption the credit record pages show as a toast (then query again): kfsjj_text_data_title. */
    static final String DATA_TITLE = "数据提示";

    private final Book book;

    Credit(Book book) {
        this.book = book;
    }

    void register(TradingServer s) {
        int[][] biz = {{1951, 1955}, {1952, 1956}, {1953, 1957}, {1954, 1958}, {1992, 1993}, {1994, 1995}};
        for (int[] b : biz) {
            final int page = b[0];
            s.on("2604/" + b[0], (x, r) -> order(x, r, page));
            s.on("2604/" + b[1], (x, r) -> confirm(x, page));
        }
        s.on("2605/2010", (x, r) -> guard(x, () -> holdings(x.credit)));
        s.on("2606/2012", this::cancelList);
        s.on("2606/2013", this::cancel);
        s.on("2606/2014", (x, r) -> guard(x, () -> deals(x.credit)));
        s.on("2606/2015", (x, r) -> guard(x, () -> orders(book.todayOrders(x.credit.get("id")))));
        s.on("2604/1974", (x, r) -> guard(x, () -> assets(x.credit)));
        s.on("2604/1966", this::cashRepay);
        s.on("2604/1967", (x, r) -> confirmPending(x, "repay"));
        s.on("2604/1968", this::shareReturn);
        s.on("2604/1969", (x, r) -> confirmPending(x, "return"));
        s.on("2604/1978", (x, r) -> guard(x, () -> shortDebts(x.credit, r)));
        s.on("2604/1972", (x, r) -> guard(x, () -> shortDebts(x.credit, r)));
        s.on("2604/1973", (x, r) -> guard(x, () -> financingDebts(x.credit, r)));
        s.on("2604/1990", (x, r) -> stockList(x, r, "margin"));
        s.on("2604/1970", (x, r) -> stockList(x, r, "short"));
        s.on("2604/2017", (x, r) -> guard(x, () -> fundFlow(x.credit, r)));
        s.on("2604/2018", (x, r) -> guard(x, () -> contracts(x.credit, r)));
        s.on("2604/1991", (x, r) -> stockList(x, r, null));
        s.on("2604/1959", (x, r) -> collateral(x, r, true));
        s.on("2604/1961", (x, r) -> collateral(x, r, false));
        s.on("2604/1960", (x, r) -> confirmPending(x, "collin"));
        s.on("2604/1962", (x, r) -> confirmPending(x, "collout"));
        s.on("2606/1996", (x, r) -> bankTransfer(x, r, true));
        s.on("2606/1998", (x, r) -> bankTransfer(x, r, false));
        s.on("2606/1997", (x, r) -> confirmPending(x, "bankin"));
        s.on("2606/1999", (x, r) -> confirmPending(x, "bankout"));
        s.on("2606/2011", (x, r) -> guard(x, () -> transferRecords(x.credit)));
        s.on("2605/2016", this::password);
    }

    interface Body {
        Reply get();
    }

    /** Not logged in to the trading account: 3000; not to the credit account: a text. */
    static List<Reply> guard(Session s, Body b) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        if (s.credit == null) {
            return TradingServer.one(TradingServer.refused("请先登录信用账户。"));
        }
        return TradingServer.one(b.get());
    }

    static Reply text(String title, String message) {
        return Bodies.text(TradingServer.CODE_INFO, title, message);
    }

    // ------------------------------------------------------------------ money of a credit account

    double findebt(Rec c) {
        double d = 0;
        for (Rec f : book.where("findebt", "credit", c.get("id"))) {
            d += f.num("remain");
        }
        return Book.round2(d);
    }

    double shortdebtValue(Rec c) {
        double d = 0;
        for (Rec f : book.where("shortdebt", "credit", c.get("id"))) {
            Rec st = book.stock(f.get("code"));
            d += f.num("remain") * (st == null ? f.num("price") : st.num("price"));
        }
        return Book.round2(d);
    }

    long shortRemain(Rec c, String code) {
        long n = 0;
        for (Rec f : book.where("shortdebt", "credit", c.get("id"))) {
            if (f.is("code", code)) {
                n += f.integer("remain");
            }
        }
        return n;
    }

    /** Credit line in use by open financing buys and short sales. */
    double openLine(Rec c) {
        double d = 0;
        for (Rec o : book.openOrders(c.get("id"))) {
            if (o.is("biz", "融资买入") || o.is("biz", "融券卖出")) {
                d += o.num("price") * (o.num("qty") - o.num("filled"));
            }
        }
        return d;
    }

    double availableLine(Rec c) {
        return Book.round2(c.num("limit") - findebt(c) - shortdebtValue(c) - openLine(c));
    }

    /** Cash less what open cash-paid buys hold. */
    double availableCash(Rec c) {
        double held = 0;
        for (Rec o : book.openOrders(c.get("id"))) {
            if (o.is("side", "B") && !o.is("biz", "融资买入")) {
                held += o.num("price") * (o.num("qty") - o.num("filled"));
            }
        }
        return Book.round2(c.num("cash") - held);
    }

    String ratio(Rec c) {
        double debt = findebt(c) + shortdebtValue(c);
        if (debt <= 0) {
            return "--";
        }
        return Book.money((c.num("cash") + book.marketValue(c.get("id"))) / debt * 100) + "%";
    }

    static String bizName(int page) {
        switch (page) {
            case 1951: return "融资买入";
            case 1952: return "融券卖出";
            case 1953: return "买券还券";
            case 1954: return "卖券还款";
            case 1992: return "担保品买入";
            default: return "担保品卖出";
        }
    }

    static boolean isBuy(int page) {
        return page == 1951 || page == 1953 || page == 1992;
    }

    // ------------------------------------------------------------------ orders

    private List<Reply> order(Session s, Request r, int page) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        if (s.credit == null) {
            return TradingServer.one(text("系统信息", "请先登录信用账户。"));
        }
        Rec c = s.credit;
        boolean buy = isBuy(page);
        String code = Trading.trim(r.ctrl(2102));
        Rec st = book.stock(code);
        if ("262144".equals(r.value("reqtype"))) {
            if (st == null) {
                return TradingServer.one(text("系统信息", "证券代码 " + code + " 不存在。"));
            }
            double price = st.num("price");
            Fields f = new Fields().put(2102, "证券代码\n" + st.get("code")).put(2103, "证券名称\n" + st.get("name"))
                    .put(36616, "涨停\n" + Book.money(Book.upLimit(st))).put(36617, "跌停\n" + Book.money(Book.downLimit(st)))
                    .put(2127, "委托价格\n" + Book.money(price)).put(36648, "维持担保比例\n" + ratio(c));
            if (buy) {
                double money = page == 1951 ? availableLine(c) : availableCash(c);
                f.put(36614, "可买\n" + ((long) Math.floor(Math.max(0, money) / price)) / 100 * 100);
            } else if (page == 1952) {
                f.put(36620, "可卖\n" + ((long) Math.floor(Math.max(0, availableLine(c)) / price)) / 100 * 100);
                f.put(2124, "现价\n" + Book.money(price));
            } else {
                f.put(36620, "可卖\n" + book.availableShares(c.get("id"), st.get("code")));
            }
            if (page == 1954) {
                f.put(36696, "负债总额\n" + Book.money(findebt(c) + shortdebtValue(c))).put(36697, "尚欠总金额\n" + Book.money(findebt(c)));
            }
            return TradingServer.one(f.reply());
        }
        String err = checkOrder(c, page, st, code, Trading.trim(r.ctrl(2127)), Trading.trim(r.ctrl(buy ? 36615 : 36621)));
        if (err != null) {
            return TradingServer.one(text("委托失败", err));
        }
        Rec o = book.newOrder(c, buy ? "B" : "S", st.get("code"), Trading.parse(r.ctrl(2127)), Long.parseLong(Trading.trim(r.ctrl(buy ? 36615 : 36621))));
        o.set("biz", bizName(page));
        s.extra.put("credit", o);
        return TradingServer.one(Bodies.text(buy ? 3016 : 3020, bizName(page) + "确认", bizName(page) + " " + o.get("name") + "(" + o.get("code")
                + ") " + o.get("qty") + " 股，价格 " + o.get("price") + "，是否确认？"));
    }

    String checkOrder(Rec c, int page, Rec st, String code, String priceText, String volumeText) {
        if (st == null) {
            return "证券代码 " + code + " 不存在。";
        }
        double price;
        long volume;
        try {
            price = Double.parseDouble(priceText);
            volume = Long.parseLong(volumeText);
        } catch (RuntimeException e) {
            return "委托价格或数量无效。";
        }
        if (price <= 0 || price > Book.upLimit(st) + 1e-9 || price < Book.downLimit(st) - 1e-9) {
            return "委托价格 " + priceText + " 超出涨跌停范围 " + Book.money(Book.downLimit(st)) + " - " + Book.money(Book.upLimit(st)) + "。";
        }
        if (volume <= 0 || (isBuy(page) || page == 1952) && volume % 100 != 0) {
            return "委托数量须为100股的正整数倍。";
        }
        double amount = price * volume;
        switch (page) {
            case 1951:
                if (!st.is("margin", "1")) {
                    return st.get("name") + " 不是融资标的证券。";
                }
                return amount > availableLine(c) + 1e-9 ? "可用授信额度不足：可用 " + Book.money(availableLine(c)) + "。" : null;
            case 1952:
                if (!st.is("short", "1")) {
                    return st.get("name") + " 不是融券标的证券。";
                }
                return amount > availableLine(c) + 1e-9 ? "可用授信额度不足：可用 " + Book.money(availableLine(c)) + "。" : null;
            case 1953:
                if (volume > shortRemain(c, st.get("code"))) {
                    return "买券还券数量超过融券负债 " + shortRemain(c, st.get("code")) + " 股。";
                }
                return amount > availableCash(c) + 1e-9 ? "可用资金不足：可用 " + Book.money(availableCash(c)) + "。" : null;
            case 1992:
                return amount > availableCash(c) + 1e-9 ? "可用资金不足：可用 " + Book.money(availableCash(c)) + "。" : null;
            default:
                long avail = book.availableShares(c.get("id"), st.get("code"));
                return volume > avail ? "可卖数量不足：可卖 " + avail + " 股。" : null;
        }
    }

    private List<Reply> confirm(Session s, int page) {
        if (s.account == null || s.credit == null) {
            return TradingServer.one(s.account == null ? TradingServer.notLoggedIn() : text("系统信息", "请先登录信用账户。"));
        }
        Rec o = s.extra.get("credit") instanceof Rec ? (Rec) s.extra.get("credit") : null;
        if (o == null || !o.is("biz", bizName(page))) {
            return TradingServer.one(text("系统信息", "没有等待确认的委托。"));
        }
        s.extra.remove("credit");
        Rec c = s.credit;
        synchronized (book) {
            String err = checkOrder(c, page, book.stock(o.get("code")), o.get("code"), o.get("price"), o.get("qty"));
            if (err != null) {
                return TradingServer.one(text("委托失败", err));
            }
            book.add(o);
            Rec st = book.stock(o.get("code"));
            double market = st.num("price");
            boolean buy = isBuy(page);
            if (buy ? o.num("price") >= market - 1e-9 : o.num("price") <= market + 1e-9) {
                execute(c, o, page, market);
            }
        }
        return TradingServer.one(text("委托成功", o.get("biz") + "已受理，合同编号 " + o.get("no") + "，"
                + (o.is("state", "已成") ? "已全部成交，成交价 " + o.get("fillprice") + "。" : "未成交，委托挂单中。")));
    }

    /** Fills a credit order at the market price and moves what its business moves. */
    void execute(Rec c, Rec o, int page, double price) {
        long qty = o.integer("qty");
        double amount = Book.round2(price * qty);
        String code = o.get("code");
        switch (page) {
            case 1992:
                c.set("cash", Book.money(c.num("cash") - amount));
                addShares(c, code, qty, amount);
                break;
            case 1951:
                addShares(c, code, qty, amount);
                book.add(new Rec("findebt").set("no", book.newNo()).set("credit", c.get("id")).set("code", code)
                        .set("amount", Book.money(amount)).set("remain", Book.money(amount)).set("date", book.today()));
                break;
            case 1952:
                c.set("cash", Book.money(c.num("cash") + amount));
                book.add(new Rec("shortdebt").set("no", book.newNo()).set("credit", c.get("id")).set("code", code).set("qty", qty)
                        .set("remain", qty).set("price", Book.money(price)).set("date", book.today()));
                break;
            case 1953:
                c.set("cash", Book.money(c.num("cash") - amount));
                returnShares(c, code, qty);
                break;
            case 1954:
                addShares(c, code, -qty, 0);
                c.set("cash", Book.money(c.num("cash") + amount - repay(c, amount)));
                break;
            default:
                addShares(c, code, -qty, 0);
                c.set("cash", Book.money(c.num("cash") + amount));
        }
        o.set("filled", qty).set("fillprice", Book.money(price)).set("state", "已成");
        book.add(new Rec("deal").set("no", book.newNo()).set("order", o.get("no")).set("account", c.get("id")).set("code", code)
                .set("name", o.get("name")).set("side", o.get("side")).set("biz", o.get("biz")).set("price", Book.money(price))
                .set("qty", qty).set("amount", Book.money(amount)).set("date", book.today()).set("time", Book.now()));
    }

    void addShares(Rec c, String code, long qty, double cost) {
        Rec p = book.position(c.get("id"), code);
        if (p == null) {
            p = new Rec("position").set("account", c.get("id")).set("code", code).set("qty", 0).set("cost", "0");
            book.add(p);
        }
        double newQty = p.num("qty") + qty;
        if (qty > 0 && newQty > 0) {
            p.set("cost", String.format(java.util.Locale.ROOT, "%.3f", (p.num("cost") * p.num("qty") + cost) / newQty));
        }
        p.set("qty", Book.qty(newQty));
    }

    /** Repays financing debts oldest first with up to {@code amount}; returns what was used. */
    double repay(Rec c, double amount) {
        double used = 0;
        for (Rec f : book.where("findebt", "credit", c.get("id"))) {
            double part = Math.min(f.num("remain"), amount - used);
            if (part > 0) {
                f.set("remain", Book.money(f.num("remain") - part));
                used += part;
            }
        }
        return Book.round2(used);
    }

    /** Returns up to {@code qty} shares to the stock's securities debts, oldest first. */
    void returnShares(Rec c, String code, long qty) {
        long left = qty;
        for (Rec f : book.where("shortdebt", "credit", c.get("id"))) {
            if (f.is("code", code) && left > 0) {
                long part = Math.min(f.integer("remain"), left);
                f.set("remain", f.integer("remain") - part);
                left -= part;
            }
        }
    }

    // ------------------------------------------------------------------ queries

    Reply holdings(Rec c) {
        Table t = new Table(Trading.HOLDING_COLUMNS, new String[] {"名称", "成本价", "现价", "盈亏", "股票余额", "可卖数量", "市值", "盈亏比例%", "代码"});
        for (Rec p : book.positions(c.get("id"))) {
            Rec st = book.stock(p.get("code"));
            double price = st == null ? p.num("cost") : st.num("price");
            double qty = p.num("qty");
            double pl = (price - p.num("cost")) * qty;
            t.row(st == null ? p.get("code") : st.get("name"), p.get("cost"), Book.money(price), Book.money(pl), Book.qty(qty),
                    String.valueOf(book.availableShares(c.get("id"), p.get("code"))), Book.money(price * qty),
                    p.num("cost") == 0 ? "0.00" : Book.money(pl / (p.num("cost") * qty) * 100), p.get("code"));
        }
        return t.reply();
    }

    static Reply orders(List<Rec> list) {
        Table t = new Table(ORDER_COLUMNS, ORDER_HEADERS);
        for (Rec o : list) {
            t.row(o.get("name"), o.get("code"), o.get("biz", Trading.side(o)), o.get("price"), o.get("qty"), o.get("filled", "0"),
                    o.get("fillprice", "0.00"), o.get("state"), o.get("time", ""), o.get("no"));
        }
        return t.reply();
    }

    Reply deals(Rec c) {
        Table t = new Table(new int[] {2103, 2102, 2109, 2129, 2128, 2117, 2142, 2131}, new String[] {"名称", "代码", "业务", "成交价", "成交量", "成交金额", "时间", "成交编号"});
        for (Rec d : book.deals(c.get("id"), book.today(), book.today())) {
            t.row(d.get("name"), d.get("code"), d.get("biz", Trading.side(d)), d.get("price"), d.get("qty"), d.get("amount"), d.get("time", ""), d.get("no"));
        }
        return t.reply();
    }

    private List<Reply> cancelList(Session s, Request r) {
        if (s.account == null || s.credit == null) {
            return guard(s, () -> null);
        }
        List<Rec> open = book.openOrders(s.credit.get("id"));
        if ("196608".equals(r.value("reqtype"))) {
            int index = Envelope.toInt(Trading.trim(r.value("index")), -1);
            if (index < 0 || index >= open.size()) {
                return TradingServer.one(text(DATA_TITLE, "没有第 " + (index + 1) + " 条可撤委托。"));
            }
            Rec o = open.get(index);
            s.extra.put("creditcancel", o.get("no"));
            return TradingServer.one(Bodies.text(TradingServer.CODE_CANCEL_CONFIRM, "撤单确认", "撤销委托 " + o.get("no") + "：" + o.get("biz")
                    + " " + o.get("name") + "(" + o.get("code") + ") " + o.get("qty") + " 股，价格 " + o.get("price") + "？"));
        }
        return TradingServer.one(orders(open));
    }

    private List<Reply> cancel(Session s, Request r) {
        if (s.account == null || s.credit == null) {
            return guard(s, () -> null);
        }
        Object no = s.extra.remove("creditcancel");
        if (no == null) {
            return TradingServer.one(text(DATA_TITLE, "请先选择要撤销的委托。"));
        }
        String err = book.cancel(s.credit, (String) no);
        // the record page shows (toast) and re-queries on the caption "数据提示" (kfsjj_text_data_title)
        return TradingServer.one(text(DATA_TITLE, err == null ? "委托 " + no + " 已撤销。" : "撤单失败：" + err));
    }

    Reply assets(Rec c) {
        double mv = book.marketValue(c.get("id"));
        double fin = findebt(c);
        double sh = shortdebtValue(c);
        String[][] rows = {
            {"资产总值：" + Book.money(c.num("cash") + mv), "负债总额：" + Book.money(fin + sh)},
            {"资金余额：" + Book.money(c.num("cash")), "融资负债：" + Book.money(fin)},
            {"可用资金：" + Book.money(availableCash(c)), "融券负债：" + Book.money(sh)},
            {"证券市值：" + Book.money(mv), "授信额度：" + Book.money(c.num("limit"))},
            {"维持担保比例：" + ratio(c), "可用额度：" + Book.money(availableLine(c))},
        };
        Table t = new Table(new int[] {98, 99}, new String[] {"资产", "负债"});
        for (String[] row : rows) {
            t.row(row);
        }
        return t.reply();
    }

    Reply shortDebts(Rec c, Request r) {
        Table t = new Table(new int[] {2103, 2102, 3849, 3663, 2127, 2141}, new String[] {"名称", "代码", "负债数量", "负债金额", "卖出价", "日期"});
        for (Rec f : book.where("shortdebt", "credit", c.get("id"))) {
            if (f.integer("remain") <= 0 || !between(f.get("date", ""), r)) {
                continue;
            }
            Rec st = book.stock(f.get("code"));
            double price = st == null ? f.num("price") : st.num("price");
            t.row(st == null ? f.get("code") : st.get("name"), f.get("code"), f.get("remain"), Book.money(f.num("remain") * price),
                    f.get("price"), f.get("date", ""));
        }
        return t.reply();
    }

    Reply financingDebts(Rec c, Request r) {
        Table t = new Table(new int[] {2103, 2102, 2117, 3663, 2141}, new String[] {"名称", "代码", "融资金额", "未还金额", "日期"});
        for (Rec f : book.where("findebt", "credit", c.get("id"))) {
            if (f.num("remain") <= 0 || !between(f.get("date", ""), r)) {
                continue;
            }
            Rec st = book.stock(f.get("code"));
            t.row(st == null ? f.get("code") : st.get("name"), f.get("code"), f.get("amount"), f.get("remain"), f.get("date", ""));
        }
        return t.reply();
    }

    /**
     * Whether date (yyyyMMdd) is within the request's start (36633) and end (36634); an empty
     * date leaves that side open.
     */
    static boolean between(String date, Request r) {
        String from = Trading.trim(r.ctrl(36633));
        String to = Trading.trim(r.ctrl(36634));
        return !(!from.isEmpty() && date.compareTo(from) < 0 || !to.isEmpty() && date.compareTo(to) > 0);
    }

    /**
     * 2604/2017 (资金流水, by date): the credit account's deals and bank transfers with
     * start (36633) <= date <= end (36634), yyyyMMdd; an empty date leaves that side open.
     * Each row: date, time, business, stock name (deals), amount.
     */
    Reply fundFlow(Rec c, Request r) {
        List<Rec> rows = new ArrayList<>(book.where("deal", "account", c.get("id")));
        rows.addAll(book.where("credittransfer", "credit", c.get("id")));
        Table t = new Table(new int[] {2141, 2142, 2109, 2103, 2117}, new String[] {"日期", "时间", "业务", "名称", "发生金额"});
        for (Rec x : rows) {
            String date = x.get("date", "");
            if (!between(date, r)) {
                continue;
            }
            boolean deal = x.kind.equals("deal");
            String biz = deal ? x.get("biz", Trading.side(x)) : x.is("direction", "in") ? "银行转信用" : "信用转银行";
            t.row(date, x.get("time", ""), biz, deal ? x.get("name", "") : "", x.get("amount"));
        }
        return t.reply();
    }

    /**
     * 2604/2018 (实时合约, paged by 36694 first / 36695 count): the open financing and securities
     * debt contracts, financing first.
     */
    Reply contracts(Rec c, Request r) {
        List<String[]> rows = new ArrayList<>();
        for (Rec f : book.where("findebt", "credit", c.get("id"))) {
            if (f.num("remain") > 0) {
                Rec st = book.stock(f.get("code"));
                rows.add(new String[] {f.get("no"), "融资", st == null ? f.get("code") : st.get("name"), f.get("code"), f.get("amount"), f.get("remain"), f.get("date", "")});
            }
        }
        for (Rec f : book.where("shortdebt", "credit", c.get("id"))) {
            if (f.integer("remain") > 0) {
                Rec st = book.stock(f.get("code"));
                rows.add(new String[] {f.get("no"), "融券", st == null ? f.get("code") : st.get("name"), f.get("code"), f.get("qty") + "股", f.get("remain") + "股", f.get("date", "")});
            }
        }
        int first = Math.max(0, Envelope.toInt(Trading.trim(r.ctrl(36694)), 0));
        int count = Envelope.toInt(Trading.trim(r.ctrl(36695)), 20);
        if (count <= 0) {
            count = 20;
        }
        Table t = new Table(new int[] {2135, 2109, 2103, 2102, 2117, 3663, 2141}, new String[] {"合约编号", "类型", "名称", "代码", "负债", "未还", "日期"});
        for (int i = first; i < rows.size() && i < first + count; i++) {
            t.row(rows.get(i));
        }
        t.total(rows.size()).extra(34055, first).extra(34056, rows.size());
        return t.reply();
    }

    /** Marginable ("margin"), shortable ("short") or all (null: collateral) stocks, paged (36694 / 36695), code filter 2102. */
    private List<Reply> stockList(Session s, Request r, String flag) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        String filter = Trading.trim(r.ctrl(2102));
        List<Rec> list = new ArrayList<>();
        for (Rec st : book.all("stock")) {
            if ((flag == null || st.is(flag, "1")) && st.get("code", "").startsWith(filter) && !XinSB.isXsb(st.get("code"))) {
                list.add(st);
            }
        }
        int first = Math.max(0, Envelope.toInt(Trading.trim(r.ctrl(36694)), 0));
        int count = Envelope.toInt(Trading.trim(r.ctrl(36695)), 20);
        if (count <= 0) {
            count = 20;
        }
        Table t = new Table(new int[] {2103, 2102, 3870, 2127}, new String[] {"名称", "代码", "折算率", "现价"});
        for (int i = first; i < list.size() && i < first + count; i++) {
            Rec st = list.get(i);
            t.row(st.get("name"), st.get("code"), st.get("ratio", "0.50"), st.get("price"));
        }
        t.total(list.size()).extra(34055, first).extra(34056, list.size());
        return TradingServer.one(t.reply());
    }

    // ------------------------------------------------------------------ repay, return, collateral, bank

    private List<Reply> cashRepay(Session s, Request r) {
        if (s.account == null || s.credit == null) {
            return guard(s, () -> null);
        }
        Rec c = s.credit;
        String amountText = r.ctrl(36645);
        if (amountText == null) {
            double debt = findebt(c);
            return TradingServer.one(new Fields().put(36696, "融资负债\n" + Book.money(debt)).put(36700, "利息\n0.00")
                    .put(36643, "可用资金\n" + Book.money(availableCash(c))).put(36697, "最大可还\n" + Book.money(Math.min(debt, availableCash(c))))
                    .put(36645, "还款金额\nnull").reply());
        }
        double amount = Trading.parse(amountText);
        String err = amount <= 0 ? "还款金额 " + amountText.trim() + " 无效。"
                : amount > findebt(c) + 1e-9 ? "还款金额超过融资负债 " + Book.money(findebt(c)) + "。"
                : amount > availableCash(c) + 1e-9 ? "可用资金不足：可用 " + Book.money(availableCash(c)) + "。" : null;
        if (err != null) {
            return TradingServer.one(text("系统信息", err));
        }
        s.extra.put("creditpending", new Rec("repay").set("amount", Book.money(amount)));
        return TradingServer.one(Bodies.text(3016, "直接还款确认", "直接还款 " + Book.money(amount) + " 元，是否确认？"));
    }

    private List<Reply> shareReturn(Session s, Request r) {
        if (s.account == null || s.credit == null) {
            return guard(s, () -> null);
        }
        Rec c = s.credit;
        String code = Trading.trim(r.ctrl(2102));
        Rec st = book.stock(code);
        if (st == null) {
            return TradingServer.one(text("系统信息", "证券代码 " + code + " 不存在。"));
        }
        long can = Math.min(book.availableShares(c.get("id"), st.get("code")), shortRemain(c, st.get("code")));
        if ("262144".equals(r.value("reqtype")) || r.ctrl(2111) == null) {
            return TradingServer.one(new Fields().put(2102, "证券代码\n" + st.get("code")).put(2103, "证券名称\n" + st.get("name"))
                    .put(2111, "可还数量\n" + can).reply());
        }
        long qty = Envelope.toInt(Trading.trim(r.ctrl(2111)), -1);
        if (qty <= 0 || qty > can) {
            return TradingServer.one(text("系统信息", "还券数量须在 1 - " + can + " 股之间（持有且负债的数量）。"));
        }
        s.extra.put("creditpending", new Rec("return").set("code", st.get("code")).set("qty", qty));
        return TradingServer.one(Bodies.text(3020, "直接还券确认", "直接还券 " + st.get("name") + "(" + st.get("code") + ") " + qty + " 股，是否确认？"));
    }

    private List<Reply> collateral(Session s, Request r, boolean in) {
        if (s.account == null || s.credit == null) {
            return guard(s, () -> null);
        }
        Rec c = s.credit;
        Rec owner = s.account;
        String code = Trading.trim(r.ctrl(2102));
        Rec st = book.stock(code);
        if (st == null) {
            return TradingServer.one(text("提示", "证券代码 " + code + " 不存在。"));
        }
        long avail = in ? book.availableShares(owner.get("id"), st.get("code")) : book.availableShares(c.get("id"), st.get("code"));
        String seat = owner.get("seat", book.branchOf(owner) == null ? "" : book.branchOf(owner).get("wtid", ""));
        if ("262144".equals(r.value("reqtype")) || r.ctrl(2111) == null) {
            return TradingServer.one(new Fields().put(2108, owner.get("id")).put(2103, st.get("name")).put(2111, String.valueOf(avail))
                    .put(36640, "席位号\n" + seat).put(36641, "普通账户\n" + owner.get("id")).reply());
        }
        long qty = Envelope.toInt(Trading.trim(r.ctrl(2111)), -1);
        if (qty <= 0 || qty > avail) {
            return TradingServer.one(text("提示", (in ? "转入" : "转出") + "数量须在 1 - " + avail + " 股之间。"));
        }
        String acct = Trading.trim(r.ctrl(36641));
        if (!acct.isEmpty() && !acct.equals(owner.get("id"))) {
            return TradingServer.one(text("提示", "普通账户 " + acct + " 不是本客户的账户。"));
        }
        s.extra.put("creditpending", new Rec(in ? "collin" : "collout").set("code", st.get("code")).set("qty", qty));
        return TradingServer.one(Bodies.text(in ? 3016 : 3020, "担保品划转确认", "担保品" + (in ? "转入 " : "转出 ") + st.get("name")
                + "(" + st.get("code") + ") " + qty + " 股，是否确认？"));
    }

    Rec ownerBank(Rec owner) {
        for (Rec b : book.where("bank", "account", owner.get("id"))) {
            if (b.get("currency", "RMB").equals("RMB")) {
                return b;
            }
        }
        return null;
    }

    private List<Reply> bankTransfer(Session s, Request r, boolean in) {
        if (s.account == null || s.credit == null) {
            return guard(s, () -> null);
        }
        Rec c = s.credit;
        Rec bank = ownerBank(s.account);
        String reqctrl = Trading.trim(r.value("reqctrl"));
        if (reqctrl.equals("5114")) {
            if (bank == null || !bank.is("pwd", r.ctrl(36706))) {
                return TradingServer.one(text("提示", "银行密码错误。"));
            }
            return TradingServer.one(text("银行余额", bank.get("name") + " 余额：" + Book.money(bank.num("balance")) + "。"));
        }
        if (!reqctrl.equals("5113")) {
            Fields f = new Fields().put(36701, "银行\n" + (bank == null ? "null" : bank.get("name"))).put(36702, "银行密码\nnull")
                    .put(36703, "资金密码\nnull").put(36704, "转账金额\nnull");
            if (in) {
                f.put(36706, "银行密码\nnull").put(36707, "资金密码\nnull");
            } else {
                f.put(36702, Transfers.HIDDEN, "").put(36705, "可转资金\n" + Book.money(availableCash(c)));
            }
            return TradingServer.one(f.reply());
        }
        double amount = Trading.parse(r.ctrl(36704));
        String fundPwd = c.get("fundpwd", c.get("pwd"));
        String err = bank == null ? "没有可用的银行账户。"
                : in && !bank.is("pwd", r.ctrl(36702)) ? "银行密码错误。"
                : !fundPwd.equals(r.ctrl(36703)) ? "资金密码错误。"
                : amount <= 0 ? "转账金额无效。"
                : in && amount > bank.num("balance") + 1e-9 ? "转账金额超过银行余额 " + Book.money(bank.num("balance")) + "。"
                : !in && amount > availableCash(c) + 1e-9 ? "转账金额超过可转资金 " + Book.money(availableCash(c)) + "。" : null;
        if (err != null) {
            return TradingServer.one(text("提示", err));
        }
        s.extra.put("creditpending", new Rec(in ? "bankin" : "bankout").set("amount", Book.money(amount)).set("bank", bank.get("bank")));
        return TradingServer.one(Bodies.text(in ? 3014 : 3015, "转账确认", (in ? "从" + bank.get("name") + "转入信用账户 " : "从信用账户转出到" + bank.get("name") + " ")
                + Book.money(amount) + " 元，是否确认？"));
    }

    /** Carries out the repay / return / collateral / bank transfer waiting for confirmation. */
    private List<Reply> confirmPending(Session s, String kind) {
        if (s.account == null || s.credit == null) {
            return guard(s, () -> null);
        }
        Rec p = s.extra.get("creditpending") instanceof Rec ? (Rec) s.extra.get("creditpending") : null;
        if (p == null || !p.kind.equals(kind)) {
            return TradingServer.one(text("系统信息", "没有等待确认的操作。"));
        }
        s.extra.remove("creditpending");
        Rec c = s.credit;
        Rec owner = s.account;
        String done;
        synchronized (book) {
            switch (kind) {
                case "repay": {
                    double amount = Math.min(p.num("amount"), Math.min(findebt(c), availableCash(c)));
                    double used = repay(c, amount);
                    c.set("cash", Book.money(c.num("cash") - used));
                    done = "直接还款成功，还款 " + Book.money(used) + " 元，剩余融资负债 " + Book.money(findebt(c)) + "。";
                    break;
                }
                case "return": {
                    long qty = Math.min(p.integer("qty"), Math.min(book.availableShares(c.get("id"), p.get("code")), shortRemain(c, p.get("code"))));
                    addShares(c, p.get("code"), -qty, 0);
                    returnShares(c, p.get("code"), qty);
                    done = "直接还券成功，还券 " + qty + " 股。";
                    break;
                }
                case "collin":
                case "collout": {
                    boolean in = kind.equals("collin");
                    Rec from = in ? owner : c;
                    Rec to = in ? c : owner;
                    long qty = Math.min(p.integer("qty"), book.availableShares(from.get("id"), p.get("code")));
                    Rec fp = book.position(from.get("id"), p.get("code"));
                    double cost = fp == null ? 0 : fp.num("cost") * qty;
                    addShares(from, p.get("code"), -qty, 0);
                    addShares(to, p.get("code"), qty, cost);
                    done = "担保品" + (in ? "转入" : "转出") + "成功，" + qty + " 股。";
                    break;
                }
                default: {
                    boolean in = kind.equals("bankin");
                    Rec bank = ownerBank(owner);
                    double amount = p.num("amount");
                    if (bank == null || (in ? amount > bank.num("balance") + 1e-9 : amount > availableCash(c) + 1e-9)) {
                        return TradingServer.one(text("提示", in ? "银行余额不足。" : "可转资金不足。"));
                    }
                    bank.set("balance", Book.money(bank.num("balance") + (in ? -amount : amount)));
                    c.set("cash", Book.money(c.num("cash") + (in ? amount : -amount)));
                    book.add(new Rec("credittransfer").set("no", book.newNo()).set("credit", c.get("id")).set("direction", in ? "in" : "out")
                            .set("amount", Book.money(amount)).set("date", book.today()).set("time", Book.now()).set("state", "成功"));
                    done = "转账成功，" + (in ? "转入 " : "转出 ") + Book.money(amount) + " 元。";
                }
            }
        }
        return TradingServer.one(text("系统信息", done));
    }

    Reply transferRecords(Rec c) {
        Table t = new Table(new int[] {999, 2110, 2105}, new String[] {"时间 业务", "金额", "状态"});
        for (Rec x : book.where("credittransfer", "credit", c.get("id"))) {
            t.row(x.get("date", "") + " " + x.get("time", "") + " " + (x.is("direction", "in") ? "银行转信用" : "信用转银行"), x.get("amount"), x.get("state", "成功"));
        }
        return t.reply();
    }

    /** 2605/2016: ctrl 36708 old, 36709 new, 36710 1558 (trading password) / 1560 (fund password). */
    private List<Reply> password(Session s, Request r) {
        if (s.account == null || s.credit == null) {
            return guard(s, () -> null);
        }
        String field = "1560".equals(Trading.trim(r.ctrl(36710))) ? "fundpwd" : "pwd";
        if (field.equals("fundpwd") && !s.credit.has("fundpwd")) {
            s.credit.set("fundpwd", s.credit.get("pwd"));
        }
        String err = book.changePassword(s.credit, field, r.ctrl(36708), r.ctrl(36709), null);
        return TradingServer.one(text("提示", err == null ? (field.equals("pwd") ? "信用交易密码" : "信用资金密码") + "修改成功。" : err));
    }
}
