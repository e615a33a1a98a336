/*
 * Handler that passes message code 1, with msg.obj cast to ErrorResponse, to
 * DYHBankToStock.showNoticeOf for its owner; other codes are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.DYHBankToStock;

public class BankToStockHandler extends Handler {
	final DYHBankToStock owner;

	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so build this on
	 * a thread that has one.
	 */
	private BankToStockHandler(DYHBankToStock owner) {
		this.owner = owner;
	}

	// the second argument is not used
	public BankToStockHandler(DYHBankToStock owner, BankToStockUpdateTask ignored) {
		this(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DYHBankToStock.showNoticeOf(owner, (ErrorResponse) msg.obj);
			break;
		}
	}
}
