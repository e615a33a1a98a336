/*
 * Dispatches the host's messages by what. Value 1 applies a GridDataPacket table, and 2 applies
 * FieldResponse fund info. Value 4 shows the login-first toast, and 5 resets the form. A payload
 * of the wrong type is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjsh;

public class RepurchaseMessageHandler extends Handler {
	final KFSJJjjsh host;

	/**
	 * Built with no Looper argument, so it runs on the creating thread's queue.
	 */
	public RepurchaseMessageHandler(KFSJJjjsh outer) {
		this.host = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.obj instanceof GridDataPacket) {
				KFSJJjjsh.applyShuhuiTable(this.host, (GridDataPacket) msg.obj);
			}
			break;
		case 2:
			if (msg.obj instanceof FieldResponse) {
				KFSJJjjsh.applyFundInfo(this.host, (FieldResponse) msg.obj);
			}
			break;
		case 3:
			if (msg.obj instanceof ErrorResponse) {
			}
			break;
		case 4:
			StyledToast.makeText(this.host.getContext(), this.host.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
			break;
		case 5:
			// Clears the input and sets the button back to the "please select fund" label. It
			// resets index 0 and the item to null, then blanks the code, value, available and
			// state views and unchecks the box, so the next pick starts clean.
			KFSJJjjsh.getShuhuiInput(this.host).setText("");
			KFSJJjjsh.getFundNameButton(this.host).setText("请选择基金");
			KFSJJjjsh.setSelectedIndex(this.host, 0);
			KFSJJjjsh.setSelectedItem(this.host, null);

			KFSJJjjsh.getFundCodeView(this.host).setText("");

			KFSJJjjsh.getFundValueView(this.host).setText("");
			KFSJJjjsh.getAvailableAmountView(this.host).setText("");
			KFSJJjjsh.getFundStateView(this.host).setText("");

			KFSJJjjsh.getPutOffCheckBox(this.host).setChecked(false);
		}
	}
}
