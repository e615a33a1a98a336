/*
 * Runnable that copies UpdateForce's current message into its content text view; the message is
 * read at run time, not at construction.
 */
package unnamed;

import com.evtanix.android.update.component.UpdateForce;

public class UpdateForceTextUpdater implements Runnable {
    @Override
    public void run() {
        UpdateForce.getContentText(updateForce).setText(UpdateForce.getMessage(updateForce));
    }

    final UpdateForce updateForce;

    public UpdateForceTextUpdater(UpdateForce updateForce) {
        this.updateForce = updateForce;
    }

}
