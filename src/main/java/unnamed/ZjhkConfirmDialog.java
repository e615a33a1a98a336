/*
 * Runnable that shows the same confirm layout as RepurchaseConfirmDialog for the RzrqZjhk screen,
 * with the given title and content. Cancel goes to ZjhkDismissListener; OK goes to ZjhkOkListener,
 * which sends the request of this type and notifies the screen's handler.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqZjhk;

public class ZjhkConfirmDialog implements Runnable {
    final RzrqZjhk zjhk;
    final String title;
    final String content;
    final int type;
    public ZjhkConfirmDialog(RzrqZjhk zjhk, String title, String content, int type) {
        this.zjhk = zjhk;
        this.title = title;
        this.content = content;
        this.type = type;
    }
    public void run() {
        Dialog dialog = new Dialog(zjhk.getContext(), R.style.WeituoConfirmDialog);
        dialog.setContentView(R.layout.component_repurchase_confirm);
        ((TextView)dialog.findViewById(R.id.weituo_confirm_type)).setText(title);
        TextView tvContent = (TextView)dialog.findViewById(R.id.weituo_confirm_text);
        // Lines are drawn at twice their natural height plus 3.4 px.
        tvContent.setLineSpacing(3.4F, 2.0F);
        tvContent.setText(content);
        ((Button)dialog.findViewById(R.id.dialog_button_cancle)).setOnClickListener(new ZjhkDismissListener(this, dialog));
        ((Button)dialog.findViewById(R.id.dialog_button_ok)).setOnClickListener(new ZjhkOkListener(this, dialog));
        dialog.show();
    }
}
