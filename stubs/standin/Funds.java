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
 * The stand-in's answers for open-end funds (KFSJJ, jobs.md §8.1–8.3, 8.5, 8.7–8.12) and the
 * fund / wealth pre-checks of the trading home (2604/2037 -> 3058, 2983/20236 -> 36807).
 * (Conversion 2029/2030, dividend mode 2034/2035 and the risk questionnaire 2642 are not here.)
 *
 * <h2>Book records</h2>
 * {@code fund code name type company companyid nav state(认购期/开放/暂停) minbuy fee};
 * {@code fundhold account code shares cost};
 * {@code fundorder no account code name op(认购/申购/赎回) amount(money, or shares for 赎回) state(已报/已成/已撤) date time};
 * {@code funddeal no order account code name op nav shares amount date time}.
 *
 * <h2>Rules</h2>
 * Subscribe (认购): the fund must be in its offering period (认购期), amount at least its minbuy
 * and at most the available cash; the order stays 已报 (its amount held from the cash) until it is
 * cancelled — the stand-in never ends an offering. Purchase (申购): the fund must be open (开放),
 * same amount checks; it fills at once at the NAV (shares = amount / NAV, two decimals, no fee).
 * Redeem (赎回): at most the shares held; fills at once (cash += shares x NAV). Cancel: only 已报
 * orders. Each order waits for the user's confirmation (a text with the order, then the screen's
 * confirm request); results and refusals are texts titled "数据提示" (the screens show them as
 * toasts; code 3004 after a done order clears the form).
 *
 * <h2>Replies</h2>
 * Fund detail fields (raw values, no label line): 36676 code, 36677 amount ("null"), 36678 minimum,
 * 36679 available cash (redeem: shares available), 36680 NAV, 36681 state, 36682 fee rate,
 * 36684 fee modes ("\n"-separated), 36686 name, 36687 large-redemption deferral allowed (1/0).
 * Tables: holdings (2604/2027) 2607 name, 2606 code, 2616 NAV, 2626 shares, 2618 available
 * shares, 2273 profit, 2125 cost, 2147 market value; orders (2604/2031 open ones, 2604/2032
 * today's) 2607 name, 2606 code, 2139 date, 2140 time, 2201 operation, 2105 state,
 * 2624 amount / shares, 2126 date, 2942 order number; history (2604/2033) 2607, 2606, 2141 date,
 * 2142 time, 2201 operation, 2132 NAV, 2131 deal number, 2128 shares, 2942 amount; fund lists
 * (2604/2023 offering, 2604/2026 open, 2604/2036 all; reqctrl=2027, ctrl 36676 code prefix,
 * 36685 company ("所有公司" or empty = all), 36694 first row, 36695 count) 2607 name, 2615 type,
 * 2606 code, 2630 NAV, 2634 state, 2623 company, extras 34055 / 34056; companies (same pages,
 * reqctrl=2026) 2623 name, 2631 id.
 */
final class Funds {

    static final String DATA_TITLE = "数据提示";

    private final Book book;

    Funds(Book book) {
        this.book = book;
    }

    void register(TradingServer s) {
        s.on("2604/2037", (x, r) -> x.account == null ? notLoggedIn()
                : TradingServer.one(Bodies.text(3058, "系统信息", "基金账户已开通。")));
        s.on("2983/20236", (x, r) -> x.account == null ? notLoggedIn()
                : TradingServer.one(Bodies.text(36807, "系统信息", "理财账户已开通。")));
        s.on("2632/2021", (x, r) -> buyPage(x, r, "认购"));
        s.on("2633/2024", (x, r) -> buyPage(x, r, "申购"));
        s.on("2632/2022", (x, r) -> confirm(x, "认购"));
        s.on("2633/2025", (x, r) -> confirm(x, "申购"));
        s.on("2604/2027", this::redeemPage);
        s.on("2604/2028", (x, r) -> confirm(x, "赎回"));
        s.on("2604/2031", this::cancel);
        s.on("2604/2032", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(orders(todayOrders(x.account))));
        s.on("2604/2033", this::history);
        s.on("2604/2023", (x, r) -> fundList(x, r, "认购期"));
        s.on("2604/2026", (x, r) -> fundList(x, r, "开放"));
        s.on("2604/2036", (x, r) -> fundList(x, r, null));
    }

    static List<Reply> notLoggedIn() {
        return TradingServer.one(TradingServer.notLoggedIn());
    }

    static Reply data(int code, String message) {
        return Bodies.text(code, DATA_TITLE, message);
    }

    Rec fund(String code) {
        return code == null ? null : book.find("fund", "code", code.trim());
    }

    Rec holding(Rec acc, String code) {
        for (Rec h : book.where("fundhold", "account", acc.get("id"))) {
            if (h.is("code", code)) {
                return h;
            }
        }
        return null;
    }

    static String shares(double v) {
        return String.format(Locale.ROOT, "%.2f", v + 0.0);
    }

    // ------------------------------------------------------------------ subscribe / purchase

    private List<Reply> buyPage(Session s, Request r, String op) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec acc = s.account;
        String reqctrl = Trading.trim(r.value("reqctrl"));
        if (reqctrl.equals("2026")) {
            return TradingServer.one(check(s, op, Trading.trim(r.ctrl(36676)), Trading.trim(r.ctrl(36677))));
        }
        String code = r.ctrl(36676);
        if (code == null || "2028".equals(reqctrl)) {
            return TradingServer.one(new Fields().put(36679, Book.money(book.availableCash(acc))).put(36686, "").reply());
        }
        Rec f = fund(code);
        if (f == null) {
            return TradingServer.one(data(0, "基金代码 " + code.trim() + " 不存在。"));
        }
        return TradingServer.one(new Fields().put(36676, f.get("code")).put(36677, "null").put(36678, f.get("minbuy", "1000.00"))
                .put(36679, Book.money(book.availableCash(acc))).put(36680, f.get("nav")).put(36681, f.get("state"))
                .put(36682, f.get("fee", "0.00%")).put(36684, "前端收费").put(36686, f.get("name")).reply());
    }

    /** Checks an order and, if it may go, keeps it for the confirmation and asks for it. */
    private Reply check(Session s, String op, String code, String amountText) {
        Rec acc = s.account;
        Rec f = fund(code);
        if (f == null) {
            return data(0, "基金代码 " + code + " 不存在。");
        }
        double amount = Trading.parse(amountText);
        String err = null;
        if (op.equals("认购") && !f.is("state", "认购期")) {
            err = f.get("name") + " 不在认购期（" + f.get("state") + "），不能认购。";
        } else if (op.equals("申购") && !f.is("state", "开放")) {
            err = f.get("name") + " 当前状态为" + f.get("state") + "，不能申购。";
        } else if (amount <= 0) {
            err = (op.equals("赎回") ? "赎回份额 " : "金额 ") + amountText + " 无效。";
        } else if (!op.equals("赎回") && amount < f.num("minbuy") - 1e-9) {
            err = op + "金额不能低于最低金额 " + f.get("minbuy") + "。";
        } else if (!op.equals("赎回") && amount > book.availableCash(acc) + 1e-9) {
            err = "可用资金不足：可用 " + Book.money(book.availableCash(acc)) + "。";
        } else if (op.equals("赎回")) {
            Rec h = holding(acc, f.get("code"));
            double avail = h == null ? 0 : h.num("shares");
            if (amount > avail + 1e-9) {
                err = "可赎回份额不足：可赎回 " + shares(avail) + " 份。";
            }
        }
        if (err != null) {
            return data(0, err);
        }
        Rec o = new Rec("fundorder").set("account", acc.get("id")).set("code", f.get("code")).set("name", f.get("name"))
                .set("op", op).set("amount", op.equals("赎回") ? shares(amount) : Book.money(amount));
        s.extra.put("fund", o);
        return Bodies.text(0, op + "确认", "基金代码：" + f.get("code") + "\n基金名称：" + f.get("name") + "\n操作：" + op
                + (op.equals("赎回") ? "\n赎回份额：" : "\n" + op + "金额：") + o.get("amount") + "\n你是否确认以上委托？");
    }

    private List<Reply> confirm(Session s, String op) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec o = s.extra.get("fund") instanceof Rec ? (Rec) s.extra.get("fund") : null;
        if (o == null || !o.is("op", op)) {
            return TradingServer.one(data(0, "没有等待确认的" + op + "委托。"));
        }
        s.extra.remove("fund");
        String err = book.placeFundOrder(s.account, o);
        if (err != null) {
            return TradingServer.one(data(0, err));
        }
        String result = op + "委托已受理，合同编号 " + o.get("no") + (o.is("state", "已成")
                ? "，已成交：" + (op.equals("赎回") ? "赎回金额 " + book.find("funddeal", "order", o.get("no")).get("amount")
                        : "确认份额 " + book.find("funddeal", "order", o.get("no")).get("shares")) + "。"
                : "，等待认购期结束确认。");
        return TradingServer.one(data(3004, result));
    }

    // ------------------------------------------------------------------ redeem / holdings

    private List<Reply> redeemPage(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec acc = s.account;
        String reqctrl = Trading.trim(r.value("reqctrl"));
        if (reqctrl.equals("2026")) {
            return TradingServer.one(check(s, "赎回", Trading.trim(r.ctrl(36676)), Trading.trim(r.ctrl(36677))));
        }
        String code = r.ctrl(36676);
        if (code == null) {
            return TradingServer.one(holdings(acc));
        }
        Rec f = fund(code);
        if (f == null) {
            return TradingServer.one(data(0, "基金代码 " + code.trim() + " 不存在。"));
        }
        Rec h = holding(acc, f.get("code"));
        return TradingServer.one(new Fields().put(36676, f.get("code")).put(36677, "null").put(36679, shares(h == null ? 0 : h.num("shares")))
                .put(36680, f.get("nav")).put(36681, f.get("state")).put(36687, "1").put(36686, f.get("name")).reply());
    }

    Reply holdings(Rec acc) {
        Table t = new Table(2607, 2606, 2616, 2626, 2618, 2273, 2125, 2147);
        for (Rec h : book.where("fundhold", "account", acc.get("id"))) {
            if (h.num("shares") <= 0) {
                continue;
            }
            Rec f = fund(h.get("code"));
            double nav = f == null ? 0 : f.num("nav");
            double value = nav * h.num("shares");
            double cost = h.num("cost") * h.num("shares");
            double pl = value - cost;
            int c = pl > 0 ? Bodies.RED : pl < 0 ? Bodies.GREEN : Bodies.BLACK;
            int k = Bodies.BLACK;
            t.row(new String[] {f == null ? h.get("code") : f.get("name"), h.get("code"), f == null ? "" : f.get("nav"), shares(h.num("shares")),
                            shares(h.num("shares")), Book.money(pl), String.format(Locale.ROOT, "%.4f", h.num("cost")), Book.money(value)},
                    new int[] {k, k, k, k, k, c, k, k});
        }
        return t.reply();
    }

    // ------------------------------------------------------------------ orders, cancel, history

    List<Rec> todayOrders(Rec acc) {
        List<Rec> out = new ArrayList<>();
        for (Rec o : book.where("fundorder", "account", acc.get("id"))) {
            if (o.is("date", book.today())) {
                out.add(o);
            }
        }
        return out;
    }

    static Reply orders(List<Rec> list) {
        Table t = new Table(2607, 2606, 2139, 2140, 2201, 2105, 2624, 2126, 2942);
        for (Rec o : list) {
            t.row(o.get("name"), o.get("code"), o.get("date", ""), o.get("time", ""), o.get("op"), o.get("state"), o.get("amount"),
                    o.get("date", ""), o.get("no"));
        }
        return t.reply();
    }

    /** 2604/2031: "" lists the open fund orders; reqctrl=2026 (36676 code, 2135 order number, 2141 date) cancels one. */
    private List<Reply> cancel(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec acc = s.account;
        if (Trading.trim(r.value("reqctrl")).equals("2026")) {
            String no = Trading.trim(r.ctrl(2135));
            String err = book.cancelFundOrder(acc, no);
            return TradingServer.one(data(err == null ? 3004 : 0, err == null ? "委托 " + no + " 已撤单。" : err));
        }
        List<Rec> open = new ArrayList<>();
        for (Rec o : book.where("fundorder", "account", acc.get("id"))) {
            if (o.is("state", "已报")) {
                open.add(o);
            }
        }
        return TradingServer.one(orders(open));
    }

    private List<Reply> history(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        String from = Trading.trim(r.ctrl(36633));
        String to = Trading.trim(r.ctrl(36634));
        Long days = Book.daysBetween(from, to);
        if (days == null || days < 0) {
            return TradingServer.one(data(0, "查询日期无效：" + from + " - " + to + "。"));
        }
        Table t = new Table(2607, 2606, 2141, 2142, 2201, 2132, 2131, 2128, 2942);
        for (Rec d : book.where("funddeal", "account", s.account.get("id"))) {
            String date = d.get("date", "");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                t.row(d.get("name"), d.get("code"), date, d.get("time", ""), d.get("op"), d.get("nav"), d.get("no"), d.get("shares"), d.get("amount"));
            }
        }
        return TradingServer.one(t.reply());
    }

    // ------------------------------------------------------------------ fund lists

    private List<Reply> fundList(Session s, Request r, String state) {
        if (s.account == null) {
            return notLoggedIn();
        }
        String reqctrl = Trading.trim(r.value("reqctrl"));
        if (reqctrl.equals("2026")) {
            Table t = new Table(2623, 2631);
            List<String> seen = new ArrayList<>();
            for (Rec f : book.all("fund")) {
                if (!seen.contains(f.get("company"))) {
                    seen.add(f.get("company"));
                    t.row(f.get("company"), f.get("companyid", ""));
                }
            }
            return TradingServer.one(t.reply());
        }
        String prefix = Trading.trim(r.ctrl(36676));
        String company = Trading.trim(r.ctrl(36685));
        List<Rec> funds = new ArrayList<>();
        for (Rec f : book.all("fund")) {
            if ((state == null || f.is("state", state)) && f.get("code", "").startsWith(prefix)
                    && (company.isEmpty() || company.equals("所有公司") || f.is("company", company) || f.is("companyid", company))) {
                funds.add(f);
            }
        }
        int first = Math.max(0, Envelope.toInt(Trading.trim(r.ctrl(36694)), 0));
        int count = Envelope.toInt(Trading.trim(r.ctrl(36695)), 20);
        if (count <= 0) {
            count = 20;
        }
        Table t = new Table(2607, 2615, 2606, 2630, 2634, 2623);
        for (int i = first; i < funds.size() && i < first + count; i++) {
            Rec f = funds.get(i);
            t.row(f.get("name"), f.get("type", ""), f.get("code"), f.get("nav"), f.get("state"), f.get("company"));
        }
        t.total(funds.size()).extra(34055, first).extra(34056, funds.size());
        return TradingServer.one(t.reply());
    }
}
