/*
 * Handler for DYHCurrencyNBHZ: code 1 passes the ErrorResponse in msg.obj to showResultFor, code 2
 * shows that response's message through showTipFor, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.DYHCurrencyNBHZ;

public class CurrencyNbhzHandler extends Handler {
	final DYHCurrencyNBHZ owner;

	private CurrencyNbhzHandler(DYHCurrencyNBHZ owner) {
		this.owner = owner;
	}

	// the second argument is not used
	public CurrencyNbhzHandler(DYHCurrencyNBHZ owner,
			CurrencyNbhzListUpdater ignored) {
		this(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DYHCurrencyNBHZ.showResultFor(owner, (ErrorResponse) msg.obj);
			break;
		case 2:
			// Code 2 returns quietly when msg.obj or its message is null, so no empty tip is
			// shown.
			if ((ErrorResponse) msg.obj != null) {
				String str = ((ErrorResponse) msg.obj).getMessage();
				if (str != null)
					DYHCurrencyNBHZ.showTipFor(owner, str);
			}
			break;
		}
	}
}
