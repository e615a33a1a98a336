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
        // available cash 100000 - 8500 held = 91500 -> 8700 shares at 10.50
        assertEquals("8700", q.field(36614).split("\n")[1]);

        Client.Answer filled = client.ask(2682, 1804, 10010, order(600000, "10.50", 36615, "1000", 4507));
        assertEquals(TradingServer.CODE_ORDER_RESULT, filled.code());
        assertTrue(filled.message(), filled.message().contains("已全部成交"));

        Client.Answer open = client.ask(2682, 1804, 10010, order(600000, "10.40", 36615, "100", 4507));
        assertTrue(open.message(), open.message().contains("未成交"));

        Client.Answer holdings = client.ask(2605, 1808, 10011, "");
        assertEquals("1000", value(holdings, 600000, 2117));
        Client.Answer capital = client.ask(2605, 1807, 10012, "");
        // 100000 - 10500 = 89500 cash; held 8500 + 1040
        assertEquals("79960.00", capital.column(36625)[0]);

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
        Client.Answer tooMany = client.ask(2604, 1805, 10020, order(600036, "35.20", 36621, "5000", 4530));
        assertEquals(TradingServer.CODE_ORDER_RESULT, tooMany.code());
        assertTrue(tooMany.message(), tooMany.message().contains("可卖数量不足"));

        Client.Answer far = client.ask(2604, 1805, 10020, order(600036, "32.00", 36621, "100", 4530));
        assertEquals(TradingServer.CODE_ORDER_CONFIRM, far.code());
        Client.Answer placed = client.ask(2617, 1835, 10020, "");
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
        assertEquals(3, client.ask(2610, 1811, 10061, "").rows().length);
        server.book().reset();
        assertEquals(2, client.ask(2610, 1811, 10061, "").rows().length);
    }

    @Test
    public void addBranchPages() throws Exception {
        Client.Answer brokers = client.ask(2012, 1019, 10070, "");
        assertEquals("演示证券", brokers.column(34340)[1]);
        assertEquals("1", brokers.column(34339)[1]);
        Client.Answer areas = client.ask(2013, 1020, 10071, "qs_name=1");
        assertArrayEquals(new String[] {"北京", "上海"}, areas.column(34336));
        Client.Answer shanghai = client.ask(2018, 2018, 10072, "qs_name=1\r\narea_name=上海");
        assertTrue(shanghai.text(), shanghai.text().contains("wtid=\"102\"") && !shanghai.text().contains("wtid=\"101\""));
        Client.Answer direct = client.ask(2019, 2019, 10073, "reqctrl=1803\r\nyyblist=#演示证券#!#");
        assertTrue(direct.text(), direct.text().contains("wtid=\"201\"") && !direct.text().contains("wtid=\"101\""));
        assertEquals(Wire.KIND_TEXT, client.ask(2013, 1020, 10071, "qs_name=null").kind);
    }

    @Test
    public void bookResolvesRelativeDates() throws Exception {
        Book b = new Book(new java.io.StringReader("deal no=1 account=1 date=T-1\nfoo x=\"a b\"\n"), java.time.LocalDate.of(2026, 3, 1));
        assertEquals("20260228", b.all("deal").get(0).get("date"));
        assertEquals("a b", b.all("foo").get(0).get("x"));
        assertNull(b.account("1"));
        assertNotNull(b.find("deal", "no", "1"));
    }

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
