/*
 * Builds the withdrawal confirm dialog and stores it and its two buttons back into WithDrawals, so
 * the listeners can reach them through the same static accessors. Cancel only dismisses the
 * dialog. The confirm button, labelled for cancelling an order, sends the request and then
 * dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.v14.WithDrawals;

public class ConfirmDialogTask implements Runnable {
    final WithDrawals withdrawals;
    final String text;

    public ConfirmDialogTask(WithDrawals withdrawals, String text) {
        this.withdrawals = withdrawals;
        this.text = text;
    }

    @Override
    public void run() {
        // A new Dialog replaces any stored one on every run.
        WithDrawals.setDialog(this.withdrawals, new Dialog(this.withdrawals.getContext(), R.style.WeituoConfirmDialog));
        WithDrawals.getDialog(this.withdrawals).setContentView(R.layout.component_weituo_confirm_new);
        WithDrawals.setCancelButton(this.withdrawals, (Button) WithDrawals.getDialog(this.withdrawals).findViewById(R.id.dialog_button_cancle));
        // instanceof is also false for a null view, so a layout without this button leaves it
        // unwired instead of throwing.
        if (WithDrawals.getCancelButton(this.withdrawals) instanceof Button) {
            WithDrawals.getCancelButton(this.withdrawals).setOnClickListener(new ConfirmCancelListener(this));
        }
        WithDrawals.setWithdrawButton(this.withdrawals, (Button) WithDrawals.getDialog(this.withdrawals).findViewById(R.id.dialog_button_ok));
        if (WithDrawals.getWithdrawButton(this.withdrawals) instanceof Button) {
            WithDrawals.getWithdrawButton(this.withdrawals).setText("撤单");
            WithDrawals.getWithdrawButton(this.withdrawals).setBackgroundResource(R.drawable.button_sell_confirm);
            WithDrawals.getWithdrawButton(this.withdrawals).setOnClickListener(new ConfirmOrderListener(this));
        }
        TextView textView = (TextView) WithDrawals.getDialog(this.withdrawals).findViewById(R.id.weituo_confirm_type);
        if (textView != null) {
            textView.setText("撤单确认");
        }
        // The caller's text goes into the body view, while the header gets a fixed title.
        textView = (TextView) WithDrawals.getDialog(this.withdrawals).findViewById(R.id.weituo_confirm_text);
        if (textView != null) {
            textView.setText(this.text);
        }
        // The dismiss listener does nothing, so closing the dialog any other way than the confirm
        // button sends no request.
        WithDrawals.getDialog(this.withdrawals).setOnDismissListener(new ConfirmDismissListener(this));
        WithDrawals.getDialog(this.withdrawals).show();
    }
}
