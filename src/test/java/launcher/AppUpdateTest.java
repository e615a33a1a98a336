/*
 * Drives the whole app under Robolectric against a local update server to check the update flow
 * from start to installer. Each test calls startApp with an external-storage state. startApp
 * resets the app's log writer, starts the app with a seeded mobile number and waits for the update
 * dialog. The test then taps through the dialog and checks the screen text, the update server's
 * request log and the intents the app started. The server is fetched again before each test
 * because one test stops it and runs its own server on the same port.
 */
package launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import standin.TradingServer;
import standin.UpdateServer;
import unnamed.LogcatWriter;

/**
 * The app-update jobs (jobs.md §12) through the app as it starts: the check at start fetches the
 * version file from the stand-in update server (stubs/standin/UpdateServer, reached through the
 * test JVM's hosts-file setting, see pom.xml), a newer version opens the optional update dialog
 * (2052); confirming needs external storage (else its notice), downloads the package with the
 * progress page (2053), and hands the written file to the system installer (ACTION_VIEW).
 * Refusing stays on the login page; cancelling the download stops it; a version that is not
 * newer opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class)
public class AppUpdateTest {

	/**
	 * These are request lines the update server records; tests check whether its request list
	 * contains them to tell whether the version check or the package download took place.
	 */
	private static final String VERSION_FILE = "GET /eqadmin/tmp/weituoupdate/gphoneappversion.txt";
	private static final String PACKAGE = "GET /download/weituo-G010.00.02.apk";

	/**
	 * It is static because the class teardown has to reach the same server, and it is reassigned
	 * from UpdateServer.shared() before every test.
	 */
	private static UpdateServer updates;
	private AppDriver driver;

	@BeforeClass
	public static void startUpdateServer() throws IOException {
		updates = UpdateServer.shared();
	}

	/** Later tests in this JVM start without an update offered. */
	@AfterClass
	public static void stopUpdateServer() {
		// The field stays null when shared() threw during class setup, because the assignment
		// never happened.
		if (updates != null) {
			updates.stop();
		}
	}

	@Before
	public void startServer() throws IOException {
		// Both servers are fetched before each test because the previous test may have stopped the
		// update server.
		TradingServer.shared();
		updates = UpdateServer.shared();
	}

	@After
	public void stop() {
		// The field is null when startApp failed before it built a driver, since JUnit gives each
		// test a new instance.
		if (driver != null) {
			driver.stop();
		}
	}

	private void startApp(String storage) throws Exception {
		// The state is set before the app starts, so confirming the update sees mounted or removed
		// storage.
		ShadowEnvironment.setExternalStorageState(storage);
		// as a process started in that state: the app's log writer looks at the storage once, at
		// its first use, and an earlier test of this JVM may have made it
		Field writer = LogcatWriter.class.getDeclaredField("instance");
		writer.setAccessible(true);
		writer.set(null, null);
		driver = new AppDriver();
		driver.seedMobile("13800138000");
		driver.start(20000);
		// Polls up to 20 times at 250 ms, about 5 s, for the update dialog's title. It never fails
		// when the title stays away, so the not-newer test can use the same start and then find
		// the login page.
		for (int i = 0; i < 20 && !title().equals("软件升级"); i++) {
			driver.runFor(250);
		}
	}

	private String title() {
		// String.valueOf turns a null title into "null", so the equals checks never meet a null.
		return String.valueOf(driver.current().getActionBar().getTitle());
	}

	/** Runs the app until the screen shows text (the download reports its progress as it goes). */
	private void waitFor(String text) {
		// Polls for at most 20 rounds of 200 ms, about 4 s; the assertion after the loop prints
		// the whole screen when the text never appears.
		for (int i = 0; i < 20 && !driver.describe().contains(text); i++) {
			driver.runFor(200);
		}
		assertShows(text);
	}

	private void assertShows(String text) {
		String s = driver.describe();
		assertTrue("expected \"" + text + "\" in\n" + s, s.contains(text));
	}

	@Test
	public void newerVersionDownloadsAndHandsThePackageToTheInstaller() throws Exception {
		startApp(Environment.MEDIA_MOUNTED);
		// The request list is passed as the failure message, so a missed version fetch shows what
		// the app did request.
		assertTrue(updates.requests().toString(), updates.requests().contains(VERSION_FILE));
		assertEquals("软件升级", title());
		assertShows("发现新版本，是否现在升级？");
		driver.act("tap btn_ok");
		// The downloaded-amount text appears on the progress page while the download runs.
		waitFor("已下载");
		// The installer intent comes only after the download ends, so this waits up to 40 × 250
		// ms, 10 s, for any started intent.
		for (int i = 0; i < 40 && driver.startedIntents().isEmpty(); i++) {
			driver.runFor(250);
		}
		assertTrue(updates.requests().contains(PACKAGE));
		Intent install = driver.startedIntents().get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's data path is the written file on the local file system, so the test reads
		// it directly.
		File apk = new File(install.getData().getPath());
		assertEquals("10jqka", apk.getParentFile().getName());
		byte[] data = Files.readAllBytes(apk.toPath());
		// The file must match the served package: 65536 bytes whose first eight are the ASCII
		// bytes compared next.
		assertEquals(65536, data.length);
		assertArrayEquals("PKweituo".getBytes(StandardCharsets.US_ASCII), java.util.Arrays.copyOf(data, 8));
	}

	@Test
	public void withoutExternalStorageConfirmingShowsTheNotice() throws Exception {
		startApp(Environment.MEDIA_REMOVED);
		driver.act("tap btn_ok");
		// With storage removed, confirming shows the notice and no download. Dismissing it leaves
		// the update dialog's title showing, and no package request reaches the server.
		assertShows("下载更新需要插入SD卡");
		driver.act("tap-text 确定");
		assertEquals("软件升级", title());
		assertFalse(updates.requests().contains(PACKAGE));
	}

	@Test
	public void refusingStaysOnTheLoginPage() throws Exception {
		startApp(Environment.MEDIA_MOUNTED);
		driver.act("tap btn_cancel");
		assertEquals("委托登录", title());
		// A further second gives any download time to reach the server before the check that none
		// did.
		driver.runFor(1000);
		assertFalse(updates.requests().contains(PACKAGE));
	}

	@Test
	public void cancellingTheDownloadStopsIt() throws Exception {
		startApp(Environment.MEDIA_MOUNTED);
		driver.act("tap btn_ok");
		waitFor("已下载");
		// Cancelling mid-download returns to the login page. The 4 s run afterwards would let a
		// finished download start the installer, so an empty intent list shows it stopped.
		driver.act("tap btn_download_no");
		assertEquals("委托登录", title());
		driver.runFor(4000);
		assertTrue(driver.startedIntents().isEmpty());
	}

	@Test
	public void aVersionThatIsNotNewerOffersNothing() throws Exception {
		// The shared server is stopped to free its port for a server whose version file offers a
		// version the app does not treat as newer.
		updates.stop();
		File data = File.createTempFile("update", ".txt");
		// This is the data the replacement server serves for the version-file path the app
		// requests.
		Files.write(data.toPath(), "version /eqadmin/tmp/weituoupdate/gphoneappversion.txt G010.00.01.1.00 weituo-G010.00.01.apk 100\n"
				.getBytes(StandardCharsets.UTF_8));
		UpdateServer same = UpdateServer.start(UpdateServer.DEFAULT_PORT, data);
		try {
			startApp(Environment.MEDIA_MOUNTED);
			driver.runFor(1000);
			assertTrue(same.requests().contains(VERSION_FILE));
			assertEquals("委托登录", title());
		} finally {
			same.stop();
		}
	}
}
