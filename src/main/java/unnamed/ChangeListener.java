/*
 * Single callback that ListenerRegistry.notifyListeners calls on each registered listener.
 */
package unnamed;

public interface ChangeListener {

	public void onChanged();
}
