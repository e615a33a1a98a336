package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import standin.TradingServer;
import unnamed.AppServiceFacade;
import unnamed.SearchCursorAdapter;

/**
 * Stock search and my stocks (jobs.md §13.1–13.2) through the app as it is joined: log in as 10001,
 * open 买入, type part of a code in the code box: the suggestions come from hexin.db; the add
 * icon of a row sends reqctrl 1401 and the stand-in adds it (the app then stores it), or refuses
 * a stock already in 10001's list on the server (book: 600036), whose message then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StockSearchJobsTest {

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
	public void searchSuggestsCodesAndAddsOneToMyStocks() throws IOException {
		openBuy();
		SearchCursorAdapter adapter = suggestions("600");
		assertEquals(2, adapter.getCount());
		assertEquals("600000", code(adapter, 0));
		assertEquals("600036", code(adapter, 1));

		String screen = addRow(0);
		assertTrue(screen, screen.contains("浦发银行 已加入自选股"));
		assertTrue(AppServiceFacade.isInStockList("600000"));

		screen = addRow(1);
		assertTrue(screen, screen.contains("招商银行 已在自选股中"));
		assertFalse(AppServiceFacade.isInStockList("600036"));
	}

	@Test
	public void aStockListUpdateThatFailsPartWayLeavesNoRowForItsRetry() throws IOException {
		openBuy();
		// as the stock-list sync stores an update (StockListSyncThread): its second row fails, so
		// the version stays and the same rows come again
		String[] columns = { "", "code", "name", "pinyin", "market", "market_order", "pinyin_key", "code_key" };
		String[] first = { "+", "688001", "华兴源创", "hxyc", "1", "0", "4992", "688001" };
		AppServiceFacade.storeTable("1", columns, new String[][] { first, { "+", "688002" } }, 2, false);
		AppServiceFacade.storeTable("1", columns, new String[][] { first, { "+", "688002", "睿创微纳", "rcwn", "1",
				"0", "7296", "688002" } }, 2, false);
		SearchCursorAdapter adapter = suggestions("688");
		assertEquals(2, adapter.getCount());
		assertEquals("688001", code(adapter, 0));
		assertEquals("688002", code(adapter, 1));
	}

	/** Logs in as 10001 and opens 买入. */
	private void openBuy() throws IOException {
		driver = new AppDriver();
		driver.startOnLoginPage();
		driver.login("10001", "123456", "");
		driver.act("tap-text 买入");
		driver.runFor(1000);
	}

	/** Types part of a code in the code box; its suggestions. */
	private SearchCursorAdapter suggestions(String typed) {
		driver.act("tap auto_stockcode");
		driver.act("type auto_stockcode " + typed);
		driver.runFor(1500);
		AutoCompleteTextView input = (AutoCompleteTextView) driver.current().findViewById(R.id.auto_stockcode);
		return (SearchCursorAdapter) input.getAdapter();
	}

	private View row(SearchCursorAdapter adapter, int i) {
		return adapter.getView(i, null, new FrameLayout(driver.current()));
	}

	private String code(SearchCursorAdapter adapter, int i) {
		return ((TextView) row(adapter, i).findViewById(R.id.search_log_list_item0)).getText().toString();
	}

	/** Taps the add icon of suggestion row i; the screen (with the toast the reply shows). */
	private String addRow(int i) {
		driver.act("add-suggestion auto_stockcode " + i);
		driver.runFor(1500);
		return driver.describe();
	}
}
