/*
 * Runnable that shows a plain alert for a WithDrawals view, with the given title and message and
 * one OK button. The type code is kept so that the dismiss listener can decide what to do once the
 * dialog closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WithDrawals;

public class AlertDialogTask3 implements Runnable
{
    final WithDrawals withDrawals;
    final String title;
    final String message;
    final int type;
    public AlertDialogTask3(WithDrawals withDrawals, String title, String message, int type)
    {
        this.withDrawals = withDrawals;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(withDrawals.getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.button_ok, new AlertOkListener2(this));
        Dialog alertDialog = builder.create();
        // The follow-up work sits in the dismiss listener, so it runs however the dialog is
        // closed, including through the OK button.
        alertDialog.setOnDismissListener(new AlertDismissListener2(this));
        alertDialog.show();
    }
}
