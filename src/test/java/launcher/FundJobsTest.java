/*
 * Drives the open-end fund screens end to end through AppDriver: each test starts the app, logs in
 * as 10001, opens one fund-menu item, plays taps and typing, and asserts on the described screen
 * and on the TradingServer's book. Helpers at the bottom read holdings and open orders straight
 * from that book. Because one server instance lives for the whole JVM, tests that change holdings
 * read the share count first and assert the difference. Tests that only read the book rely on the
 * book's initial records, such as order 501 and the 000001 and 110022 holdings.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Rec;

/**
 * The open-end fund jobs (开放式基金, KFSJJFirstPage 2631) through the app as it is joined: start,
 * log in as 10001 (the book gives it 华夏成长 000001 x 5000 and 易方达消费行业 110022 x 2000, the open
 * subscription 501 of 银华价值优选, and one earlier deal), pass WeituoHost's pre-check 2604/2037,
 * pick the job in the fund menu, act and read the screen; then the screens' own input checks and
 * the server's refusals the jobs rest on. The server is shared by the tests of this JVM, so each
 * test reads what it changes relative to what it found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FundJobsTest extends JobTest {

	// ------------------------------------------------------------------ subscribe / purchase

	@Test
	public void subscribeFromTheOfferingList() throws IOException {
		open("基金认购");
		act("tap btnCx");
		see("可认购基金", "银华价值优选", "景顺长城沪深300");
		// see() can only assert presence, so absence is checked on the raw description: the open
		// fund 000001 must not be listed among funds in their offering period.
		assertFalse(driver.describe().contains("华夏成长"));
		act("tap-text 景顺长城沪深300");
		see("基金认购", "景顺长城沪深300", "认购期", "指数型", "500.00");
		act("type rengou_jine_et 1000", "tap btn_rengou");
		see("认购确认", "认购金额：1000.00");
		act("tap-text 确定");
		see("认购委托已受理");
		// The subscription is only accepted, not filled, so the proof is an order in the book for
		// 000311 that is still in state 已报, not a change in holdings.
		assertTrue(hasOpenOrder("000311", "认购"));
	}

	@Test
	public void subscribeChecks() throws IOException {
		open("基金认购");
		act("tap btn_rengou");
		see("请输入基金代码");
		// The code is typed incomplete first, then in full; the fund's name and its lowest amount
		// 1000.00 appear once the full six-digit code is in.
		act("type found_code_et 51900", "type found_code_et 519001");
		see("银华价值优选", "1000.00");
		act("tap btn_rengou");
		see("请输入认购金额");
		// The malformed amounts .5 and 1.2.3 are refused on the screen before any request, each
		// with its own message, read from the app's resources through string() so the test follows
		// the resource text.
		act("type rengou_jine_et .5", "tap btn_rengou");
		see(string("weituo_price_notice1"));
		act("type rengou_jine_et 1.2.3", "tap btn_rengou");
		see(string("weituo_price_notice2"));
		// the server's: below the fund's lowest amount, above its highest
		act("type rengou_jine_et 500", "tap btn_rengou");
		see("认购金额不能低于最低金额 1000.00");
		act("type rengou_jine_et 60000", "tap btn_rengou");
		see("认购金额不能高于最高金额 50000.00");
		// an open fund is not in its offering period
		act("type found_code_et 00000", "type found_code_et 000001", "type rengou_jine_et 2000", "tap btn_rengou");
		see("不在认购期");
	}

	@Test
	public void purchaseFromTheOpenList() throws IOException {
		// Read before acting, because earlier tests in this JVM may already have changed this
		// holding.
		double before = shares("110022");
		open("基金申购");
		act("tap btnCx");
		see("可申购基金", "华夏成长", "易方达消费行业");
		assertFalse(driver.describe().contains("招商中证白酒"));
		act("tap-text 易方达消费行业");
		see("基金申购", "110022", "2.3160", "股票型");
		// 2316 at a net value of 2.3160 buys exactly 1000.00 shares, which both the screen and the
		// book must show.
		act("type rengou_jine_et 2316", "tap btn_sengou");
		see("申购确认", "申购金额：2316.00");
		act("tap-text 确定");
		see("确认份额 1000.00");
		assertEquals(before + 1000, shares("110022"), 0.001);
	}

	@Test
	public void purchaseChecks() throws IOException {
		open("基金申购");
		act("type found_code_et 16172", "type found_code_et 161725");
		// Fund 161725 is listed with state 暂停, so the server later refuses any purchase of it.
		see("招商中证白酒", "暂停");
		act("tap btn_sengou");
		see("请输入申购金额");
		// A zero amount counts as no amount and gets the same message as an empty field.
		act("type rengou_jine_et 0", "tap btn_sengou");
		see("请输入申购金额");
		act("type rengou_jine_et 2000", "tap btn_sengou");
		see("当前状态为暂停，不能申购");
		// 9999999 is above the fund's highest amount of 500000.00, so the server answers with the
		// limit before looking at cash.
		act("type found_code_et 00000", "type found_code_et 000001", "type rengou_jine_et 9999999", "tap btn_sengou");
		see("申购金额不能高于最高金额 500000.00");
		act("type rengou_jine_et 499999", "tap btn_sengou");
		// 499999 passes the amount limit but is more than the account's available cash.
		see("可用资金不足");
	}

	// ------------------------------------------------------------------ redeem, convert, cancel, dividend

	@Test
	public void redeemAHolding() throws IOException {
		double before = shares("000001");
		open("基金赎回");
		see("基金名称 基金代码", "华夏成长", "易方达消费行业");
		act("tap btn_shuhui");
		see("请选择基金");
		act("tap fund_name_content_tv", "tap-text 华夏成长");
		see("000001", "1.0520", String.format("%.2f", before));
		// One share more than is held must be refused; the screen shows the held count with two
		// decimals, as formatted above.
		act("type shuhui_fene_content_et " + (before + 1), "tap btn_shuhui");
		see("可赎回份额不足");
		act("type shuhui_fene_content_et 1000", "tap btn_shuhui");
		see("赎回确认", "赎回份额：1000.00");
		act("tap-text 确定");
		// 1000 shares at a net value of 1.0520 pay out 1000 × 1.0520 = 1052.00.
		see("赎回金额 1052.00");
		assertEquals(before - 1000, shares("000001"), 0.001);
	}

	@Test
	public void convertOneFundIntoAnother() throws IOException {
		// Both sides of the conversion are read first so the asserts below are relative.
		double out = shares("000001");
		double in = shares("110022");
		open("基金转换");
		act("tap btn_zhuanhuan");
		see("请选择转出基金");
		act("tap zhuanchu_fund_name_tv", "tap-text 华夏成长");
		see("000001", "1.0520");
		act("tap btn_zhuanhuan");
		see("请选择转入基金");
		act("tap zhuanru_fund_name_tv", "tap-text 易方达消费行业");
		see("110022", "2.3160", "前端收费");
		act("tap btn_zhuanhuan");
		see("请输入转换份额");
		act("type zhuanhuan_fene_et 1000", "tap btn_zhuanhuan");
		see("转换确认", "转换份额：1000.00");
		act("tap-text 确定");
		see("转换已成交");
		// 1000 x 1.0520 = 1052.00 buys 454.23 shares at 2.3160
		assertEquals(out - 1000, shares("000001"), 0.001);
		assertEquals(in + 454.23, shares("110022"), 0.001);
	}

	@Test
	public void cancelAnOpenOrder() throws IOException {
		open("基金撤单");
		// Order 501 is the account's open subscription from the book, shown with state 已报 and
		// 3000.00.
		see("银华价值优选", "519001", "已报", "3000.00");
		act("tap-text 银华价值优选");
		see(string("kfsjj_jjcd_confirm_title"), "基金名称：银华价值优选", "委托份额：3000.00");
		act("tap-text 确定");
		see("委托 501 已撤单");
		// the only open order is gone: the list gives way to its empty text
		see("没有撤单信息");
		// The book keeps the order and marks its state, rather than deleting it.
		assertEquals("已撤", server.book().find("fundorder", "no", "501").get("state"));
	}

	@Test
	public void setTheDividendMode() throws IOException {
		open("分红设置");
		act("tap bth_confirm");
		see("请选择基金");
		act("tap fund_name_content_tv", "tap-text 易方达消费行业");
		see("110022", "现金红利");
		act("tap new_fenhong_content_tv", "tap-text 红利再投资", "tap bth_confirm");
		see("分红设置确认", "分红方式：红利再投资");
		act("tap-text 确定");
		see("分红方式已设置为红利再投资");
		// The mode is checked in the book's holding record, not only on the screen.
		assertEquals("红利再投资", holding("110022").get("dividend"));
	}

	// ------------------------------------------------------------------ queries

	@Test
	public void holdings() throws IOException {
		open("持仓基金");
		see("华夏成长", "000001", "1.0520", "易方达消费行业", "110022", "2.3160");
	}

	@Test
	public void todaysOrders() throws IOException {
		open("当日委托");
		see("认购", "3000.00", "501");
	}

	@Test
	public void tradeHistoryByDate() throws IOException {
		open("历史成交");
		// A start date far in the future, after the end date, is refused on the screen before any
		// query is sent.
		act("tap start_date_et", "date 20991231", "tap btn_cx");
		see("开始时间不能大于结束时间");
		// the book's deal of T-20 (申购 5000 shares of 华夏成长)
		String from = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 40L * 86400000));
		act("tap start_date_et", "date " + from, "tap btn_cx");
		see("华夏成长", "000001", "申购", "5000.00");
	}

	@Test
	public void fundInformationLeadsToPurchase() throws IOException {
		open("基金信息查询");
		// 500000.00 is the highest purchase amount, the same limit the purchase checks hit for
		// 000001.
		see("华夏成长", "易方达消费行业", "招商中证白酒", "银华价值优选", "景顺长城沪深300", "500000.00");
		act("tap-text 招商中证白酒");
		// Tapping a row opens the purchase screen already filled with that fund, here 161725 at
		// 0.9870 and suspended.
		see("基金申购", "161725", "0.9870", "暂停");
	}

	// ------------------------------------------------------------------ risk questionnaire and level

	@Test
	public void riskQuestionnaireThenLevel() throws IOException {
		open("风险测评问卷");
		// The description lists the web view's file name; page() then reads the HTML the screen
		// wrote.
		see("风险测评", "ht_ask_new.html");
		assertTrue(page().contains("风险承受能力测评"));
		// all three answered with the last choice: 3+3+3 -> 积极型, and the page turns to the level
		act("link client.html?action=req_risk_ask^param*answers=333|cmd*risk_submit|");
		// The submit reply and the switch to the level page take longer than the 500 ms act()
		// waits.
		driver.runFor(1500);
		see("风险信息查询", "ht_risk_level_new.html");
		assertTrue(page().contains("积极型"));
		// The level is written to the account record in the book as well as shown.
		assertEquals("积极型", server.book().account("10001").get("risk"));
	}

	@Test
	public void riskAnswersNotCompleteStayOnTheQuestionnaire() throws IOException {
		open("风险测评问卷");
		act("link client.html?action=req_risk_ask^param*answers=3|cmd*risk_submit|");
		// With one answer of three the screen stays on the questionnaire and calls afterTest("0")
		// in the page.
		see("风险测评", "javascript:afterTest(\"0\");");
	}

	// ------------------------------------------------------------------ helpers

	/** Starts, logs in as 10001, opens the fund menu from the trading home and picks item. */
	private void open(String item) throws IOException {
		// A fresh driver for every test; JobTest.stopApp stops it after the test.
		driver = new AppDriver();
		driver.startOnLoginPage();
		driver.login("10001", "123456", "888888");
		act("tap-text 开放式基金");
		see("基金交易", "基金认购");
		act("tap-text " + item);
		// Lets the chosen screen load its first data before the test acts.
		driver.runFor(1000);
	}

	private String string(String name) {
		android.content.Context c = driver.current();
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException, so a wrong name fails the test.
		return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
	}

	/** The page the risk screen wrote to its cache and loaded (the web view's last file:// url). */
	private String page() throws IOException {
		String screen = driver.describe();
		// The web view's url appears in the description after this marker, up to the end of that
		// line.
		int at = screen.indexOf("[web] file://");
		assertTrue(screen, at >= 0);
		String path = screen.substring(at + "[web] file://".length(), screen.indexOf('\n', at));
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	private Rec holding(String code) {
		// Returns the first 10001 holding with this code, or null when the account holds none.
		for (Rec h : server.book().where("fundhold", "account", "10001")) {
			if (h.is("code", code)) {
				return h;
			}
		}
		return null;
	}

	private double shares(String code) {
		Rec h = holding(code);
		// A missing holding counts as 0 shares, so a first purchase can still be checked relative
		// to before.
		return h == null ? 0 : h.num("shares");
	}

	private boolean hasOpenOrder(String code, String op) {
		for (Rec o : server.book().where("fundorder", "account", "10001")) {
			// Only orders still in state 已报 count; cancelled or filled orders with the same code
			// and operation are ignored.
			if (o.is("code", code) && o.is("op", op) && o.is("state", "已报")) {
				return true;
			}
		}
		return false;
	}
}
