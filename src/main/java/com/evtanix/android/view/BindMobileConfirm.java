/*
 * Acts as the second step of the mobile bind. It shows the text handed over by BindMobile and, on
 * OK, resends the bind request with secflag=1, choosing subFunction 2 when the user already has a
 * mobile record and 1 otherwise. setDialog must be called before any click, because onClick always
 * dismisses the stored dialog. Replies follow the same path as in BindMobile: receive parses code
 * and msg, schedules a ConfirmTimeoutTask on code "0", and passes a ConfirmMessage to
 * ConfirmHandler.
 */
package com.evtanix.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PushPacket;
import unnamed.UserInfo;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.BinaryPacket;
import unnamed.ResponseParser;
import unnamed.KeyValueResponse;
import unnamed.SessionCallback;
import unnamed.RequestHandler;
import unnamed.ConfirmTimeoutTask;
import unnamed.ConfirmTextUpdater;
import unnamed.ConfirmMessage;
import unnamed.ConfirmHandler;

/**
 * 
 * A dialog which should be under the control of <B>BindMobile</B>. It asks
 * users to confirm the bind of the specific mobile-number before the request
 * is sent again.
 * 
 */
public class BindMobileConfirm extends LinearLayout implements SessionCallback,
		View.OnClickListener, RequestHandler {

	/**
	 * Id from InstanceIdPool for the request sent on OK; it is -1 when allocation threw.
	 */
	private int requestId;
	private TextView contentView;
	private ConfirmHandler handler;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Number validated by BindMobile and supplied through setDialog; it is not checked again here.
	 */
	private String mobileNumber;
	private Timer timer;
	private TimerTask timerTask;
	private Dialog dialog;
	private final int functionId = 2016;
	private final int actionId = 1002;

	public BindMobileConfirm(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BindMobileConfirm(Context context) {
		super(context);
	}

	/**
	 * The handler, timer and session listener are created here on inflation rather than in the
	 * constructors, so receive and onNameChanged depend on the layout having been inflated first;
	 * btn_ok, btn_cancel and content must all exist in it.
	 */
	private void bindViews() {
		this.okButton = ((Button) findViewById(R.id.btn_ok));
		this.okButton.setOnClickListener(this);
		this.cancelButton = ((Button) findViewById(R.id.btn_cancel));
		this.cancelButton.setOnClickListener(this);
		this.contentView = ((TextView) findViewById(R.id.content));
		this.handler = new ConfirmHandler(this, null);
		this.timer = new Timer();

		UserInfo info = AppServiceFacade.getServiceState();
		if (info != null) {
			info.addListener(this);
		}
	}

	/**
	 * Builds bind-request
	 * 
	 * @param account
	 * @param password
	 * @param mode
	 * @param mobile
	 * @param dept
	 * @param subFunction
	 * @return request
	 */
	protected String buildBindRequest(String account, String password,
			int mode, String mobile, String dept, int subFunction) {
		// Same text as BindMobile.buildBindRequest with &secflag=1 appended at the end, e.g.
		// ...&ismobile=1&type=2&secflag=1.
		StringBuilder sb = new StringBuilder();
		sb.append("host=auth\r\n");
		sb
				.append("url=verify?reqtype=pa_modify_active_info&account=")
				.append(account).append("&passwd=").append(password).append("&mode=")
				.append(mode).append("&mobile=").append(mobile)
				.append("&source=").append(dept).append("&ismobile=1&type=").append(
						subFunction).append("&secflag=1");
		return sb.toString();
	}

	@Override
	public String getUserLicense() {
		return "BindMobileConfirm";
	}

	@Override
	public boolean isMultiable() {
		return false;
	}
	
	public static TextView getContentView(BindMobileConfirm confirm){
		return confirm.contentView;
	}

	@Override
	public void onClick(View v) {

		if (v == this.okButton) {
			UserInfo info = AppServiceFacade.getServiceState();
			String account = info.getUserName();
			String password = info.getPassword();
			String request;
			// A non-empty mobile record selects subFunction 2, while a null or empty one selects
			// 1, the same value the first step sends.
			if (info.getMobileRecord() != null
					&& info.getMobileRecord().length() != 0)
				request = buildBindRequest(account, password, 2,
						this.mobileNumber, "001007", 2);
			else
				request = buildBindRequest(account, password, 2,
						this.mobileNumber, "001007", 1);
			int tempId = -1;
			try {
				tempId = InstanceIdPool.allocateId(this);
			} catch (FrameParseException e) {
				e.printStackTrace();
			}
			this.requestId = tempId;
			AppServiceFacade.sendRequestAuto(this.functionId,
					this.actionId, this.requestId, request);
		}
		// Both OK and cancel reach this line, so the dialog from setDialog must be present for
		// either click.
		dialog.dismiss();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * Same rule as in BindMobile: only a change from a non-null name to a different one cancels
	 * the pending task.
	 */
	@Override
	public void onNameChanged(String previousName, String newName) {
		if (this.timerTask != null) {
			if ((previousName != null) && (!(previousName.equals(newName)))) {
				this.timerTask.cancel();
			}
		}
	}

	@Override
	public void onSidChanged(String previousSid, String newSid) {
	}

	@Override
	public void receive(BaseDecoder decoder) {
		if ((decoder instanceof BinaryPacket)) {
			InstanceIdPool.findClient(this.requestId);
			BinaryPacket packet = (BinaryPacket) decoder;
			KeyValueResponse response = (KeyValueResponse) ResponseParser
					.parse(null, new ByteArrayInputStream(packet
							.getData()));
			String code = response.getValues("code")[0];
			String msg = response.getValues("msg")[0];
			Message message = new Message();
			ConfirmMessage bindMessage = new ConfirmMessage(this, null);
			Resources res = getContext().getResources();
			bindMessage.title = res.getString(R.string.mobile_bind_title);
			// Title and success text are read from resources on each reply instead of cached
			// fields; on code "0" the app info packet is made persistent and a 1800000 ms (30
			// minute) ConfirmTimeoutTask is scheduled.
			if (code.equals("0")) {
				msg = res.getString(R.string.mobile_bind_content);
				PushPacket appInfo = AppServiceFacade.getAppInfo();
				if (appInfo != null) {
					appInfo.setPersistent(true);
				}
				this.timerTask = new ConfirmTimeoutTask(this, appInfo);
				this.timer.schedule(this.timerTask, 1800000L);
			}
			bindMessage.message = msg;
			message.what = 0;
			message.obj = bindMessage;
			this.handler.sendMessage(message);
		}
	}

	@Override
	public void request() {
	}

	/**
	 * Dialog and number are stored at once, while the ConfirmTextUpdater is posted to run later on
	 * the view's UI thread.
	 */
	public void setDialog(Dialog dialog, String mobile, String content) {
		this.dialog = dialog;
		this.mobileNumber = mobile;
		post(new ConfirmTextUpdater(this, content));
	}
}
