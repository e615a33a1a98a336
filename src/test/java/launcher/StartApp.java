/*
 * Runs the app from its launch activity against the local TradingServer as a single test,
 * configured through system properties. The update server, the external storage state and the
 * stored mobile number are all set before AppDriver.start, so the app sees them during start-up.
 * It prints the first screen, plays an optional action file, writes the last screen to a PNG, and
 * only then fails if no main activity came up.
 */
package launcher;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.TradingServer;

/**
 * Starts the app the way a device would, as the README's start command:
 *
 *   mvn -B test -Dtest=StartApp [-Dactions=FILE] [-Dpng=FILE] [-Dmobile=NUMBER] [-Dupdate] [-Dsdcard=mounted] [-Dsurefire.failIfNoSpecifiedTests=false]
 *
 * It starts the stand-in trading server (stubs/standin) on the address.xml port, runs the app
 * from AndroidLogoActivity, prints what each screen shows, plays the actions of FILE (see
 * AppDriver), and writes the last screen to FILE of -Dpng (default target/screen.png).
 * -Dupdate also starts the stand-in update server (stubs/standin/UpdateServer, port 80), which the
 * update check at start reaches; -Dsdcard=mounted|removed sets the external storage state before
 * the start. -Dmobile=NUMBER first stores NUMBER as the bound mobile (files/temp.dat), so the login page
 * loads its branches at once.
 * Kept out of the plain test run (surefire excludes); run only when -Dtest names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void run() throws Exception {
		// The server must already be listening before start, and its port is printed so it can be
		// reached from outside.
		TradingServer server = TradingServer.shared();
		System.out.println("stand-in trading server on 127.0.0.1:" + server.port());
		if (System.getProperty("update") != null) {
			// -Dupdate: also run the stand-in update server, so the start-up check finds a new version
			System.out.println("stand-in update server on 127.0.0.1:" + standin.UpdateServer.shared().port());
		}
		String sdcard = System.getProperty("sdcard");
		if (sdcard != null && !sdcard.isEmpty()) {
			// -Dsdcard=mounted|removed: the external storage state from the start (the update download needs it)
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(sdcard);
		}
		AppDriver driver = new AppDriver();
		String mobile = System.getProperty("mobile");
		if (mobile != null && !mobile.isEmpty()) {
			// The mobile number is stored before start so that the login page finds it on its
			// first load.
			driver.seedMobile(mobile);
		}
		Activity main = driver.start(20000);
		System.out.print(driver.describe());
		String actions = System.getProperty("actions");
		if (actions != null && !actions.isEmpty()) {
			driver.play(new File(actions));
		}
		// The default path applies when -Dpng is not given.
		File png = new File(System.getProperty("png", "target/screen.png"));
		driver.writePng(png);
		System.out.println("screen written to " + png.getAbsolutePath());
		// This check comes after the PNG is written, so the screen is saved even when the start
		// failed.
		if (main == null) {
			throw new AssertionError("the app did not start");
		}
	}
}
