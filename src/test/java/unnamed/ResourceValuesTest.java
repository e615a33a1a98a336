/*
 * Checks resource values that other code parses or indexes into. These are strings turned into
 * numbers or format patterns, parallel title and id arrays, drawable names resolved at run time,
 * the keyboard XML files, and the attribute id arrays held by ResourceIds. It runs on a plain
 * Application, so only the resources are involved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;

import com.VelraVio.weituo.android.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The values the code parses out of res/, the keyboards and the attr ids ResourceIds holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceValuesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	@Test
	public void parsedStringsHoldValuesThatParse() {
		// webview_text_size must parse to 16, set_log_key must already be lowercase, and
		// weituo_price_notice3 needs a %d to format. word_separators must include a newline,
		// stock_codes must split on ':' into more than one part, and trade_time_out must have
		// exactly 3 entries.
		assertEquals(16, Integer.valueOf(res.getString(R.string.webview_text_size)).intValue());
		String logKey = res.getString(R.string.set_log_key);
		assertEquals(logKey.toLowerCase(), logKey);
		assertTrue(res.getString(R.string.weituo_price_notice3).contains("%d"));
		assertTrue(res.getString(R.string.word_separators).contains("\n"));
		assertTrue(res.getString(R.string.stock_codes).split(":").length > 1);
		assertEquals(3, res.getStringArray(R.array.trade_time_out).length);
	}

	@Test
	public void menuArraysArePairedAndHostImagesExist() {
		int[][] pairs = {{R.array.weituo_host_item_names, R.array.weituo_host_item_pageids},
				{R.array.kfsjj_firstpage_title, R.array.kfsjj_firstpage_id},
				{R.array.rzrq_firstpage_title, R.array.rzrq_firstpage_id},
				{R.array.dyh_firstpage_title, R.array.dyh_firstpage_id},
				{R.array.gfbjzr_firstpage_title, R.array.gfbjzr_firstpage_id},
				{R.array.jhlc_firstpage_title, R.array.jhlc_firstpage_id}};
		// Each title array must be as long as its id array, so index i names the same page in
		// both.
		for (int[] p : pairs) {
			assertEquals(res.getStringArray(p[0]).length, res.getIntArray(p[1]).length);
		}
		for (String name : res.getStringArray(R.array.weituo_host_item_images)) {
			// getIdentifier returns 0 for an unknown name, and the message names the image that is
			// missing.
			assertTrue(name, res.getIdentifier(name, "drawable", context.getPackageName()) != 0);
		}
		assertNotNull(BitmapFactory.decodeResource(res, R.drawable.weituo_splash));
	}

	@Test
	public void keyboardsParseWithTheKeysTheImeHandles() {
		int[] keyboards = {R.xml.numbertoabckeyboard, R.xml.abctonumberkeyboard,
				R.xml.hexin_transaction_price, R.xml.hexin_transaction_volume};
		for (int id : keyboards) {
			Set<Integer> codes = new HashSet<Integer>();
			for (Keyboard.Key key : new Keyboard(context, id).getKeys()) {
				// Only the first code of each key is collected.
				codes.add(key.codes[0]);
			}
			// Every keyboard needs a 0 or an A key and both -101 and -3, where -3 is
			// Keyboard.KEYCODE_CANCEL.
			assertTrue(codes.contains((int) '0') || codes.contains((int) 'A'));
			assertTrue(codes.contains(-101) && codes.contains(-3));
		}
	}

	@Test
	public void attrIdsAreThoseResourceIdsHolds() {
		// Index 1 must resolve to a resource id and index 0 to a drawable under hexinTheme.
		// recycle hands the TypedArray back.
		TypedArray a = context.obtainStyledAttributes(R.style.hexinTheme, ResourceIds.imeStyleAttrs);
		assertTrue(a.getResourceId(1, 0) != 0 && a.getDrawable(0) != null);
		a.recycle();
		// Code reads these arrays by position, so each checked index must hold exactly the named
		// attribute.
		assertEquals(R.attr.buyMode, ResourceIds.transactionStyleable[0]);
		assertEquals(R.attr.linkMenuId, ResourceIds.resourceIdsU[9]);
		assertEquals(R.attr.toolBarTextLargeSize, ResourceIds.resourceIdsSs[10]);
		assertEquals(R.attr.headerVisible, ResourceIds.resourceIdsDd[0]);
		assertEquals(R.attr.minColumnWidth, ResourceIds.resourceIdsY[0]);
	}
}
