/*
 * Dismiss listener for a WeiTuoChicangStockList. It keeps a reference to the list, but its
 * onDismiss body has no statements, so closing the dialog runs nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

public class ChicangStockDialogDismissListener implements DialogInterface.OnDismissListener {

    final WeiTuoChicangStockList list;

    public ChicangStockDialogDismissListener(WeiTuoChicangStockList list) {
        this.list = list;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
