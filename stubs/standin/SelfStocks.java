package standin;

import java.util.List;

import standin.Bodies.Reply;
import standin.TradingServer.Session;
import standin.Wire.Request;

/**
 * The stand-in's answers for "my stocks" (自选股, jobs.md §13.2): the search's add button sends
 * frame 2299 with {@code reqctrl=1401 stockcode=<code>} (add) or {@code reqctrl=1402} (remove).
 *
 * <h2>Book records</h2>
 * {@code selfstock owner=<trading account, or "guest" before login> code=<code> [removed=1]} — one
 * a stock in the list (removed=1: taken out again); the stocks are the book's {@code stock} records.
 *
 * <h2>Rules</h2>
 * A stock the book does not list, adding one already in the list, or removing one not in it is
 * refused with code 1012 and the reason (the app then stores nothing); otherwise the record is
 * added (reply 1000: the app stores the code in hx_selfstock) or removed (reply 1001).
 */
final class SelfStocks {

    static final int CODE_ADDED = 1000;
    static final int CODE_REMOVED = 1001;
    static final int CODE_NOT_DONE = 1012;

    private final Book book;

    SelfStocks(Book book) {
        this.book = book;
    }

    void register(TradingServer s) {
        s.on("2299", this::selfStock);
    }

    private List<Reply> selfStock(Session s, Request r) {
        String code = Trading.trim(r.values.get("stockcode"));
        String ctrl = Trading.trim(r.values.get("reqctrl"));
        String owner = s.account != null ? s.account.get("id") : "guest";
        Rec stock = code == null ? null : book.stock(code);
        if (stock == null) {
            return TradingServer.one(TradingServer.info(CODE_NOT_DONE, "没有代码为 " + code + " 的股票。"));
        }
        Rec mine = null;
        for (Rec x : book.where("selfstock", "owner", owner)) {
            if (code.equals(x.get("code")) && !x.is("removed", "1")) {
                mine = x;
            }
        }
        if ("1402".equals(ctrl)) {
            if (mine == null) {
                return TradingServer.one(TradingServer.info(CODE_NOT_DONE, stock.get("name") + " 不在自选股中。"));
            }
            mine.set("removed", "1");
            return TradingServer.one(TradingServer.info(CODE_REMOVED, stock.get("name") + " 已从自选股删除。"));
        }
        if (mine != null) {
            return TradingServer.one(TradingServer.info(CODE_NOT_DONE, stock.get("name") + " 已在自选股中。"));
        }
        Rec add = new Rec("selfstock");
        book.add(add.set("owner", owner).set("code", code));
        return TradingServer.one(TradingServer.info(CODE_ADDED, stock.get("name") + " 已加入自选股。"));
    }
}
