/*
 * Robolectric tests of SwitchButton. on() and off() must report each real change of the checked
 * state to the listener once and in order. A click on an unchecked button must check it and show
 * the on-text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cash-product status switch: on/off and its change callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwitchButtonTest {

	@Test
	public void onOffTellsTheListenerOncePerChange() {
		SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
		final List<Boolean> seen = new ArrayList<Boolean>();
		button.setOnCheckedChangeListener(new SwitchCheckedListener() {
			@Override
			public void ChenckChanged(boolean checked) {
				seen.add(checked);
			}
		});
		button.on();
		assertTrue(button.isChecked());
		// Repeating on() while already checked must not reach the listener; the count of 2
		// asserted below depends on that.
		button.on();
		button.off();
		assertFalse(button.isChecked());
		assertEquals(2, seen.size());
		assertTrue(seen.get(0));
		assertFalse(seen.get(1));
	}

	@Test
	public void tapToggles() {
		SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
		button.setTextOn("\u6b63\u5e38");
		button.setTextOff("\u505c\u6b62");
		// Forcing off first makes the click a move to on, so the text checked afterwards must be
		// the on-text set just above.
		button.off();
		button.performClick();
		assertTrue(button.isChecked());
		assertEquals("\u6b63\u5e38", button.getText().toString());
	}
}
