/*
 * Handler for DYHStockToBank. Message 1 casts msg.obj to ErrorResponse and passes it to
 * showResult; every other message code is dropped without action.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.DYHStockToBank;

public class DyhStockToBankHandler extends Handler {

    final DYHStockToBank bank;

    public DyhStockToBankHandler(final DYHStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                DYHStockToBank.showResult(this.bank, (ErrorResponse) msg.obj);
                break;
            default:
                break;
        }
    }
}
