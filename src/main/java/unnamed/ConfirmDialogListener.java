/*
 * Dialog button handler that first logs the owning first page out through RzrqFirstPage.logoutFrom
 * and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqFirstPage;

public class ConfirmDialogListener implements DialogInterface.OnClickListener
{

    final RzrqFirstPage page ;

    public ConfirmDialogListener(RzrqFirstPage page) 
    {
        this.page = page;
    }

    @Override 
    public void onClick(DialogInterface dialog, int which)
    {
        RzrqFirstPage.logoutFrom(page);
        dialog.dismiss();
    }
}
