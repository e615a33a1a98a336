package standin;

import java.util.ArrayList;
import java.util.List;

import standin.Bodies.Fields;
import standin.Bodies.Reply;
import standin.Bodies.Table;
import standin.TradingServer.Session;
import standin.Wire.Request;

/**
 * The stand-in's answers for the ordinary bank &lt;-&gt; broker transfer (jobs.md §5, frame 2621).
 *
 * <h2>Book records</h2>
 * {@code bank account=<account> bank=<bank id> name=<bank name> currency=RMB balance=<money> pwd=<bank password>}
 * — one per bank (and currency) of an account, listed in file order (the screen sends the
 * position in that list); {@code transfer no account bank direction=in|out amount date time state}.
 * The fund password is the account's {@code fundpwd}, or its trade password when it has none.
 *
 * <h2>Rules</h2>
 * Bank to broker: the bank password and the fund password must match, the amount must be
 * positive and at most the bank balance; broker to bank: the fund password must match and the
 * amount be positive and at most the available cash. A checked transfer waits for the user's
 * confirmation (text 3014 / 3015); confirmed (2622/1830 reqctrl=6013, 2623/1831 reqctrl=6014) it
 * moves the money at once and is recorded ("成功"). Only RMB bank records take part; the broker
 * side is always the account's cash (its main RMB fund account, see {@link Dyh}).
 *
 * <h2>Replies</h2>
 * 2621/1826 (bank to broker page): fields 116 bank list ("\n"-separated), 96 bank password,
 * 97 fund password, 103 / 120 bank and fund password of the balance query, 104 bank balance
 * ("label\nbalance\n", filled after a query, reqctrl=6015).
 * 2621/1828 (broker to bank page): 118 bank list, 100 fund password, 101 amount, 102 transferable
 * cash ("label\ncash\n"); 99 (bank password) is hidden (flag 0x8000000): not asked.
 * 2621/1829 (records): table 2109 direction (银行转证券/证券转银行), 2138 bank, 2140 date time,
 * 2110 amount, 2105 state.
 */
final class Transfers {

    static final int HIDDEN = 0x8000000;
    static final int[] RECORD_COLUMNS = {2109, 2138, 2140, 2110, 2105};

    private final Book book;

    Transfers(Book book) {
        this.book = book;
    }

    void register(TradingServer s) {
        s.on("2621/1826", this::bankToBroker);
        s.on("2621/1828", this::brokerToBank);
        s.on("2621/1829", this::records);
        s.on("2622", this::confirm);
        s.on("2623", this::confirm);
    }

    /** The RMB bank records of the account, in book order. */
    List<Rec> banks(Rec acc) {
        List<Rec> out = new ArrayList<>();
        for (Rec b : book.where("bank", "account", acc.get("id"))) {
            if (b.get("currency", "RMB").equals("RMB")) {
                out.add(b);
            }
        }
        return out;
    }

    private String bankList(Rec acc) {
        StringBuilder b = new StringBuilder();
        for (Rec bank : banks(acc)) {
            b.append(b.length() == 0 ? "" : "\n").append(bank.get("name"));
        }
        return b.toString();
    }

    private Rec bankAt(Rec acc, String index) {
        List<Rec> banks = banks(acc);
        int i = Envelope.toInt(index == null ? "" : index, -1);
        return i >= 0 && i < banks.size() ? banks.get(i) : null;
    }

    static String fundPwd(Rec acc) {
        return acc.get("fundpwd", acc.get("tradepwd"));
    }

    private static String check(Rec acc, Rec bank, String bankPwd, boolean askBankPwd, String fundPwd, String amountText, double limit, String limitName) {
        if (bank == null) {
            return "请选择银行。";
        }
        if (askBankPwd && !bank.is("pwd", bankPwd)) {
            return "银行密码错误。";
        }
        if (!fundPwd(acc).equals(fundPwd)) {
            return "资金密码错误。";
        }
        double amount = Trading.parse(amountText == null ? "" : amountText);
        if (amount <= 0) {
            return "转账金额 " + (amountText == null ? "" : amountText.trim()) + " 无效。";
        }
        if (amount > limit + 1e-9) {
            return "转账金额 " + Book.money(amount) + " 超过" + limitName + " " + Book.money(limit) + "。";
        }
        return null;
    }

    private List<Reply> bankToBroker(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        Rec acc = s.account;
        String reqctrl = r.value("reqctrl") == null ? "" : r.value("reqctrl").trim();
        if (reqctrl.equals("6015")) {
            Rec bank = bankAt(acc, r.ctrl(116));
            if (bank == null) {
                return TradingServer.one(TradingServer.refused("请选择银行。"));
            }
            if (!bank.is("pwd", r.ctrl(103))) {
                return TradingServer.one(TradingServer.refused("银行密码错误。"));
            }
            if (r.ctrl(120) != null && !fundPwd(acc).equals(r.ctrl(120))) {
                return TradingServer.one(TradingServer.refused("资金密码错误。"));
            }
            return TradingServer.one(new Fields().put(104, "银行余额\n" + Book.money(bank.num("balance")) + "\n").reply());
        }
        if (reqctrl.equals("6011")) {
            Rec bank = bankAt(acc, r.ctrl(116));
            String err = check(acc, bank, r.ctrl(96), true, r.ctrl(97), r.ctrl(98), bank == null ? 0 : bank.num("balance"), "银行余额");
            if (err != null) {
                return TradingServer.one(TradingServer.refused(err));
            }
            Rec t = pending(acc, bank, "in", r.ctrl(98));
            s.extra.put("transfer", t);
            return TradingServer.one(Bodies.text(3014, "银证转证券确认", "从" + bank.get("name") + "转入证券账户 " + t.get("amount") + " 元，是否确认？"));
        }
        return TradingServer.one(new Fields().put(116, bankList(acc)).put(96, "").put(97, "").put(103, "").put(120, "")
                .put(104, "银行余额\nnull\n").reply());
    }

    private List<Reply> brokerToBank(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        Rec acc = s.account;
        String reqctrl = r.value("reqctrl") == null ? "" : r.value("reqctrl").trim();
        double cash = book.availableCash(acc);
        if (reqctrl.equals("6012")) {
            Rec bank = bankAt(acc, r.ctrl(118));
            String err = check(acc, bank, r.ctrl(99), false, r.ctrl(100), r.ctrl(101), cash, "可取资金");
            if (err != null) {
                return TradingServer.one(TradingServer.refused(err));
            }
            Rec t = pending(acc, bank, "out", r.ctrl(101));
            s.extra.put("transfer", t);
            return TradingServer.one(Bodies.text(3015, "证券转银证确认", "从证券账户转出 " + t.get("amount") + " 元到" + bank.get("name") + "，是否确认？"));
        }
        return TradingServer.one(new Fields().put(118, bankList(acc)).put(99, HIDDEN, "").put(100, "").put(101, "")
                .put(102, "可取资金\n" + Book.money(cash) + "\n").reply());
    }

    private Rec pending(Rec acc, Rec bank, String direction, String amount) {
        return new Rec("transfer").set("account", acc.get("id")).set("bank", bank.get("bank")).set("bankname", bank.get("name"))
                .set("direction", direction).set("amount", Book.money(Trading.parse(amount)));
    }

    /** 2622/1830 (reqctrl=6013) and 2623/1831 (reqctrl=6014): carries out the transfer waiting for confirmation. */
    private List<Reply> confirm(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        Rec t = (Rec) s.extra.remove("transfer");
        boolean in = r.frameId == 2622;
        if (t == null || !t.is("direction", in ? "in" : "out")) {
            return TradingServer.one(TradingServer.refused("没有等待确认的转账。"));
        }
        String err = book.transfer(s.account, t);
        if (err != null) {
            return TradingServer.one(TradingServer.refused(err));
        }
        return TradingServer.one(TradingServer.info(TradingServer.CODE_INFO, "转账成功，流水号 " + t.get("no") + "："
                + (in ? t.get("bankname") + "转入证券账户 " : "证券账户转出到" + t.get("bankname") + " ") + t.get("amount") + " 元。"));
    }

    private List<Reply> records(Session s, Request r) {
        if (s.account == null) {
            return TradingServer.one(TradingServer.notLoggedIn());
        }
        Table table = new Table(RECORD_COLUMNS);
        for (Rec t : book.where("transfer", "account", s.account.get("id"))) {
            boolean in = t.is("direction", "in");
            String bankName = t.get("bankname");
            if (bankName == null) {
                Rec bank = book.find("bank", "bank", t.get("bank"));
                bankName = bank == null ? t.get("bank", "") : bank.get("name");
            }
            int c = in ? Bodies.RED : Bodies.GREEN;
            table.row(new String[] {in ? "银行转证券" : "证券转银行", bankName, t.get("date", "") + " " + t.get("time", ""),
                            t.get("amount"), t.get("state", "成功")},
                    new int[] {c, Bodies.BLACK, Bodies.BLACK, c, Bodies.BLACK});
        }
        return TradingServer.one(table.reply());
    }
}
