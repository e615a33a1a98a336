/*
 * Runnable that copies UpdateFriendly's current message into its content text view; the message is
 * read at run time, not at construction.
 */
package unnamed;

import com.evtanix.android.update.component.UpdateFriendly;

public class UpdateFriendlyTextUpdater implements Runnable {
    @Override
    public void run() {
        UpdateFriendly.getContentText(updateFriendly).setText(UpdateFriendly.getMessage(updateFriendly));
    }

    final UpdateFriendly updateFriendly;

    public UpdateFriendlyTextUpdater(UpdateFriendly uf) {
        this.updateFriendly = uf;
    }

}
