/*
 * Runs the bank-transfer and multi-bank funds screens as a user would, against the trading
 * server's book. Each test opens a page through open or openDyh, which start on the login page,
 * log in as 10001 and tap through menu text. The test then drives the page with act command
 * strings and checks screen text with see. Several tests finish by reading balances from
 * server.book() to confirm the server applied the transfer. The driver, server, act and see
 * members are inherited from JobTest. Every expected figure assumes the book's starting balances.
 */
package launcher;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The bank transfer (银证转账, pager 2621) and multi-bank funds (多银行资金管理, DyhFirstPage 2901)
 * jobs through the app as it is joined: start, log in as 10001 (the book gives it 工商银行 and
 * 建设银行 RMB accounts, a 建设银行 USD account, fund accounts 100010001 main / 100010002 /
 * 100010003 USD and two earlier transfers), open the page from the trading home, act and read the
 * screen; then the code's input checks and the server's refusals the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BankTransferJobsTest extends JobTest {

	// ------------------------------------------------------------------ bank <-> broker (2621)

	@Test
	public void bankToBrokerWithConfirmationThenBalance() throws IOException {
		open("银证转账");
		act("select bank_row 1", "type bank_password 5678", "type deal_password 123456", "type transfer_money 1000",
				"tap button_transfer");
		// The confirmation repeats the chosen bank and the amount with two decimals; nothing moves
		// until it is confirmed.
		see("银证转证券确认", "从建设银行转入证券账户 1000.00 元");
		act("tap-text 确定");
		see("转账成功", "建设银行转入证券账户 1000.00 元");
		act("tap-text 确定", "type bank_password1 5678", "type money_password 123456", "tap button_query");
		// The query reads the chosen bank's balance: 19000.00 is its 20000.00 less the 1000 moved,
		// and broker cash rises from 100000.00 by the same 1000.
		see("19000.00");
		assertEquals("101000.00", server.book().account("10001").get("cash"));
	}

	@Test
	public void bankToBrokerChecksAndRefusals() throws IOException {
		open("银证转账");
		// the page's own check: a visible empty amount
		act("type bank_password 1234", "type deal_password 123456", "tap button_transfer");
		see("请输入转账金额");
		// the server's: wrong bank password, more than the bank holds
		act("tap-text 确定", "type bank_password 0000", "type transfer_money 100", "tap button_transfer");
		see("银行密码错误");
		act("tap-text 确定", "type bank_password 1234", "type transfer_money 90000", "tap button_transfer");
		// No bank is selected here, so row 0 stays chosen and the limit named is that bank's
		// balance, 80000.00.
		see("超过银行余额 80000.00");
		act("tap-text 确定", "tap button_query");
		// The query has its own password field, bank_password1, which is still empty, so the page
		// asks for a bank password.
		see("请输入银行密码");
	}

	@Test
	public void brokerToBankWithConfirmation() throws IOException {
		open("银证转账");
		showBrokerToBankTab();
		// 99 (bank password) hidden by the server: only the fund password is asked
		see("可转金额", "78500.00");
		act("type money_password 123456", "type transfer_money 999999", "tap button_transfer");
		see("超过可取资金 78500.00");
		act("tap-text 确定", "type transfer_money 2000", "tap button_transfer");
		see("证券转银证确认", "从证券账户转出 2000.00 元到工商银行");
		act("tap-text 确定");
		see("转账成功", "76500.00");
		// The receiving bank goes from 80000.00 to 82000.00; it is the same bank the refusal test
		// named.
		assertEquals("82000.00", server.book().find("bank", "name", "工商银行").get("balance"));
	}

	@Test
	public void transferRecordsListTheTransfersMade() throws IOException {
		open("银证转账");
		showBrokerToBankTab();
		act("type money_password 123456", "type transfer_money 300", "tap button_transfer",
				"tap-text 确定", "tap-text 确定", "tap-text 转账查询");
		// The list holds the book's two earlier transfers, 20000.00 and 5000.00, beside the 300.00
		// made here. The two 确定 taps first confirm the transfer and then dismiss its success
		// notice.
		see("类型", "金额", "状态", "银行转证券", "20000.00", "5000.00", "300.00");
	}

	// ------------------------------------------------------------------ multi-bank funds (2901..2909)

	@Test
	public void dyhBankToSecuritiesPicksTheBankAndQueriesItsBalance() throws IOException {
		openDyh("银行转证券");
		// Bank row 0 shows by default; row 1 is the bank with password 5678 that the first test
		// uses.
		see("工商银行 人民币");
		act("select bank_row 1", "type bank_password 0000", "type deal_password 123456", "type transfer_money 500",
				"tap button_transfer");
		see("银行密码错误");
		act("tap-text 确定", "type bank_password 5678", "type deal_password 123456", "type transfer_money 500",
				"tap button_transfer");
		// The money goes into sub account 100010002, not the main account, and the check below
		// sees it rise from 6000.00 to 6500.00.
		see("从建设银行转入资金账号 100010002 500.00 人民币");
		act("tap-text 确定");
		see("转账成功");
		// The balance query uses bank_password1 and bank_password2, not the transfer fields;
		// 19500.00 is 20000.00 less 500.
		act("tap-text 确定", "type bank_password1 5678", "type bank_password2 123456", "tap button_query");
		see("建设银行 人民币 余额：19500.00");
		assertEquals("6500.00", server.book().find("fundacct", "no", "100010002").get("balance"));
	}

	@Test
	public void dyhSecuritiesToBank() throws IOException {
		openDyh("证券转银行");
		act("select bank_row 1", "type deal_password 123456", "tap button_transfer");
		see("请输入转账金额");
		act("tap-text 确定", "type deal_password 123456", "type transfer_money 300", "tap button_transfer");
		see("从资金账号 100010002 转出到建设银行 300.00 人民币");
		act("tap-text 确定");
		see("转账成功");
		// 5700.00 is the sub account's 6000.00 less the 300 sent to the bank.
		assertEquals("5700.00", server.book().find("fundacct", "no", "100010002").get("balance"));
	}

	@Test
	public void dyhInternalTransferBetweenOwnAccounts() throws IOException {
		openDyh("资金内部划转");
		// Out-account row 1 is 100010002, and its 6000.00 shows on selection.
		act("select roll_out_account 1");
		see("6000.00");
		act("select roll_in_account 1", "type transfer_money 100", "tap button_transfer");
		// Both account pickers now name row 1, the same account, and the page refuses this even
		// though no fund password was typed.
		see("转入转出帐号不能为同一个帐号");
		act("tap-text 确定", "select roll_in_account 0", "type deal_password 123456", "type transfer_money 100",
				"tap button_transfer");
		// Row 0 of the in-account list is the main account 100010001.
		see("从资金账号 100010002 划转 100.00 人民币 到资金账号 100010001");
		act("tap-text 确定");
		see("划转成功");
		assertEquals("5900.00", server.book().find("fundacct", "no", "100010002").get("balance"));
	}

	@Test
	public void dyhCurrencyShowsTheAccountsOfThatCurrency() throws IOException {
		openDyh("资金内部划转");
		// Currency row 1 is USD, and 100010003 is its only account, so it is both the out and the
		// in account and any USD transfer is refused as same-account.
		act("select transfer_currency_spinner 1");
		// USD: 100010003 alone
		see("美元", "100010003");
		act("type deal_password 123456", "type transfer_money 10", "tap button_transfer");
		see("转入转出帐号不能为同一个帐号");
	}

	@Test
	public void dyhCollectionMovesTheSubAccountsIntoTheMainOne() throws IOException {
		openDyh("资金归集");
		// The total 84500.000 is the main account's 78500 plus the sub account's 6000; this page
		// shows three decimals.
		see("100010002", "6000.000", "汇总", "84500.000");
		act("tap yjgj");
		see("将 1 个辅资金账号的 6000.00 元归集到主资金账号 100010001");
		act("tap-text 确定");
		// After collection the sub account holds 0.000, so a second collection finds nothing to
		// move.
		see("资金归集成功", "0.000");
		act("tap-text 确定", "tap yjgj");
		see("没有可转资金!");
	}

	@Test
	public void dyhCapitalPerAccountAndCurrency() throws IOException {
		openDyh("账户资金查询");
		see("可转资金", "资金余额", "100010001", "100010002", "78500.000", "6000.000", "汇总");
	}

	@Test
	public void dyhBankTransferJournal() throws IOException {
		openDyh("银证转账流水");
		act("tap start_date_et", "date 20991231", "tap query");
		// The page refuses a start date later than the end date before it queries anything.
		see("起始日期不能大于截至日期");
		act("tap-text 确定", "tap start_date_et", "date 20200101", "tap query");
		see("银行转证券", "20000.00", "证券转银行", "5000.00", "建设银行");
	}

	@Test
	public void dyhInternalTransferJournal() throws IOException {
		openDyh("内部划转流水");
		act("tap start_date_et", "date 20200101", "tap query");
		see("转出账号", "100010002", "100010001", "1000.00");
	}

	@Test
	public void dyhFundFlowJournal() throws IOException {
		openDyh("资金流水查询");
		// both dates today: function 20019, today's deal of order 102
		see("证券卖出", "+7040.00");
		act("tap start_date_et", "date 20200101", "tap query");
		// The wider range adds bank transfers, internal moves and buys, signed + for money in and
		// - for money out.
		see("银行转证券", "+20000.00", "内部划转", "证券买入", "-40200.00");
	}

	// ------------------------------------------------------------------ helpers

	/** Starts the app with a bound mobile, logs in as 10001 and taps ITEM of the trading home. */
	private void open(String item) throws IOException {
		driver = new AppDriver();
		driver.startOnLoginPage();
		// the branch becomes the login's record only once its spinner reports the selection
		driver.runFor(1500);
		driver.login("10001", "123456", "888888");
		act("tap-text " + item);
	}

	/**
	 * Shows the broker-to-bank tab. The tab asks for its data before it is attached, and its reply
	 * hides the bank password by View.post from the reply thread: a post that meets the attach
	 * waits for the next attach. So the tab is shown a second time.
	 */
	private void showBrokerToBankTab() {
		act("tap-text 证券转银行", "tap-text 银行转证券", "tap-text 证券转银行");
	}

	private void openDyh(String item) throws IOException {
		open("多银行资金管理");
		// Checks that the multi-bank menu is showing before tapping one of its entries.
		see("资金转账", "账户资金查询");
		act("tap-text " + item);
	}
}
