/*
 * Keeps an ordered list of page-jump listeners, notifies each one in registration order, then logs
 * the jump.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageJumpManager {
	
	List listeners;
	
	/**
	 * Jumps reported before any listener is registered are only logged.
	 */
	public void notifyPageJump(int pageState) {
		if (listeners != null) {
			for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
				PageJumpListener e = (PageJumpListener) iter.next();
				e.onPageJump(pageState);
			}
		}
		Logger.logError("PageJumpManager" , "------------------->pageJump " + pageState);
	}
	
	/**
	 * The list is created on first use, and a listener already present according to equals is not
	 * added again.
	 */
	public void addListener(PageJumpListener listener) {
		if (listeners == null) 
			listeners = new ArrayList();
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
}
