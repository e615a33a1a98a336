/*
 * Rotates the screen on page jumps: the constructor registers this object with the frame's
 * PageJumpManager, and rotation requests go to the host handler as a message with what 11 and a
 * "screenOrientation" int. In portrait, jumping to a page state in column 0 of orientationPairs
 * requests landscape (2). In landscape, jumping to a page state in neither table requests portrait
 * (1). The last page state handled is kept so that repeated jumps to the same page are ignored.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class OrientationController implements PageJumpListener {

	/**
	 * Each row pairs two page states; pairedOrientation searches one column and returns the other,
	 * and {2780, 2780} pairs a state with itself.
	 */
	public static int orientationPairs[][] = {
			 {2214, 2215},
			 {2216, 2217},
			 {2223, 2224},
			 {2225, 2226},
			 {2246, 2248},
			 {2247, 2249},
			 {2256, 2257},
			 {2794, 2796},
			 {2793, 2795},
			 {2201, 2238},
			 {2202, 2239},
			 {2203, 2240},
			 {2204, 2241},
			 {2221, 2242},
			 {2255, 2258},
			 {2294, 2297},
			 {2780, 2780}
	 };
	
	private static int lockedOrientations[] = {
			2055,
			2781,
			2056,
			2301,
			2054,
			2003,
			2711,
			2101,
			2787,
			2788,
			2791,
			2789,
	        1721,
	};
	
	private int orientation = 0;
	
	public OrientationController() {
		AndroidAppFrame frame = (AndroidAppFrame) AppHolder.getFrame();
		PageJumpManager jumpManager = frame.getPageJumpManager();
		jumpManager.addListener(this);
	}

	/**
	 * Falls back to portrait when there is no host or activity.
	 */
	private int currentOrientation() {
		int result = Configuration.ORIENTATION_PORTRAIT;
		AbstractUiManager host = AppServiceFacade.getHost();
		if (host != null && host.getActivity() != null) {
			result = host.getActivity().getResources().getConfiguration().orientation;
		}
		return result;
	}
	
    /**
     * 找到与pageState匹配的另一个pageState
     */
	public static int pairedOrientation(int pageState, int direction) {
		// Direction 0 searches column 0 and returns column 1, and direction 1 does the reverse.
		// Any other direction uses column 0 for both, so a match returns the state itself. For
		// example, pairedOrientation(2214, 0) is 2215, pairedOrientation(2215, 1) is 2214, and an
		// unmatched state gives 0.
		int zero = 0;
		int one = 0;
		if (direction == 1) {
			zero = 1;
			one = 0;
		} else if (direction == 0) {
			zero = 0;
			one = 1;
		}
		int pairedOrientation = 0;
		int size = orientationPairs.length;
		for (int i = 0; i < size; i++) {
			if (orientationPairs[i][zero] == pageState) {
				pairedOrientation = orientationPairs[i][one];
				break;
			}
		}
		return pairedOrientation;
	}
	
	/**
	 * A message is sent only when the target differs from the current Configuration orientation;
	 * the host returned by AppServiceFacade must be non-null here.
	 */
	private void applyOrientation(int targetOrientation) {
		AbstractUiManager host = AppServiceFacade.getHost();
		if (this.currentOrientation() != targetOrientation) {
			Handler handler = host.getHandler();
			if (handler != null) {
				Message msg = new Message();
				msg.what = 11;
				Bundle data = new Bundle();
				data.putInt("screenOrientation" , targetOrientation);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}
	}
		
	
	// pages that have a paired layout or a locked orientation keep landscape
	private boolean needsRotation(int pageState) {
		// Returns true only for a page state in neither table: 2055 (locked) gives false, 2215
		// (paired) gives false, and any unlisted state gives true.
		boolean result = true;
		int firstRotatable = 0;
		for (int i = 0, size = orientationPairs.length; i < size; i++) {
			if (orientationPairs[i][0] == pageState || 
					orientationPairs[i][1] == pageState) {
				firstRotatable = 1;
				break;
			}
		}
		if (firstRotatable == 0) {
			if (isLocked(pageState)) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}
	
	public boolean isLocked(int pageState) {
		boolean result = false;
		for (int i = 0; i < lockedOrientations.length; i++) {
			if (lockedOrientations[i] == pageState) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void onPageJump(int orientation) {
		// The parameter is the page state that was jumped to, not a screen orientation.
		if (this.orientation != orientation) {
			// In portrait only column-0 states trigger landscape: 2214 has the pair 2215 and
			// rotates, while 2215 looked up in column 0 gives 0 and does not.
			if (this.currentOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				int pairedPageState = OrientationController.pairedOrientation(orientation, 0);
				if (pairedPageState != 0) {
					applyOrientation(2);
				}
			} else if (this.currentOrientation() == 2) {
				if (this.needsRotation(orientation)) {
					applyOrientation(1);
				}
			}
			// The state is recorded even when no rotation was requested, so a repeated jump to the
			// same page does nothing.
			this.orientation = orientation;
		}
		
	}
	
	
	
}
