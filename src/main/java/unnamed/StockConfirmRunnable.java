/*
 * Builds and shows a confirmation dialog from the owner's context with a title and a message. Its
 * cancel button goes to StockCancelClickListener and its OK button to StockOkClickListener. It
 * creates and shows views, so it must run on the UI thread.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjsg;

public class StockConfirmRunnable implements Runnable {
    @Override
    public void run() {
        Dialog dialog = new Dialog(this.owner.getContext(), R.style.WeituoConfirmDialog);
        dialog.setContentView(R.layout.component_repurchase_confirm);
        ((TextView) dialog.findViewById(R.id.weituo_confirm_type)).setText(this.title);
        TextView textView = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
        // Adds 3.4 pixels of extra spacing and doubles the line height of the message text.
        textView.setLineSpacing(3.4f, 2.0f);
        textView.setText(this.message);
        ((Button) dialog.findViewById(R.id.dialog_button_cancle)).setOnClickListener(new StockCancelClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_button_ok)).setOnClickListener(new StockOkClickListener(this, dialog));
        dialog.show();
    }

    /**
     * str becomes the dialog title and str2 its body text.
     */
    public StockConfirmRunnable(KFSJJjjsg owner, String str, String str2) {
        this.owner = owner;
        this.title = str;
        this.message = str2;
    }

    final KFSJJjjsg owner;
    final String message;
    final String title;
}
