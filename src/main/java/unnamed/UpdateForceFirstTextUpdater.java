/*
 * Runnable that copies UpdateForceFirst's current message into its content text view; the message
 * is read at run time, not at construction.
 */
package unnamed;

import com.evtanix.android.update.component.UpdateForceFirst;

public class UpdateForceFirstTextUpdater implements Runnable {
    @Override
    public void run() {
        UpdateForceFirst.getContentText(updateFirst).setText(UpdateForceFirst.getMessage(updateFirst));
    }

    final UpdateForceFirst updateFirst;

    public UpdateForceFirstTextUpdater(UpdateForceFirst updateFirst) {
        this.updateFirst = updateFirst;
    }
}
