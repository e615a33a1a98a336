/*
 * Dialog click listener for a WeiTuoTransferResult. It keeps the result, but its onClick body has
 * no statements, so a press runs nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultClickListener implements android.content.DialogInterface.OnClickListener {

    final WeiTuoTransferResult result;

    public TransferResultClickListener(WeiTuoTransferResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
