/*
 * Builds and shows a confirmation dialog for one list row, filling its type, message and tip text
 * views from the constructor arguments. The cancel and OK buttons get ConfirmCancelListener2 and
 * ConfirmOkListener, which pass this task's list and index back to the list's notifiers.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJList;

public class ConfirmDialogTask2 implements Runnable {
	final KFSJJList list;
	final String type;
	final String message;
	final String tip;
	/**
	 * Row position handed to notifyDialogClick, so notifiers know which item was confirmed or
	 * cancelled.
	 */
	final int index;

	public ConfirmDialogTask2(KFSJJList list, String cmd, String paramDesc, String noticeMsg,
			int itemPosition) {
		super();
		this.list = list;
		this.type = cmd;
		this.message = paramDesc;
		this.tip = noticeMsg;
		this.index = itemPosition;
	}

	@Override
	public void run() {
		Dialog dialog = new Dialog(list.getContext(),
				R.style.WeituoConfirmDialog);
		dialog.setContentView(R.layout.component_repurchase_confirm);
		TextView titleTextView = ((TextView) dialog.findViewById(R.id.weituo_confirm_type));
		titleTextView.setText(type);

		TextView messageTextView = ((TextView) dialog.findViewById(R.id.weituo_confirm_text));
		messageTextView.setText(message);

		TextView warnTextView = ((TextView) dialog.findViewById(R.id.weituo_tip_text));
		warnTextView.setText(tip);
		((Button) dialog.findViewById(R.id.dialog_button_cancle))
				.setOnClickListener(new ConfirmCancelListener2(this,
						dialog));
		((Button) dialog.findViewById(R.id.dialog_button_ok))
				.setOnClickListener(new ConfirmOkListener(this, dialog));
		dialog.show();
	}

}
