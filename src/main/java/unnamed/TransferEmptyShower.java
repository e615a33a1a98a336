/*
 * Runnable that swaps the transfer record list for its no-data layout and fills that layout's text
 * from the no_zhuanzhang_data string resource; TransferListShower does the reverse swap.
 */
package unnamed;

import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqYzzzTransferRecord;

public class TransferEmptyShower implements Runnable {
    final RzrqYzzzTransferRecord record;
    public TransferEmptyShower(RzrqYzzzTransferRecord record) {
        this.record = record;
    }
    public void run() {
        RzrqYzzzTransferRecord.getListView(record).setVisibility(View.GONE);
        RzrqYzzzTransferRecord.getNoFundLayout(record).setVisibility(View.VISIBLE);
        RzrqYzzzTransferRecord.getNoFundText(record).setText(record.getResources().getString(R.string.no_zhuanzhang_data));
    }
}
