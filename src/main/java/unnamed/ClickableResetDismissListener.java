/*
 * Makes the transaction's buy button clickable again when a dialog closes, so a press blocked
 * while the dialog was open works afterwards.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class ClickableResetDismissListener implements DialogInterface.OnDismissListener {
  final XinSBTransaction transaction;

  public ClickableResetDismissListener(XinSBTransaction transaction) {
    this.transaction = transaction;
  }

  public void onDismiss(DialogInterface dialog) {
    // The null check lets the listener run for a transaction that has no buy button set.
    if (XinSBTransaction.getBuyButton(this.transaction) != null) {
      XinSBTransaction.getBuyButton(this.transaction).setClickable(true);
    }
  }
}
