/*
 * Drives StockInputMethod and CandidateView inside a real Robolectric Activity, calling them the
 * way the trading screens do. The tests bind to an EditText, follow the shown or hidden state,
 * send key codes that land in the field, and check that taps on the candidate strip commit while
 * drags do not. The strip finds the word under the finger while drawing, so the tests draw into an
 * offscreen bitmap between touch events.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.view.inputmethod.CandidateView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The in-app stock keyboard as the trading screens drive it (startInputFor / showWindow /
 * isShowing / hideWindowInternal / dismissWindow) and its candidate strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StockKeyboardTest {

	private Activity newActivity() {
		// setup() takes the activity through create, start and resume, so the keyboard window can
		// be shown.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void showHideAsTheScreensCallIt() {
		Activity activity = newActivity();
		EditText code = new EditText(activity);
		activity.setContentView(code);
		StockInputMethod keyboard = new StockInputMethod(activity, 0);
		keyboard.startInputFor(code);
		// Binding alone does not show the window. dismissWindow on an already hidden keyboard is
		// allowed and leaves it hidden.
		assertFalse(keyboard.isShowing());
		keyboard.showWindow(true, activity);
		assertTrue(keyboard.isShowing());
		keyboard.hideWindowInternal();
		assertFalse(keyboard.isShowing());
		keyboard.dismissWindow();
		assertFalse(keyboard.isShowing());
	}

	@Test
	public void typedLettersReachTheBoundField() {
		Activity activity = newActivity();
		EditText code = new EditText(activity);
		activity.setContentView(code);
		// The field is focused and bound, and the window shown, before any key is sent.
		code.requestFocus();
		StockInputMethod keyboard = new StockInputMethod(activity, 0);
		keyboard.startInputFor(code);
		keyboard.showWindow(true, activity);
		// Each onKey call with a letter appends it, so p then a gives "pa".
		keyboard.onKey('p', new int[] { 'p' });
		keyboard.onKey('a', new int[] { 'a' });
		assertEquals("pa", code.getText().toString());
	}

	@Test
	public void tapOnACandidateCommitsItAndADragDoesNot() {
		Activity activity = newActivity();
		final int[] committed = { -1 };
		// Overrides commitCandidate to record the index instead of committing, so the test can see
		// what a touch selected.
		StockInputMethod service = new StockInputMethod(activity, 0) {
			@Override
			public void commitCandidate(int index) {
				committed[0] = index;
			}
		};
		CandidateView strip = new CandidateView(activity);
		strip.setService(service);
		LinearLayout root = new LinearLayout(activity);
		root.addView(strip, new LinearLayout.LayoutParams(480, LinearLayout.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
		strip.setSuggestions(Arrays.asList("PA", "PAB", "PABC"), true, true);
		// Measured at exactly 480 wide with an unspecified height, then laid out, so the strip has
		// a real height and a scroll limit.
		strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		strip.layout(0, 0, 480, strip.getMeasuredHeight());
		assertTrue(strip.getMeasuredHeight() > 0);
		int limit = CandidateView.getScrollLimit(strip);
		assertTrue(limit > 0);

		// a tap inside the first word commits index 0
		tap(strip, 2);
		assertEquals(0, committed[0]);

		// after a drag, lifting the finger commits nothing
		committed[0] = -1;
		// Forces the scrolling state a drag would leave, so the following ACTION_UP must commit
		// nothing.
		CandidateView.setScrolling(strip, true);
		long t = SystemClock.uptimeMillis();
		strip.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 60, android.graphics.Bitmap.Config.ARGB_8888)));
		strip.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2, 5, 0));
		assertEquals(-1, committed[0]);

		strip.clear();
		// clear() resets the scroll limit to 0.
		assertEquals(0, CandidateView.getScrollLimit(strip));
	}

	/**
	 * Down, then a draw, then up 50 ms later at the same x, which is the order the strip needs to
	 * register a tap.
	 */
	private static void tap(CandidateView strip, float x) {
		long t = SystemClock.uptimeMillis();
		strip.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		// the word under the finger is found while drawing
		strip.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 60, android.graphics.Bitmap.Config.ARGB_8888)));
		strip.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}
}
