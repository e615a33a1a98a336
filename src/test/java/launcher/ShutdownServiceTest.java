/*
 * Builds ShutdownService directly with Robolectric, takes the binder from onBind and sends it
 * transaction 1 as a raw Parcel, the way a remote caller would. It then checks the binder's
 * interface descriptor, the reply and that the main activity opened earlier is finishing.
 * TradingServer is started first because the app contacts it when it starts.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.VelraVio.android.remoteconnect.aidl.ShutdownService;

import standin.TradingServer;

/**
 * Another app closes this one (jobs.md §13.6): it binds ShutdownService by its action and calls
 * transaction 1 of IShutdownService on the binder; the app's main activity finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShutdownServiceTest {

	/**
	 * This one string is both the intent action used to reach the service and the interface token
	 * written into the call.
	 */
	private static final String DESCRIPTOR = "com.VelraVio.android.remoteconnect.aidl.IShutdownService";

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
	public void anotherAppShutsTheAppDown() throws Exception {
		driver = new AppDriver();
		driver.startOnLoginPage();
		Activity main = driver.current();
		assertFalse(main.isFinishing());

		// Calling onBind on the built service returns the binder without going through a context
		// binding.
		IBinder binder = Robolectric.buildService(ShutdownService.class, new Intent(DESCRIPTOR)).create().get()
				.onBind(new Intent(DESCRIPTOR));
		assertEquals(DESCRIPTOR, binder.getInterfaceDescriptor());
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// The token has to come first, because generated AIDL stubs check it before they dispatch
		// the call.
		data.writeInterfaceToken(DESCRIPTOR);
		assertTrue(binder.transact(1, data, reply, 0));
		// The reply is read from the start; readException throws if the service side reported an
		// exception.
		reply.setDataPosition(0);
		reply.readException();
		assertEquals(0, reply.readInt());
		// The activity finishes only after the driver runs the main looper.
		driver.runFor(500);
		assertTrue(main.isFinishing());
	}
}
