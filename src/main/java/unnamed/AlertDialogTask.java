/*
 * Builds and shows a simple alert for a WithDrawals view with the given title, message and an OK
 * button. The type code is kept for AlertDismissListener, which uses it after dismissal to decide
 * whether to refresh the list or reset it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.v14.WithDrawals;

public class AlertDialogTask implements Runnable {
    final WithDrawals withdrawals;
    final String title;
    final String message;
    final int type;

    public AlertDialogTask(WithDrawals withdrawals, String title, String message, int type) {
        this.withdrawals = withdrawals;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.withdrawals.getContext());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton(R.string.button_ok, new AlertOkListener(this));
        Dialog createDialog = builder.create();
        createDialog.setOnDismissListener(new AlertDismissListener(this));
        createDialog.show();
    }
}
