/*
 * Dismiss callback for dialogs from TodayDealDialogRunnable; it keeps the runnable but takes no
 * action when the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

class TodayDealDismissListener implements DialogInterface.OnDismissListener {

    final TodayDealDialogRunnable parent;

    TodayDealDismissListener(TodayDealDialogRunnable runnable) {
        this.parent = runnable;
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
