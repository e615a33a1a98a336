/*
 * Handler that passes message code 1, with msg.obj cast to ErrorResponse, to
 * DYHInternalTransferHistory.showErrorDialog for its owner; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.DYHInternalTransferHistory;

public class InternalTransferHistoryHandler extends Handler {
	final DYHInternalTransferHistory owner;

	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so build this on
	 * a thread that has one.
	 */
	private InternalTransferHistoryHandler(DYHInternalTransferHistory owner) {
		this.owner = owner;
	}

	// the second argument is not used
	public InternalTransferHistoryHandler(DYHInternalTransferHistory owner,
			InternalTransferSetDataTask ignored) {
		this(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DYHInternalTransferHistory.showErrorDialog(owner,
					(ErrorResponse) msg.obj);
			break;
		}
	}
}
