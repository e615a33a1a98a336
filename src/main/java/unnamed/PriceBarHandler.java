/*
 * Handler bound to a price button bar whose handleMessage is empty, so every message posted to it
 * is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.common.component.GGPriceButtonBar;

public class PriceBarHandler extends Handler {
	final GGPriceButtonBar bar;

	public PriceBarHandler(GGPriceButtonBar priceButtonBar) {
		bar = priceButtonBar;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
