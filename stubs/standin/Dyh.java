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
 * The stand-in's answers for multi-bank funds management (DYH, jobs.md §6.1–6.5): bank to
 * securities (2902), securities to bank (2903), internal transfer between own fund accounts
 * (2904), collecting funds into the main account (2905), capital per fund account and currency
 * (2906).
 *
 * <h2>Book records</h2>
 * {@code bank ...} as in {@link Transfers} (every currency counts here);
 * {@code fundacct account=<trading account> no=<fund account no> currency=RMB|USD|HKD bank=<bank id> main=1|0 [balance]}
 * — the fund accounts (资金账号) of a client. The main RMB fund account's balance is the trading
 * account's cash (what ordinary trading uses); every other fund account keeps its own
 * {@code balance}. A bank record moves money to and from the fund account of the same bank and
 * currency, else the main fund account of that currency.
 *
 * <h2>Rules</h2>
 * Transfers need the bank password (bank to securities; 36718), the fund password (36719; the
 * account's fundpwd or trade password) and a positive amount of at most the paying side's
 * balance (available cash for the main RMB account); internal transfers need two different fund
 * accounts of one currency. Each waits for the user's confirmation (text 3045 or 3046) and then
 * moves the money at once, recording a {@code transfer} (bank) or {@code innertransfer} record.
 * Collection moves the whole balance of every other RMB fund account into the main one.
 *
 * <h2>Replies</h2>
 * 2902/20000, 2903/20004: fields 36714 bank list (one line per bank record, "name currency"; the
 * screens show a list only when it has two lines or more),
 * 36715 bank password / 36716 fund password (flag 0x8000000 = not asked: securities to bank asks
 * no bank password), 36726 / 36727 the balance query's passwords; 2902/20021, 2902/20022 (bank
 * changed): the same flags. Balance 2902/20003: a text. 2904/20007: 36714 fund accounts
 * (one line each: no + R / 1 / 2 for RMB / USD / HKD) and 2110 "资金余额\n" + balance of the first;
 * 2904/20023 (ctrl 36717 index): 2110 of that account. 2905/20010: table 2908 fund account,
 * 2116 transferable, 2172 currency (RMB accounts). 2906/20013: table 2908 "no(bank)", 2173
 * kind (主/辅), 2172 currency name (人民币/美元/港币), 2137 bank id, 2138 bank name,
 * 2116 transferable, 2110 balance, 2112 available.
 *
 * <h2>Journals (§6.6–6.8)</h2>
 * Init 2907/20014, 2908/20016, 2909/20018: field 36714 the bank list. Query 2907/20015 (bank
 * transfers), 2908/20017 (internal transfers), 2909/20019 and 2909/20020 (fund flow): ctrl 3619
 * start and 3620 end date (yyyyMMdd; empty = today), 36722 first row, 36723 row count; the bank
 * index 36717 is not used as a filter (the lists' own paging requests always send 0). Tables,
 * newest last, with extras 34055 first row and 34056 rows in all:
 * bank transfers 2104 date, 2142 time, 2105 state, 2109 business (银行转证券/证券转银行), 2110 amount,
 * 2160 bank; internal transfers 2104 date, 2140 time, 3757 from account, 3617 its currency,
 * 3758 to account, 3618 its currency, 2110 amount; fund flow (bank transfers, internal transfers
 * and deals of the account, in time order) 2143 date, 2109 business, 2110 amount (+ in, - out), 2160 note.
 */
final class Dyh {

    private final Book book;

    Dyh(Book book) {
        this.book = book;
    }

    void register(TradingServer s) {
        s.on("2902/20000", (x, r) -> banksPage(x, false));
        s.on("2903/20004", (x, r) -> banksPage(x, true));
        s.on("2902/20021", (x, r) -> passwordFlags(x, false));
        s.on("2902/20022", (x, r) -> passwordFlags(x, true));
        s.on("2902/20003", this::bankBalance);
        s.on("2902/20001", (x, r) -> bankTransfer(x, r, true));
        s.on("2903/20005", (x, r) -> bankTransfer(x, r, false));
        s.on("2902/20002", (x, r) -> confirmBank(x, true));
        s.on("2902/20006", (x, r) -> confirmBank(x, false));
        s.on("2904/20007", (x, r) -> fundAccountsPage(x, 0));
        s.on("2904/20023", (x, r) -> fundAccountsPage(x, Envelope.toInt(Trading.trim(r.ctrl(36717)), 0)));
        s.on("2904/20008", this::innerTransfer);
        s.on("2904/20009", this::confirmInner);
        s.on("2905/20010", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(collectList(x.account)));
        s.on("2905/20011", this::collect);
        s.on("2905/20012", this::confirmCollect);
        s.on("2906/20013", (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(capital(x.account)));
        for (String init : new String[] {"2907/20014", "2908/20016", "2909/20018"}) {
            s.on(init, (x, r) -> x.account == null ? notLoggedIn() : TradingServer.one(new Fields().put(36714, bankList(x.account)).reply()));
        }
        s.on("2907/20015", (x, r) -> journal(x, r, 2907));
        s.on("2908/20017", (x, r) -> journal(x, r, 2908));
        s.on("2909/20019", (x, r) -> journal(x, r, 2909));
        s.on("2909/20020", (x, r) -> journal(x, r, 2909));
    }

    static List<Reply> notLoggedIn() {
        return TradingServer.one(TradingServer.notLoggedIn());
    }

    static String currencyName(String c) {
        switch (c == null ? "RMB" : c) {
            case "USD": return "美元";
            case "HKD": return "港币";
            default: return "人民币";
        }
    }

    static String suffix(String c) {
        switch (c == null ? "RMB" : c) {
            case "USD": return "1";
            case "HKD": return "2";
            default: return "R";
        }
    }

    static String money3(double v) {
        return String.format(Locale.ROOT, "%.3f", v + 0.0);
    }

    List<Rec> banks(Rec acc) {
        return book.where("bank", "account", acc.get("id"));
    }

    List<Rec> fundAccounts(Rec acc) {
        return book.where("fundacct", "account", acc.get("id"));
    }

    boolean isMainRmb(Rec fa) {
        return fa.is("main", "1") && fa.get("currency", "RMB").equals("RMB");
    }

    /** What the fund account may pay out. */
    double available(Rec acc, Rec fa) {
        return isMainRmb(fa) ? book.availableCash(acc) : fa.num("balance");
    }

    double balance(Rec acc, Rec fa) {
        return isMainRmb(fa) ? acc.num("cash") : fa.num("balance");
    }

    void add(Rec acc, Rec fa, double amount) {
        if (isMainRmb(fa)) {
            acc.set("cash", Book.money(acc.num("cash") + amount));
        } else {
            fa.set("balance", Book.money(fa.num("balance") + amount));
        }
    }

    /** The fund account a bank record pays into / out of. */
    Rec fundAccountOf(Rec acc, Rec bank) {
        Rec main = null;
        for (Rec fa : fundAccounts(acc)) {
            if (!fa.get("currency", "RMB").equals(bank.get("currency", "RMB"))) {
                continue;
            }
            if (fa.is("bank", bank.get("bank"))) {
                return fa;
            }
            if (fa.is("main", "1")) {
                main = fa;
            }
        }
        return main;
    }

    private Rec at(List<Rec> list, String index) {
        int i = Envelope.toInt(index == null ? "" : index, -1);
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    // ------------------------------------------------------------------ bank <-> securities

    private List<Reply> banksPage(Session s, boolean toBank) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Fields f = flags(toBank);
        f.put(36714, bankList(s.account));
        return TradingServer.one(f.reply());
    }

    /** One line per bank record, "name currency" (the screens use the lines as spinner items). */
    String bankList(Rec acc) {
        StringBuilder list = new StringBuilder();
        for (Rec b : banks(acc)) {
            list.append(list.length() == 0 ? "" : "\n").append(b.get("name")).append(' ').append(currencyName(b.get("currency")));
        }
        return list.toString();
    }

    private static Fields flags(boolean toBank) {
        Fields f = new Fields();
        f.put(36715, toBank ? Transfers.HIDDEN : 0, "");
        f.put(36716, 0, "");
        f.put(36726, 0, "");
        f.put(36727, 0, "");
        return f;
    }

    private List<Reply> passwordFlags(Session s, boolean toBank) {
        if (s.account == null) {
            return notLoggedIn();
        }
        return TradingServer.one(flags(toBank).reply());
    }

    private List<Reply> bankBalance(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec bank = at(banks(s.account), r.ctrl(36717));
        if (bank == null) {
            return TradingServer.one(TradingServer.refused("请选择银行。"));
        }
        if (!bank.is("pwd", r.ctrl(36718))) {
            return TradingServer.one(TradingServer.refused("银行密码错误。"));
        }
        return TradingServer.one(TradingServer.info(TradingServer.CODE_INFO, bank.get("name") + " " + currencyName(bank.get("currency"))
                + " 余额：" + Book.money(bank.num("balance")) + "。"));
    }

    private List<Reply> bankTransfer(Session s, Request r, boolean in) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec acc = s.account;
        Rec bank = at(banks(acc), r.ctrl(36717));
        String amountText = Trading.trim(r.ctrl(in ? 36725 : 2624));
        double amount = Trading.parse(amountText);
        String err = null;
        Rec fa = bank == null ? null : fundAccountOf(acc, bank);
        if (bank == null) {
            err = "请选择银行。";
        } else if (fa == null) {
            err = "没有与" + bank.get("name") + "对应的" + currencyName(bank.get("currency")) + "资金账号。";
        } else if (in && !bank.is("pwd", r.ctrl(36718))) {
            err = "银行密码错误。";
        } else if (!Transfers.fundPwd(acc).equals(r.ctrl(36719))) {
            err = "资金密码错误。";
        } else if (amount <= 0) {
            err = "转账金额 " + amountText + " 无效。";
        } else if (in && amount > bank.num("balance") + 1e-9) {
            err = "转账金额超过银行余额 " + Book.money(bank.num("balance")) + "。";
        } else if (!in && amount > available(acc, fa) + 1e-9) {
            err = "转账金额超过资金账号 " + fa.get("no") + " 的可取资金 " + Book.money(available(acc, fa)) + "。";
        }
        if (err != null) {
            return TradingServer.one(TradingServer.refused(err));
        }
        Rec t = new Rec("transfer").set("account", acc.get("id")).set("bank", bank.get("bank")).set("bankname", bank.get("name"))
                .set("currency", bank.get("currency", "RMB")).set("fundacct", fa.get("no")).set("direction", in ? "in" : "out")
                .set("amount", Book.money(amount));
        s.extra.put("dyh", t);
        String what = in ? "从" + bank.get("name") + "转入资金账号 " + fa.get("no") : "从资金账号 " + fa.get("no") + " 转出到" + bank.get("name");
        return TradingServer.one(Bodies.text(in ? 3045 : 3046, "转账确认", what + " " + Book.money(amount) + " "
                + currencyName(bank.get("currency")) + "，是否确认？"));
    }

    private List<Reply> confirmBank(Session s, boolean in) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec t = s.extra.get("dyh") instanceof Rec ? (Rec) s.extra.get("dyh") : null;
        if (t == null || !t.kind.equals("transfer") || !t.is("direction", in ? "in" : "out")) {
            return TradingServer.one(TradingServer.refused("没有等待确认的转账。"));
        }
        s.extra.remove("dyh");
        Rec acc = s.account;
        synchronized (book) {
            Rec bank = null;
            for (Rec b : banks(acc)) {
                if (b.is("bank", t.get("bank")) && b.get("currency", "RMB").equals(t.get("currency"))) {
                    bank = b;
                }
            }
            Rec fa = bank == null ? null : fundAccountOf(acc, bank);
            double amount = t.num("amount");
            if (bank == null || fa == null) {
                return TradingServer.one(TradingServer.refused("银行或资金账号不存在。"));
            }
            if (in ? amount > bank.num("balance") + 1e-9 : amount > available(acc, fa) + 1e-9) {
                return TradingServer.one(TradingServer.refused(in ? "银行余额不足。" : "可取资金不足。"));
            }
            bank.set("balance", Book.money(bank.num("balance") + (in ? -amount : amount)));
            add(acc, fa, in ? amount : -amount);
            t.set("no", book.newNo()).set("date", book.today()).set("time", Book.now()).set("state", "成功");
            book.add(t);
        }
        return TradingServer.one(TradingServer.info(TradingServer.CODE_INFO, "转账成功，流水号 " + t.get("no") + "，金额 " + t.get("amount") + "。"));
    }

    // ------------------------------------------------------------------ internal transfer

    /** The fund account list of the internal-transfer page: RMB, USD, HKD accounts, in book order. */
    private List<Reply> fundAccountsPage(Session s, int index) {
        if (s.account == null) {
            return notLoggedIn();
        }
        List<Rec> list = fundAccounts(s.account);
        Fields f = new Fields();
        if (index == 0) {
            StringBuilder b = new StringBuilder();
            for (Rec fa : list) {
                b.append(b.length() == 0 ? "" : "\n").append(fa.get("no")).append(suffix(fa.get("currency")));
            }
            f.put(36714, b.toString());
        }
        if (index >= 0 && index < list.size()) {
            f.put(2110, "资金余额\n" + Book.money(available(s.account, list.get(index))));
        }
        return TradingServer.one(f.reply());
    }

    private List<Reply> innerTransfer(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec acc = s.account;
        List<Rec> list = fundAccounts(acc);
        Rec out = at(list, r.ctrl(36720));
        Rec in = at(list, r.ctrl(36721));
        String amountText = Trading.trim(r.ctrl(2624));
        double amount = Trading.parse(amountText);
        String err = null;
        if (out == null || in == null) {
            err = "请选择转出和转入资金账号。";
        } else if (out == in) {
            err = "转入转出资金账号不能相同。";
        } else if (!out.get("currency", "RMB").equals(in.get("currency", "RMB"))) {
            err = "只能在同一币种的资金账号之间划转。";
        } else if (!Transfers.fundPwd(acc).equals(r.ctrl(36719))) {
            err = "交易密码错误。";
        } else if (amount <= 0) {
            err = "划转金额 " + amountText + " 无效。";
        } else if (amount > available(acc, out) + 1e-9) {
            err = "划转金额超过资金账号 " + out.get("no") + " 的可用资金 " + Book.money(available(acc, out)) + "。";
        }
        if (err != null) {
            return TradingServer.one(TradingServer.refused(err));
        }
        Rec t = new Rec("innertransfer").set("account", acc.get("id")).set("from", out.get("no")).set("to", in.get("no"))
                .set("currency", out.get("currency", "RMB")).set("amount", Book.money(amount));
        s.extra.put("dyh", t);
        return TradingServer.one(Bodies.text(3046, "划转确认", "从资金账号 " + out.get("no") + " 划转 " + Book.money(amount) + " "
                + currencyName(out.get("currency")) + " 到资金账号 " + in.get("no") + "，是否确认？"));
    }

    private List<Reply> confirmInner(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec t = s.extra.get("dyh") instanceof Rec ? (Rec) s.extra.get("dyh") : null;
        if (t == null || !t.kind.equals("innertransfer")) {
            return TradingServer.one(TradingServer.refused("没有等待确认的划转。"));
        }
        s.extra.remove("dyh");
        Rec acc = s.account;
        synchronized (book) {
            Rec out = book.find("fundacct", "no", t.get("from"));
            Rec in = book.find("fundacct", "no", t.get("to"));
            double amount = t.num("amount");
            if (out == null || in == null || amount > available(acc, out) + 1e-9) {
                return TradingServer.one(TradingServer.refused("可用资金不足或资金账号不存在。"));
            }
            add(acc, out, -amount);
            add(acc, in, amount);
            t.set("no", book.newNo()).set("date", book.today()).set("time", Book.now()).set("state", "成功");
            book.add(t);
        }
        return TradingServer.one(TradingServer.info(TradingServer.CODE_INFO, "划转成功，流水号 " + t.get("no") + "，金额 " + t.get("amount") + "。"));
    }

    // ------------------------------------------------------------------ collection, capital

    private List<Rec> rmbAccounts(Rec acc) {
        List<Rec> out = new ArrayList<>();
        for (Rec fa : fundAccounts(acc)) {
            if (fa.get("currency", "RMB").equals("RMB")) {
                out.add(fa);
            }
        }
        return out;
    }

    Reply collectList(Rec acc) {
        Table t = new Table(2908, 2116, 2172);
        for (Rec fa : rmbAccounts(acc)) {
            t.row(fa.get("no"), money3(available(acc, fa)), currencyName("RMB"));
        }
        return t.reply();
    }

    private List<Reply> collect(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec main = null;
        double total = 0;
        int n = 0;
        for (Rec fa : rmbAccounts(s.account)) {
            if (isMainRmb(fa)) {
                main = fa;
            } else if (fa.num("balance") > 0) {
                total += fa.num("balance");
                n++;
            }
        }
        if (main == null) {
            return TradingServer.one(TradingServer.refused("没有人民币主资金账号。"));
        }
        if (n == 0) {
            return TradingServer.one(TradingServer.refused("没有可归集的资金。"));
        }
        s.extra.put("dyh", new Rec("collect"));
        return TradingServer.one(Bodies.text(3045, "资金归集确认", "将 " + n + " 个辅资金账号的 " + Book.money(total) + " 元归集到主资金账号 "
                + main.get("no") + "，是否确认？"));
    }

    private List<Reply> confirmCollect(Session s, Request r) {
        if (s.account == null) {
            return notLoggedIn();
        }
        Rec p = s.extra.get("dyh") instanceof Rec ? (Rec) s.extra.get("dyh") : null;
        if (p == null || !p.kind.equals("collect")) {
            return TradingServer.one(TradingServer.refused("没有等待确认的资金归集。"));
        }
        s.extra.remove("dyh");
        Rec acc = s.account;
        double total = 0;
        synchronized (book) {
            Rec main = null;
            for (Rec fa : rmbAccounts(acc)) {
                if (isMainRmb(fa)) {
                    main = fa;
                }
            }
            for (Rec fa : rmbAccounts(acc)) {
                if (main != null && fa != main && fa.num("balance") > 0) {
                    double amount = fa.num("balance");
                    total += amount;
                    fa.set("balance", Book.money(0));
                    add(acc, main, amount);
                    book.add(new Rec("innertransfer").set("no", book.newNo()).set("account", acc.get("id")).set("from", fa.get("no"))
                            .set("to", main.get("no")).set("currency", "RMB").set("amount", Book.money(amount))
                            .set("date", book.today()).set("time", Book.now()).set("state", "成功"));
                }
            }
        }
        return TradingServer.one(Bodies.text(3004, "系统信息", "资金归集成功，共归集 " + Book.money(total) + " 元。"));
    }

    Reply capital(Rec acc) {
        Table t = new Table(2908, 2173, 2172, 2137, 2138, 2116, 2110, 2112);
        for (Rec fa : fundAccounts(acc)) {
            Rec bank = null;
            for (Rec b : banks(acc)) {
                if (b.is("bank", fa.get("bank"))) {
                    bank = b;
                }
            }
            String bankName = bank == null ? "" : bank.get("name");
            String avail = money3(available(acc, fa));
            t.row(fa.get("no") + "(" + (fa.is("main", "1") ? "主账户" : bankName) + ")", fa.is("main", "1") ? "主" : "辅",
                    currencyName(fa.get("currency")), fa.get("bank", ""), bankName, avail, money3(balance(acc, fa)), avail);
        }
        return t.reply();
    }

    // ------------------------------------------------------------------ journals

    private List<Reply> journal(Session s, Request r, int business) {
        if (s.account == null) {
            return notLoggedIn();
        }
        String from = Trading.trim(r.ctrl(3619));
        String to = Trading.trim(r.ctrl(3620));
        if (from.isEmpty()) {
            from = book.today();
        }
        if (to.isEmpty()) {
            to = book.today();
        }
        if (Book.daysBetween(from, to) == null || Book.daysBetween(from, to) < 0) {
            return TradingServer.one(TradingServer.refused("查询日期无效：" + from + " - " + to + "。"));
        }
        int first = Math.max(0, Envelope.toInt(Trading.trim(r.ctrl(36722)), 0));
        int count = Envelope.toInt(Trading.trim(r.ctrl(36723)), 20);
        if (count <= 0) {
            count = 20;
        }
        String id = s.account.get("id");
        List<String[]> rows = new ArrayList<>();
        Table t;
        if (business == 2907) {
            t = new Table(2104, 2142, 2105, 2109, 2110, 2160);
            for (Rec x : inRange(book.where("transfer", "account", id), from, to)) {
                rows.add(new String[] {x.get("date"), x.get("time", ""), x.get("state", "成功"),
                        x.is("direction", "in") ? "银行转证券" : "证券转银行", x.get("amount"), x.get("bankname", "")});
            }
        } else if (business == 2908) {
            t = new Table(2104, 2140, 3757, 3617, 3758, 3618, 2110);
            for (Rec x : inRange(book.where("innertransfer", "account", id), from, to)) {
                String c = currencyName(x.get("currency"));
                rows.add(new String[] {x.get("date"), x.get("time", ""), x.get("from"), c, x.get("to"), c, x.get("amount")});
            }
        } else {
            t = new Table(2143, 2109, 2110, 2160);
            List<String[]> flow = new ArrayList<>();
            for (Rec x : inRange(book.where("transfer", "account", id), from, to)) {
                boolean in = x.is("direction", "in");
                flow.add(new String[] {x.get("date") + " " + x.get("time", ""), in ? "银行转证券" : "证券转银行",
                        (in ? "+" : "-") + x.get("amount"), x.get("bankname", "")});
            }
            for (Rec x : inRange(book.where("innertransfer", "account", id), from, to)) {
                flow.add(new String[] {x.get("date") + " " + x.get("time", ""), "内部划转", x.get("amount"),
                        x.get("from") + " -> " + x.get("to")});
            }
            for (Rec d : book.deals(id, from, to)) {
                boolean buy = d.is("side", "B");
                flow.add(new String[] {d.get("date") + " " + d.get("time", ""), buy ? "证券买入" : "证券卖出",
                        (buy ? "-" : "+") + d.get("amount", Book.money(d.num("price") * d.num("qty"))), d.get("name") + "(" + d.get("code") + ")"});
            }
            flow.sort((a, b) -> a[0].compareTo(b[0]));
            for (String[] a : flow) {
                // the list shows the date (it strips the spaces of this column); the time only orders the rows
                a[0] = a[0].substring(0, Math.min(8, a[0].length()));
            }
            rows.addAll(flow);
        }
        for (int i = first; i < rows.size() && i < first + count; i++) {
            t.row(rows.get(i));
        }
        t.total(rows.size()).extra(34055, first).extra(34056, rows.size());
        return TradingServer.one(t.reply());
    }

    private static List<Rec> inRange(List<Rec> list, String from, String to) {
        List<Rec> out = new ArrayList<>();
        for (Rec x : list) {
            String date = x.get("date", "");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                out.add(x);
            }
        }
        out.sort((a, b) -> (a.get("date", "") + a.get("time", "")).compareTo(b.get("date", "") + b.get("time", "")));
        return out;
    }
}
