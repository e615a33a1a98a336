/*
 * Drives the 集合理财 wealth-product and cash-product screens of the app through AppDriver, each test
 * logging in, opening the wealth menu and acting on one page. Assertions read only the described
 * screen, so each test depends on the book's starting records: the 20000-share holding of A00001,
 * order 701, cash redemption 801 and the cash products C00001 and C00003. Confirmations pass
 * through a dialog whose 确定 is tapped, and tapping btnMore returns to the menu so one test can
 * visit several pages. The later tests cover the screens' own input checks and the server's
 * refusals.
 */
package launcher;


import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The wealth-product (Jhlc) jobs through the app as it is joined: start, log in as 10001 (the
 * book gives it products, a holding, an open subscription 701, a signed e-contract, cash products
 * and a pending cash redemption 801), open 集合理财 from the trading home (WeituoHost 2971, after
 * the 2983/20236 pre-check), go to the page, act and read the screen; then the checks and the
 * server's branches the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class JhlcJobsTest extends JobTest {

	/**
	 * Date format the journal screens take in their start and end fields.
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	// ------------------------------------------------------------------ the jobs

	@Test
	public void riskLevelQueryShowsTheLevel() throws IOException {
		openWealthMenu();
		act("tap-text 风险等级查询");
		// 10001 is assessed as 稳健型 in the book, which also decides the risk warning below.
		see("风险测评提示", "您的风险承受能力等级为：稳健型。");
	}

	@Test
	public void subscribeToANewProduct() throws IOException {
		openWealthMenu();
		// Product 新盛3号 is in its offering period, so the job is a subscription; 20000 is typed
		// into the shared amount field.
		act("tap-text 产品认购", "tap-text 新盛3号", "type subscription_money_value 20000", "tap button_option");
		see("认购确认", "委托金额：20000.00");
		act("tap-text 确定");
		// A subscription is only accepted and waits for confirmation, unlike the purchase below,
		// which fills at once.
		see("认购委托已受理", "等待确认");
		act("tap-text 确定");
		// the 3004 reply reloads the list: the cash held for the order is gone from the balance
		see("58500.00");
	}

	@Test
	public void buyAnOpenProduct() throws IOException {
		openWealthMenu();
		// A purchase of an open product fills at once, so the holding grows immediately.
		act("tap-text 产品申购", "tap-text 稳健收益1号", "type subscription_money_value 50000", "tap button_option");
		see("申购确认", "委托金额：50000.00");
		act("tap-text 确定");
		see("申购委托已受理", "已成交");
		act("tap-text 确定", "tap btnMore", "tap-text 产品持仓");
		// The holding after the 50000 purchase, as shown on the holdings page.
		see("69407.11");
	}

	@Test
	public void redeemAProduct() throws IOException {
		openWealthMenu();
		act("tap-text 产品赎回", "tap-text 稳健收益1号");
		// The redemption screen shows the 20000.00 shares the book gives 10001 in A00001.
		see("A00001  稳健收益1号", "可赎回 20000.00 份");
		act("type subscription_money_value 1000", "tap button_option");
		see("赎回确认", "赎回份额：1000.00");
		act("tap-text 确定");
		see("赎回委托已受理", "已成交");
		act("tap-text 确定", "tap btnMore", "tap-text 产品持仓");
		// 20000 − 1000 = 19000.00 shares left after the filled redemption.
		see("19000.00");
	}

	@Test
	public void cancelAProductOrder() throws IOException {
		openWealthMenu();
		act("tap-text 委托撤单", "tap-text 新盛3号");
		// The only open order is subscription 701 for 10000.00.
		see("产品撤单确认", "操作：认购", "委托金额：10000.00");
		act("tap-text 确定");
		// the 3004 reply reloads the list, now empty
		see("委托 701 已撤单。", "没有查询到记录");
	}

	@Test
	public void holdingsOpenTheRedemptionOfTheTappedRow() throws IOException {
		openWealthMenu();
		act("tap-text 产品持仓");
		see("理财产品持仓", "稳健收益1号", "20000.00");
		act("tap-text 稳健收益1号");
		see("产品赎回", "A00001  稳健收益1号");
	}

	@Test
	public void productInformation() throws IOException {
		openWealthMenu();
		act("tap-text 产品信息");
		see("理财产品信息", "稳健收益1号", "成长精选2号", "新盛3号", "认购期", "安享4号");
	}

	@Test
	public void eContractStatus() throws IOException {
		openWealthMenu();
		act("tap-text 电子合同状态查询");
		see("电子合同状态查询", "稳健收益1号", "已签署");
	}

	@Test
	public void cashProductHoldings() throws IOException {
		openWealthMenu();
		act("tap-text 现金产品查询");
		// 现金宝: 5000.00 held, 4000.00 free (1000.00 wait in redemption 801); 月月盈 registered, empty
		see("现金产品查询", "现金宝", "5000.00", "4000.00", "月月盈", "停止");
	}

	@Test
	public void cancelACashRedemption() throws IOException {
		openWealthMenu();
		act("tap-text 现金产品赎回撤单", "tap-text 现金宝");
		see("产品赎回撤单", "操作：赎回", "委托金额：1000.00");
		act("tap-text 确定");
		// Redemption 801 is the book's pending cash redemption of 1000.00 shares.
		see("赎回委托 801 已撤单。");
	}

	@Test
	public void journalsByDate() throws IOException {
		openWealthMenu();
		// 30 days back covers the book's order, deal and contract records.
		String from = LocalDate.now().minusDays(30).format(DAY);
		act("tap-text 理财委托查询", "type start_date_et " + from, "tap query");
		see("理财委托查询", "新盛3号", "认购", "已报");
		// btnMore returns to the menu, so the same start date is typed again on each journal page.
		act("tap btnMore", "tap-text 理财成交查询", "type start_date_et " + from, "tap query");
		see("理财成交查询", "稳健收益1号", "申购", "20000.00");
		act("tap btnMore", "tap-text 电子合同流水查询", "type start_date_et " + from, "tap query");
		see("电子合同流水查询", "稳健收益1号", "已签署");
	}

	@Test
	public void signAnEContract() throws IOException {
		openWealthMenu();
		act("tap-text 电子合同签署");
		see("安享4号");
		// risk disclosure, plan manual, contract, then sign
		act("tap button_option");
		see("风险揭示书");
		act("tap refreshButton");
		see("资产管理计划说明书");
		act("tap refreshButton");
		see("资产管理合同");
		act("tap refreshButton");
		see("安享4号 电子合同签署成功。");
		act("tap-text 确定", "tap btnMore", "tap-text 电子合同签署");
		// After signing, 安享4号 no longer needs a contract, and no other product does either.
		see("没有可签署合同的产品");
	}

	@Test
	public void registerACashProduct() throws IOException {
		openWealthMenu();
		act("tap-text 现金产品登记");
		see("天天利", "季季红");
		act("tap-text 季季红", "type subscription_money_value 3000", "tap button_option");
		see("登记确认", "季季红(C00004)", "3000.00");
		act("tap-text 确定");
		see("季季红 登记成功，触发金额 3000.00。");
	}

	@Test
	public void modifyACashProduct() throws IOException {
		openWealthMenu();
		act("tap-text 现金产品修改");
		see("C00001  现金宝", "正常");
		// switchbtn flips the status from 正常 to 停止 together with the new trigger amount.
		act("type subscription_money_value 8000", "tap switchbtn", "tap button_option");
		see("修改现金产品", "触发金额：8000", "停止");
		act("tap-text 确定");
		see("现金宝 已修改：触发金额 8000.00，状态 停止。");
	}

	@Test
	public void cancelACashProductRegistration() throws IOException {
		openWealthMenu();
		// Index 1 is the second registered cash product; the first is C00001.
		act("tap-text 现金产品注销", "select product_code_spinner 1");
		see("C00003  月月盈");
		act("tap button_option");
		see("取消现金产品", "产品名称：月月盈");
		act("tap-text 确定");
		see("月月盈 已取消登记。");
	}

	@Test
	public void redeemACashProduct() throws IOException {
		openWealthMenu();
		act("tap-text 现金产品赎回");
		see("C00001  现金宝", "4000.00");
		act("type subscription_money_value 1500", "tap button_option");
		see("现金产品赎回确认", "赎回份额：1500");
		act("tap-text 确定");
		see("现金宝 赎回 1500.00 份已受理");
	}

	@Test
	public void anotherCashProductShowsItsOwnShareForRedemption() throws IOException {
		openWealthMenu();
		act("tap-text 现金产品赎回", "select product_code_spinner 1");
		// 月月盈 is registered with no shares, where 现金宝 had 4000.00
		see("C00003  月月盈", "可用份额\n   0.00");
	}

	// ------------------------------------------------------------------ checks and branches

	@Test
	public void anAccountNotAssessedGetsTheFixedPromptAndCannotBuy() throws IOException {
		// 10002 has no valid risk assessment in the book, so both the level query and a purchase
		// are refused.
		openWealthMenu("10002", "654321", "666666");
		act("tap-text 风险等级查询");
		see("风险测评提示", "您尚未进行风险测评或测评已过期");
		act("tap-text 取消", "tap-text 产品申购", "tap-text 稳健收益1号", "type subscription_money_value 50000", "tap button_option");
		see("您尚未进行风险测评，请先完成风险测评。");
	}

	@Test
	public void subscribeChecksAmountAndProduct() throws IOException {
		openWealthMenu();
		// With neither amount nor product given, the amount is checked first; the product check
		// only shows once an amount is in.
		act("tap-text 产品认购", "tap button_option");
		see("请输入认购金额!");
		act("tap-text 确定", "type subscription_money_value 20000", "tap button_option");
		see("请选择产品!");
	}

	@Test
	public void buyingARiskierProductAsksTheRiskWarning() throws IOException {
		openWealthMenu();
		act("tap-text 产品申购", "tap-text 成长精选2号", "type subscription_money_value 50000", "tap button_option");
		// A product rated 高 is above 稳健型, so the server asks for a warning instead of accepting
		// the order.
		see("风险提示", "风险级别（高）高于您的风险承受能力（稳健型）");
		act("tap-text 确定");
		// Confirming the warning sends the order again and the server accepts it, naming the
		// confirmed warning.
		see("申购委托已受理（已确认风险提示）");
	}

	@Test
	public void buyingBelowTheMinimumShowsTheServersMessage() throws IOException {
		openWealthMenu();
		act("tap-text 产品申购", "tap-text 稳健收益1号", "type subscription_money_value 100", "tap button_option");
		// The minimum comes from the server's reply, not from a check on the screen.
		see("申购金额不能低于 50000.00。");
	}

	@Test
	public void redeemChecksSharesAndProduct() throws IOException {
		openWealthMenu();
		act("tap-text 产品赎回", "tap button_option");
		see("请输入赎回份额!");
		act("tap-text 确定", "type subscription_money_value 1000", "tap button_option");
		see("请选择产品代码!");
	}

	@Test
	public void journalChecksTheDates() throws IOException {
		openWealthMenu();
		String today = LocalDate.now().format(DAY);
		String tomorrow = LocalDate.now().plusDays(1).format(DAY);
		// Start tomorrow and end today fails the order check first; making the end tomorrow as
		// well passes that check but is in the future.
		act("tap-text 理财委托查询", "type start_date_et " + tomorrow, "type end_date_et " + today, "tap query");
		see("起始日期不能大于截至日期");
		act("tap-text 确定", "type end_date_et " + tomorrow, "tap query");
		see("查询日期大于当前日期");
	}

	@Test
	public void registerChecksTheTriggerAmount() throws IOException {
		openWealthMenu();
		act("tap-text 现金产品登记", "tap button_option");
		// The trigger amount is checked on the screen before any request.
		see("请输入触发金额!");
	}

	@Test
	public void cashModifyAndRedeemCheckTheirInput() throws IOException {
		openWealthMenu();
		act("tap-text 现金产品修改", "tap button_option");
		see("请输入触发金额!");
		// btnMore leads back to the menu, from where the cash redemption page is opened for its
		// own empty-input check.
		act("tap-text 确定", "tap btnMore", "tap-text 现金产品赎回", "tap button_option");
		see("请输入赎回份额!");
	}

	@Test
	public void cancellingACashProductWithSharesIsRefused() throws IOException {
		openWealthMenu();
		// The first entry, 现金宝, still holds 5000.00 shares, so the server refuses the
		// deregistration.
		act("tap-text 现金产品注销", "tap button_option", "tap-text 确定");
		see("现金宝 仍有份额 5000.00，请先赎回。");
	}

	// ------------------------------------------------------------------ helpers

	private void openWealthMenu() throws IOException {
		// Account 10001 with its trade and communication passwords.
		openWealthMenu("10001", "123456", "888888");
	}

	/** Starts the app with a bound mobile, logs in on the first branch and opens 集合理财. */
	private void openWealthMenu(String account, String tradePwd, String comPwd) throws IOException {
		driver = new AppDriver();
		driver.startOnLoginPage();
		// The three values are the account, trade password and communication password, passed on
		// to AppDriver.login.
		driver.login(account, tradePwd, comPwd);
		act("tap-text 集合理财");
		see("理财产品", "产品认购");
	}
}
