/*
 * Runnable that forwards a decoded BaseDecoder result to the query owner's data-back listener via
 * setData, on whichever thread runs it.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHInternalTransferQuery;

public class InternalTransferDataSetter implements Runnable {
	final DYHInternalTransferQuery owner;
	final BaseDecoder data;

	public InternalTransferDataSetter(DYHInternalTransferQuery owner,
			BaseDecoder data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		DYHInternalTransferQuery.getDataBackListener(owner).setData(data);
	}
}
