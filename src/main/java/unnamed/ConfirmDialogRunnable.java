/*
 * Builds and shows a two-button confirmation dialog for a transaction when run. The title and text
 * fill the layout's views. Cancel only dismisses. OK passes the stored confirmType to
 * ConfirmClickListener3, which sends it as the request type.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqDbpTransaction;

public class ConfirmDialogRunnable implements Runnable {
    final RzrqDbpTransaction transaction;
    final String title;
    final String text;
    /**
     * Request type sent when the user presses OK.
     */
    final int confirmType;

    public ConfirmDialogRunnable(RzrqDbpTransaction transaction, String title, String text, int confirmType) {
        this.transaction = transaction;
        this.title = title;
        this.text = text;
        this.confirmType = confirmType;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(this.transaction.getContext(), R.style.WeituoConfirmDialog);
        dialog.setContentView(R.layout.component_repurchase_confirm);
        ((TextView)dialog.findViewById(R.id.weituo_confirm_type)).setText(this.title);
        TextView textView = (TextView)dialog.findViewById(R.id.weituo_confirm_text);
        // Adds 3.4 pixels of extra spacing and doubles the line height of the message.
        textView.setLineSpacing(3.4F, 2.0F);
        textView.setText(this.text);
        ((Button)dialog.findViewById(R.id.dialog_button_cancle)).setOnClickListener(new CancelClickListener2(this, dialog));
        ((Button)dialog.findViewById(R.id.dialog_button_ok)).setOnClickListener(new ConfirmClickListener3(this, dialog));
        dialog.show();
    }
}
