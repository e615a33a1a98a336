/*
 * Round-trips SavedState2 through a Parcel: a new state starts at -1, and a currentScreen of 3
 * written by writeToParcel is read back by CREATOR.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ViewScroller's saved state keeps the current screen index across a parcel round trip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SavedState2Test {

	@Test
	public void currentScreenSurvivesAParcel() {
		SavedState2 state = new SavedState2(AbsSavedState.EMPTY_STATE);
		assertEquals(-1, state.currentScreen);
		state.currentScreen = 3;
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		// Rewinds to the start, because createFromParcel reads from the current position, which
		// sits after the written data.
		parcel.setDataPosition(0);
		SavedState2 back = SavedState2.CREATOR.createFromParcel(parcel);
		assertEquals(3, back.currentScreen);
		parcel.recycle();
	}
}
