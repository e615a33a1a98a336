/*
 * Keeps the owning task and the dialog it was built for. A click dismisses that dialog, ignores
 * the clicked view and makes no call on the task.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog without sending anything.
 */
class DismissClickListener5 implements View.OnClickListener
{
    final RepurchaseConfirmTask owner;
    final Dialog dialog;
    
    DismissClickListener5(final RepurchaseConfirmTask ref, final Dialog inner) {
        this.owner = ref;
        this.dialog = inner;
    }
    
    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
    }
}
