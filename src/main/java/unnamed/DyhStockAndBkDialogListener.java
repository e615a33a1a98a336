/*
 * Dialog click listener holding a DYHStockAndBKTransferHistory; onClick is empty, so a click
 * leaves the history screen and its data untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHStockAndBKTransferHistory;

public class DyhStockAndBkDialogListener implements DialogInterface.OnClickListener {

    final DYHStockAndBKTransferHistory history;

    public DyhStockAndBkDialogListener(final DYHStockAndBKTransferHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
