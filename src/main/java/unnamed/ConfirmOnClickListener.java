/*
 * OK-button listener for the dialog built by RepurchaseConfirmTask3. It sends a request with an
 * empty body through AppServiceFacade under the owner's session id, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjzh;

    class ConfirmOnClickListener
        implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            AppServiceFacade.sendRequestAuto(2604, 2030, KFSJJjjzh.requestSessionId(parent.owner), "");
            dialog.dismiss();
        }

        /**
         * Kept so the owner's session id can be read when the button is clicked.
         */
        final RepurchaseConfirmTask3 parent;
        final Dialog dialog;

        ConfirmOnClickListener(RepurchaseConfirmTask3 repurchaseconfirmtask, Dialog dialog1)
        {
            parent = repurchaseconfirmtask;
            dialog = dialog1;
           
        }
    }
