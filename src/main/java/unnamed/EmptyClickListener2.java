/*
 * Dialog click listener whose onClick does nothing for any button, so only the dialog's own
 * handling of the press takes place.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class EmptyClickListener2 implements DialogInterface.OnClickListener {
  final XinSBTransaction transaction;

  public EmptyClickListener2(XinSBTransaction transaction) {
    this.transaction = transaction;
  }

  public void onClick(DialogInterface dialog, int which) {}
}
