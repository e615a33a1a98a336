/*
 * Drives the margin-trading screens end to end through AppDriver, which plays text actions on the
 * launched app and reads its screen back as text. Every test shares the same setup: trading login
 * as 10001, then the credit login as 80001, then the credit menu as the starting screen. Each test
 * then opens one page by its menu text, types and taps as a user would, and checks that describe()
 * contains the expected text. The @After stop must run between tests so the next test's app starts
 * with no leftover services or timers.
 */
package launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TradingServer;

/**
 * The margin-trading jobs (jobs.md §7) through the app against the stand-in server: each test
 * logs in (10001), logs in to the credit account 80001 from the trading home, opens its page from
 * the credit menu, acts and reads the screen. Data: stubs/standin/book.txt (credit account 80001:
 * cash 50000, line 100000, 1000 中国平安 held, a 20000 financing debt, a 300 招商银行 short debt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class)
public class RzrqJobsTest {

	private AppDriver driver;

	@Before
	public void start() throws IOException {
		TradingServer.shared();
		driver = new AppDriver();
		driver.startOnLoginPage();
		// An empty communication password is passed through as an empty field.
		driver.login("10001", "123456", "");
		driver.act("tap-text 融资融券");
		driver.act("type account_et 80001");
		driver.act("type tranction_password_et 123456");
		driver.act("tap-text 确定");
		// Gives the credit login's reply time to arrive before any test taps the credit menu.
		driver.runFor(1000);
	}

	@After
	public void stop() {
		// Destroys the services and pending timers of this run so they cannot fire into the next
		// test in the same JVM.
		driver.stop();
	}

	/**
	 * Plays the lines in order, each followed by AppDriver's own 300 ms; a further 1000 ms after
	 * the last line lets server replies and any dialogs show before the caller asserts.
	 */
	private void act(String... lines) {
		for (String line : lines) {
			driver.act(line);
		}
		driver.runFor(1000);
	}

	private void assertShows(String text) {
		// Reads the whole screen, dialog and latest toast included, so a message shown in a dialog
		// still matches.
		String s = driver.describe();
		assertTrue("expected \"" + text + "\" in\n" + s, s.contains(text));
	}

	/** Types a code as a user does, one more digit at the end, so the page asks for its quote. */
	private void code(String id, String code) {
		// The code must have at least five characters. For 600000 this types 60000 and then
		// 600000, so the field ends with a change to a full code.
		act("type " + id + " " + code.substring(0, 5), "type " + id + " " + code);
	}

	@Test
	public void financingBuyQuotesChecksAndFills() {
		act("tap-text 融资买入");
		code("auto_stockcode", "600000");
		// line 100000 - 20000 financing - 300 x 35.20 short = 69440: 6600 shares at 10.50
		assertShows("可买6600股");
		// a second dot is put back, and the total follows the next edits, back to that price too
		act("type stockvolume 100", "type stockprice 10.50.", "type stockprice 10.6");
		// 100 × 10.6 = 1060.00 after the stray second dot of 10.50. is removed.
		assertShows("￥1060.00");
		act("type stockprice 10.50");
		assertShows("￥1050.00");
		// A type action with no text clears the field, which sets up the empty-quantity check.
		act("type stockvolume ", "tap btn_buy");
		assertShows("请输入有效的数量");
		act("tap-text 确定", "type stockvolume 1000", "tap btn_buy");
		assertShows("融资买入 浦发银行(600000) 1000 股，价格 10.50");
		act("tap-text 确认买入");
		assertShows("已全部成交");
	}

	@Test
	public void theFiveLevelsShowAndATappedLevelGivesThePrice() {
		act("tap-text 融资买入");
		code("auto_stockcode", "600000");
		// bid 1 (买①, the sixth of ten rows) is the stock's price less a cent
		act("touch five_buy_sale 0.5 0.55");
		assertShows("10.49");
	}

	@Test
	public void shortSellOfAStockThatIsNotShortableIsRefused() {
		act("tap-text 融券卖出");
		code("auto_stockcode", "000001");
		act("type stockvolume 100", "tap btn_buy");
		assertShows("不是融券标的证券");
		act("tap-text 确定");
		code("auto_stockcode", "600036");
		act("type stockvolume 200", "tap btn_buy", "tap-text 确认卖出");
		assertShows("融券卖出已受理");
	}

	@Test
	public void sellToRepayAndBuyToReturnFromTheDebtLists() {
		act("tap-text 融资负债明细");
		// 查询 sends the chosen dates (today by default): the book's debt of T-6 shows from T-10 on
		act("tap btn_cx");
		assertFalse(driver.describe().contains("中国平安"));
		// Formats the date ten days back (10 × 86400000 ms) as yyyyMMdd for the date action.
		String from = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 10L * 86400000));
		act("tap start_date_et", "date " + from, "tap btn_cx", "tap-text 中国平安");
		assertShows("卖券还款");
		assertShows("尚欠总金额：20000.00");
		act("type stockvolume 300", "tap btn_buy", "tap-text 确认卖出");
		assertShows("卖券还款已受理");
		act("tap-text 确定", "tap-text 返回", "tap-text 融券负债", "tap-text 招商银行");
		assertShows("买券还券");
		act("type stockvolume 400", "tap btn_buy");
		assertShows("买券还券数量超过融券负债 300 股");
		act("tap-text 确定", "type stockvolume 100", "tap btn_buy", "tap-text 确认买入");
		assertShows("买券还券已受理");
	}

	@Test
	public void collateralBuyFromTheCollateralListAndCollateralSell() {
		act("tap-text 担保品买入", "tap btnSx");
		assertShows("担保品查询");
		act("tap-text 万科A");
		assertShows("可买5600股");
		act("type stockvolume 100", "tap btn_buy", "tap-text 确认买入");
		assertShows("担保品买入已受理");
		act("tap-text 确定", "tap-text 返回", "tap-text 担保品卖出");
		code("auto_stockcode", "601318");
		assertShows("可卖1000股");
		act("type stockvolume 200", "tap btn_buy", "tap-text 确认卖出");
		assertShows("担保品卖出已受理");
	}

	@Test
	public void collateralInNeedsAQuantityThenMovesSharesOutAgain() {
		act("tap-text 担保品转入");
		code("stockcode_et", "600036");
		assertShows("普通账户：10001");
		// No text after the id leaves the quantity empty.
		act("type ghsl_et", "tap btn_cx");
		assertShows("请先输入划转数量");
		// The first 确定 confirms the transfer; the result dialog shows after it.
		act("tap-text 确定", "type ghsl_et 300", "tap btn_cx", "tap-text 确定");
		assertShows("担保品转入成功，300 股。");
		act("tap-text 确定", "tap-text 担保品转出");
		code("stockcode_et", "601318");
		act("type ghsl_et 100", "tap btn_cx", "tap-text 确定");
		assertShows("担保品转出成功，100 股。");
	}

	@Test
	public void cancelACreditOrderThenTodaysOrdersAndDeals() {
		act("tap-text 融资买入");
		code("auto_stockcode", "600000");
		act("type stockvolume 300", "tap btn_buy", "tap-text 确认买入", "tap-text 确定");
		code("auto_stockcode", "600000");
		act("type stockprice 10.00", "type stockvolume 500", "tap btn_buy", "tap-text 确认买入");
		assertShows("未成交");
		act("tap-text 确定", "tap-text 返回", "tap-text 委托撤单", "tap-text 浦发银行");
		assertShows("撤单确认");
		act("tap-text 确定");
		assertShows("已撤销");
		act("tap-text 返回", "tap-text 当日委托");
		assertShows("已撤");
		act("tap-text 返回", "tap-text 当日成交");
		assertShows("成交编号");
		// 3150.00 is the 300-share fill at 10.50; the 500-share order at 10.00 was cancelled and
		// adds no deal.
		assertShows("3150.00");
	}

	@Test
	public void directRepayChecksTheAmountThenRepays() {
		act("tap-text 直接还款");
		assertShows("20000.00");
		act("type et_zjhk .5", "tap btn_zjhk");
		assertShows("金额不能以小数点开头");
		act("type et_zjhk 5000", "tap btn_zjhk");
		assertShows("直接还款 5000.00 元，是否确认？");
		act("tap-text 确定");
		assertShows("剩余融资负债 15000.00");
	}

	@Test
	public void directReturnOfSharesMovedInAsCollateral() {
		act("tap-text 担保品转入");
		code("stockcode_et", "600036");
		// The two 确定 taps confirm the transfer into collateral and then close its result dialog;
		// 300 shares of 600036 are then there to return.
		act("type ghsl_et 300", "tap btn_cx", "tap-text 确定", "tap-text 确定", "tap-text 返回", "tap-text 直接还券", "tap btn_zjhq");
		assertShows("请先输入证券代码");
		act("tap-text 招商银行", "type et_zjhq_hqsl 500", "tap btn_zjhq");
		assertShows("还券数量须在 1 - 300 股之间");
		act("tap-text 招商银行", "type et_zjhq_hqsl 200", "tap btn_zjhq", "tap-text 确定");
		assertShows("直接还券成功，还券 200 股。");
	}

	@Test
	public void assetsAndDebtsAndTheirDetailTabs() {
		act("tap-text 资产负债查询");
		// 20000 financing debt plus the short debt of 300 × 35.20 = 10560 gives 30560.
		assertShows("负债总额：30560.00");
		act("tap-text 信用资金股票");
		assertShows("601318");
		act("tap-text 融资负债");
		assertShows("融资负债明细查询");
		act("tap-text 融券负债");
		assertShows("10560.00");
	}

	@Test
	public void marginableAndShortableListsOpenTheirOrderPage() {
		act("tap-text 融资标的证券");
		assertShows("平安银行");
		act("tap-text 返回", "tap-text 融券标的证券");
		String s = driver.describe();
		// The screen text is the failure message; the list must have loaded while leaving out
		// 平安银行.
		assertTrue(s, s.contains("融券标的券查询") && !s.contains("平安银行"));
		act("tap-text 浦发银行");
		assertShows("可卖6600股");
	}

	@Test
	public void fundFlowChecksTheDatesAndContractsListTheDebts() {
		act("tap-text 资金流水查询");
		assertShows("20000.00");
		// 20991231 as the start date is later than the default end date of today.
		act("tap start_date_et", "date 20991231", "tap btn_cx");
		assertShows("开始时间不能大于结束时间");
		act("tap-text 返回", "tap-text 实时合约流水");
		assertShows("300股");
	}

	@Test
	public void bankToCreditTransferAndItsRecord() {
		act("tap-text 信用银证转账", "tap button_transfer");
		assertShows("请输入转账金额");
		act("type bank_password 1234", "type fund_password 123456", "type transfer_money 1000", "tap button_transfer");
		assertShows("从工商银行转入信用账户 1000.00 元");
		act("tap-text 确定");
		assertShows("转账成功");
		act("tap-text 确定", "tap-text 转账记录");
		assertShows("银行转信用");
	}

	@Test
	public void creditPasswordChangeChecksTheRepeatThenChanges() {
		act("tap-text 修改信用密码", "type old_pass_et 123456", "type new_pass_et 654321", "type new_pass_again_et 654320",
				"tap confirm_button");
		assertShows("新密码输入不一致！");
		act("tap-text 确定", "type new_pass_again_et 654321", "tap confirm_button");
		assertShows("信用交易密码修改成功");
	}
}
