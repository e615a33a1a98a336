/*
 * Runnable that builds and shows a custom-styled confirm dialog for WithDrawals and fills its type
 * and text views from the constructor arguments. OK requests the list and then dismisses, cancel
 * only dismisses, and the dismiss listener takes no action.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WithDrawals;

public class ConfirmDialogTask4 implements Runnable
{
    final WithDrawals withDrawals;
    final String type;
    final String text;
    public ConfirmDialogTask4(WithDrawals withDrawals, String type, String text)
    {
        this.withDrawals = withDrawals;
        this.type = type;
        this.text = text;
    }

    @Override
    public void run()
    {
        Dialog dialog = new Dialog(withDrawals.getContext(), R.style.WeituoConfirmDialog);
        // The content view must be set before the findViewById lookups, because they search the
        // dialog's content; if it were not, they would return null and the casts and calls would
        // fail.
        dialog.setContentView(R.layout.component_weituo_with_drawals);
        ((TextView) dialog.findViewById(R.id.weituo_confirm_type)).setText(type);
        ((TextView) dialog.findViewById(R.id.weituo_confirm_text)).setText(text);
        ((Button) dialog.findViewById(R.id.dialog_button_cancle))
            .setOnClickListener(new CancelClickListener3(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_button_ok))
            .setOnClickListener(new OkClickListener(this, dialog));
        dialog.setOnDismissListener(new ConfirmDismissListener4(this));
        dialog.show();
    }
}
