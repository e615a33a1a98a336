/*
 * These tests drive the 股份报价转让 pages the same way. openPage logs 10001 in, opens the section from
 * the trading home, waits for its menu and taps the page item. Each test then acts and reads the
 * screen. Codes go in through code(), which types five digits before the sixth, so the field sees
 * a change to a full code and asks for the quote. Tests that place orders come back to 意向委托查询
 * through btn_yxd to see the book change, so what they expect depends on the two intention orders,
 * 401 and 402, that the book starts with.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.VelraVio.weituo.android.R;


/**
 * The new third board (XinSB, 股份报价转让) jobs through the app as it is joined: start, log in as
 * 10001 (the book gives it 5000 shares of 430002 and two open intention orders of others: 401, a
 * sell of 430005 by 20001 at seat 102, and 402, a buy of 430002 by 10002 at seat 101), open
 * 股份报价转让 from the trading home (WeituoHost 2951), go to the page, act and read the screen;
 * then the input checks of XinSBTransaction / XinSBYXDCX and the server's refusal of a wrong seat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowContextImplForTarget.class, qualifiers = "w360dp-h640dp-xhdpi")
public class XinSBJobsTest extends JobTest {

	// ------------------------------------------------------------------ the jobs

	@Test
	public void intentionBuyIsAcceptedAndListedInTheBook() throws IOException {
		openPage("意向买入");
		code("430002");
		// 6.80 is the quoted price, filled into the price field for the order.
		see("中科软", "6.80", "可买");
		act("type edittext_stockvolume 1000", "tap btn_buy");
		see("意向买入确认", "意向买入 中科软(430002) 1000 股，价格 6.80");
		act("tap-text 确定");
		see("委托成功", "意向买入已受理，约定号", "席位号 101");
		// The server issues the agreement number, so the test takes it from the screen dump and
		// looks for it later in the book.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("约定号 (\\d+)").matcher(driver.describe());
		assertTrue(m.find());
		act("tap-text 确定", "tap btn_yxd");
		// the two orders of the book and the new one
		see("意向委托查询", "401", "402", "原子高科", m.group(1));
	}

	@Test
	public void fixedPriceSellFillsFromTheHolding() throws IOException {
		openPage("定价卖出");
		code("430002");
		// 5000 is the holding of 430002 that the book gives account 10001.
		see("中科软", "5000");
		act("type edittext_stockvolume 300", "tap btn_buy");
		see("定价卖出确认", "定价卖出 中科软(430002) 300 股");
		act("tap-text 确定");
		see("委托成功", "定价卖出已受理，合同编号");
		act("tap-text 确定", "tap btn_refresh");
		// btn_refresh queries again: 5000 - 300 = 4700.
		see("4700");
	}

	@Test
	public void confirmedTradeBuyAnswersAnIntentionByAgreementAndSeat() throws IOException {
		openPage("成交确认买入");
		code("430005");
		// Agreement number 401 and seat 102 must match the sell intention that 20001 placed.
		act("type edittext_stockvolume 500", "type edittext_ydh 401", "type edittext_xwh 102", "tap btn_buy");
		see("成交确认买入", "原子高科(430005) 500 股，价格 12.00，约定号 401");
		act("tap-text 确定");
		see("委托成功", "成交确认买入已成交：约定号 401，500 股");
		act("tap-text 确定", "tap btn_yxd");
		// 401 keeps its other 500 shares; 402 is untouched
		see("401", "500", "402", "2000");
	}

	@Test
	public void tappingABuyIntentionOpensTheSellAnswerPrefilled() throws IOException {
		openPage("意向委托查询");
		see("意向卖出", "意向买入");
		// Tapping the row marked 意向买入 picks 402, the only buy intention.
		act("tap-text 意向买入");
		// 402 is a buy: the answer is 成交确认卖出 with its code, agreement number and seat
		see("成交确认卖出", "430002", "402", "101", "6.80");
		// 2000 shares is all of 402, so the order fills it completely.
		act("type edittext_stockvolume 2000", "tap btn_buy");
		act("tap-text 确定");
		see("委托成功", "成交确认卖出已成交：约定号 402，2000 股");
		act("tap-text 确定", "tap btn_yxd");
		// 402 is filled and leaves the book
		see("401");
		// 402 has left the book, so it is absent from the whole screen text.
		assertFalse(driver.describe().contains("402"));
	}

	@Test
	public void businessRulesPageShowsItsAssetAndGoesBack() throws IOException {
		openPage("业务说明");
		// The page shows its text in a WebView under R.id.content, and shadowOf reads the last URL
		// loaded into it.
		WebView web = (WebView) driver.current().findViewById(R.id.content);
		assertEquals("file:///android_asset/gfbjzr_js.html", shadowOf(web).getLastLoadedUrl());
		// This also checks that the file is packaged among the app's assets, not only that it was
		// the URL loaded.
		assertTrue(driver.current().getAssets().list("").length > 0
				&& java.util.Arrays.asList(driver.current().getAssets().list("")).contains("gfbjzr_js.html"));
		// XinSBBackLayout's button
		act("tap btn_back");
		see("股份报价转让", "意向委托查询");
		// shortmessage_btn on the section's page leads back to 业务说明.
		act("tap shortmessage_btn");
		see("业务说明");
	}

	// ------------------------------------------------------------------ the checks

	@Test
	public void orderInputIsCheckedBeforeSending() throws IOException {
		openPage("意向买入");
		act("tap btn_buy");
		dialog("请输入股票代码");
		act("type auto_stockcode 43000", "tap btn_buy");
		// 43000 has only five digits.
		dialog("股票代码必须为6位数字");
		act("type auto_stockcode 430002");
		// This waits for the quote that the full code triggers.
		driver.runFor(1000);
		act("type edittext_stockvolume 150", "tap btn_buy");
		// 150 is not a multiple of 100.
		dialog("买入数量必须为100股的整数倍");
		act("type edittext_stockvolume 2000000", "tap btn_buy");
		dialog("委托数量过大");
		// 20000000000 is above Integer.MAX_VALUE (2147483647), yet it still gets 委托数量过大 instead of
		// a parse failure.
		act("type edittext_stockvolume 20000000000", "tap btn_buy");
		dialog("委托数量过大");
		act("type edittext_stockvolume 100", "type edittext_stockprice 1200", "tap btn_buy");
		dialog("价格不能大于1000");
		// A zero price is refused as invalid.
		act("type edittext_stockprice 0", "tap btn_buy");
		dialog("请输入有效的价格");
	}

	@Test
	public void confirmedTradeChecksAgreementAndSeatThenTheServerTheSeat() throws IOException {
		openPage("成交确认卖出");
		code("430002");
		// Once the code and volume are given, the agreement number is checked next and the seat
		// after it.
		act("type edittext_stockvolume 100", "tap btn_buy");
		dialog("请输入约定号");
		// 40a is not all digits.
		act("type edittext_ydh 40a", "tap btn_buy");
		dialog("席位号或约定号只能是数字，最多13位");
		act("type edittext_ydh 402", "tap btn_buy");
		dialog("请输入对方席位号");
		// 14 digits is one over the 13-digit maximum.
		act("type edittext_xwh 12345678901234", "tap btn_buy");
		dialog("席位号或约定号只能是数字，最多13位");
		// 999 passes every client check, so the refusal comes from the server, which holds 402's
		// seat as 101.
		act("type edittext_xwh 999", "tap btn_buy");
		see("委托失败", "对方席位号不符");
	}

	@Test
	public void bookSearchChecksTheCodeAndFilters() throws IOException {
		openPage("意向委托查询");
		// 44 matches no code and shows a toast. Typing 43 and then the full code narrows the list.
		act("type auto_stockcode 44");
		see("[toast] 没有找到该股票代码");
		act("type auto_stockcode 43", "type auto_stockcode 430005");
		see("原子高科", "401");
		// Filtering by 430005 leaves only 401.
		assertFalse(driver.describe().contains("402"));
	}

	// ------------------------------------------------------------------ helpers

	private void openPage(String item) throws IOException {
		driver = new AppDriver();
		driver.startOnLoginPage();
		driver.login("10001", "123456", "");
		act("tap-text 股份报价转让");
		// The section's home must show before its item is tapped.
		see("报价转让", "意向委托查询");
		act("tap-text " + item);
		driver.runFor(1000);
	}

	/** Types a code as keys do: a partial code first, then the whole (the watcher asks for the quote). */
	private void code(String code) {
		// substring(0, 5) needs a code of at least five characters.
		act("type auto_stockcode " + code.substring(0, 5), "type auto_stockcode " + code);
		driver.runFor(1000);
	}
}
