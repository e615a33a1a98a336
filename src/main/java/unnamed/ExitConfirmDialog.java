/*
 * Dialog fragment that asks the user to confirm exiting. OK is wired to a LogoutClickListener and
 * Cancel to a SessionDialogListener, and both are given this fragment.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.VelraVio.weituo.android.R;

public class ExitConfirmDialog extends DialogFragment
{
    @Override
    public void onCancel(final DialogInterface dialog) {
        final PushPacket session = AppServiceFacade.getAppInfo();
        // Back or an outside touch cancels the dialog. When that happens, the exit-dialog flag on
        // the shared app info is cleared, provided the info exists.
        if (session != null) {
            session.setExitDialogShown(false);
        }
        super.onCancel(dialog);
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(this.getActivity()).setTitle(R.string.revise_notice).setMessage(R.string.exit_dialog_info).setPositiveButton(R.string.button_ok, (DialogInterface.OnClickListener)new LogoutClickListener(this)).setNegativeButton(R.string.button_cancel, (DialogInterface.OnClickListener)new SessionDialogListener(this)).create();
        return (Dialog)dialog;
    }
}
