/*
 * Handler that passes message code 1, with msg.obj cast to ErrorResponse, to
 * DYHBuyCapitalCollection.showResultFor for its owner; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.DYHBuyCapitalCollection;

public class BuyCapitalCollectionHandler extends Handler {
	final DYHBuyCapitalCollection owner;

	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so build this on
	 * a thread that has one.
	 */
	private BuyCapitalCollectionHandler(DYHBuyCapitalCollection owner) {
		this.owner = owner;
	}

	// the second argument is not used
	public BuyCapitalCollectionHandler(DYHBuyCapitalCollection owner,
			BuyCapitalCollectionRefresher ignored) {
		this(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DYHBuyCapitalCollection.showResultFor(owner, (ErrorResponse) msg.obj);
			break;
		}
	}
}
