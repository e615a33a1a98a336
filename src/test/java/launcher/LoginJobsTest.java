/*
 * Tests the login and account flows by starting the app before each test and driving it against
 * the shared TradingServer. The setup seeds a mobile number and waits for the branch list, or, for
 * tests whose name starts with "bind", clears the stored number so the platform's binding page
 * appears instead. Tests assert on the screen text, on the action bar title 委托登录 as proof of being
 * back on the login page, and on the server's log of received requests. Password changes made by
 * one test stay on the shared server, so each test uses its own account where it changes one.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.TradingServer;

/**
 * The login and account jobs (jobs.md §2) through the app as it runs against the stand-in
 * server: branch list and trading login with its checks and server replies, the forced and the
 * ordinary password change, credit-account login (trading home and login page), log out, the
 * idle-time logout, the re-login after a connection loss, adding a broker branch.
 * Accounts are those of stubs/standin/book.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class)
public class LoginJobsTest {

	private AppDriver driver;
	private TradingServer server;

	@Rule
	public TestName name = new TestName();

	@Before
	public void start() throws IOException {
		server = TradingServer.shared();
		driver = new AppDriver();
		// Tests named bind... need the app to have no known mobile number.
		if (name.getMethodName().startsWith("bind")) {
			// no number known: the app opens the platform login page itself
			unnamed.WeituoYybManager.reset();
		} else {
			// With a number seeded the login page goes straight to the branch list.
			driver.seedMobile("13800138000");
		}
		driver.start(20000);
		// the login page asks for the branch list 2 s after it knows the mobile number
		driver.runFor(2500);
		// A version dialog would cover the login page, so it is dismissed whenever it appears
		// during setup.
		if (driver.describe().contains("发现新版本")) {
			// an update server on this machine's port 80 (another run's stand-in) offers a version: not this job's
			driver.act("tap-text 取消");
			driver.runFor(2500);
		}
	}

	@After
	public void stop() {
		driver.stop();
	}

	private String screen() {
		return driver.describe();
	}

	/** Back on the login page, branch 02 refuses the old communication password and takes the new one. */
	private void onlyTheNewCommunicationPasswordLogsIn(String account, String tradePwd, String oldPwd, String newPwd) {
		// Index 1 picks branch 02, which logs in with a communication password.
		driver.act("select weituo_sp_yyb 1");
		driver.runFor(1000);
		driver.login(account, tradePwd, oldPwd);
		assertShows("通讯密码错误");
		driver.act("tap-text 确定");
		driver.login(account, tradePwd, newPwd);
		assertShows("买入");
	}

	private void assertShows(String text) {
		String s = screen();
		assertTrue("expected \"" + text + "\" in\n" + s, s.contains(text));
	}

	@Test
	public void bindMobileOnThePlatformPageThenTheLoginPageAsksForBranches() throws IOException {
		// UpdateServer answers the page's binding call over HTTP; it must be stopped so port 80 is
		// free for later tests.
		standin.UpdateServer http = standin.UpdateServer.shared();
		try {
			driver.runFor(6000);
			assertShows("[web] file:///android_asset/login/reg.html");
			// A number too short to be a mobile is refused by the app with 返回的手机号码无效.
			driver.act("link file:///android_asset/login/client.html?action=request1390013^mobile=1390013");
			assertShows("返回的手机号码无效");
			driver.act("tap-text OK");
			driver.act("link file:///android_asset/login/client.html?action=request13900139000^mobile=13900139000");
			driver.runFor(2000);
			assertShows("手机绑定成功");
			driver.act("tap-text 确定");
			driver.runFor(2500);
			// The server received the new number, and the login page then loads the branch list.
			assertTrue(http.bound().contains("13900139000"));
			if (screen().contains("发现新版本")) {
				// the version check's retry now reaches the same HTTP stand-in: not this job's
				driver.act("tap-text 取消");
			}
			assertShows("模拟证券-北京营业部");
		} finally {
			// port 80 is free again for the update tests
			http.stop();
		}
	}

	@Test
	public void branchListLoadsAndRightPasswordOpensTradingHome() {
		assertShows("模拟证券-北京营业部");
		// Branch 01 takes no communication password, so it is passed empty.
		driver.login("10001", "123456", "");
		assertEquals("委托交易", String.valueOf(driver.current().getActionBar().getTitle()));
		assertShows("买入");
	}

	@Test
	public void loginSendsTheSessionKeyRsaWrappedAndTheServerOpensTheKeyTheAppInstalled() throws Exception {
		driver.login("10001", "123456", "");
		assertShows("买入");
		// cipher is read with get(null), a static field, so the key checked is the one the app
		// installed for the session.
		java.lang.reflect.Field cipherField = unnamed.PacketDecoder.class.getDeclaredField("cipher");
		cipherField.setAccessible(true);
		java.lang.reflect.Field keyField = unnamed.ByteCipher.class.getDeclaredField("key");
		keyField.setAccessible(true);
		byte[] installed = (byte[]) keyField.get(cipherField.get(null));
		// The server logs the session key it opened from the 2602 packet; the hex of the app's
		// installed key must match it.
		String opened = "2602 key exchange: session key " + java.util.HexFormat.of().formatHex(installed);
		assertTrue(server.log().toString(), server.log().contains(opened));
	}

	@Test
	public void emptyFieldsAreCheckedBeforeSending() {
		driver.act("tap weituo_btn_login");
		assertShows("请输入资金账号");
		driver.act("tap-text 确定");
		driver.act("type weituo_edit_account 10001");
		driver.act("tap weituo_btn_login");
		assertShows("请输入交易密码");
	}

	@Test
	public void wrongPasswordAndUnknownAccountShowTheServersText() {
		driver.login("10001", "000000", "");
		assertShows("交易密码错误");
		driver.act("tap-text 确定");
		driver.login("99999", "123456", "");
		assertShows("账号 99999 不存在");
		// After both refusals the app is still on the login page.
		assertShows("委托登录");
	}

	@Test
	public void forcedChangeOpens2630AndOnlyTheNewPasswordIsAccepted() {
		driver.act("select weituo_sp_yyb 1");
		driver.runFor(1000);
		// Account 20002 must change its communication password on first login, so the change
		// screen 2630 opens instead of trading.
		driver.login("20002", "333333", "444444");
		assertShows("修改通讯密码");
		driver.act("type formerpassword 444444");
		driver.act("type newpassword 123123");
		driver.act("type repeatpassword 123123");
		driver.act("tap confirm");
		driver.runFor(1000);
		assertShows("通讯密码修改成功");
		driver.act("tap-text 确定");
		onlyTheNewCommunicationPasswordLogsIn("20002", "333333", "444444", "123123");
	}

	@Test
	public void tradePasswordChangeChecksTheRepeatThenTakesTheNewOne() {
		driver.login("10002", "654321", "");
		driver.act("tap-text 修改密码");
		driver.act("type formerpassword 654321");
		driver.act("type newpassword 135135");
		// 135136 differs from the new password, so the screen refuses the change before sending.
		driver.act("type repeatpassword 135136");
		driver.act("tap confirm");
		assertShows("两次输入的新密码不一致");
		driver.act("tap-text 确定");
		driver.act("type repeatpassword 135135");
		driver.act("tap confirm");
		driver.runFor(1000);
		assertShows("交易密码修改成功");
		driver.act("tap-text 确定");
		// the login page refills its branch (and clears the fields) as it comes back
		driver.runFor(1500);
		// The old trade password no longer works after the change.
		driver.login("10002", "654321", "");
		assertShows("交易密码错误");
		driver.act("tap-text 确定");
		driver.login("10002", "135135", "");
		assertShows("买入");
	}

	@Test
	public void communicationPasswordChangeFromTheTradingHomeTakesTheNewOne() {
		// branch 02 logs in with the communication password
		driver.act("select weituo_sp_yyb 1");
		driver.runFor(1000);
		driver.login("20001", "111111", "222222");
		driver.act("tap-text 修改通讯密码");
		driver.act("type newpassword 232323");
		driver.act("type repeatpassword 232323");
		driver.act("tap confirm");
		// The original password is checked on the screen before anything is sent.
		assertShows("请输入原密码");
		driver.act("tap-text 确定");
		driver.act("type formerpassword 222222");
		driver.act("tap confirm");
		driver.runFor(1000);
		assertShows("通讯密码修改成功");
		driver.act("tap-text 确定");
		onlyTheNewCommunicationPasswordLogsIn("20001", "111111", "222222", "232323");
	}

	@Test
	public void creditLoginFromTradingHomeOpensTheCreditMenu() {
		driver.login("10001", "123456", "");
		driver.act("tap-text 融资融券");
		driver.act("tap-text 确定");
		// Empty credit account and password are refused before any request.
		assertShows("账号或密码为空");
		driver.act("tap-text 融资融券");
		driver.act("type account_et 80001");
		driver.act("type tranction_password_et 000000");
		driver.act("tap-text 确定");
		driver.runFor(1000);
		assertShows("信用账户密码错误");
		driver.act("tap-text 确定");
		driver.act("tap-text 融资融券");
		driver.act("type account_et 80001");
		driver.act("type tranction_password_et 123456");
		driver.act("tap-text 确定");
		driver.runFor(1000);
		assertShows("融资买入");
	}

	@Test
	public void creditAccountTypeOnTheLoginPageOpensTheCreditMenuWhoseExitLogsOut() {
		// Index 1 of the account-type spinner is the credit account.
		driver.act("select weituo_sp_account 1");
		driver.runFor(1000);
		driver.login("80001", "000000", "");
		assertShows("信用账户密码错误");
		driver.act("tap-text 确定");
		driver.login("80001", "123456", "");
		assertShows("融资买入");
		assertShows("退出委托");
		driver.act("tap btnMore");
		assertShows("确定退出委托？");
		// Confirming the exit logs out and returns to the login page.
		driver.act("tap-text 是");
		driver.runFor(1000);
		assertEquals("委托登录", String.valueOf(driver.current().getActionBar().getTitle()));
	}

	@Test
	public void logOutFromTradingHomeTheActionBarAndTheOptionsMenu() {
		driver.login("10001", "123456", "");
		// The first of three ways out: the trading home's own item.
		driver.act("tap-text 退出交易");
		driver.runFor(2500);
		assertEquals("委托登录", String.valueOf(driver.current().getActionBar().getTitle()));
		assertShows("模拟证券-北京营业部");
		// Lets the login page settle before logging in again.
		driver.runFor(1500);
		driver.login("10001", "123456", "");
		driver.act("tap-text 买入");
		// the action bar's drop-down: entry 9 is 退出 (exit)
		driver.act("nav 9");
		driver.runFor(4000);
		assertEquals("委托登录", String.valueOf(driver.current().getActionBar().getTitle()));
		driver.login("10001", "123456", "");
		// the options menu's 退出委托 (6814), which the positions page acts on
		driver.act("tap-text 持仓");
		driver.runFor(1000);
		// Menu item 6814 is played on the positions page, which handles it.
		driver.act("menu 6814");
		driver.runFor(1000);
		assertEquals("委托登录", String.valueOf(driver.current().getActionBar().getTitle()));
	}

	@Test
	public void idleTimeOutLogsOutAndScreenOnShowsTheLoginPage() {
		// the idle time the settings store, in minutes (the shortest that can run here)
		RuntimeEnvironment.getApplication().getSharedPreferences("_sp_quitweituo_timeout", 0).edit()
				.putInt("quitweituo_timeout", 1).commit();
		driver.login("10001", "123456", "");
		driver.act("tap-text 持仓");
		// Screen off starts the idle count; 62000 ms covers the one-minute timeout with 2 s to
		// spare.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		driver.runFor(62000);
		// A 2680/1817 request in the server's log shows the app logged out on its own.
		assertTrue(server.log().toString(), server.log().stream().anyMatch(l -> l.startsWith("2680/1817")));
		// On screen on the app shows the login page it was logged out to.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		driver.runFor(1000);
		assertEquals("委托登录", String.valueOf(driver.current().getActionBar().getTitle()));
	}

	@Test
	public void afterAShortConnectionLossTheAppLogsInAgainByItself() {
		driver.login("10001", "123456", "");
		// Counting 2602 requests before and after shows whether the app logged in again.
		long logins = countLog("2602/");
		// Cuts the connections without telling the app; the drop is only seen on the next request.
		server.dropClients();
		driver.runFor(2000);
		// the next request reconnects; on connecting the app sends the kept login packet again
		driver.act("tap-text 持仓");
		driver.runFor(8000);
		assertTrue(server.log().toString(), countLog("2602/") > logins);
		// The positions page loaded after the automatic re-login.
		assertShows("招商银行");
	}

	private long countLog(String prefix) {
		// Counts log lines that start with the prefix, such as a request code followed by a slash.
		return server.log().stream().filter(l -> l.startsWith(prefix)).count();
	}

	@Test
	public void addBranchThroughAreaThenADuplicate() {
		// The Guangzhou branch is not in the list at first, so its later presence comes from this
		// test.
		assertTrue(!screen().contains("模拟证券-广州营业部"));
		driver.act("tap navi_setting");
		driver.runFor(1000);
		assertShows("演示证券");
		driver.act("tap-text 模拟证券");
		driver.runFor(1000);
		assertShows("广州");
		driver.act("tap-text 广州");
		driver.runFor(1000);
		driver.act("tap-text 模拟证券广州营业部");
		assertShows("营业部添加成功");
		// the page reloads its list from the server 2 s later: the new branch stays, fourth
		driver.runFor(2500);
		// Index 3, the fourth entry, is where the reloaded list puts the added branch.
		driver.act("select weituo_sp_yyb 3");
		assertShows("模拟证券-广州营业部");
		// a broker whose branch is added at once (2019), already in the list
		driver.act("tap navi_setting");
		driver.runFor(1000);
		driver.act("tap-text 演示证券");
		// Adding the already listed branch is refused by the server with 该营业部已添加.
		assertShows("该营业部已添加");
	}
}
