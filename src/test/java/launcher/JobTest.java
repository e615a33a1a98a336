/*
 * Base class for the job tests that drive the app: it fetches the JVM's shared TradingServer
 * before each test and stops the test's AppDriver afterwards. Subclasses create the driver
 * themselves, then use act() and see().
 */
package launcher;

import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;

import standin.TradingServer;

/**
 * What the job tests that drive the app share: the stand-in trading server of this JVM, the app
 * driver each test starts (and this stops), playing actions and reading the screen.
 */
public abstract class JobTest {

	protected AppDriver driver;
	protected TradingServer server;

	@Before
	public void startServer() throws IOException {
		server = TradingServer.shared();
	}

	@After
	public void stopApp() {
		// Tests create the driver in their own helpers, so a test that fails before that leaves it
		// null.
		if (driver != null) {
			driver.stop();
		}
	}

	/** Plays the actions, then lets the app work for half a second. */
	protected void act(String... lines) {
		for (String line : lines) {
			driver.act(line);
		}
		// One wait after all the lines, not after each, so a dialog opened midway is tapped at
		// once.
		driver.runFor(500);
	}

	/** Fails unless the screen (see AppDriver.describe) shows each text. */
	protected void see(String... texts) {
		String screen = driver.describe();
		for (String t : texts) {
			// The failure message carries the whole screen description for diagnosis.
			assertTrue("expected \"" + t + "\" on:\n" + screen, screen.contains(t));
		}
	}

	/** The check's message in the system_info dialog, then dismissed. */
	protected void dialog(String message) {
		see("系统信息", message);
		act("tap-text 确定");
	}
}
