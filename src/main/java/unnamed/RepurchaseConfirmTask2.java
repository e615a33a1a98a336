/*
 * Shows a confirmation dialog with the given type and text. Cancel dismisses it through
 * CancelClickListener, and OK sends the 2028 request through ConfirmClickListener2. Both listeners
 * get this task and the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjsh;

public class RepurchaseConfirmTask2 implements Runnable {
	final KFSJJjjsh host;
	final String text;
	final String type;

	public RepurchaseConfirmTask2(KFSJJjjsh outer, String type,
	    String text) {
		this.host = outer;
		this.type = type;
		this.text = text;
	}

	@Override
	public void run() {
		Dialog dialog = new Dialog(this.host.getContext(), R.style.WeituoConfirmDialog);

		dialog.setContentView(R.layout.component_repurchase_confirm);

		TextView typeText = (TextView) dialog.findViewById(R.id.weituo_confirm_type);

		typeText.setText(this.type);

		TextView contentText = (TextView) dialog.findViewById(R.id.weituo_confirm_text);

		// Adds 3.4 pixels of extra space and doubles the line height for the body text.
		contentText.setLineSpacing(3.4F, 2.0F);
		contentText.setText(this.text);

		((Button) dialog.findViewById(R.id.dialog_button_cancle))
		    .setOnClickListener(new CancelClickListener(this, dialog));

		((Button) dialog.findViewById(R.id.dialog_button_ok))
		    .setOnClickListener(new ConfirmClickListener2(this, dialog));

		// Nothing is sent until the user taps OK.
		dialog.show();
	}
}
