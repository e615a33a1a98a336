/*
 * Collects a mobile number typed by the user, checks that it has eleven digits starting with 1,
 * and sends a bind request built from the stored account and password through AppServiceFacade.
 * The reply comes back in receive, which parses code and msg and passes them to BindMobileHandler
 * as a Message with what 0. On code "0" it also schedules a MobileBindTimeoutTask on the shared
 * Timer, and onNameChanged cancels that task if the user name changes. init runs from both
 * constructors and creates the handler, the timer and the strings that later calls rely on.
 * onFinishInflate wires the buttons. showConfirmDialog, reached through openConfirmDialog, passes
 * the validated number on to a BindMobileConfirm.
 */
package com.evtanix.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import unnamed.MobileBindTimeoutTask;
import unnamed.BindMobileMessage;
import unnamed.BindMobileHandler;

/**
 * Presents a functional view which could collect user's mobile-number and send
 * the mobile-number to the authentication server. Once users enter a valid
 * mobile-number, this view would handle the bind procedure automatically.
 */
public class BindMobile extends LinearLayout implements SessionCallback,
		View.OnClickListener, RequestHandler {

	/**
	 * Id from InstanceIdPool for the last request sent; it stays -1 when allocation threw, and it
	 * is passed to sendRequestAuto either way.
	 */
	private int requestId;
	private Button cancelButton;
	/**
	 * Optional host dialog supplied through setDialog; it is null until then, so every dismiss is
	 * guarded.
	 */
	private Dialog dialog;
	private EditText phoneInput;
	/**
	 * Single Timer created in init and reused for every timeout task scheduled after a reply with
	 * code "0".
	 */
	private Timer timer;
	/**
	 * Holds only the most recent timeout task, so a later successful reply replaces it and only
	 * that latest task can be cancelled by onNameChanged.
	 */
	private TimerTask timerTask;
	private BindMobileHandler handler;

	private String errorNotice;
	private String nullNotice;
	private String contentNotice;
	private String okLabel;
	private String title;
	/**
	 * Last number that passed validation; showConfirmDialog reads it to hand it to
	 * BindMobileConfirm.
	 */
	private String phoneNumber;
	private Button bindButton;
	/**
	 * Function and action ids sent with every request from this view; BindMobileConfirm sends the
	 * same pair.
	 */
	private final int functionId = 2016;
	private final int actionId = 1002;

	public BindMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BindMobile(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Binds internal variables to available resources defined in the XML.
	 * Prepares for the further operations with available resources.
	 * 
	 */
	private void bindViews() {
		// The layout must contain phone and btn_bind, since the bind button's listener is set
		// without a check; btn_cancel may be absent.
		this.phoneInput = ((EditText) findViewById(R.id.phone));
		this.bindButton = ((Button) findViewById(R.id.btn_bind));
		this.bindButton.setOnClickListener(this);
		this.cancelButton = ((Button) findViewById(R.id.btn_cancel));
		if (this.cancelButton != null)
			this.cancelButton.setOnClickListener(this);
	}

	/**
	 * Initialization procedures. Save critical internal data. This function is
	 * called from both of constructors.
	 * 
	 * @param context
	 */
	private void init(Context context, AttributeSet attrs) {
		// Replies from receive reach the UI through this handler rather than being shown directly.
		this.handler = new BindMobileHandler(this, null);
		// All user-facing strings are resolved once, at construction.
		this.contentNotice = context.getResources().getString(
				R.string.mobile_bind_content);
		this.title = context.getResources().getString(
				R.string.mobile_bind_title);
		this.okLabel = context.getResources().getString(R.string.label_ok_key);
		this.nullNotice = context.getResources().getString(
				R.string.mobile_null_notice);
		this.errorNotice = context.getResources().getString(
				R.string.mobile_error_notice);
		this.timer = new Timer();

		// Registers for session callbacks; if no service state exists yet, onNameChanged is never
		// called for this view.
		UserInfo info = AppServiceFacade.getServiceState();
		if (info != null) {
			info.addListener(this);
		}
	}

	/**
	 * To show another dialog, which requires a secondary comfirmation from
	 * users.
	 * 
	 * @param title
	 * @param message
	 */
	private void showConfirmDialog(String title, String message) {
		// The confirm layout is inflated without a parent so the dialog builder can own it; if its
		// root is a BindMobileConfirm, it receives the dialog, the validated number and the
		// message before the dialog is shown.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(R.layout.page_bind_mobile_confirm, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setView(v);
		Dialog d = builder.create();
		if (v instanceof BindMobileConfirm) {
			((BindMobileConfirm) v).setDialog(d, this.phoneNumber, message);
		}
		d.show();
	}

	/**
	 * To show the alert warning.
	 * 
	 * @param title
	 * @param message
	 */
	private void showAlert(String title, String message) {
		// One-button alert with no click listener, so pressing OK only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title).setMessage(message).setPositiveButton(
				this.okLabel, null).create().show();
	}

	/**
	 * Builds the bind request, the form of request may be varied according to
	 * the input parameters' value. Mobile-bind and mobile-alter act in same
	 * reqtype but different subfunction.
	 * 
	 * @param account
	 * @param password
	 * @param mode
	 * @param mobile
	 * @param dept
	 * @param subFunction
	 *            is "1" for mobile-bind, 2 for mobile-alter.
	 * @return
	 */
	protected String buildBindRequest(String account, String password,
			int mode, String mobile, String dept, int subFunction) {
		// Produces a host line ending in CRLF followed by a url line, with values appended as
		// given. For example, account a, password p, mode 2, mobile 13800000000, dept 001007 and
		// subFunction 1 give
		// host=auth\r\nurl=verify?reqtype=pa_modify_active_info&account=a&passwd=p&mode=2&mobile=13800000000&source=001007&ismobile=1&type=1.
		StringBuilder sb = new StringBuilder();
		sb.append("host=auth\r\n");
		sb
				.append("url=verify?reqtype=pa_modify_active_info&account=")
				.append(account).append("&passwd=").append(password).append("&mode=")
				.append(mode).append("&mobile=").append(mobile)
				.append("&source=").append(dept).append("&ismobile=1&type=").append(subFunction);
		return sb.toString();
	}

	@Override
	public String getUserLicense() {
		return "BindMobile";
	}

	@Override
	public boolean isMultiable() {
		return false;
	}
	
	public static String getTitle(BindMobile view){
		return view.title;
	}
	
	public static String getOkLabel(BindMobile view){
		return view.okLabel;
	}
	
	public static void openConfirmDialog(BindMobile view, String title, String message){
		view.showConfirmDialog(title, message);
	}

	@Override
	public void onClick(View v) {

		if (v == this.bindButton) {
			if (this.phoneInput != null) {
				// fetches the value of input mobile-number.
				String str = this.phoneInput.getText().toString();

				// Empty input shows the null notice and sends nothing.
				if (str == null || str.length() == 0) {
					showAlert(this.title, this.nullNotice);
					return;
				}

				// validates the input value.
				Pattern pattern = Pattern.compile("^[1][0-9]{10}$");
				Matcher matcher = pattern.matcher(str);
				if (matcher.find()) {
					// The host dialog is dismissed as soon as a valid number is accepted, before
					// the request goes out.
					if (this.dialog != null)
						this.dialog.dismiss(); // a dilog involves the page.

					// builds the initial mobile-bind request.
					UserInfo userInfo = AppServiceFacade.getServiceState();
					String account = userInfo.getUserName();
					String password = userInfo.getPassword();

					this.phoneNumber = str;
					// Mode 2 with subFunction 1 is sent for the first step; the confirm view
					// switches to subFunction 2 when a mobile record already exists.
					String request = buildBindRequest(account, password, 2,
							str, "001007", 1);
					// If allocation throws, the request is still sent, with id -1.
					int tempId = -1;
					try {
						tempId = InstanceIdPool.allocateId(this);
					} catch (FrameParseException e) {
						e.printStackTrace();
					}
					this.requestId = tempId;
					AppServiceFacade.sendRequestAuto(
							this.functionId, this.actionId, this.requestId,
							request);
				} else {
					showAlert(this.title, this.errorNotice);
				}
			}
		} else if (v == this.cancelButton && (this.dialog != null)) {
			// Cancel closes the host dialog only when one was supplied; otherwise the click does
			// nothing.
			this.dialog.dismiss(); // a dilog involves the page.
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	@Override
	public void onNameChanged(String previousName, String newName) {
		// The pending timeout is cancelled only when a previous name existed and differs from the
		// new one; a change from null or to the same name leaves it running.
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
		// Only BinaryPacket replies are handled; the body is parsed as key/value data, and the
		// first code and msg values are used.
		if ((decoder instanceof BinaryPacket)) {
			InstanceIdPool.findClient(this.requestId);
			BinaryPacket packet = (BinaryPacket) decoder;
			KeyValueResponse response = (KeyValueResponse) ResponseParser
					.parse(null, new ByteArrayInputStream(packet
							.getData()));
			String code = response.getValues("code")[0];
			String msg = response.getValues("msg")[0];
			Message message = new Message();
			BindMobileMessage bindMessage = new BindMobileMessage(this, null);
			bindMessage.title = this.title;
			bindMessage.resultCode = code;
			// On code "0", the shown text becomes the content notice, the app info packet is
			// marked persistent, and a timeout task runs after 1800000 ms (30 minutes) unless
			// onNameChanged cancels it first; any other code keeps the server's msg.
			if (code.equals("0")) {
				msg = this.contentNotice;
				PushPacket appInfo = AppServiceFacade.getAppInfo();
				if (appInfo != null) {
					appInfo.setPersistent(true);
				}
				this.timerTask = new MobileBindTimeoutTask(this, appInfo);
				this.timer.schedule(this.timerTask, 1800000L);
			}
			bindMessage.message = msg;
			// Every handled reply, successful or not, reaches the handler as what 0 carrying
			// title, result code and text.
			message.what = 0;
			message.obj = bindMessage;
			this.handler.sendMessage(message);
		}
	}

	@Override
	public void request() {
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
}
