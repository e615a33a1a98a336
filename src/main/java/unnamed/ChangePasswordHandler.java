/*
 * Dispatches password change messages on the handler's thread. Code 2 clears all three password
 * fields, and 1 shows the result carried in msg.obj. Codes 3 to 6 show tip dialogs for a missing
 * old, new or repeated password and for a mismatch.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.RzrqChangePassword;

public class ChangePasswordHandler extends Handler {
	final RzrqChangePassword password;

	private ChangePasswordHandler(RzrqChangePassword changePassword) {
		password = changePassword;
	}

	/**
	 * The listener argument is ignored; only the component is kept.
	 */
	public ChangePasswordHandler(RzrqChangePassword changePassword, ChangePasswordPositiveListener listener) {
		this(changePassword);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 2:
			RzrqChangePassword.getOldPassEdit(password).setText("");
			RzrqChangePassword.getNewPassEdit(password).setText("");
			RzrqChangePassword.getNewPassAgainEdit(password).setText("");
			break;
		case 1:
			// msg.obj must be an ErrorResponse for this case.
			RzrqChangePassword.showResultDialog(password, (ErrorResponse) msg.obj);
			break;
		case 3:
			RzrqChangePassword.showTipDialog(password, "提示：", "请输入原密码！");
			break;
		case 4:
			RzrqChangePassword.showTipDialog(password, "提示：", "请输入新密码！");
			break;
		case 5:
			RzrqChangePassword.showTipDialog(password, "提示：", "请再次输入新密码！");
			break;
		case 6:
			RzrqChangePassword.showTipDialog(password, "提示：", "新密码输入不一致！");
			break;
		}
	}
}
