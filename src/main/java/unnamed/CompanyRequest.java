/*
 * Takes an instance id at construction and sends a bare reqctrl=2026 request under that id. A
 * failed allocation is only printed.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class CompanyRequest extends ListenerReceiver {
	final KFSJJjjxxcx host;

	public CompanyRequest(KFSJJjjxxcx outer) {
		this.host = outer;
		try {
			this.id = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void request() {
		AppServiceFacade.sendRequestAuto(2604, 2036, this.id, "reqctrl=2026");
	}
}
