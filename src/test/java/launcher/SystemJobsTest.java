package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import com.evtanix.plat.android.LogoUpgradeService;

import standin.TradingServer;
import unnamed.AppServiceFacade;
import unnamed.PrefsUtil;
import unnamed.UpdateAction;

/**
 * The settings, about, help and exit jobs (jobs.md §11) through the app as it runs: the settings
 * page (v14/SystemConfig, options menu 6812 -> 1722) keeps the trading-login duration and the
 * auto-reconnect switch in preferences and the trading home arms the auto-logout with that
 * duration; about (2008) dials its service number; help (6815 -> 2628) lists the wt_help.xml
 * topics and a tap expands one; Back on the first page asks before exiting, cancel stays, confirm
 * exits and starts the splash-logo refresh service, which stops itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class)
public class SystemJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private AppDriver driver;

	@Before
	public void start() throws IOException {
		TradingServer.shared();
		driver = new AppDriver();
		driver.startOnLoginPage();
	}

	@After
	public void stop() {
		driver.stop();
	}

	private void assertShows(String text) {
		String s = driver.describe();
		assertTrue("expected \"" + text + "\" in\n" + s, s.contains(text));
	}

	private String title() {
		return String.valueOf(driver.current().getActionBar().getTitle());
	}

	@Test
	public void settingsAreKeptAndTheLoginDurationArmsTheAutoLogout() {
		driver.act("menu 6812");
		assertEquals("系统设置", title());
		assertShows("30分钟无操作自动退出");
		driver.act("select account_login_length 0");
		driver.act("tap trans_auto_keep_alive");
		assertEquals(15, PrefsUtil.getInt(app, "_sp_quitweituo_timeout", "quitweituo_timeout", 30));
		assertFalse(PrefsUtil.getBoolean(app, "_sp_config_transaction", "is_trans_auto_keep_alive", true));

		// about / customer service: its number dials
		driver.act("tap system_config_introduction");
		assertEquals("关于", title());
		driver.act("tap about_content3");
		List<Intent> started = driver.startedIntents();
		assertEquals(Intent.ACTION_DIAL, started.get(started.size() - 1).getAction());
		assertEquals("tel:400-000-0000", String.valueOf(started.get(started.size() - 1).getData()));

		// the settings page opens again with what was kept
		driver.act("back");
		driver.act("back");
		driver.act("menu 6812");
		assertShows("15分钟无操作自动退出");
		driver.act("back");
		// the login page asks for its branches again 2 s after it shows
		driver.runFor(2500);

		// logging in arms the auto-logout alarm 15 minutes ahead
		long before = System.currentTimeMillis();
		driver.login("10001", "123456", "");
		assertEquals("委托交易", title());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		long in = alarm.getTriggerAtMs() - before;
		assertTrue("alarm in " + in + " ms", in >= 15 * 60 * 1000L && in < 16 * 60 * 1000L);
	}

	@Test
	public void helpListsTheTopicsAndATapExpandsOne() {
		driver.act("menu 6815");
		assertEquals("帮助", title());
		assertShows("如何登录交易");
		assertShows("如何撤单");
		assertShows("价格和数量后提…[详细]");
		driver.act("tap-text 如何买入卖出");
		assertShows("价格和数量后提交委托。[收起]");
		driver.act("tap-text 如何买入卖出");
		assertShows("价格和数量后提…[详细]");
		driver.act("back");
		assertEquals("委托登录", title());
	}

	@Test
	public void backOnTheFirstPageAsksCancelStaysConfirmExits() {
		driver.act("back");
		assertShows("确定要退出程序吗？");
		driver.act("tap-text 取消");
		assertEquals("委托登录", title());
		assertFalse(driver.current().isFinishing());
		// asks again after a cancel
		driver.act("back");
		assertShows("确定要退出程序吗？");
		driver.act("tap-text 确定");
		driver.runFor(1000);
		assertTrue(driver.current().isFinishing());

		// leaving starts the background splash-logo refresh, which ends by itself
		Intent logo = driver.startedServices().get(driver.startedServices().size() - 1);
		assertEquals(LogoUpgradeService.class.getName(), logo.getComponent().getClassName());
		LogoUpgradeService service = Robolectric.buildService(LogoUpgradeService.class, logo).create().startCommand(0, 1).get();
		for (int i = 0; i < 40 && !shadowOf(service).isStoppedBySelf(); i++) {
			driver.runFor(100);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** The exit page 2281 (ExitDialogButtonBar) the code opens on Back below API 14. */
	@Test
	public void exitPageCancelStaysConfirmExits() {
		AppServiceFacade.registerCallback(new UpdateAction(1, 2281));
		driver.runFor(500);
		assertEquals("退出", title());
		driver.act("tap btn_cancel");
		assertEquals("委托登录", title());
		AppServiceFacade.registerCallback(new UpdateAction(1, 2281));
		driver.runFor(500);
		driver.act("tap btn_ok");
		driver.runFor(1000);
		assertTrue(driver.current().isFinishing());
	}
}
