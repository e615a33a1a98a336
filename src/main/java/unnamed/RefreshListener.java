/*
 * Callback run by UserInfo.notifyRefresh when one is set.
 */
package unnamed;

public interface RefreshListener {
	public void onRefresh();
	
}
