/*
 * Dialog dismiss listener with an empty onDismiss, so closing a dialog it is attached to starts no
 * follow-up on the transaction.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class EmptyDismissListener2 implements DialogInterface.OnDismissListener {
  final XinSBTransaction transaction;

  public EmptyDismissListener2(XinSBTransaction transaction) {
    this.transaction = transaction;
  }

  public void onDismiss(DialogInterface dialog) {}
}
