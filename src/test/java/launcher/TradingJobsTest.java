/*
 * Each test drives the whole app through a fresh AppDriver. openPage logs account 10001 in and
 * taps an item on the trading home. The test then passes scripted steps to act and checks the
 * screen's text with see and dialog. The expected figures all follow from the fixed book in the
 * class comment. The first group follows whole jobs to their last screen. The second group walks
 * each input check in the order the form applies them, so a step reaches its dialog only once the
 * earlier fields pass.
 */
package launcher;

import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * Ordinary stock trading and account queries through the app as it is joined: start, log in as
 * 10001 (the book: cash 100000.00 of which 21500.00 is held by open orders, 1000 招商银行 600036,
 * 2000 平安银行 000001, 5000 中科软 430002; today an open buy of 万科A and a filled sell of 招商银行;
 * deals today, 2, 5 and 10 days ago), open the page from the trading home (WeituoHost), act and
 * read the screen; then the input checks of Transaction and WeituoHistoryQuery and the server's
 * branches (risk warning, refusal after the confirmation).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TradingJobsTest extends JobTest {

	// ------------------------------------------------------------------ the jobs

	@Test
	public void buyQuotesTheCodeTakesTheTappedPriceAndFillsAfterTheConfirmation() throws IOException {
		openPage("买入");
		// The limits and the buyable count only show once the quote has come back, and quote waits
		// for it before returning.
		quote("600000");
		// 7400 agrees with 78500.00 of available cash (100000.00 minus the 21500.00 held) at
		// 10.50, which is 7476 shares taken down to a whole hundred.
		see("浦发银行", "涨停11.55", "跌停9.45", "可买7400股");
		// ask 1 (卖①, the fifth of ten rows) is the stock's price, 10.50
		act("touch five_buy_sale 0.5 0.45", "type stockvolume 500", "tap btn_transaction");
		// The amount is 10.50 × 500 = 5250.00, and the order fills only after dialog_button_ok
		// below.
		see("确认买入", "买入 浦发银行(600000)", "价格 10.50，数量 500 股，金额 5250.00");
		act("tap dialog_button_ok");
		see("委托成功", "已全部成交，成交价 10.50");
	}

	@Test
	public void tappingAHoldingOpensSellWithItAndTheSaleMovesTheHolding() throws IOException {
		openPage("持仓");
		// Tapping the holding row opens the sell page with the code and name filled in, and 可卖
		// shows the whole 1000-share holding.
		act("tap-text 招商银行");
		see("卖出", "600036", "招商银行", "可卖1000股");
		act("type stockvolume 300", "tap btn_transaction");
		see("确认卖出", "卖出 招商银行(600036)", "数量 300 股");
		act("tap dialog_button_ok");
		// 35.20 × 300 = 10560.00, which is the sum the positions page later adds to cash.
		see("委托成功", "已全部成交，成交价 35.20");
		// The result is dismissed and the order page left, so reopening 持仓 queries the holdings
		// again.
		act("tap-text 确定", "back", "tap-text 持仓");
		// 1000 - 300 shares left; cash 78500.00 available + 10560.00
		see("700", "89060.00");
	}

	@Test
	public void cancellingAnOpenOrderTakesItOffTheList() throws IOException {
		openPage("撤单");
		see("万科A", "已报");
		act("tap-text 万科A");
		// The confirmation text gives order 101 with its side, code, volume and price, all taken
		// from the book's open buy.
		see("撤单确认", "撤销委托 101：买入 万科A(000002) 1000 股，价格 8.50？");
		act("tap dialog_button_ok");
		see("撤单成功", "委托 101 已撤销。");
		act("tap-text 确定");
		// describe() dumps the screen text, and it is also the failure message, so a failing run
		// shows what was on screen.
		assertFalse(driver.describe(), driver.describe().contains("万科A"));
		// The cancelled order stays in today's orders with the status 已撤 instead of disappearing
		// from them.
		act("back", "tap-text 当日委托");
		see("万科A", "已撤");
	}

	@Test
	public void positionsShowCapitalAndHoldingsOfTheBook() throws IOException {
		openPage("持仓");
		// total 100000.00 + 93800.00 market value; held cash 21500.00
		see("193800.00", "78500.00", "93800.00", "招商银行", "平安银行", "中科软", "-1000.00");
	}

	@Test
	public void todaysOrdersAndDealsListTheBooksRowsOfToday() throws IOException {
		// from the order page through the action bar's list: 5 当日委托, 6 当日成交
		openPage("买入");
		// nav 5 is the 当日委托 entry of the order page's action bar.
		act("nav 5");
		see("当日委托", "万科A", "09:35:12", "已报", "招商银行", "已成");
		// The test goes back to the trading home and reopens 买入, because nav is reached from the
		// order page.
		act("back", "tap-text 买入", "nav 6");
		see("当日成交");
		see("招商银行", "09:41:03", "201");
		// Deal 202 is from two days ago, so its absence shows that the list holds only today's
		// deals.
		assertFalse(driver.describe(), driver.describe().contains("202"));
	}

	@Test
	public void historyListsTheDealsOfTheDateRange() throws IOException {
		openPage("历史成交");
		// the default range is the last 7 days: deals 201, 202 and 203, not 204 (10 days ago)
		act("tap search_button");
		see("201", "202", "203", "40200.00");
		assertFalse(driver.describe(), driver.describe().contains("204"));
		// daysAgo gives yyyyMMdd, the format the date fields take. Moving the start back 12 days
		// brings deal 204 into the range.
		act("type history_begin " + daysAgo(12), "tap search_button");
		see("204", "3240.00");
	}

	// ------------------------------------------------------------------ checks and branches

	@Test
	public void orderFormChecksCodePriceAndVolume() throws IOException {
		openPage("买入");
		// With nothing typed, the code check is the first to fire.
		act("tap btn_transaction");
		dialog("请先输入股票代码");
		// Five digits are not a known code.
		act("type auto_stockcode 60000", "tap btn_transaction");
		dialog("股票代码不存在");
		// no quote yet: the limits are unknown
		act("type auto_stockcode 600000", "type stockprice 10.50", "type stockvolume 100", "tap btn_transaction");
		dialog("请输入买入价格");
		quote("600000");
		// 1000.01 is above the 11.55 upper limit that the quote showed.
		act("type stockprice 1000.01", "type stockvolume 100", "tap btn_transaction");
		dialog("委托价格超出有效范围");
		act("type stockprice 10.5", "type stockvolume 0", "tap btn_transaction");
		// A zero volume is refused even when the price is valid.
		dialog("请输入有效的数量");
		// a second dot is put back, and the total follows the next edits, back to that price too
		act("type stockvolume 100", "type stockprice 10.5.", "type stockprice 10.6");
		// 10.6 × 100 = 1060.00
		see("￥1060.00");
		act("type stockprice 10.5");
		// Retyping the earlier price recomputes the total as well: 10.5 × 100 = 1050.00.
		see("￥1050.00");
	}

	@Test
	public void sellVolumeAboveAMillionIsRefused() throws IOException {
		openPage("持仓");
		// The holding is only 1000 shares, yet the expected dialog is the size check 委托数量过大 and
		// not a holding message.
		act("tap-text 招商银行", "type stockvolume 1000001", "tap btn_transaction");
		dialog("委托数量过大");
	}

	@Test
	public void farPriceGetsTheRiskWarningAndTheServerRefusesTooLittleCash() throws IOException {
		openPage("买入");
		quote("300750");
		// 190.00 is within the limits (198.00) but more than 5 % above the price of 180.00
		act("type stockprice 190.00", "type stockvolume 500", "tap btn_transaction");
		// 5% of 180.00 is 9.00, so any price above 189.00 warns. 190.00 is 10.00 over, about 5.6%.
		see("风险提示", "偏离现价 180.00 超过5%");
		act("tap-text 继续买入");
		// 190.00 × 500 = 95000.00, which is more than the 78500.00 available. The client lets it
		// through, and only the server refuses it.
		see("确认买入", "价格 190.00，数量 500 股，金额 95000.00");
		act("tap dialog_button_ok");
		see("委托失败", "可用资金不足");
	}

	@Test
	public void historyChecksTheDates() throws IOException {
		openPage("历史成交");
		// The begin date is checked before the end date, and both are checked before their order
		// and their span.
		act("type history_begin abc", "tap search_button");
		dialog("起始日期有误");
		act("type history_begin " + daysAgo(0), "type history_end x", "tap search_button");
		dialog("终止日期有误");
		// Beginning today and ending yesterday puts the dates in the wrong order.
		act("type history_end " + daysAgo(1), "tap search_button");
		dialog("起始日期不能大于截止日期");
		// A 31-day span is refused, while the 12-day range in the history test passes.
		act("type history_begin " + daysAgo(31), "type history_end " + daysAgo(0), "tap search_button");
		dialog("查询日期区间有误");
	}

	// ------------------------------------------------------------------ helpers

	private void openPage(String item) throws IOException {
		// A new driver on every call starts the app afresh for each test.
		driver = new AppDriver();
		driver.startOnLoginPage();
		// Account 10001 logs in with password 123456, and the third argument is left empty.
		driver.login("10001", "123456", "");
		act("tap-text " + item);
		// This gives the page time for its first reply before the test reads the screen.
		driver.runFor(1000);
	}

	/** Types the code on the order page's own keyboard and presses its 确定 key: the quote. */
	private void quote(String code) {
		// Tapping the field first brings up the page's own keyboard, which the 确定 key belongs to.
		act("tap auto_stockcode", "type auto_stockcode " + code, "key 确定");
		driver.runFor(1000);
	}

	private static String daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		// Calendar.add with a negative count steps back across month and year ends, so daysAgo(12)
		// early in a month lands in the month before.
		c.add(Calendar.DATE, -n);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}
}
