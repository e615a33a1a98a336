/*
 * Runnable that builds a confirmation dialog from a layout and fills in its type and message text.
 * It wires the cancel button to DismissOnClickListener and the OK button to
 * ConfirmOnClickListener. OK sends the request through the owner; cancel only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjzh;

public class RepurchaseConfirmTask3 implements Runnable {
	final KFSJJjjzh owner;
	final String typeText;
	final String messageText;
	
	public RepurchaseConfirmTask3(KFSJJjjzh fundView,
			String type, String message) {
		owner = fundView;
		typeText = type;
		messageText = message;
	}
	
	@Override
	public void run() {
		// A new dialog is built on each run, so running twice shows two dialogs.
		Dialog dialog = new Dialog(owner.getContext(),
				R.style.WeituoConfirmDialog);

		dialog.setContentView(R.layout.component_repurchase_confirm);

		TextView typeView = (TextView) dialog
				.findViewById(R.id.weituo_confirm_type);
		typeView.setText(typeText);

		TextView messageView = (TextView) dialog
				.findViewById(R.id.weituo_confirm_text);
		// Adds 3.4 pixels on top of twice the normal line height.
		messageView.setLineSpacing(3.4F, 2.0F);
		messageView.setText(messageText);

		((Button) dialog.findViewById(R.id.dialog_button_cancle))
				.setOnClickListener(new DismissOnClickListener(this, dialog));

		((Button) dialog.findViewById(R.id.dialog_button_ok))
				.setOnClickListener(new ConfirmOnClickListener(this, dialog));

		// Shown only after both buttons have listeners, so no tap can reach an unwired button.
		dialog.show();
	}
}
