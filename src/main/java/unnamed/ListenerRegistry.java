/*
 * Keeps ChangeListener objects in insertion order and calls onChanged on each during
 * notifyListeners; a listener added twice is notified twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ListenerRegistry {
	private ArrayList listeners;

	public ListenerRegistry() {
		this.listeners = new ArrayList();
	}

	public void notifyListeners() {
		if (listeners.size() > 0) {
			Iterator it = listeners.iterator();

			while (it.hasNext()) {
				((ChangeListener) it.next()).onChanged();
			}
		}
	}

	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

}
