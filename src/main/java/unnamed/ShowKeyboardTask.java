/*
 * Runnable that asks the input method service, through the transaction's context, to show the soft
 * keyboard for the volume input.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class ShowKeyboardTask implements Runnable {
    final XinSBTransaction transaction;

    public ShowKeyboardTask(XinSBTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        ((InputMethodManager) transaction.getContext().getSystemService("input_method")).showSoftInput(XinSBTransaction.getVolumeInput(transaction), 2);
    }
}
