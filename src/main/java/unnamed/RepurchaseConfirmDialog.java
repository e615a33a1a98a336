/*
 * Runnable that builds and shows a confirm dialog for a RzrqWeituoRecord with the given title and
 * content. Cancel only closes it; OK hands the record and type to DialogConfirmListener, which
 * sends the request and closes it. run creates and shows views, so it has to run on the UI thread.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqWeituoRecord;

public class RepurchaseConfirmDialog implements Runnable {
    final RzrqWeituoRecord record;
    final String title;
    final String content;
    /**
     * 1965 selects the content-buffer request in DialogConfirmListener; other values are sent as
     * the request type.
     */
    final int type;
    public RepurchaseConfirmDialog(RzrqWeituoRecord record, String title, String content, int type) {
        this.record = record;
        this.title = title;
        this.content = content;
        this.type = type;
    }
    public void run() {
        Dialog dialog = new Dialog(record.getContext(), R.style.WeituoConfirmDialog);
        dialog.setContentView(R.layout.component_repurchase_confirm);
        TextView tvTitle = (TextView)dialog.findViewById(R.id.weituo_confirm_type);
        TextView tvContent = (TextView)dialog.findViewById(R.id.weituo_confirm_text);
        // Each line is drawn at twice its natural height plus 3.4 px.
        tvContent.setLineSpacing(3.4F, 2.0F);
        tvTitle.setText(title);
        tvContent.setText(content);
        Button cancel = (Button)dialog.findViewById(R.id.dialog_button_cancle);
        cancel.setOnClickListener(new DialogDismissListener2(this, dialog));
        Button ok = (Button)dialog.findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new DialogConfirmListener(this, dialog));
        dialog.show();
    }
}
