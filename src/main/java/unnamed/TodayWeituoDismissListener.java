/*
 * Dismiss callback for dialogs from TodayWeituoDialogRunnable; it keeps the runnable but does
 * nothing when the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

class TodayWeituoDismissListener implements DialogInterface.OnDismissListener {

    final TodayWeituoDialogRunnable parent;

    TodayWeituoDismissListener(TodayWeituoDialogRunnable runnable) {
        this.parent = runnable;
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
