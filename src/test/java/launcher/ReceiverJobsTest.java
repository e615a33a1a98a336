/*
 * Drives the logged-in app through three broadcast stages and reads the connection status after
 * each one: a battery-low broadcast while isautomatic is false, another while it is true, then two
 * connectivity changes. Every broadcast is followed by one simulated second, so the receivers
 * finish their work before the status is read. The shared TradingServer is started before each
 * test, and the driver is stopped afterwards if it was ever created.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.content.Intent;

import com.evtanix.plat.android.CommunicationService;

import standin.TradingServer;

/**
 * The battery and network receivers (jobs.md §13.9–13.10) in the started app, logged in as 10001:
 * low battery leaves the connection up while electric_setting.dat says isautomatic=false and
 * closes it by default (BatteryLowReceiver); a network change then reconnects it
 * (ConnectionChangeReceiver; its first broadcast only marks the network as seen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ReceiverJobsTest {

	/** Session status (CommunicationManager flag nibble 0): 1 disconnected; the stand-in's session stays at 2 (connecting, up). */
	private static final int DISCONNECTED = 1;

	/**
	 * Stays null until the test builds it, which is why stopApp checks it first.
	 */
	private AppDriver driver;

	@Before
	public void startServer() throws IOException {
		TradingServer.shared();
	}

	@After
	public void stopApp() {
		if (driver != null) {
			driver.stop();
		}
	}

	@Test
	public void lowBatteryDisconnectsUnlessTurnedOffAndANetworkChangeReconnects() throws IOException {
		driver = new AppDriver();
		driver.startOnLoginPage();
		driver.login("10001", "123456", "");
		// The session has to be up here; otherwise the first "not disconnected" assertion would
		// pass without the receiver doing anything.
		assertNotEquals(DISCONNECTED, status());

		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the receiver sees the new isautomatic value when the
		// next broadcast is delivered.
		app.getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE).edit().putBoolean("isautomatic", false).commit();
		broadcast(Intent.ACTION_BATTERY_LOW);
		assertNotEquals(DISCONNECTED, status());

		app.getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE).edit().putBoolean("isautomatic", true).commit();
		broadcast(Intent.ACTION_BATTERY_LOW);
		assertEquals(DISCONNECTED, status());

		broadcast("android.net.conn.CONNECTIVITY_CHANGE");
		broadcast("android.net.conn.CONNECTIVITY_CHANGE");
		// The one second after each broadcast is not enough for the reconnect, so the driver runs
		// three more seconds before the status is read.
		driver.runFor(3000);
		assertNotEquals(DISCONNECTED, status());
	}

	private void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// Running the driver for a second lets the broadcast be delivered to the receivers and
		// their follow-up work run.
		driver.runFor(1000);
	}

	private static int status() {
		// Nibble 0 of the connection manager's flags holds the session status that the test
		// compares with DISCONNECTED.
		return CommunicationService.getInstance().getConnectionManager().getFlagNibble(0);
	}
}
