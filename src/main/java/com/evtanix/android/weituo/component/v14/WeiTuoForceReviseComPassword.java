/*
 * Password-change form with old, new and repeated password fields. On confirm, onClick checks the
 * fields in order and either shows a notice dialog or sends request 1833 for frame 2614. That
 * request is tagged with the view's instance id and carries the three values as CRLF-separated
 * key=value lines. receive handles the reply: when the decoder's getWidth() is 2602 it registers a
 * hidden frame-2602 action holding the decoder and posts ReviseSubmitRunnable; otherwise it posts
 * ReviseSubmitRetryRunnable. Each path uses a title and message that fall back to string
 * resources. The keyboard follows field focus, and going to the background parks focus on a hidden
 * helper field.
 */
package com.evtanix.android.weituo.component.v14;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.VelraVio.weituo.android.R;

import unnamed.AbstractUiManager;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.ReviseSubmitRunnable;
import unnamed.ReviseDialogDismissListener2;
import unnamed.ReviseDialogCancelListener;
import unnamed.ReviseSubmitRetryRunnable;
import unnamed.RequestHandler;
import unnamed.ReviseDialogDismissListener;
import unnamed.ReviseDialogOkListener;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.ValueSetter;

public class WeiTuoForceReviseComPassword extends RelativeLayout implements
		View.OnClickListener, View.OnFocusChangeListener, ComponentLifecycle,
		RequestHandler {
	
	/**
	 * Stays -1 until initInstanceId succeeds, and stays -1 if the pool throws.
	 */
	private int instanceId = -1;
	private EditText formerPassword, newPassword, repeatPassword;
	private Button confirmButton;
	public static final int FORCE_XIUGAI = 3;
	/**
	 * Created with the view on the thread that builds it, normally the UI thread, so posts from
	 * receive run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Zero-size focusable field that takes focus away from the password fields, so their
	 * focus-loss handling hides the keyboard.
	 */
	private EditText focusHelper = null;
	/**
	 * Guards initViews so a second call does not add another helper field or bind the listeners
	 * again.
	 */
	private boolean viewsInitialized = false;


	public static void showMessageDialog(
			WeiTuoForceReviseComPassword reviseCom, String title,
			String content) {
		reviseCom.showTitledDialog(title, content);
	}

	private void showTitledDialog(String title, String content) {

		String ok = getContext().getResources().getString(R.string.label_ok_key);

		// The title gets a trailing colon, so "Error" is shown as "Error:".
		AlertDialog dlg = new AlertDialog.Builder(getContext()).setTitle(
				title + ":").setMessage(content).setPositiveButton(ok,
				new ReviseDialogOkListener(this)).create();
		dlg.setOnDismissListener(new ReviseDialogDismissListener(this));
		dlg.show();
	}

	private void setSoftInputMode2(final boolean isOpen) {
		AbstractUiManager uiManager = AppServiceFacade.getHost();
		// Without a host or an activity the window mode is left unchanged.
		if(uiManager == null){
			return;
		}
		Activity activity = uiManager.getActivity();
		if (activity == null) {
			return;
		}
		if(isOpen){
			// In the foreground the keyboard starts hidden and the window resizes around it. The
			// background branch switches to panning.
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}else{
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	private void initInstanceId() {
		try {
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
	}




	public WeiTuoForceReviseComPassword(Context context) {
		this(context, null);
	}

	public WeiTuoForceReviseComPassword(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeiTuoForceReviseComPassword(Context context, AttributeSet attrs,
			int i) {
		super(context, attrs, i);
	}

	private void initViews() {
		if (!viewsInitialized) {
			formerPassword = (EditText) findViewById(R.id.formerpassword);
			newPassword = (EditText) findViewById(R.id.newpassword);
			repeatPassword = (EditText) findViewById(R.id.repeatpassword);
			formerPassword.setOnFocusChangeListener(this);
			newPassword.setOnFocusChangeListener(this);
			repeatPassword.setOnFocusChangeListener(this);
			confirmButton = (Button) findViewById(R.id.confirm);
			if (confirmButton != null) {
				confirmButton.setOnClickListener(this);
			}
			viewsInitialized = true;
			focusHelper = new EditText(getContext());
			// A size of 0 by 0 keeps the helper invisible while it can still hold focus.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
			focusHelper.setLayoutParams(params);
			focusHelper.setFocusable(true);
			focusHelper.setFocusableInTouchMode(true);
			addView(focusHelper);
		}
	}


	@Override
	protected void onFinishInflate() {
		initViews();
		// Runs after initViews. Requests sent from onClick depend on the id allocated here.
		initInstanceId();
		super.onFinishInflate();
	}


	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		if (view instanceof EditText) {
			InputMethodManager manager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (hasFocus) {
				// SHOW_FORCED opens the keyboard as soon as a password field gets focus. Losing
				// focus hides it by window token.
				manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
			} else {
				manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}


	@Override
	public void onClick(View view) {

		if (view != null && view == confirmButton) {
			String textold = formerPassword.getText().toString();
			String textnew = newPassword.getText().toString();
			String textnewAgain = repeatPassword.getText().toString();

			// Checks run in this order and stop at the first failure: old empty, new empty, repeat
			// empty, then new and repeat differing. Each failure shows its own notice and sends
			// nothing.
			if (textold == null || "".equals(textold)) {
				showNoticeRes(R.string.revise_notice_remind1);
			} else if (textnew == null || "".equals(textnew)) {
				showNoticeRes(R.string.revise_notice_remind2);
			} else if (textnewAgain == null || "".equals(textnewAgain)) {
				showNoticeRes(R.string.revise_notice_remind3);
			} else if (!textnew.equals(textnewAgain)) {
				showNoticeRes(R.string.revise_notice_remind4);
			} else {
				// Example with old "a" and new "b": ctrlcount=3, ctrlid_0=36630, ctrlvalue_0=a,
				// ctrlid_1=36631, ctrlvalue_1=b, ctrlid_2=36632, ctrlvalue_2=b, each followed by
				// CRLF, then reqctrl=3810 with no line end. The count 3 must match the number of
				// ctrlid/ctrlvalue pairs.
				String reqlated = "ctrlcount="
						+ FORCE_XIUGAI
						+ "\r\n"
						+ "ctrlid_0="
						+ 36630
						+ "\r\n" + "ctrlvalue_0=" + textold + "\r\n"
						+ "ctrlid_1="
						+ 36631
						+ "\r\n" + "ctrlvalue_1=" + textnew + "\r\n"
						+ "ctrlid_2="
						+ 36632
						+ "\r\n" + "ctrlvalue_2=" + textnewAgain + "\r\n"
						+ "reqctrl=" + 3810;
				AppServiceFacade.sendRequestAuto(
						2614,
						1833,
						instanceId, reqlated);
			}

		}
	}

	private void showNoticeRes(int resId) {
		String ok = getContext().getResources().getString(R.string.label_ok_key);
		String title = getContext().getResources().getString(R.string.notice);
		String content = getContext().getResources().getString(resId);
		// An empty resource string shows no dialog.
		if (content == null || "".equals(content)) {
			return;
		}

		AlertDialog dlg = new AlertDialog.Builder(getContext()).setTitle(title)
				.setMessage(content).setPositiveButton(ok,
						new ReviseDialogCancelListener(this)).create();
		dlg.setOnDismissListener(new ReviseDialogDismissListener2(this));

		dlg.show();
	}



	public int OnNotifyProcess(String value) {
		
		return 0;
	}


	public int getInstanceid() {
		try {
			// Each call asks the pool for an id again and stores the result. If the pool throws,
			// the previous id is returned.
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return instanceId;
	}


	@Override
	public void lock() {
		
	}


	@Override
	public void onActivity() {
		
	}


	@Override
	public void onBackground() {
		// The window mode changes only on API 14 and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			setSoftInputMode2(false);
		}
		// Moving focus to the helper makes the focused password field lose focus, so onFocusChange
		// hides the keyboard. focusHelper is created in initViews, so this needs onFinishInflate
		// to have run.
		focusHelper.requestFocus();
		focusHelper.requestFocusFromTouch();
	}


	@Override
	public void onForeground() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			setSoftInputMode2(true);
		}
	}


	@Override
	public void onPageFinishInflate() {
		
	}


	@Override
	public void onRemove() {
		// Returns the id taken in initInstanceId or getInstanceid.
		InstanceIdPool.releaseId(this);
		
	}


	@Override
	public void parseRuntimeParam(ActionParam param) {
		
		
	}


	@Override
	public void unlock() {
		
	}


	@Override
	public void receive(BaseDecoder decoder) {
		String title = null;
		String message = null;
		// Only a 2602 response takes the success path. An ErrorResponse there still supplies the
		// title and message, and a missing one falls back to the system-info and success strings.
		if(decoder.getWidth() == 2602){
			if(decoder instanceof ErrorResponse){
				ErrorResponse packet = (ErrorResponse)decoder;
				title = packet.getTitle();
				message = packet.getMessage();
			}
			// 修改密码正常响应.
			if(title == null){
				title = getContext().getResources().getString(R.string.system_info);
			}
			if(message == null){
				message = getContext().getResources().getString(R.string.password_modify_success);
			}
			UpdateAction action = new UpdateAction(0, 2602);
			// This type 3 setter carries the decoder itself and is tagged with request 1803 and
			// frame 2602 before it is applied.
			ValueSetter setter = new ValueSetter(3, decoder);
			setter.requestId = 1803;
			setter.frameId = 2602;
			setter.apply();
			action.setParam(setter);
			action.setVisible(false);
			AppServiceFacade.registerCallback(action);
			handler.post(new ReviseSubmitRunnable(this, title, message));
		}else{
			// Any other response, error or not, is reported through the retry runnable, with the
			// not-supported string as the default message.
			if(decoder instanceof ErrorResponse){
				ErrorResponse packet = (ErrorResponse)decoder;
				title = packet.getTitle();
				message = packet.getMessage();
			}
			if(title == null){
				title = getContext().getResources().getString(R.string.system_info);
			}
			if(message == null){
				message = getContext().getResources().getString(R.string.not_support_modify_success);
			}
			// Posted through handler so the follow-up runs on the handler's thread.
			handler.post(new ReviseSubmitRetryRunnable(this, title, message));
		}
		
	}


	@Override
	public void request() {
		
		
	}

}
