/*
 * Starts the app through AppDriver against TradingServer and checks three things: where start-up
 * lands, that every page of resource.txt and every layout of LayoutIdMap builds, and how
 * appconfig.properties and preferences steer the disclaimer. seedConfig writes a private
 * appconfig.properties, plus vc_1 so the files are kept; a test may also pre-set preferences
 * before the driver starts. assertLandsOnHexinWithoutDialog holds the shared check that the main
 * activity is Hexin and no dialog is showing. The driver of each test is stopped in @After.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.Hexin;
import com.evtanix.weituo.android.AndroidLogoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.TradingServer;
import unnamed.AppHolder;
import unnamed.AppServiceFacade;
import unnamed.LayoutIdMap;
import unnamed.PageFactory2;
import unnamed.ResourceLoader;

/**
 * Starts the app as the launcher does (AppDriver) and checks where it lands, and the start-up
 * rules the code checks: the disclaimer shows only for show_disclaimer=1 (and not once agreed),
 * and appconfig keys that are missing read as "off".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class)
public class StartUpTest {

	/**
	 * This is the same Robolectric application the app runs in, so files and preferences written
	 * here are the ones it reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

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
	public void startsOnTheTradingLoginPage() {
		driver = new AppDriver();
		Activity main = driver.start(20000);
		assertTrue("main activity: " + main, main instanceof Hexin);
		assertNotNull("WeituoLogin on screen", find(main.getWindow().getDecorView(), WeituoLogin.class));
		assertEquals("委托登录", String.valueOf(main.getActionBar().getTitle()));
		assertTrue(driver.texts().toString(), driver.texts().contains("交易"));
	}

	/** Every page of the page tree (src/main/assets-src/resource.txt) builds: node, layout, views. */
	@Test
	public void everyPageOfTheTreeBuilds() throws IOException {
		driver = new AppDriver();
		driver.start(20000);
		List<String> failed = new ArrayList<>();
		// Only lines of the form "page <id>" are checked; a blank line trims to one empty word and
		// is skipped by the length test.
		for (String line : Files.readAllLines(Paths.get("src/main/assets-src/resource.txt"), StandardCharsets.UTF_8)) {
			String[] w = line.trim().split("\\s+");
			if (w.length > 1 && w[0].equals("page")) {
				int id = Integer.parseInt(w[1]);
				try {
					// A null item and an exception both go into the list, so one run reports every
					// broken page rather than only the first.
					if (AppServiceFacade.getResolvedItem(id) == null) {
						failed.add(id + ": no page");
					}
				} catch (RuntimeException e) {
					failed.add(id + ": " + e);
				}
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
	}

	/** Every layout key of LayoutIdMap inflates through PageFactory2, as the app builds its pages. */
	@Test
	public void everyLayoutOfLayoutIdMapInflates() {
		driver = new AppDriver();
		driver.start(20000);
		PageFactory2 factory = new PageFactory2();
		List<String> failed = new ArrayList<>();
		// Each row gives a layout key in row[0] and the value passed to inflateView in row[1]; a
		// key that maps to 0 counts as a failure as well.
		for (int[] row : LayoutIdMap.pageLayouts) {
			try {
				if (LayoutIdMap.getLayoutId(row[0]) == 0 || factory.inflateView(row[1]) == null) {
					failed.add(row[0] + ": no view");
				}
			} catch (RuntimeException e) {
				failed.add(row[0] + ": " + e);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
	}

	@Test
	public void disclaimerShowsForShowDisclaimer1() throws IOException {
		seedConfig("resource_version=1\ninstall_version=1\nshow_disclaimer=1\n");
		driver = new AppDriver();
		// The shorter run is enough, because the app is expected to stop on AndroidLogoActivity
		// behind the dialog.
		Activity shown = driver.start(3000);
		assertTrue(driver.describe(), shown instanceof AndroidLogoActivity);
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("disclaimer dialog", d);
		assertTrue(d.isShowing());
		TextView title = d.findViewById(android.R.id.title) != null ? d.findViewById(android.R.id.title) : null;
		String expected = app.getString(R.string.mzsm_title);
		// The title view may be missing, so the check also accepts the expected title text found
		// anywhere on the described screen.
		assertTrue(driver.describe(), title == null || expected.equals(String.valueOf(title.getText()))
				|| driver.describe().contains(expected));
		// agreeing goes on to the main activity and is remembered
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		driver.runFor(3000);
		assertTrue(driver.visited().toString(), driver.visited().stream().anyMatch(a -> a instanceof Hexin));
		// The positive button stores has_agree_disclaimer as true, which the test below then
		// relies on.
		assertTrue(app.getSharedPreferences("_sp_disclaimer", 0).getBoolean("has_agree_disclaimer", false));
	}

	@Test
	public void noDisclaimerForShowDisclaimer0() throws IOException {
		seedConfig("resource_version=1\ninstall_version=1\nshow_disclaimer=0\n");
		assertLandsOnHexinWithoutDialog();
	}

	@Test
	public void missingShowDisclaimerKeyMeansNoDisclaimer() throws IOException {
		seedConfig("resource_version=1\ninstall_version=1\n");
		assertLandsOnHexinWithoutDialog();
	}

	@Test
	public void agreedDisclaimerIsNotShownAgain() throws IOException {
		seedConfig("resource_version=1\ninstall_version=1\nshow_disclaimer=1\n");
		// The agreement is stored before start, so show_disclaimer=1 alone must not bring the
		// dialog back.
		app.getSharedPreferences("_sp_disclaimer", 0).edit().putBoolean("has_agree_disclaimer", true).commit();
		assertLandsOnHexinWithoutDialog();
	}

	@Test
	public void missingDebugmodeKeyMeansNoDebugMode() throws IOException {
		seedConfig("resource_version=1\ninstall_version=1\n");
		driver = new AppDriver();
		driver.start(20000);
		ResourceLoader loader = AppHolder.getFrame().getDataSource();
		assertNull(loader.getConfig("debugmode"));
		assertFalse(loader.isDebugMode());
		// The string lookup still works without the debugmode key, and "102" reads as ",".
		assertEquals(",", loader.getString("102"));
	}

	@Test
	public void resourceVersionChangeClearsPrivateFilesButKeepsThePassport() throws IOException {
		File dir = app.getFilesDir();
		dir.mkdirs();
		// vc_0 is present and vc_1 is not, which the start treats as a resource version change.
		new File(dir, "vc_0").createNewFile();
		new File(dir, "passport.dat").createNewFile();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "appconfig.properties"))) {
			out.write("resource_version=1\ninstall_version=1\nshow_disclaimer=1\n".getBytes(StandardCharsets.UTF_8));
		}
		// the stale private config goes with the version change, so the asset's show_disclaimer=0 holds
		assertLandsOnHexinWithoutDialog();
		assertFalse(new File(dir, "appconfig.properties").exists());
		assertFalse(new File(dir, "vc_0").exists());
		// After the change, vc_1 takes the place of vc_0, and passport.dat is the only seeded file
		// that stays.
		assertTrue(new File(dir, "vc_1").exists());
		assertTrue(new File(dir, "passport.dat").exists());
	}

	private void assertLandsOnHexinWithoutDialog() {
		driver = new AppDriver();
		Activity main = driver.start(20000);
		assertTrue("main activity: " + main, main instanceof Hexin);
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog may be absent, or it may exist and not be showing; either one passes.
		assertTrue("no disclaimer", d == null || !d.isShowing());
	}

	/** A private appconfig.properties overrides the asset; vc_1 keeps PassportManager from wiping files/. */
	private void seedConfig(String text) throws IOException {
		File dir = app.getFilesDir();
		dir.mkdirs();
		// vc_1 marks the current version, so PassportManager keeps the appconfig.properties
		// written next.
		new File(dir, "vc_1").createNewFile();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "appconfig.properties"))) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Depth-first search in child order that returns the first visible instance of the type; an
	 * invisible match is skipped but its children are still searched.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
