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
 * The risk questionnaire (2642/2050, {@code wt_url=...}): see {@link #risk}.
 *
 * <h2>Book records</h2>
 * {@code fund code name type company companyid nav state(认购期/开放/暂停) minbuy [maxbuy] fee};
 * {@code fundhold account code shares cost};
 * {@code fundorder no account code name op(认购/申购/赎回) amount(money, or shares for 赎回) state(已报/已成/已撤) date time};
 * {@code funddeal no order account code name op nav shares amount date time}.
 *
 * <h2>Rules</h2>
 * Subscribe (认购): the fund must be in its offering period (认购期), amount at least its minbuy
 * and at most the available cash; the order stays 已报 (its amount held from the cash) until it is
 * cancelled — the stand-in never ends an offering. Purchase (申购): the fund must be open (开放),
 * same amount checks (and at most its maxbuy); it fills at once at the NAV (shares = amount / NAV, two decimals, no fee).
 * Redeem (赎回): at most the shares held; fills at once (cash += shares x NAV). Cancel: only 已报
 * orders. Each order waits for the user's confirmation (a text with the order, then the screen's
 * confirm request); results and refusals are texts titled "数据提示" (the screens show them as
 * toasts; code 3004 after a done order clears the form).
 *
 * <h2>Replies</h2>
 * Fund detail fields (raw values, no label line): 36676 code, 36677 amount ("null"), 36678 minimum,
 * 36679 available cash (redeem: shares available), 36680 NAV, 36681 state, 36682 fund type (jjlx),
 * 36684 fee modes ("\n"-separated), 36686 name, 36687 large-redemption deferral allowed (1/0).
 * Tables: holdings (2604/2027) 2607 name, 2606 code, 2616 shares, 2626 available shares, 2618 NAV,
 * 2273 cost, 2125 market value, 2147 profit (as KFSJJList's detail text and KFSJJjjzh read them),
 * 2633 dividend mode, 2634 fee mode; orders (2604/2031 open ones, 2604/2032
 * today's) 2607 name, 2606 code, 2139 date, 2140 time, 2201 operation, 2105 state,
 * 2624 amount / shares, 2126 date, 2942 order number; history (2604/2033) 2607, 2606, 2141 date,
 * 2142 time, 2201 operation, 2132 fee, 2131 amount, 2128 shares (TableColumnConfig.fundColumns[2]),
 * 2942 deal number; fund lists
 * (2604/2023 offering, 2604/2026 open, 2604/2036 all; reqctrl=2027, ctrl 36676 code prefix,
 * 36685 company ("所有公司" or empty = all), 36694 first row, 36695 count) 2607 name, 2615 NAV,
 * 2606 code, 2630 highest amount (maxbuy), 2634 lowest amount (minbuy), 2623 company (as
 * kfsjj_krgjj_list_title and KFSJJjjzh's in-fund list read them), extras 34055 / 34056; companies (same pages,
 * reqctrl=2026) 2623 name, 2631 id. Conversion (2604/2029, confirm 2030): in-fund list 2607, 2615 NAV,
 * 100 type, 2606, 2630, 2634, 2623, 2632 fee modes as "code|name|code|name" (KFSJJjjzh shows the names); the out shares are redeemed at the out NAV
 * and the money buys the in fund at its NAV at once. Dividend mode (2604/2034, confirm 2035):
 * 36693 modes "红利再投资\n现金红利", 36711 current mode; the holding's {@code dividend}.
 */
final class Funds {

    static final String DATA_TITLE = "数据提示";

    /** Highest amount of a fund without a maxbuy. */
    static final String MAXBUY = "1000000.00";

    /** Fee modes of the conversion's in-fund list (column 2632). */
    static final String FEE_MODES = "0|前端收费|1|后端收费";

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
        s.on("2604/2029", this::convert);
        s.on("2604/2030", (x, r) -> confirm(x, "转换"));
        s.on("2604/2034", this::dividend);
        s.on("2642/2050", this::risk);
        s.on("2604/2035", (x, r) -> confirm(x, "分红设置"));
    }

    static final String[] DIVIDEND_MODES = {"红利再投资", "现金红利"};

    /** Questions of the risk questionnaire (one answer digit each). */
    static final int QUESTIONS = 3;

    /**
     * The risk questionnaire (2642/2050, text {@code wt_url=<...>}). Replies are GBK JSON (raw
     * bytes, kind 11) {@code {"extend_return":{...}}}: for a wt_url naming mz_ask.html, "data" =
     * Base64 of the questionnaire page (three questions; its submit link is
     * {@code client.html?action=req_risk_ask^param*answers=<digits>|cmd*risk_submit|}); for
     * mz_fxdj_query.html, "data" = Base64 of a page stating the account's level; a wt_url with
     * {@code answers=<digits>} scores the answers (sum of the digits: up to 4 保守型, up to 7 稳健型,
     * else 积极型), stores the account's {@code risk} and answers "retcode":"1" (answers not one a
     * question: "retcode":"0", nothing stored); any other wt_url
     * answers "retcode":"1" and "jj_fxjb_cur" = the account's level.
     */
    private List<Reply> risk(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        String url = r.value("wt_url") == null ? "" : r.value("wt_url");
        String level = s.account.get("risk", "稳健型");
        String json;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("answers=(\\d+)").matcher(url);
        if (url.contains("mz_ask.html")) {
            json = "{\"extend_return\":{\"retcode\":\"1\",\"data\":\"" + base64(questionnaire()) + "\"}}";
        } else if (url.contains("mz_fxdj_query.html")) {
            json = "{\"extend_return\":{\"retcode\":\"1\",\"data\":\"" + base64(levelPage(level)) + "\"}}";
        } else if (m.find() && m.group(1).length() != QUESTIONS) {
            json = "{\"extend_return\":{\"retcode\":\"0\",\"jj_fxjb_cur\":\"" + level + "\"}}";
        } else if (m.find(0)) {
            int score = 0;
            for (char c : m.group(1).toCharArray()) {
                score += c - '0';
            }
            level = score <= 4 ? "保守型" : score <= 7 ? "稳健型" : "积极型";
            s.account.set("risk", level);
            json = "{\"extend_return\":{\"retcode\":\"1\",\"jj_fxjb_cur\":\"" + level + "\"}}";
        } else {
            json = "{\"extend_return\":{\"retcode\":\"1\",\"jj_fxjb_cur\":\"" + level + "\"}}";
        }
        return TradingServer.one(Bodies.raw(json.getBytes(Bodies.GBK)));
    }

    static String base64(String html) {
        return java.util.Base64.getEncoder().encodeToString(html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String questionnaire() {
        String[][] qs = {
            {"您的投资经验？", "没有", "3年以内", "3年以上"},
            {"您能承受的最大亏损？", "不能亏损", "10%以内", "30%以上"},
            {"您的投资期限？", "1年以内", "1到3年", "3年以上"},
        };
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>风险测评</title></head><body><h3>风险承受能力测评</h3>");
        for (int i = 0; i < qs.length; i++) {
            b.append("<p>").append(i + 1).append(". ").append(qs[i][0]).append("</p>");
            for (int k = 1; k < qs[i].length; k++) {
                b.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(k).append('"')
                        .append(k == 1 ? " checked" : "").append(">").append(qs[i][k]).append("</label><br>");
            }
        }
        b.append("<p><a href=\"#\" onclick=\"var a='';for(var i=0;i<3;i++){var r=document.getElementsByName('q'+i);")
                .append("for(var k=0;k<r.length;k++){if(r[k].checked){a+=r[k].value;}}}")
                .append("location.href='client.html?action=req_risk_ask^param*answers='+a+'|cmd*risk_submit|';return false;\">提交</a></p>")
                .append("<script>function afterTest(code){document.body.insertAdjacentHTML('beforeend','<p>提交结果：'+code+'</p>');}</script>")
                .append("</body></html>");
        return b.toString();
    }

    static String levelPage(String level) {
        return "<html><head><meta charset=\"utf-8\"><title>风险等级</title></head><body><h3>您的风险承受能力等级</h3><p id=\"level\">" + level
                + "</p><script>function afterTest(code,level){if(level){document.getElementById('level').innerHTML=level;}}</script></body></html>";
    }

    /** 2604/2034: "ctrlcount=1 36676 code" gives the modes (36693) and the current one (36711); reqctrl=2026 (36693 = mode index) asks to set it. */
    private List<Reply> dividend(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec h = holding(s.account, Trading.trim(r.ctrl(36676)));
        if (h == null) {
            return TradingServer.one(data(0, "无持仓基金 " + Trading.trim(r.ctrl(36676)) + "。"));
        }
        if (!Trading.trim(r.value("reqctrl")).equals("2026")) {
            return TradingServer.one(new Fields().put(36693, DIVIDEND_MODES[0] + "\n" + DIVIDEND_MODES[1])
                    .put(36711, h.get("dividend", DIVIDEND_MODES[1])).reply());
        }
        int mode = Envelope.toInt(Trading.trim(r.ctrl(36693)), -1);
        if (mode < 0 || mode >= DIVIDEND_MODES.length) {
            return TradingServer.one(data(0, "分红方式无效。"));
        }
        Rec f = fund(h.get("code"));
        s.extra.put("fund", new Rec("fundorder").set("op", "分红设置").set("code", h.get("code")).set("mode", DIVIDEND_MODES[mode]));
        return TradingServer.one(Bodies.text(0, "分红设置确认", "基金代码：" + h.get("code") + "\n基金名称：" + (f == null ? "" : f.get("name"))
                + "\n分红方式：" + DIVIDEND_MODES[mode] + "\n你是否确认？"));
    }

    /** 2604/2029: reqctrl=2027 (36676 out code) lists the funds it can go into; reqctrl=2026 asks to convert (36688 out, 36690 in, 36692 shares). */
    private List<Reply> convert(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        String reqctrl = Trading.trim(r.value("reqctrl"));
        if (reqctrl.equals("2027")) {
            String out = Trading.trim(r.ctrl(36676));
            Table t = new Table(2607, 2615, 100, 2606, 2630, 2634, 2623, 2632);
            for (Rec f : book.all("fund")) {
                if (f.is("state", "开放") && !f.is("code", out)) {
                    t.row(f.get("name"), f.get("nav"), f.get("type", ""), f.get("code"), f.get("maxbuy", MAXBUY), f.get("minbuy", "1000.00"), f.get("company"), FEE_MODES);
                }
            }
            return TradingServer.one(t.reply());
        }
        Rec h = holding(s.account, Trading.trim(r.ctrl(36688)));
        Rec in = fund(r.ctrl(36690));
        double shares = Trading.parse(Trading.trim(r.ctrl(36692)));
        String err = h == null ? "无可转出基金 " + Trading.trim(r.ctrl(36688)) + "。"
                : in == null || !in.is("state", "开放") ? "转入基金 " + Trading.trim(r.ctrl(36690)) + " 不存在或不开放。"
                : in.is("code", h.get("code")) ? "转入基金不能与转出基金相同。"
                : shares <= 0 ? "转换份额无效。"
                : shares > h.num("shares") + 1e-9 ? "转换份额超过持有份额 " + shares(h.num("shares")) + "。" : null;
        if (err != null) {
            return TradingServer.one(data(0, err));
        }
        Rec outFund = fund(h.get("code"));
        s.extra.put("fund", new Rec("fundorder").set("op", "转换").set("account", s.account.get("id")).set("code", h.get("code"))
                .set("name", outFund == null ? h.get("code") : outFund.get("name")).set("to", in.get("code")).set("amount", shares(shares)));
        return TradingServer.one(Bodies.text(0, "转换确认", "转出基金：" + h.get("code") + "\n转入基金：" + in.get("code") + " " + in.get("name")
                + "\n转换份额：" + shares(shares) + "\n你是否确认以上委托？"));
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
                .put(36682, f.get("type", "")).put(36684, "前端收费").put(36686, f.get("name")).reply());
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
        } else if (!op.equals("赎回") && amount > Trading.parse(f.get("maxbuy", MAXBUY)) + 1e-9) {
            err = op + "金额不能高于最高金额 " + f.get("maxbuy", MAXBUY) + "。";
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
        if (op.equals("分红设置")) {
            Rec h = holding(s.account, o.get("code"));
            if (h == null) {
                return TradingServer.one(data(0, "无持仓基金。"));
            }
            h.set("dividend", o.get("mode"));
            return TradingServer.one(data(3004, "分红方式已设置为" + o.get("mode") + "。"));
        }
        if (op.equals("转换")) {
            String err = book.convertFund(s.account, o);
            return TradingServer.one(data(err == null ? 3004 : 0, err == null ? "转换已成交，合同编号 " + o.get("no") + "。" : err));
        }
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
        Table t = new Table(2607, 2606, 2616, 2626, 2618, 2273, 2125, 2147, 2633, 2634);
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
            t.row(new String[] {f == null ? h.get("code") : f.get("name"), h.get("code"), shares(h.num("shares")), shares(h.num("shares")),
                            f == null ? "" : f.get("nav"), String.format(Locale.ROOT, "%.4f", h.num("cost")), Book.money(value), Book.money(pl),
                            h.get("dividend", DIVIDEND_MODES[1]), "前端收费"},
                    new int[] {k, k, k, k, k, k, k, c, k, k});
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
                t.row(d.get("name"), d.get("code"), date, d.get("time", ""), d.get("op"), d.get("fee", "0.00"), d.get("amount"), d.get("shares"), d.get("no"));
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
            t.row(f.get("name"), f.get("nav"), f.get("code"), f.get("maxbuy", MAXBUY), f.get("minbuy", "1000.00"), f.get("company"));
        }
        t.total(funds.size()).extra(34055, first).extra(34056, funds.size());
        return TradingServer.one(t.reply());
    }
}
