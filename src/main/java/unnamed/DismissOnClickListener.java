/*
 * Cancel-button listener for the RepurchaseConfirmTask3 dialog. It only closes the dialog, so no
 * request is sent when the user backs out.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

   class DismissOnClickListener implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            dialog.dismiss();
        }

        final RepurchaseConfirmTask3 parent;
        final Dialog dialog;

        DismissOnClickListener(RepurchaseConfirmTask3 repurchaseconfirmtask, Dialog dialog1)
        {
            parent = repurchaseconfirmtask;
            dialog = dialog1;
            
        }
    }
