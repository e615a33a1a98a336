/*
 * Dialog button handler that only dismisses the dialog; this class never reads the stored first
 * page.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqFirstPage;

public class DismissDialogListener2 implements DialogInterface.OnClickListener
{
  final RzrqFirstPage page;

  public DismissDialogListener2(RzrqFirstPage paramRzrqFirstPage)
  {
    this.page = paramRzrqFirstPage;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
