/*
 * Dialog button listener for a WeiTuoChicangStockList. It keeps a reference to the list, but its
 * onClick body has no statements, so a press runs nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

public class ChicangStockDialogClickListener implements DialogInterface.OnClickListener {

    final WeiTuoChicangStockList list;

    public ChicangStockDialogClickListener(WeiTuoChicangStockList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
