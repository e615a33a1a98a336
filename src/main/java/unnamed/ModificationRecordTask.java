/*
 * Runnable that keeps a decoded response and, when run, passes it with its
 * JhlcCashProductModification to showResponseDialog, so the dialog is built from the data captured
 * at construction.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationRecordTask implements Runnable {
    final JhlcCashProductModification modification;
    final BaseDecoder transferData;

    public ModificationRecordTask(JhlcCashProductModification modification, BaseDecoder transferData) {
        this.modification = modification;
        this.transferData = transferData;
    }

    @Override
    public void run() {
        JhlcCashProductModification.showResponseDialog(modification, transferData);
    }
}
