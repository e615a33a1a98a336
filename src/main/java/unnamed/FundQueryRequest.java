/*
 * Request that takes an id from InstanceIdPool at construction. On request() it sends the text of
 * the owner's out-fund code field as the single control value under that id.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class FundQueryRequest extends ListenerReceiver {
	final KFSJJjjzh owner;
	
	public FundQueryRequest(KFSJJjjzh fundView) {
		owner = fundView;
		// If allocation fails, the exception is only printed and construction still completes.
		try {
			id = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void request() {
		String requestText = "reqctrl=2027\nctrlcount=1\nctrlid_0=36676\nctrlvalue_0="
				+ KFSJJjjzh.getOutCodeEdit(owner).getText()
						.toString();
		AppServiceFacade.sendRequestAuto(2604, 2029, id, requestText);
	}
}
