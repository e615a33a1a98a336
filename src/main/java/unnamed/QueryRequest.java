/*
 * Request hook that sends the fixed body reqctrl=2026 for KFSJJKeRenGouJJ, using the id inherited
 * from ListenerReceiver.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class QueryRequest extends ListenerReceiver {
	final KFSJJKeRenGouJJ component;
	public QueryRequest(KFSJJKeRenGouJJ instance) {
		this.component = instance;
	}

	@Override
	public void request(){
		AppServiceFacade.sendRequestAuto(2604, 2023, id, "reqctrl=2026");
	}
}
