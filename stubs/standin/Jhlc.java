/*
 * Answers the screens' wealth-product and cash-product requests by registering one handler per
 * function/subfunction key on the TradingServer, with each handler reading and changing records in
 * the shared Book. Orders take two requests: submit checks the order and parks it in the session's
 * extra map under "jhlc" (cash registrations go under "cashreg"), and only the matching answer, or
 * the repeated registration request, removes it and writes it to the Book, so a second submit
 * before answering replaces the parked order. place and cancel lock the Book, and place checks
 * cash or shares again because the balance can change between the two requests. Paged lists take
 * their first row from ctrl 36694 and their row count from 36695, which defaults to 40.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.Bodies.Fields;
import standin.Bodies.Reply;
import standin.Bodies.Table;
import standin.TradingServer.Session;
import standin.Wire.Request;

/**
 * The stand-in's answers for wealth products (Jhlc, jobs.md §9.1–9.9, 9.11): risk level
 * (2980/20237), subscribe (2972) and buy (2973), redeem (2974), cancel (2975), holdings (2976),
 * product information (2979), e-contract status (2981/20222), cash-product holdings
 * (2984/20226), order / deal / e-contract journals (2977/20215, 2978/20216, 2982/20223).
 * E-contract signing (2981/20220 products as JSON, 20221 sign), cash products: register
 * (2983/20224 list, 20225 register), modify / cancel / redeem (2985/20227-20228, 2986/20229-20230,
 * 2987/20231-20232, detail x/20235), cancel a pending cash redemption (2988/20233-20234).
 *
 * <h2>Book records</h2>
 * {@code product code name company id nav state(认购期/开放) minbuy risk(低/中/高)};
 * the account's {@code risk} (保守型 / 稳健型 / 积极型; default 稳健型; 未测评: not assessed, the
 * risk query answers an empty level and the account cannot buy);
 * {@code prodhold account code shares cost}; {@code prodorder no account code name op amount state date time};
 * {@code proddeal no order account code name op nav shares amount date time};
 * {@code contract account code name state date} (signed e-contracts; a product with
 * {@code contract=1} needs one before it can be bought);
 * {@code cashproduct code name company companyid nav} (cash-management products);
 * {@code cashreg account code name company companyid trigger status(正常/停止) shares} (registrations,
 * with the shares held); {@code cashorder no account code name op amount state date time}
 * (cash-product redemptions: they stay 已报 — settled the next day, never in the stand-in — and
 * hold their shares until cancelled).
 *
 * <h2>Rules</h2>
 * As the open-end funds ({@link Funds}): 认购 needs a product in its offering period and stays
 * open (cash held) until cancelled; 申购 needs an open product and fills at once at the NAV;
 * 赎回 at most the shares held, fills at once. Amounts at least minbuy and at most the available
 * cash. A product riskier than the client (高 for 保守型/稳健型, 中 for 保守型) asks a second
 * confirmation (3017) instead of the plain one (3016). The screen answers only a confirmation
 * (cancel sends nothing): 36800 = 1 to 3016, 0 to 3017 (the risk warning accepted; the order keeps
 * riskack=1); a 1 to a 3017 order drops it. Results: text 3004 (the screen reloads its list).
 *
 * <h2>Replies</h2>
 * Tables carry headers (the screens show the server's columns). Products (2972/20200,
 * 2973/20204, 2979/20217): 2607 name, 2606 code, 2611 (认购) / 2610 (申购, information) minimum,
 * 2615 NAV, 2630 state, 2634 risk, 2135 product id (the cells JhlcProductSubscription.setUserMoney
 * reads); extra 34054 = available cash (text). Holdings (2974/20208,
 * 2976/20214): 2607, 2606, 2615 shares, 2616 available, 2630 NAV, 2147 market value.
 * Orders (2975/20212 open, 2977/20215 by date): 2607, 2606, 2201 operation, 2624 amount,
 * 2139 order number, 2135 product id, 2105 state, 2141 date. Deals (2978/20216): 2607, 2606,
 * 2201, 2630 NAV, 2615 shares, 2624 amount, 2141 date. Paged tables carry extras 34055 / 34056.
 */
final class Jhlc {

    private final Book book;

    Jhlc(Book book) {
        this.book = book;
    }

    void register(TradingServer s) {
        s.on("2980/20237", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(riskLevel(x.account)));
        s.on("2972/20200", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(products(x.account, "认购期", 2611, r)));
        s.on("2973/20204", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(products(x.account, "开放", 2610, r)));
        s.on("2979/20217", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(products(x.account, null, 2610, r)));
        s.on("2972/20202", (x, r) -> submit(x, r, "认购"));
        s.on("2973/20206", (x, r) -> submit(x, r, "申购"));
        s.on("2972/20203", (x, r) -> answer(x, r, "认购"));
        s.on("2973/20207", (x, r) -> answer(x, r, "申购"));
        s.on("2974/20208", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(holdings(x.account)));
        s.on("2976/20214", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(holdings(x.account)));
        s.on("2974/20209", this::detail);
        s.on("2974/20210", (x, r) -> submit(x, r, "赎回"));
        s.on("2974/20211", (x, r) -> answer(x, r, "赎回"));
        s.on("2975/20212", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(orders(open(x.account), r)));
        s.on("2975/20213", this::cancel);
        s.on("2977/20215", (x, r) -> journal(x, r, "prodorder"));
        s.on("2978/20216", (x, r) -> journal(x, r, "proddeal"));
        s.on("2982/20223", (x, r) -> journal(x, r, "contract"));
        s.on("2981/20222", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(contracts(book.where("contract", "account", x.account.get("id")), r)));
        s.on("2984/20226", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(cashHoldings(x.account)));
        s.on("2981/20220", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(unsigned(x.account)));
        s.on("2981/20221", this::sign);
        s.on("2983/20224", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(registrable(x.account)));
        s.on("2983/20225", this::register);
        for (String list : new String[] {"2985/20227", "2986/20229", "2987/20231"}) {
            s.on(list, (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(registered(x.account, null)));
        }
        for (String detail : new String[] {"2985/20235", "2986/20235", "2987/20235"}) {
            s.on(detail, (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(registered(x.account, Trading.trim(r.ctrl(36802)))));
        }
        s.on("2985/20228", (x, r) -> changeCash(x, r, "modify"));
        s.on("2986/20230", (x, r) -> changeCash(x, r, "cancel"));
        s.on("2987/20232", (x, r) -> changeCash(x, r, "redeem"));
        s.on("2988/20233", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(cashOrders(x.account, r)));
        s.on("2988/20234", this::cancelCashOrder);
    }

    /** 2980/20237: field 36812 = the account's risk level; empty for an account not assessed (risk=未测评). */
    static Reply riskLevel(Rec acc) {
        String risk = acc.get("risk", "稳健型");
        return new Fields().put(36812, risk.equals("未测评") ? "" : "您的风险承受能力等级为：" + risk + "。").reply();
    }

    // ------------------------------------------------------------------ e-contracts

    boolean signed(Rec acc, String code) {
        for (Rec c : book.where("contract", "account", acc.get("id"))) {
            if (c.is("code", code)) {
                return true;
            }
        }
        return false;
    }

    static String page(String title, String body) {
        return "data:text/html;charset=utf-8," + java.net.URLEncoder.encode("<html><body><h3>" + title + "</h3><p>" + body + "</p></body></html>",
                java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** 2981/20220: the products whose e-contract the account has not signed, as a GBK JSON array (raw bytes, kind 11). */
    Reply unsigned(Rec acc) {
        StringBuilder b = new StringBuilder("[");
        for (Rec p : book.all("product")) {
            if (!p.is("contract", "1") || signed(acc, p.get("code"))) {
                continue;
            }
            String name = p.get("name");
            b.append(b.length() == 1 ? "" : ",").append('{')
                    .append(json("D_2606", p.get("code"))).append(',').append(json("D_2607", name)).append(',')
                    .append(json("D_2631", p.get("companyid", p.get("company", "")))).append(',').append(json("D_3905", "未签署")).append(',')
                    .append(json("D_3903", page(name + " 风险揭示书", "模拟产品，风险级别：" + p.get("risk", "中") + "。"))).append(',')
                    .append(json("D_2630", page(name + " 资产管理合同", "模拟合同文本。"))).append(',')
                    .append(json("D_3904", book.resolveDate("T+30"))).append(',')
                    .append(json("D_2634", page(name + " 资产管理计划说明书", "净值 " + p.get("nav") + "。"))).append(',')
                    .append(json("D_3899", page(name + " 电子合同签署", "请点击签署。")))
                    .append('}');
        }
        b.append(']');
        return Bodies.raw(b.toString().getBytes(Bodies.GBK));
    }

    static String json(String key, String value) {
        return "\"" + key + "\":\"" + (value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    /** 2981/20221: ctrl 36801 product code, 36802 company code. */
    private List<Reply> sign(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec p = product(r.ctrl(36801));
        if (p == null) {
            return TradingServer.one(text(0, "产品代码 " + Trading.trim(r.ctrl(36801)) + " 不存在。"));
        }
        if (signed(s.account, p.get("code"))) {
            return TradingServer.one(text(0, p.get("name") + " 的电子合同已签署。"));
        }
        book.add(new Rec("contract").set("account", s.account.get("id")).set("code", p.get("code")).set("name", p.get("name"))
                .set("state", "已签署").set("date", book.today()));
        return TradingServer.one(text(0, p.get("name") + " 电子合同签署成功。"));
    }

    // ------------------------------------------------------------------ cash products

    Reply registrable(Rec acc) {
        Table t = new Table(new int[] {2607, 2606, 2623, 2631, 2630}, new String[] {"产品名称", "产品代码", "产品公司", "公司代码", "净值"});
        for (Rec p : book.all("cashproduct")) {
            if (findReg(acc, p.get("code")) == null) {
                t.row(p.get("name"), p.get("code"), p.get("company"), p.get("companyid", ""), p.get("nav", "1.0000"));
            }
        }
        return t.reply();
    }

    Rec findReg(Rec acc, String code) {
        for (Rec c : book.where("cashreg", "account", acc.get("id"))) {
            if (c.is("code", code) && !c.is("status", "已注销")) {
                return c;
            }
        }
        return null;
    }

    /** 2983/20225: ctrl 36801 code, 36803 trigger amount, 36804, 36802 company; asked once (3016), the repeat ("" body) registers. */
    private List<Reply> register(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        if (r.ctrl(36801) == null) {
            Rec p = s.extra.get("cashreg") instanceof Rec ? (Rec) s.extra.remove("cashreg") : null;
            if (p == null) {
                return TradingServer.one(text(0, "没有等待确认的登记。"));
            }
            book.add(p);
            return TradingServer.one(text(0, p.get("name") + " 登记成功，触发金额 " + p.get("trigger") + "。"));
        }
        Rec cp = book.find("cashproduct", "code", Trading.trim(r.ctrl(36801)));
        double trigger = Trading.parse(Trading.trim(r.ctrl(36803)));
        String err = cp == null ? "现金产品 " + Trading.trim(r.ctrl(36801)) + " 不存在。"
                : findReg(s.account, cp.get("code")) != null ? cp.get("name") + " 已登记。"
                : trigger <= 0 ? "触发金额无效。" : null;
        if (err != null) {
            return TradingServer.one(text(0, err));
        }
        s.extra.put("cashreg", new Rec("cashreg").set("account", s.account.get("id")).set("code", cp.get("code")).set("name", cp.get("name"))
                .set("company", cp.get("company")).set("companyid", cp.get("companyid", "")).set("trigger", Book.money(trigger))
                .set("status", "正常").set("shares", "0.00"));
        return TradingServer.one(Bodies.text(3016, "登记确认", "登记现金产品 " + cp.get("name") + "(" + cp.get("code") + ")，触发金额 "
                + Book.money(trigger) + "，是否确认？"));
    }

    double pendingShares(Rec acc, String code) {
        double n = 0;
        for (Rec o : book.where("cashorder", "account", acc.get("id"))) {
            if (o.is("code", code) && o.is("state", "已报")) {
                n += o.num("amount");
            }
        }
        return n;
    }

    /** Registered cash products (columns 2607, 2606, 2623, 3887 status, 2624 trigger, 2615 shares); extra 34054 = available shares of the first (or of {@code code}). */
    Reply registered(Rec acc, String code) {
        Table t = new Table(new int[] {2607, 2606, 2623, 3887, 2624, 2615}, new String[] {"产品名称", "产品代码", "交易所代码", "状态", "触发金额", "持有份额"});
        String avail = null;
        for (Rec c : book.where("cashreg", "account", acc.get("id"))) {
            if (c.is("status", "已注销") || code != null && !code.isEmpty() && !c.is("code", code) && !c.is("name", code)) {
                continue;
            }
            t.row(c.get("name"), c.get("code"), c.get("companyid", ""), c.get("status"), c.get("trigger"), c.get("shares", "0.00"));
            if (avail == null) {
                avail = Funds.shares(c.num("shares") - pendingShares(acc, c.get("code")));
            }
        }
        t.extra(34054, avail == null ? "0" : avail);
        return t.reply();
    }

    /** 2985/20228 modify (36801 code, 36803 trigger, 36804 0 normal / 1 stopped), 2986/20230 cancel (36801), 2987/20232 redeem (36801, 36805 shares). */
    private List<Reply> changeCash(Session s, Request r, String what) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec c = findReg(s.account, Trading.trim(r.ctrl(36801)));
        if (c == null) {
            return TradingServer.one(text(0, "现金产品 " + Trading.trim(r.ctrl(36801)) + " 未登记。"));
        }
        switch (what) {
            case "modify": {
                double trigger = Trading.parse(Trading.trim(r.ctrl(36803)));
                if (trigger <= 0) {
                    return TradingServer.one(text(0, "触发金额无效。"));
                }
                c.set("trigger", Book.money(trigger)).set("status", "1".equals(Trading.trim(r.ctrl(36804))) ? "停止" : "正常");
                return TradingServer.one(text(0, c.get("name") + " 已修改：触发金额 " + c.get("trigger") + "，状态 " + c.get("status") + "。"));
            }
            case "cancel":
                if (c.num("shares") > 0) {
                    return TradingServer.one(text(0, c.get("name") + " 仍有份额 " + c.get("shares") + "，请先赎回。"));
                }
                c.set("status", "已注销");
                return TradingServer.one(text(0, c.get("name") + " 已取消登记。"));
            default: {
                double shares = Trading.parse(Trading.trim(r.ctrl(36805)));
                double avail = c.num("shares") - pendingShares(s.account, c.get("code"));
                if (shares <= 0 || shares > avail + 1e-9) {
                    return TradingServer.one(text(0, "赎回份额须在 0 - " + Funds.shares(avail) + " 之间。"));
                }
                Rec o = new Rec("cashorder").set("no", book.newNo()).set("account", s.account.get("id")).set("code", c.get("code"))
                        .set("name", c.get("name")).set("op", "赎回").set("amount", Funds.shares(shares)).set("state", "已报")
                        .set("date", book.today()).set("time", Book.now());
                book.add(o);
                return TradingServer.one(text(0, c.get("name") + " 赎回 " + o.get("amount") + " 份已受理，委托编号 " + o.get("no") + "，次日到账。"));
            }
        }
    }

    /** 2988/20233: pending cash redemptions: 2607, 2606, 2201, 2625 shares, 2139 order number, 2135 product id, 2126 type, 2105 state. */
    Reply cashOrders(Rec acc, Request r) {
        Table t = new Table(new int[] {2607, 2606, 2201, 2625, 2139, 2135, 2126, 2105}, new String[] {"产品名称", "产品代码", "操作", "赎回份额", "委托编号", "产品编号", "类型", "状态"});
        List<String[]> rows = new ArrayList<>();
        for (Rec o : book.where("cashorder", "account", acc.get("id"))) {
            if (o.is("state", "已报")) {
                rows.add(new String[] {o.get("name"), o.get("code"), o.get("op"), o.get("amount"), o.get("no"), o.get("code"), "1", o.get("state")});
            }
        }
        return page(t, rows, r);
    }

    /** 2988/20234: ctrl 2141 the order number. */
    private List<Reply> cancelCashOrder(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        String no = Trading.trim(r.ctrl(2141));
        Rec o = book.find("cashorder", "no", no);
        if (o == null || !o.is("account", s.account.get("id")) || !o.is("state", "已报")) {
            return TradingServer.one(text(0, "委托 " + no + " 不存在或不能撤单。"));
        }
        o.set("state", "已撤");
        return TradingServer.one(text(3004, "赎回委托 " + no + " 已撤单。"));
    }

    static List<Reply> notLoggedIn() {
        return TradingServer.one(TradingServer.notLoggedIn());
    }

    static Reply text(int code, String message) {
        return Bodies.text(code, "提示", message);
    }

    Rec product(String code) {
        return code == null ? null : book.find("product", "code", code.trim());
    }

    Rec holding(Rec acc, String code) {
        for (Rec h : book.where("prodhold", "account", acc.get("id"))) {
            if (h.is("code", code)) {
                return h;
            }
        }
        return null;
    }

    static int first(Request r) {
        return Math.max(0, Envelope.toInt(Trading.trim(r.ctrl(36694)), 0));
    }

    static int count(Request r) {
        int n = Envelope.toInt(Trading.trim(r.ctrl(36695)), 40);
        return n <= 0 ? 40 : n;
    }

    static Reply page(Table t, List<String[]> rows, Request r) {
        int first = first(r);
        int count = count(r);
        for (int i = first; i < rows.size() && i < first + count; i++) {
            t.row(rows.get(i));
        }
        return t.total(rows.size()).extra(34055, first).extra(34056, rows.size()).reply();
    }

    /** Products in {@code state} (null: all); {@code minColumn} 2611 (认购) or 2610 (申购) carries the minimum amount. */
    Reply products(Rec acc, String state, int minColumn, Request r) {
        Table t = new Table(new int[] {2607, 2606, minColumn, 2615, 2630, 2634, 2135},
                new String[] {"产品名称", "产品代码", minColumn == 2611 ? "最小认购金额" : "最小申购金额", "产品净值", "产品状态", "风险级别", "产品编号"});
        List<String[]> rows = new ArrayList<>();
        for (Rec p : book.all("product")) {
            if (state == null || p.is("state", state)) {
                rows.add(new String[] {p.get("name"), p.get("code"), p.get("minbuy"), p.get("nav"), p.get("state"), p.get("risk", "中"), p.get("id", p.get("code"))});
            }
        }
        t.extra(34054, Book.money(book.availableCash(acc)));
        return page(t, rows, r);
    }

    static boolean tooRisky(Rec acc, Rec p) {
        String mine = acc.get("risk", "稳健型");
        String risk = p.get("risk", "中");
        return risk.equals("高") && !mine.equals("积极型") || risk.equals("中") && mine.equals("保守型");
    }

    private List<Reply> submit(Session s, Request r, String op) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec acc = s.account;
        Rec p = product(r.ctrl(36676));
        String amountText = Trading.trim(r.ctrl(36677));
        double amount = Trading.parse(amountText);
        String err = null;
        if (p == null) {
            err = "产品代码 " + Trading.trim(r.ctrl(36676)) + " 不存在。";
        } else if (!op.equals("赎回") && acc.is("risk", "未测评")) {
            err = "您尚未进行风险测评，请先完成风险测评。";
        } else if (!op.equals("赎回") && p.is("contract", "1") && !signed(acc, p.get("code"))) {
            err = "请先签署 " + p.get("name") + " 的电子合同。";
        } else if (op.equals("认购") && !p.is("state", "认购期")) {
            err = p.get("name") + " 不在认购期，不能认购。";
        } else if (op.equals("申购") && !p.is("state", "开放")) {
            err = p.get("name") + " 当前不开放申购。";
        } else if (amount <= 0) {
            err = (op.equals("赎回") ? "赎回份额 " : "金额 ") + amountText + " 无效。";
        } else if (!op.equals("赎回") && amount < p.num("minbuy") - 1e-9) {
            err = op + "金额不能低于 " + p.get("minbuy") + "。";
        } else if (!op.equals("赎回") && amount > book.availableCash(acc) + 1e-9) {
            err = "可用资金不足：可用 " + Book.money(book.availableCash(acc)) + "。";
        } else if (op.equals("赎回")) {
            Rec h = holding(acc, p.get("code"));
            if (h == null || amount > h.num("shares") + 1e-9) {
                err = "可赎回份额不足：可赎回 " + Funds.shares(h == null ? 0 : h.num("shares")) + " 份。";
            }
        }
        if (err != null) {
            return TradingServer.one(text(0, err));
        }
        Rec o = new Rec("prodorder").set("account", acc.get("id")).set("code", p.get("code")).set("name", p.get("name"))
                .set("id", p.get("id", p.get("code"))).set("op", op).set("amount", op.equals("赎回") ? Funds.shares(amount) : Book.money(amount));
        o.set("risky", !op.equals("赎回") && tooRisky(acc, p) ? "1" : "0");
        s.extra.put("jhlc", o);
        String what = "产品代码：" + p.get("code") + "\n产品名称：" + p.get("name") + "\n操作：" + op + "\n" + (op.equals("赎回") ? "赎回份额：" : "委托金额：") + o.get("amount");
        if (o.is("risky", "1")) {
            return TradingServer.one(Bodies.text(3017, "风险提示", what + "\n该产品风险级别（" + p.get("risk") + "）高于您的风险承受能力（"
                    + acc.get("risk", "稳健型") + "），是否继续？"));
        }
        return TradingServer.one(Bodies.text(3016, op + "确认", what + "\n你是否确认以上委托？"));
    }

    /** The confirmation: ctrl 36800 = 1 (or none, redeem) places a plain order, 0 a risky one (warning accepted). */
    private List<Reply> answer(Session s, Request r, String op) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec o = s.extra.get("jhlc") instanceof Rec ? (Rec) s.extra.get("jhlc") : null;
        if (o == null || !o.is("op", op)) {
            return TradingServer.one(text(0, "没有等待确认的委托。"));
        }
        s.extra.remove("jhlc");
        boolean accepted = "0".equals(Trading.trim(r.ctrl(36800)));
        if (o.is("risky", "1") && !accepted) {
            return TradingServer.one(text(0, o.get("name") + " 风险级别高于您的风险承受能力，未确认风险提示，" + op + "委托未受理。"));
        }
        o.f.remove("risky");
        if (accepted) {
            o.set("riskack", "1");
        }
        String err = place(s.account, o);
        if (err != null) {
            return TradingServer.one(text(0, err));
        }
        return TradingServer.one(text(3004, op + "委托已受理" + (o.is("riskack", "1") ? "（已确认风险提示）" : "") + "，委托编号 " + o.get("no")
                + (o.is("state", "已成") ? "，已成交。" : "，等待确认。")));
    }

    String place(Rec acc, Rec o) {
        synchronized (book) {
            Rec p = product(o.get("code"));
            String op = o.get("op");
            double amount = o.num("amount");
            Rec h = holding(acc, o.get("code"));
            if (op.equals("赎回") ? h == null || amount > h.num("shares") + 1e-9 : amount > book.availableCash(acc) + 1e-9) {
                return op.equals("赎回") ? "可赎回份额不足。" : "可用资金不足。";
            }
            o.set("no", book.newNo()).set("state", "已报").set("date", book.today()).set("time", Book.now());
            book.add(o);
            if (op.equals("认购")) {
                return null;
            }
            double nav = p.num("nav");
            double shares = op.equals("赎回") ? amount : Book.round2(amount / nav);
            double money = op.equals("赎回") ? Book.round2(amount * nav) : amount;
            if (op.equals("申购")) {
                acc.set("cash", Book.money(acc.num("cash") - money));
                if (h == null) {
                    h = new Rec("prodhold").set("account", acc.get("id")).set("code", p.get("code")).set("shares", "0.00").set("cost", "0");
                    book.add(h);
                }
                double total = h.num("shares") + shares;
                h.set("cost", String.format(Locale.ROOT, "%.4f", (h.num("cost") * h.num("shares") + money) / total));
                h.set("shares", Funds.shares(total));
            } else {
                acc.set("cash", Book.money(acc.num("cash") + money));
                h.set("shares", Funds.shares(h.num("shares") - shares));
            }
            o.set("state", "已成");
            book.add(new Rec("proddeal").set("no", book.newNo()).set("order", o.get("no")).set("account", acc.get("id")).set("code", p.get("code"))
                    .set("name", p.get("name")).set("op", op).set("nav", p.get("nav")).set("shares", Funds.shares(shares))
                    .set("amount", Book.money(money)).set("date", book.today()).set("time", Book.now()));
            return null;
        }
    }

    Reply holdings(Rec acc) {
        Table t = new Table(new int[] {2607, 2606, 2615, 2616, 2630, 2147}, new String[] {"产品名称", "产品代码", "持有份额", "可用份额", "产品净值", "参考市值"});
        for (Rec h : book.where("prodhold", "account", acc.get("id"))) {
            if (h.num("shares") <= 0) {
                continue;
            }
            Rec p = product(h.get("code"));
            double nav = p == null ? 0 : p.num("nav");
            t.row(p == null ? h.get("code") : p.get("name"), h.get("code"), Funds.shares(h.num("shares")), Funds.shares(h.num("shares")),
                    p == null ? "" : p.get("nav"), Book.money(nav * h.num("shares")));
        }
        return t.reply();
    }

    private List<Reply> detail(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec p = product(r.ctrl(36676));
        if (p == null) {
            return TradingServer.one(text(0, "产品代码 " + Trading.trim(r.ctrl(36676)) + " 不存在。"));
        }
        Rec h = holding(s.account, p.get("code"));
        return TradingServer.one(new Fields().put(36681, p.get("name") + "：可赎回 " + Funds.shares(h == null ? 0 : h.num("shares"))
                + " 份，净值 " + p.get("nav") + "，" + p.get("state")).reply());
    }

    List<Rec> open(Rec acc) {
        List<Rec> out = new ArrayList<>();
        for (Rec o : book.where("prodorder", "account", acc.get("id"))) {
            if (o.is("state", "已报")) {
                out.add(o);
            }
        }
        return out;
    }

    static Reply orders(List<Rec> list, Request r) {
        Table t = new Table(new int[] {2607, 2606, 2201, 2624, 2139, 2135, 2105, 2141},
                new String[] {"产品名称", "产品代码", "操作", "委托金额", "委托编号", "产品编号", "状态", "日期"});
        List<String[]> rows = new ArrayList<>();
        for (Rec o : list) {
            rows.add(new String[] {o.get("name"), o.get("code"), o.get("op"), o.get("amount"), o.get("no"), o.get("id", o.get("code")),
                    o.get("state"), o.get("date", "")});
        }
        return page(t, rows, r);
    }

    /** 2975/20213: ctrl 36676 code, 2135 product id, 2141 order number, 36811 amount. */
    private List<Reply> cancel(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        String no = Trading.trim(r.ctrl(2141));
        synchronized (book) {
            Rec o = book.find("prodorder", "no", no);
            if (o == null || !o.is("account", s.account.get("id"))) {
                return TradingServer.one(text(0, "委托 " + no + " 不存在。"));
            }
            if (!o.is("state", "已报")) {
                return TradingServer.one(text(0, "委托 " + no + " " + o.get("state") + "，不能撤单。"));
            }
            o.set("state", "已撤");
        }
        return TradingServer.one(text(3004, "委托 " + no + " 已撤单。"));
    }

    /** Journals by date: ctrl 2922 start, 2923 end (yyyyMMdd, empty = today), 36694 / 36695 paging. */
    private List<Reply> journal(Session s, Request r, String kind) {
        if (s.account == null) {
            return notLoggedIn();
        }
        String from = Trading.trim(r.ctrl(2922));
        String to = Trading.trim(r.ctrl(2923));
        from = from.isEmpty() ? book.today() : from;
        to = to.isEmpty() ? book.today() : to;
        if (Book.daysBetween(from, to) == null || Book.daysBetween(from, to) < 0) {
            return TradingServer.one(text(0, "查询日期无效：" + from + " - " + to + "。"));
        }
        List<Rec> list = new ArrayList<>();
        for (Rec x : book.where(kind, "account", s.account.get("id"))) {
            String d = x.get("date", "");
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                list.add(x);
            }
        }
        if (kind.equals("prodorder")) {
            return TradingServer.one(orders(list, r));
        }
        if (kind.equals("contract")) {
            return TradingServer.one(contracts(list, r));
        }
        Table t = new Table(new int[] {2607, 2606, 2201, 2630, 2615, 2624, 2141}, new String[] {"产品名称", "产品代码", "操作", "成交净值", "成交份额", "成交金额", "日期"});
        List<String[]> rows = new ArrayList<>();
        for (Rec d : list) {
            rows.add(new String[] {d.get("name"), d.get("code"), d.get("op"), d.get("nav"), d.get("shares"), d.get("amount"), d.get("date")});
        }
        return TradingServer.one(page(t, rows, r));
    }

    static Reply contracts(List<Rec> list, Request r) {
        Table t = new Table(new int[] {2607, 2606, 2105, 2141}, new String[] {"产品名称", "产品代码", "合同状态", "签署日期"});
        List<String[]> rows = new ArrayList<>();
        for (Rec c : list) {
            rows.add(new String[] {c.get("name"), c.get("code"), c.get("state", "已签署"), c.get("date", "")});
        }
        return page(t, rows, r);
    }

    Reply cashHoldings(Rec acc) {
        Table t = new Table(new int[] {2607, 2606, 2615, 2616, 3887}, new String[] {"产品名称", "产品代码", "持有份额", "可用份额", "状态"});
        for (Rec c : book.where("cashreg", "account", acc.get("id"))) {
            if (!c.is("status", "已注销")) {
                t.row(c.get("name"), c.get("code"), c.get("shares", "0.00"), Funds.shares(c.num("shares") - pendingShares(acc, c.get("code"))), c.get("status"));
            }
        }
        return t.reply();
    }
}
