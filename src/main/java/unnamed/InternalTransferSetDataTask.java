/*
 * Runnable that delivers a decoded result to the history owner's setData when it runs, so the call
 * can be posted to the thread that owns its views.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHInternalTransferHistory;

public class InternalTransferSetDataTask implements Runnable {
	final DYHInternalTransferHistory owner;
	final BaseDecoder data;

	public InternalTransferSetDataTask(DYHInternalTransferHistory owner,
			BaseDecoder data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		owner.setData(data);
	}
}
