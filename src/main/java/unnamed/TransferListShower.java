/*
 * Runnable that shows the transfer list and hides the no-data layout, then sends message 1, the
 * code TransferListHandler answers with notifyDataSetChanged, via getDetailAdapter.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqYzzzTransferRecord;

public class TransferListShower implements Runnable {
    final RzrqYzzzTransferRecord record;
    public TransferListShower(RzrqYzzzTransferRecord record) {
        this.record = record;
    }
    public void run() {
        RzrqYzzzTransferRecord.getListView(record).setVisibility(View.VISIBLE);
        RzrqYzzzTransferRecord.getNoFundLayout(record).setVisibility(View.GONE);
        RzrqYzzzTransferRecord.getDetailAdapter(record).sendEmptyMessage(1);
    }
}
