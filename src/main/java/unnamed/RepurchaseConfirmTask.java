/*
 * Builds and shows a custom confirm dialog from a title and body fixed when the task was created.
 * Cancel goes to DismissClickListener5. OK goes to ConfirmClickListener, which sends the confirm
 * request and then dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJfhsz;

public class RepurchaseConfirmTask implements Runnable
{
    final KFSJJfhsz owner;
    final String title;
    final String content;
    
    public RepurchaseConfirmTask(final KFSJJfhsz ref, final String newTitle, final String newContent) {
        this.owner = ref;
        this.title = newTitle;
        this.content = newContent;
    }
    
    @Override
    public void run() {
        final Dialog dialog = new Dialog(this.owner.getContext(), R.style.WeituoConfirmDialog);
        dialog.setContentView(R.layout.component_repurchase_confirm);
        final TextView labelView = (TextView)dialog.findViewById(R.id.weituo_confirm_type);
        labelView.setText((CharSequence)this.title);
        final TextView contentView = (TextView)dialog.findViewById(R.id.weituo_confirm_text);
        // Adds 3.4 pixels of extra spacing and multiplies each line's height by 2.0.
        contentView.setLineSpacing(3.4f, 2.0f);
        contentView.setText((CharSequence)this.content);
        final Button button1 = (Button)dialog.findViewById(R.id.dialog_button_cancle);
        button1.setOnClickListener((View.OnClickListener)new DismissClickListener5(this, dialog));
        final Button button2 = (Button)dialog.findViewById(R.id.dialog_button_ok);
        // Both listeners receive this dialog so they can dismiss it themselves.
        button2.setOnClickListener((View.OnClickListener)new ConfirmClickListener(this, dialog));
        dialog.show();
    }
}
