/*
 * Checks the handover of a pending order from a partner quotes app. The test sets a
 * PartnerQuotesService.Handover on the driver before start; the app reads it once on start, and
 * after the trading login it opens the buy or sell page for the handed stock. The shared
 * TradingServer only needs to be running for the login.
 */
package launcher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import partner.PartnerQuotesService;
import standin.TradingServer;

/**
 * The partner quotes app hands over a pending order (jobs.md §13.5): its service (the stand-in
 * partner.PartnerQuotesService) is bound by Hexin on start, which reads the pending order (kept for
 * the trading login) and the phone number (saved for the branch list); the login then opens the
 * buy page with that stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PartnerHandoverTest {

	private AppDriver driver;

	@Before
	public void startServer() throws IOException {
		// Only starts the JVM's server; these tests never read its book.
		TradingServer.shared();
	}

	@After
	public void stopApp() {
		if (driver != null) {
			driver.stop();
		}
	}

	@Test
	public void aHandedBuyOrderOpensTheBuyPageAfterTheLogin() throws IOException {
		driver = new AppDriver();
		// The fields are the account, a flag for buy (true) or sell, the stock code and name, and
		// the mobile number.
		PartnerQuotesService.Handover partner = new PartnerQuotesService.Handover("10001", true, "600000", "浦发银行", "13800138000");
		driver.partner = partner;
		driver.startOnLoginPage();
		// Reading the handover sets the app to sync after login.
		assertTrue(unnamed.AppServiceFacade.getAppInfo().isSyncRequired());
		// read once: the partner's data is cleared
		assertNull(partner.getData());
		driver.login("10001", "123456", "");
		driver.runFor(1500);
		String screen = driver.describe();
		// The description begins with the current page's title, here the buy page.
		assertTrue(screen, screen.startsWith("== Hexin | 买入"));
		assertTrue(screen, screen.contains("600000") && screen.contains("浦发银行"));
	}

	@Test
	public void aHandedSellOrderOpensTheSellPage() throws IOException {
		driver = new AppDriver();
		// false hands over a sell order, so the sell page opens.
		driver.partner = new PartnerQuotesService.Handover("10001", false, "600036", "招商银行", "13800138000");
		driver.startOnLoginPage();
		driver.login("10001", "123456", "");
		driver.runFor(1500);
		String screen = driver.describe();
		assertTrue(screen, screen.startsWith("== Hexin | 卖出"));
		// The sellable amount comes from the account's holding of 600036 in the server's book.
		assertTrue(screen, screen.contains("600036") && screen.contains("可卖1000股"));
	}
}
