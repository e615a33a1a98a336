package standin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server's own rules, over a real loopback socket. */
public class TradingServerTest {

    private TradingServer server;
    private Client client;

    @Before
    public void setUp() throws Exception {
        server = TradingServer.start(0);
        client = new Client(server.port());
    }

    @After
    public void tearDown() throws Exception {
        client.close();
        server.stop();
    }

    private void login() throws Exception {
        assertEquals(Wire.KIND_LOGIN_KEY, client.login("10001", "123456", "", 10005).kind);
    }

    @Test
    public void branchListIsGbkXmlToTheAskingInstance() throws Exception {
        Client.Answer a = client.ask(2020, 2020, 10003, "reqctrl=1803\r\nmobile=13800138000\r\nqsid=1\r\n");
        assertEquals(Wire.KIND_XML, a.kind);
        assertEquals(10003, a.instanceId);
        assertEquals(2020, a.frameId);
        assertTrue(a.text(), a.text().startsWith("<wlh_query_yyb><ret code=\"0\""));
        assertTrue(a.text(), a.text().contains("yybname=\"模拟证券北京营业部\""));
    }

    @Test
    public void loginRightWrongUnknown() throws Exception {
        Client.Answer ok = client.login("10001", "123456", "", 10005);
        assertEquals(Wire.KIND_LOGIN_KEY, ok.kind);
        assertEquals(0, ok.instanceId);
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 1);
        assertArrayEquals(key, ok.body);

        Client.Answer wrong = client.login("10001", "000000", "", 10005);
        assertEquals(Wire.KIND_TEXT, wrong.kind);
        assertEquals(10005, wrong.instanceId);
        assertEquals("交易密码错误。", wrong.message());

        Client.Answer unknown = client.login("99999", "123456", "", 10005);
        assertTrue(unknown.message(), unknown.message().contains("不存在"));
        // branch 02 asks for the communication password too
        assertEquals(Wire.KIND_TEXT, client.login("20001", "111111", "000000", 10005).kind);
        assertEquals(Wire.KIND_LOGIN_KEY, client.login("20001", "111111", "222222", 10005).kind);
        assertEquals(TradingServer.CODE_LOGIN_FORBIDDEN, client.login("10003", "135790", "", 10005).code());
        assertEquals(TradingServer.CODE_FORCE_CHANGE, client.login("20002", "333333", "444444", 10005).code());
        // the branch named in the "qsid#wtid#loginType#tranType#" field must be the account's
        client.send(Wire.request(9, 0x02011188, 2602, null, Wire.tlv("1", "0", "10001", "123456", "", "", "1#102#2#0#", "10005", "1")));
        Client.Answer otherBranch = client.read();
        assertTrue(otherBranch.message(), otherBranch.message().contains("不属于营业部"));
        client.send(Wire.request(10, 0x02011188, 2602, null, Wire.tlv("0", "0", "10001", "123456", "", "", "1#101#1#0#", "10005", "1")));
        assertEquals(Wire.KIND_LOGIN_KEY, client.read().kind);
    }

    @Test
    public void splitFrameAndGarbageBeforeItAreRead() throws Exception {
        byte[] frame = Wire.frame(Wire.request(7, 0x02010000, 2020, Envelope.write(2020, 2020, 10009, "reqctrl=1803\r\n"), null));
        OutputStream out = client.rawOut();
        out.write(new byte[] {1, 2, (byte) 0xFD, 3});
        for (int i = 0; i < frame.length; i += 5) {
            out.write(frame, i, Math.min(5, frame.length - i));
            out.flush();
            Thread.sleep(2);
        }
        Client.Answer a = client.read();
        assertEquals(7, a.packageId);
        assertEquals(10009, a.instanceId);
        assertEquals(Wire.KIND_XML, a.kind);
    }

    @Test
    public void unknownRequestAndNotLoggedIn() throws Exception {
        Client.Answer a = client.ask(2999, 1234, 10002, "");
        assertEquals(Wire.KIND_TEXT, a.kind);
        assertEquals(TradingServer.CODE_UNKNOWN_REQUEST, a.code());
        assertTrue(a.message().contains("2999"));
        assertEquals(TradingServer.CODE_NOT_LOGGED_IN, client.ask(2610, 1811, 10002, "").code());
    }

    @Test
    public void buyFillsAtOrAbovePriceElseStaysOpenAndCanBeCancelled() throws Exception {
        login();
        Client.Answer q = client.ask(2682, 1804, 10010, "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=600000\nreqctrl=4491");
        assertEquals(Wire.KIND_FIELDS, q.kind);
        assertEquals("浦发银行", q.field(2103).split("\n")[1]);
        assertEquals("11.55", q.field(36616).split("\n")[1]);
        // available cash 100000 - 8500 - 3000 - 10000 held = 78500 -> 7400 shares at 10.50
        assertEquals("7400", q.field(36614).split("\n")[1]);

        assertEquals(Trading.CODE_BUY_CONFIRM, client.ask(2682, 1804, 10010, order(600000, "10.50", 36615, "1000", 4507)).code());
        Client.Answer filled = client.ask(2617, 1820, 10010, BUY_CONFIRM);
        assertEquals(TradingServer.CODE_ORDER_RESULT, filled.code());
        assertTrue(filled.message(), filled.message().contains("已全部成交"));

        client.ask(2682, 1804, 10010, order(600000, "10.40", 36615, "100", 4507));
        Client.Answer open = client.ask(2617, 1820, 10010, BUY_CONFIRM);
        assertTrue(open.message(), open.message().contains("未成交"));

        Client.Answer holdings = client.ask(2605, 1808, 10011, "");
        assertEquals("1000", value(holdings, 600000, 2117));
        Client.Answer capital = client.ask(2605, 1807, 10012, "");
        // 100000 - 10500 = 89500 cash; held 8500 + 1040 + 3000 (fund) + 10000 (product subscription)
        assertEquals("66960.00", capital.column(36625)[0]);

        Client.Answer list = client.ask(2683, 1806, 10013, "");
        assertEquals(2, list.rows().length);
        Client.Answer ask = client.ask(2683, 1806, 10013, "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=1\r\n");
        assertEquals(TradingServer.CODE_CANCEL_CONFIRM, ask.code());
        Client.Answer done = client.ask(2619, 1822, 10013, "reqctrl=4630");
        assertEquals(TradingServer.CODE_CANCEL_DONE, done.code());
        assertEquals(1, client.ask(2683, 1806, 10013, "").rows().length);
        assertEquals("已撤", client.ask(2610, 1811, 10014, "").column(2105)[3]);
    }

    @Test
    public void sellChecksHoldingAndFarPriceWaitsForConfirmation() throws Exception {
        login();
        assertEquals(Trading.CODE_SELL_CONFIRM, client.ask(2604, 1805, 10020, order(600036, "35.20", 36621, "5000", 4530)).code());
        Client.Answer tooMany = client.ask(2618, 1821, 10020, "reqctrl=4626");
        assertEquals(TradingServer.CODE_ORDER_RESULT, tooMany.code());
        assertTrue(tooMany.message(), tooMany.message().contains("可卖数量不足"));

        Client.Answer far = client.ask(2604, 1805, 10020, order(600036, "32.00", 36621, "100", 4530));
        assertEquals(Trading.CODE_RISK, far.code());
        assertEquals(Trading.CODE_SELL_CONFIRM, client.ask(2617, 1835, 10020, "").code());
        Client.Answer placed = client.ask(2618, 1821, 10020, "reqctrl=4626");
        assertTrue(placed.message(), placed.message().contains("已全部成交"));
        assertEquals("900", value(client.ask(2605, 1808, 10021, ""), 600036, 2117));
        assertEquals(2, client.ask(2609, 1810, 10022, "").rows().length);
    }

    @Test
    public void historyByDateRangeAndPasswordChange() throws Exception {
        login();
        String today = server.book().today();
        String from = server.book().resolveDate("T-7");
        Client.Answer h = client.ask(2611, 1824, 10030, "ctrlcount=2\r\nctrlid_0=36633\r\nctrlvalue_0=" + from
                + "\r\nctrlid_1=36634\r\nctrlvalue_1=" + today + "\r\nreqctrl=4223\r\n");
        assertEquals(3, h.rows().length);
        Client.Answer bad = client.ask(2611, 1824, 10030, "ctrlcount=2\r\nctrlid_0=36633\r\nctrlvalue_0=" + today
                + "\r\nctrlid_1=36634\r\nctrlvalue_1=" + from + "\r\nreqctrl=4223\r\n");
        assertEquals(Wire.KIND_TEXT, bad.kind);

        String change = "ctrlcount=3\r\nctrlid_0=36630\r\nctrlvalue_0=%s\r\nctrlid_1=36631\r\nctrlvalue_1=%s\r\nctrlid_2=36632\r\nctrlvalue_2=%s\r\nreqctrl=4554";
        Client.Answer wrongOld = client.ask(2613, 1814, 10031, String.format(change, "111111", "222222", "222222"));
        assertEquals(2613, wrongOld.frameId);
        Client.Answer ok = client.ask(2613, 1814, 10031, String.format(change, "123456", "246810", "246810"));
        assertEquals(2602, ok.frameId);
        assertEquals(Wire.KIND_TEXT, client.login("10001", "123456", "", 10005).kind);
        assertEquals(Wire.KIND_LOGIN_KEY, client.login("10001", "246810", "", 10005).kind);
    }

    @Test
    public void keepAliveAndSeveralPagesAndControlFrames() throws Exception {
        byte[] tlv = Wire.tlv("0", "0", "10001", "123456", "", "", "", "10040", "0");
        client.send(Wire.request(3, 0x02011188, 2602, null, tlv));
        Client.Answer ka = client.read();
        assertEquals(Wire.KIND_LOGIN_KEY, ka.kind);
        assertEquals(10040, ka.instanceId);
        // two [page] sections in one request: one reply each; a control frame gets none
        client.send(Wire.request(4, 0x02010000, 9002, "[frame]\r\nid=9002\r\nhidden=1\r\n", null));
        String two = "[frame]\r\nid=2610\r\npageList=10041,10042\r\n[page]\r\nid=1811\r\ninstanceid=10041\r\n"
                + "[page]\r\nid=1811\r\ninstanceid=10042\r\n";
        client.send(Wire.request(5, 0x02010000, 2610, two, null));
        Client.Answer a = client.read();
        Client.Answer b = client.read();
        assertEquals(5, a.packageId);
        assertEquals(10041, a.instanceId);
        assertEquals(10042, b.instanceId);
        assertEquals(Wire.KIND_TABLE, b.kind);
    }

    @Test
    public void accountQueryAndBindMobile() throws Exception {
        Client.Answer q = client.ask(2016, 1002, 10050, "host=auth\r\nurl=verify?reqtype=query_account&notcheck=1&account=10001");
        assertTrue(q.text(), q.text().contains("ckmobile=\"13800138000\""));
        Client.Answer bad = client.ask(2016, 1002, 10050, "host=auth\r\nurl=verify?reqtype=pa_modify_active_info&account=u1&passwd=x&mode=2&mobile=123&source=001007&ismobile=1&type=1");
        assertTrue(bad.text(), bad.text().contains("code=\"-1\""));
        Client.Answer ok = client.ask(2016, 1002, 10050, "host=auth\r\nurl=verify?reqtype=pa_modify_active_info&account=u1&passwd=x&mode=2&mobile=13512345678&source=001007&ismobile=1&type=1");
        assertTrue(ok.text(), ok.text().contains("code=\"0\""));
        assertTrue(client.ask(2016, 1002, 10050, "host=auth\r\nurl=verify?reqtype=query_account&notcheck=1&account=u1").text().contains("13512345678"));
    }

    @Test
    public void resetPutsTheBookBack() throws Exception {
        login();
        client.ask(2682, 1804, 10060, order(600000, "10.50", 36615, "100", 4507));
        client.ask(2617, 1820, 10060, BUY_CONFIRM);
        assertEquals(3, client.ask(2610, 1811, 10061, "").rows().length);
        server.book().reset();
        assertEquals(2, client.ask(2610, 1811, 10061, "").rows().length);
    }

    @Test
    public void addBranchPages() throws Exception {
        Client.Answer brokers = client.ask(2012, 1019, 10070, "");
        assertEquals("演示证券", brokers.column(34340)[1]);
        assertEquals("1", brokers.column(34339)[1]);
        assertEquals("演示证券", brokers.column(34328)[1]);
        Client.Answer areas = client.ask(2013, 1020, 10071, "qs_name=模拟证券");
        assertArrayEquals(new String[] {"北京", "上海", "广州"}, areas.column(34336));
        Client.Answer shanghai = client.ask(2018, 2018, 10072, "qs_name=1\r\narea_name=上海");
        assertTrue(shanghai.text(), shanghai.text().contains("wtid=\"102\"") && !shanghai.text().contains("wtid=\"101\""));
        Client.Answer direct = client.ask(2019, 2019, 10073, "reqctrl=1803\r\nyyblist=#演示证券#!#");
        assertTrue(direct.text(), direct.text().contains("wtid=\"201\"") && !direct.text().contains("wtid=\"101\""));
        assertEquals(Wire.KIND_TEXT, client.ask(2013, 1020, 10071, "qs_name=null").kind);
    }

    @Test
    public void bankTransfersMoveMoneyAfterConfirmation() throws Exception {
        login();
        Client.Answer page = client.ask(2621, 1826, 10080, "");
        assertEquals("工商银行\n建设银行", page.field(116));
        Client.Answer bal = client.ask(2621, 1826, 10080, "ctrlcount=3\r\nctrlid_0=116\r\nctrlvalue_0=0\r\nctrlid_1=103\r\nctrlvalue_1=1234\r\nctrlid_2=120\r\nctrlvalue_2=123456\r\nreqctrl=6015");
        assertEquals("银行余额\n80000.00\n", bal.field(104));
        String in = "ctrlcount=4\r\nctrlid_0=116\r\nctrlvalue_0=0\r\nctrlid_1=96\r\nctrlvalue_1=%s\r\nctrlid_2=97\r\nctrlvalue_2=123456\r\nctrlid_3=98\r\nctrlvalue_3=%s\r\nreqctrl=6011";
        assertTrue(client.ask(2621, 1826, 10080, String.format(in, "0000", "100")).message().contains("银行密码错误"));
        assertTrue(client.ask(2621, 1826, 10080, String.format(in, "1234", "90000")).message().contains("超过银行余额"));
        assertEquals(3014, client.ask(2621, 1826, 10080, String.format(in, "1234", "30000")).code());
        Client.Answer done = client.ask(2622, 1830, 10080, "reqctrl=6013");
        assertTrue(done.message(), done.message().contains("转账成功"));
        assertEquals("银行余额\n50000.00\n", client.ask(2621, 1826, 10080, "ctrlcount=3\r\nctrlid_0=116\r\nctrlvalue_0=0\r\nctrlid_1=103\r\nctrlvalue_1=1234\r\nctrlid_2=120\r\nctrlvalue_2=123456\r\nreqctrl=6015").field(104));
        // cash 130000, 8500 held by the open buy order, 3000 + 10000 by the subscriptions
        assertEquals("可取资金\n108500.00\n", client.ask(2621, 1828, 10081, "").field(102));
        String out = "ctrlcount=4\r\nctrlid_0=118\r\nctrlvalue_0=1\r\nctrlid_1=99\r\nctrlvalue_1=\r\nctrlid_2=100\r\nctrlvalue_2=123456\r\nctrlid_3=101\r\nctrlvalue_3=%s\r\nreqctrl=6012";
        assertTrue(client.ask(2621, 1828, 10081, String.format(out, "200000")).message().contains("超过可取资金"));
        assertEquals(3015, client.ask(2621, 1828, 10081, String.format(out, "1500")).code());
        assertTrue(client.ask(2623, 1831, 10081, "reqctrl=6014").message().contains("转账成功"));
        Client.Answer records = client.ask(2621, 1829, 10082, "");
        assertEquals(4, records.rows().length);
        assertEquals("证券转银行", records.column(2109)[3]);
        assertEquals("1500.00", records.column(2110)[3]);
    }

    @Test
    public void thirdBoardIntentionsAndConfirmedTrades() throws Exception {
        login();
        Client.Answer q = client.ask(2952, 20102, 10090, "reqctrl=2026\nctrlcount=2\nctrlid_0=36714\nctrlvalue_0=430002\nctrlid_1=36716\nctrlvalue_1=");
        assertEquals("中科软", q.field(2103).split("\n")[1]);
        assertEquals("6.80", q.field(2127).split("\n")[1]);
        // intention buy, confirmed with reqctrl=2028, shows in the book
        assertEquals(3016, client.ask(2952, 20102, 10090, "reqctrl=2027\nctrlcount=3\nctrlid_0=36714\nctrlvalue_0=430005\nctrlid_1=36716\nctrlvalue_1=11.50\nctrlid_2=36719\nctrlvalue_2=300").code());
        Client.Answer placed = client.ask(2952, 20102, 10090, "reqctrl=2028");
        assertTrue(placed.message(), placed.message().contains("约定号"));
        Client.Answer book = client.ask(2959, 20108, 10091, "ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=\nctrlid_1=36694\nctrlvalue_1=0\nctrlid_2=36695\nctrlvalue_2=20");
        assertEquals(3, book.rows().length);
        // answer intention 401 (a sell by 20001, seat 102): confirmed-trade buy of 400 at 12.00
        String answer = "reqctrl=2027\nctrlcount=5\nctrlid_0=36714\nctrlvalue_0=430005\nctrlid_1=36716\nctrlvalue_1=12.00\nctrlid_2=36719\nctrlvalue_2=400\nctrlid_3=36720\nctrlvalue_3=401\nctrlid_4=36721\nctrlvalue_4=%s";
        assertTrue(client.ask(2956, 20106, 10092, String.format(answer, "999")).message().contains("席位号不符"));
        assertEquals(3016, client.ask(2956, 20106, 10092, String.format(answer, "102")).code());
        assertTrue(client.ask(2956, 20106, 10092, "reqctrl=2028").message().contains("已成交"));
        assertEquals("400", value(client.ask(2605, 1808, 10093, ""), 430005, 2117));
        assertEquals("1600", server.book().position("20001", "430005").get("qty"));
        assertEquals("600", server.book().find("intention", "no", "401").get("remain"));
        assertEquals("400", value(client.ask(2952, 20101, 10094, ""), 430005, 2117));
    }

    @Test
    public void multiBankTransfersInternalTransferAndCollection() throws Exception {
        login();
        Client.Answer page = client.ask(2902, 20000, 10100, "");
        assertEquals("工商银行 人民币\n建设银行 人民币\n建设银行 美元", page.field(36714));
        String in = "ctrlcount=4\r\nctrlid_0=36717\r\nctrlvalue_0=1\r\nctrlid_1=36718\r\nctrlvalue_1=5678\r\nctrlid_2=36719\r\nctrlvalue_2=123456\r\nctrlid_3=36725\r\nctrlvalue_3=%s";
        assertTrue(client.ask(2902, 20001, 10100, String.format(in, "50000")).message().contains("超过银行余额"));
        assertEquals(3045, client.ask(2902, 20001, 10100, String.format(in, "4000")).code());
        assertTrue(client.ask(2902, 20002, 10100, "").message().contains("转账成功"));
        assertEquals("10000.00", server.book().find("fundacct", "no", "100010002").get("balance"));
        // internal transfer RMB sub -> main, then USD -> RMB refused
        Client.Answer accts = client.ask(2904, 20007, 10101, "");
        assertEquals("100010001R\n100010002R\n1000100031", accts.field(36714));
        String inner = "ctrlcount=4\r\nctrlid_0=36720\r\nctrlvalue_0=%d\r\nctrlid_1=36721\r\nctrlvalue_1=%d\r\nctrlid_2=36719\r\nctrlvalue_2=123456\r\nctrlid_3=2624\r\nctrlvalue_3=1000";
        assertTrue(client.ask(2904, 20008, 10101, String.format(inner, 2, 0)).message().contains("同一币种"));
        assertEquals(3046, client.ask(2904, 20008, 10101, String.format(inner, 1, 0)).code());
        assertTrue(client.ask(2904, 20009, 10101, "").message().contains("划转成功"));
        assertEquals("资金余额\n9000.00", client.ask(2904, 20023, 10101, "\nctrlcount=1\nctrlid_0=36717\nctrlvalue_0=1").field(2110));
        // collection moves the sub account's 9000 into the cash
        assertEquals(3045, client.ask(2905, 20011, 10102, "").code());
        assertEquals(3004, client.ask(2905, 20012, 10102, "").code());
        assertEquals("110000.00", server.book().account("10001").get("cash"));
        Client.Answer capital = client.ask(2906, 20013, 10103, "");
        assertEquals("美元", capital.column(2172)[2]);
        assertEquals("0.000", capital.column(2110)[1]);
        String range = "ctrlcount=5\r\nctrlid_0=3619\r\nctrlvalue_0=\r\nctrlid_1=3620\r\nctrlvalue_1=\r\nctrlid_2=36717\r\nctrlvalue_2=0\r\nctrlid_3=36722\r\nctrlvalue_3=0\r\nctrlid_4=36723\r\nctrlvalue_4=20";
        assertEquals(1, client.ask(2907, 20015, 10104, range).rows().length);
        assertEquals(2, client.ask(2908, 20017, 10105, range).rows().length);
        // today: bank transfer, 2 internal transfers, the deal of order 102
        Client.Answer flow = client.ask(2909, 20019, 10106, range);
        assertEquals(4, flow.rows().length);
    }

    @Test
    public void fundsSubscribePurchaseRedeemCancel() throws Exception {
        login();
        assertEquals(3058, client.ask(2604, 2037, 10110, "").code());
        Client.Answer detail = client.ask(2633, 2024, 10111, "reqtype=262144\nctrlcount=1\nctrlid_0=36676\nctrlvalue_0=110022");
        assertEquals("易方达消费行业", detail.field(36686));
        String buy = "reqctrl=2026\nctrlcount=2\nctrlid_0=36676\nctrlvalue_0=%s\nctrlid_1=36677\nctrlvalue_1=%s";
        // purchase needs an open fund; subscription a fund in its offering period
        assertEquals("数据提示", client.ask(2633, 2024, 10111, String.format(buy, "519001", "2000")).title());
        Client.Answer ask = client.ask(2633, 2024, 10111, String.format(buy, "110022", "2316"));
        assertEquals("申购确认", ask.title());
        Client.Answer done = client.ask(2633, 2025, 10111, "");
        assertEquals(3004, done.code());
        assertTrue(done.message(), done.message().contains("确认份额 1000.00"));
        Client.Answer holdings = client.ask(2604, 2027, 10112, "");
        assertEquals("3000.00", holdings.column(2626)[1]);
        // redeem 500 shares of 000001 at 1.0520
        client.ask(2604, 2027, 10112, "reqctrl=2026\nctrlcount=3\nctrlid_0=36676\nctrlvalue_0=000001\nctrlid_1=36677\nctrlvalue_1=500\nctrlid_2=36687\nctrlvalue_2=0");
        assertTrue(client.ask(2604, 2028, 10112, "").message().contains("赎回金额 526.00"));
        // subscription stays open and can be cancelled
        client.ask(2632, 2021, 10113, String.format(buy, "000311", "1000"));
        assertEquals(3004, client.ask(2632, 2022, 10113, "").code());
        Client.Answer open = client.ask(2604, 2031, 10114, "");
        assertEquals(2, open.rows().length);
        String no = open.column(2942)[1];
        assertEquals(3004, client.ask(2604, 2031, 10114, "reqctrl=2026\nctrlcount=5\nctrlid_0=36676\nctrlvalue_0=000311\nctrlid_1=2135\nctrlvalue_1=" + no + "\nctrlid_2=2141\nctrlvalue_2=x").code());
        assertEquals(1, client.ask(2604, 2031, 10114, "").rows().length);
        assertEquals(4, client.ask(2604, 2032, 10115, "").rows().length);
        Client.Answer offering = client.ask(2604, 2023, 10116, "reqctrl=2027\nctrlcount=4\nctrlid_0=36676\nctrlvalue_0=\nctrlid_1=36685\nctrlvalue_1=\nctrlid_2=36694\nctrlvalue_2=0\nctrlid_3=36695\nctrlvalue_3=20");
        assertEquals(2, offering.rows().length);
        assertEquals(5, client.ask(2604, 2036, 10117, "reqctrl=2026").rows().length);
        // convert 1000 shares of 000001 (NAV 1.0520) into 110022 (NAV 2.3160): 1052.00 -> 454.23 shares
        assertEquals("转换确认", client.ask(2604, 2029, 10118, "reqctrl=2026\nctrlcount=6\nctrlid_0=36688\nctrlvalue_0=000001\nctrlid_1=36689\nctrlvalue_1=x\nctrlid_2=36690\nctrlvalue_2=110022\nctrlid_3=36691\nctrlvalue_3=y\nctrlid_4=36692\nctrlvalue_4=1000\nctrlid_5=36687\nctrlvalue_5=0").title());
        assertEquals(3004, client.ask(2604, 2030, 10118, "").code());
        assertEquals("3454.23", client.ask(2604, 2027, 10112, "").column(2626)[1]);
        // dividend mode
        assertEquals("现金红利", client.ask(2604, 2034, 10119, "ctrlcount=1\nctrlid_0=36676\nctrlvalue_0=000001").field(36711));
        client.ask(2604, 2034, 10119, "reqctrl=2026\nctrlcount=3\nctrlid_0=36676\nctrlvalue_0=000001\nctrlid_1=36686\nctrlvalue_1=x\nctrlid_2=36693\nctrlvalue_2=0");
        assertEquals(3004, client.ask(2604, 2035, 10119, "").code());
        assertEquals("红利再投资", client.ask(2604, 2027, 10112, "").column(2633)[0]);
        // risk questionnaire: page, answers (1+3+3 = 7 -> 稳健型; 3+3+3 -> 积极型), level
        String page = new String(client.ask(2642, 2050, 10160, "wt_url=param*shouji_html/fxpc/mz_ask.html|cmd*ajax_html|&cmd=cmd_generic_dt&").body, Bodies.GBK);
        assertTrue(page, page.startsWith("{\"extend_return\":{\"retcode\":\"1\",\"data\":\""));
        assertTrue(new String(client.ask(2642, 2050, 10160, "wt_url=param*answers=333|cmd*risk_submit|").body, Bodies.GBK).contains("积极型"));
        assertEquals("积极型", server.book().account("10001").get("risk"));
    }

    @Test
    public void marginTrading() throws Exception {
        login();
        String creditLogin = "reqctrl=2020\nctrlcount=2\nctrlid_0=36698\nctrlvalue_0=80001\nctrlid_1=36699\nctrlvalue_1=%s";
        assertEquals(TradingServer.CODE_REFUSED, client.ask(2602, 1989, 10120, String.format(creditLogin, "000000")).code());
        assertEquals(TradingServer.CODE_CREDIT_LOGIN_OK, client.ask(2602, 1989, 10120, String.format(creditLogin, "123456")).code());
        // line 100000 - 20000 financing - 300 x 35.20 short = 69440 -> 6600 shares of 600000 at 10.50
        Client.Answer q = client.ask(2604, 1951, 10121, "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=600000");
        assertEquals("6600", q.field(36614).split("\n")[1]);
        String order = "reqctrl=5113\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=2127\nctrlvalue_1=%s\nctrlid_2=%d\nctrlvalue_2=%s";
        assertTrue(client.ask(2604, 1951, 10121, String.format(order, "000002", "8.90", 36615, "100")).message().contains("不是融资标的"));
        assertEquals(3016, client.ask(2604, 1951, 10121, String.format(order, "600000", "10.50", 36615, "1000")).code());
        assertTrue(client.ask(2604, 1955, 10121, "").message().contains("已全部成交"));
        Client.Answer debts = client.ask(2604, 1973, 10122, "");
        assertEquals(2, debts.rows().length);
        // sell to repay: 1000 x 45.60 repays the 30500 of debt, the rest goes to the cash
        assertEquals(3020, client.ask(2604, 1954, 10123, String.format(order, "601318", "45.60", 36621, "1000")).code());
        client.ask(2604, 1958, 10123, "");
        assertEquals(0, client.ask(2604, 1973, 10122, "").rows().length);
        assertEquals("65100.00", server.book().find("credit", "id", "80001").get("cash"));
        // buy 300 600036 to return the short debt
        assertEquals(3016, client.ask(2604, 1953, 10124, String.format(order, "600036", "35.20", 36615, "300")).code());
        client.ask(2604, 1957, 10124, "");
        assertEquals(0, client.ask(2604, 1978, 10125, "").rows().length);
        Client.Answer assets = client.ask(2604, 1974, 10126, "");
        assertTrue(assets.column(99)[0], assets.column(99)[0].contains("0.00"));
        assertEquals(3, client.ask(2606, 2014, 10127, "").rows().length);
        // bank -> credit transfer and its record
        assertEquals(3014, client.ask(2606, 1996, 10128, "reqctrl=5113\nctrlcount=3\nctrlid_0=36702\nctrlvalue_0=1234\nctrlid_1=36703\nctrlvalue_1=123456\nctrlid_2=36704\nctrlvalue_2=1000").code());
        assertTrue(client.ask(2606, 1997, 10128, "").message().contains("转账成功"));
        assertEquals(1, client.ask(2606, 2011, 10129, "").rows().length);
        // collateral in: 500 of the ordinary 600036 holding
        assertEquals(3016, client.ask(2604, 1959, 10130, "reqctrl=5113\nctrlcount=4\nctrlid_0=2102\nctrlvalue_0=600036\nctrlid_1=2111\nctrlvalue_1=500\nctrlid_2=36640\nctrlvalue_2=101\nctrlid_3=36641\nctrlvalue_3=10001").code());
        client.ask(2604, 1960, 10130, "");
        assertEquals("500", server.book().position("10001", "600036").get("qty"));
        assertEquals("500", server.book().position("80001", "600036").get("qty"));
    }

    @Test
    public void wealthProducts() throws Exception {
        login();
        assertEquals(36807, client.ask(2983, 20236, 10140, "").code());
        assertTrue(client.ask(2980, 20237, 10141, "").field(36812).contains("稳健型"));
        Client.Answer list = client.ask(2973, 20204, 10142, "");
        assertEquals(3, list.rows().length);
        String submit = "ctrlcount=3\r\nctrlid_0=36676\r\nctrlvalue_0=%s\r\nctrlid_1=36677\r\nctrlvalue_1=%s\r\nctrlid_2=36686\r\nctrlvalue_2=x";
        assertTrue(client.ask(2973, 20206, 10142, String.format(submit, "A00001", "100")).message().contains("不能低于"));
        // a high-risk product asks the second confirmation (3017), answered 0; a plain 1 drops the order
        assertEquals(3017, client.ask(2973, 20206, 10142, String.format(submit, "A00002", "50000")).code());
        assertTrue(client.ask(2973, 20207, 10142, "ctrlcount=1\r\nctrlid_0=36800\r\nctrlvalue_0=1").message().contains("未确认风险提示"));
        assertEquals(3016, client.ask(2973, 20206, 10142, String.format(submit, "A00001", "50600")).code());
        assertEquals(3004, client.ask(2973, 20207, 10142, "ctrlcount=1\r\nctrlid_0=36800\r\nctrlvalue_0=1").code());
        assertEquals("70000.00", server.book().find("prodhold", "code", "A00001").get("shares"));
        // redeem 10000 shares, then cancel the open subscription 701
        assertEquals(3016, client.ask(2974, 20210, 10143, String.format(submit, "A00001", "10000")).code());
        assertEquals(3004, client.ask(2974, 20211, 10143, "").code());
        assertEquals("60000.00", client.ask(2976, 20214, 10144, "").column(2615)[0]);
        assertEquals(1, client.ask(2975, 20212, 10145, "").rows().length);
        assertEquals(3004, client.ask(2975, 20213, 10145, "ctrlcount=4\r\nctrlid_0=36676\r\nctrlvalue_0=A00003\r\nctrlid_1=2135\r\nctrlvalue_1=P003\r\nctrlid_2=2141\r\nctrlvalue_2=701\r\nctrlid_3=36811\r\nctrlvalue_3=10000.00").code());
        assertEquals(0, client.ask(2975, 20212, 10145, "").rows().length);
        String range = "ctrlcount=4\r\nctrlid_0=2922\r\nctrlvalue_0=" + server.book().resolveDate("T-30") + "\r\nctrlid_1=2923\r\nctrlvalue_1=" + server.book().today()
                + "\r\nctrlid_2=36694\r\nctrlvalue_2=0\r\nctrlid_3=36695\r\nctrlvalue_3=40";
        assertEquals(3, client.ask(2978, 20216, 10146, range).rows().length);
        assertEquals(3, client.ask(2977, 20215, 10147, range).rows().length);
        // e-contract: A00004 needs one before it can be bought
        assertTrue(client.ask(2973, 20206, 10142, String.format(submit, "A00004", "50000")).message().contains("电子合同"));
        Client.Answer unsigned = client.ask(2981, 20220, 10148, "");
        assertEquals(11, unsigned.kind);
        assertTrue(new String(unsigned.body, Bodies.GBK).contains("\"D_2606\":\"A00004\""));
        assertTrue(client.ask(2981, 20221, 10148, "ctrlcount=2\r\nctrlid_0=36801\r\nctrlvalue_0=A00004\r\nctrlid_1=36802\r\nctrlvalue_1=M01").message().contains("签署成功"));
        assertEquals("[]", new String(client.ask(2981, 20220, 10148, "").body, Bodies.GBK));
        // cash products: register C00002 (asked, then confirmed), redeem 2000 of C00001 and cancel it
        assertEquals(2, client.ask(2983, 20224, 10149, "").rows().length);
        assertEquals(3016, client.ask(2983, 20225, 10149, "ctrlcount=4\r\nctrlid_0=36801\r\nctrlvalue_0=C00002\r\nctrlid_1=36803\r\nctrlvalue_1=5000\r\nctrlid_2=36804\r\nctrlvalue_2=1\r\nctrlid_3=36802\r\nctrlvalue_3=M02").code());
        assertTrue(client.ask(2983, 20225, 10149, "").message().contains("登记成功"));
        assertEquals(3, client.ask(2985, 20227, 10150, "").rows().length);
        assertTrue(client.ask(2987, 20232, 10151, "ctrlcount=3\r\nctrlid_0=36801\r\nctrlvalue_0=C00001\r\nctrlid_1=36803\r\nctrlvalue_1=x\r\nctrlid_2=36805\r\nctrlvalue_2=2000").message().contains("已受理"));
        Client.Answer pending = client.ask(2988, 20233, 10152, "");
        assertEquals(2, pending.rows().length); // the book's 801 (1000.00) and this one
        assertEquals(3004, client.ask(2988, 20234, 10152, "ctrlcount=4\r\nctrlid_0=36676\r\nctrlvalue_0=C00001\r\nctrlid_1=2135\r\nctrlvalue_1=C00001\r\nctrlid_2=2141\r\nctrlvalue_2=" + pending.column(2139)[1] + "\r\nctrlid_3=36811\r\nctrlvalue_3=2000").code());
        assertEquals("4000.00", client.ask(2984, 20226, 10153, "").column(2616)[0]);
    }

    @Test
    public void bookResolvesRelativeDates() throws Exception {
        Book b = new Book(new java.io.StringReader("deal no=1 account=1 date=T-1\nfoo x=\"a b\"\n"), java.time.LocalDate.of(2026, 3, 1));
        assertEquals("20260228", b.all("deal").get(0).get("date"));
        assertEquals("a b", b.all("foo").get(0).get("x"));
        assertNull(b.account("1"));
        assertNotNull(b.find("deal", "no", "1"));
    }

    /** The body of Transaction's confirm-buy button (2617/1820). */
    private static final String BUY_CONFIRM = "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1";

    private static String order(int code, String price, int volumeId, String volume, int reqctrl) {
        return String.format("ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=%06d\nctrlid_1=2127\nctrlvalue_1=%s\nctrlid_2=%d\nctrlvalue_2=%s\nreqctrl=%d",
                code, price, volumeId, volume, reqctrl);
    }

    private static String value(Client.Answer table, int code, int column) {
        String[] codes = table.column(2102);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(String.format("%06d", code))) {
                return table.column(column)[i];
            }
        }
        return null;
    }
}
