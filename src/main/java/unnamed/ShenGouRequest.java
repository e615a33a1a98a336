/*
 * Request hook that sends the fixed body reqctrl=2026 for KFSJJKeShenGouJJ, using the id inherited
 * from ListenerReceiver.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class ShenGouRequest extends ListenerReceiver {
	final KFSJJKeShenGouJJ component;
	public ShenGouRequest(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}

	@Override
	public void request(){
		AppServiceFacade.sendRequestAuto(2604,2026, id, "reqctrl=2026");
	}
}
