/*
 * Drives the login WebView. It prefills the last username after each page and relays binary
 * responses to the page's receive() function. It also intercepts client.html?action= URLs and runs
 * native actions for them. The request action checks a phone number and sends it through the
 * dispatcher; in debug mode it parses a local checkmobile.xml instead. The sms, tel, close and
 * openmail actions send a text after confirmation, open the dialer, close the login screens or
 * open a mail link. Fields inside an action are separated by ^.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.NewLogin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LoginWebViewClient extends WebViewClient implements RequestHandler {
	final NewLogin login;
	/**
	 * ReceiveDataTask reads clientId when a response arrives.
	 */
	int clientId;

	public LoginWebViewClient(NewLogin loginArg) {
		login = loginArg;
	}

	/**
	 * Writes the saved last username into the page's first input named user, then focuses it; a
	 * null or empty value does nothing.
	 */
	final void fillLastUsername() {
		String fieldValue = PrefsUtil.getString(login.getContext(), "_sp_last_username", "login_username");
		if (fieldValue != null && !"".equals(fieldValue)) {
			// 转义后再拼入脚本字符串
			String escaped = fieldValue.replace("\\", "\\\\").replace("'", "\\'");
			// For example, a saved O'Neil is written as O\'Neil, so the quote stays inside the
			// script string.
			NewLogin.getWebView(login).loadUrl(
					"javascript:" + "document.getElementsByName(\"user\")[0].value='" + escaped + "'");
			NewLogin.getWebView(login).loadUrl(
					"javascript:" + "document.getElementsByName(\"user\")[0].focus()");
		}
	}

	/**
	 * Drops the prefix and the one separator character after it: stripPrefix("receiver",
	 * "receiver=12345") returns "12345". An item that is exactly the prefix throws, and the
	 * caller's catch absorbs it.
	 */
	private String stripPrefix(String prefix, String str) {
		return str.substring(prefix.length() + 1);
	}

	/**
	 * 请求手机号码验证
	 * 
	 * @param ptmobile
	 *            手机号码
	 * @param tphone
	 *            填入请求格式的参数
	 */
	public void requestMobileCheck(String ptmobile, String tphone) {
		// The submit URL is a format string whose placeholder receives tphone.
		String szSend = String.format(NewLogin.getSubmitUrl(login), tphone);
		Logger.logInfo("mobile_msg", szSend);
		// Each call starts with a fresh LoginProcessor, which is handed to the parser or the
		// dispatcher along with the reply.
		login.loginProcessor = new LoginProcessor();
		if (NewLogin.isDebugMode(login)) {
			NewLogin.setMobileNumber(login, ptmobile);
			InputStream is = null;
			// Debug mode tries the app's files first and falls back to assets when that lookup
			// throws FileNotFoundException or IllegalArgumentException. openFileInput rejects
			// names that contain a path separator, so this name reaches the asset copy.
			try {
				is = login.getContext().openFileInput("debug_res/checkmobile.xml");
			} catch (FileNotFoundException e) {
				try {
					is = login.getContext().getAssets().open("debug_res/checkmobile.xml");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} catch (IllegalArgumentException e) {
				try {
					is = login.getContext().getAssets().open("debug_res/checkmobile.xml");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If no stream opened, nothing is parsed and the request ends without a reply.
			if (is != null) {
				ParsedResponse result = ResponseParser.parse(is, login.loginProcessor);
				login.handleStruct(result);
			}
		} else {
			if (login.loginProcessor == null) {
				login.loginProcessor = new LoginProcessor();
			}
			// The number is stored before dispatch, so it is already set when the reply is
			// handled.
			NewLogin.setMobileNumber(login, ptmobile);
			NewLogin.getDispatcher(login).requestByPolicy(szSend, login.loginProcessor);
		}
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The progress bar stops after every page. The username prefill is posted to run later,
		// after this callback returns.
		login.cancelProgressbar();
		login.post(new LastUsernameTask(this));
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Only a visible WebView resets progressDone, which lets LoginChromeClient cancel the bar
		// again for this load.
		if (view.isShown()) {
			NewLogin.setProgressDone(login, false);
		}
	}

	public void receive(BaseDecoder args0) {
		// Only BinaryPacket responses are forwarded; any other decoder is ignored.
		if (args0 instanceof BinaryPacket) {
			byte result[] = ((BinaryPacket) args0).getData();
			// 给 js 回调传递返回的数据
			login.handler.post(new ReceiveDataTask(this, result));
		}
	}

	public void request() {

	}

	/**
	 * 拦截URL请求方法，做一些加工处理
	 * 
	 * @param url
	 *            未加工的URL
	 */
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Only URLs containing client.html?action= are commands. Everything before action= is
		// dropped, so hxurl starts with the action name.
		if (url != null && url.indexOf("client.html?action=") >= 0) {
			String hxurl = url.substring(url.indexOf("action="));
			if (hxurl.startsWith("action=request")) {
				// For example, action=request13912345678^abc gives hxvalues 13912345678^abc. The
				// number is mValues[0], and mValues[1] is formatted into the submit URL.
				String hxvalues = hxurl
						.substring(hxurl.indexOf("action=request") + new String("action=request").length());
				String[] mValues = AppUtils.splitString(hxvalues, "^");
				if (mValues != null && mValues.length >= 2) {
					// An invalid number only shows an error dialog, and no request is sent.
					if (!AppUtils.isPhoneNumber(mValues[0])) {
						new AlertDialog.Builder(NewLogin.getLoginActivity(login)).setTitle(R.string.revise_notice)
								.setMessage(R.string.mobilebnum_error)
								.setPositiveButton(android.R.string.ok, new MobileErrorDismissListener(this))
								.setCancelable(false).create().show();
					} else {
						String ptmobile = mValues[0];
						String tphone = mValues[1];
						requestMobileCheck(ptmobile, tphone);
					}
				} else {
					// Fewer than two fields shows the bind-mobile notice instead of sending.
					new AlertDialog.Builder(NewLogin.getLoginActivity(login)).setTitle(R.string.revise_notice)
							.setMessage(R.string.bindmobile_notice)
							.setPositiveButton(android.R.string.ok, new BindNoticeDismissListener(this)).setCancelable(false)
							.create().show();
				}
			} else if (hxurl.startsWith("action=sms")) {
				// 发送短信
				try {
					String nextpage = null;
					String[] szArray = AppUtils.splitString(hxurl, "^");
					String receiver = null, content = null,
							opt_type = null;
					for (String vItem : szArray) {
						if (vItem.startsWith("receiver")) {
							receiver = stripPrefix("receiver", vItem);
						} else if (vItem.startsWith("content")) {
							content = stripPrefix("content", vItem);
						} else if (vItem.startsWith("type")) {
							opt_type = stripPrefix("type", vItem);
						} else if (vItem.startsWith("nextpage")) {
							nextpage = stripPrefix("nextpage", vItem);
						}
					}

					if (opt_type == null || "".equals(opt_type)) {
					} else if ("ChinaMobile".equalsIgnoreCase(opt_type)) {
					} else if ("ChinaTelecom".equalsIgnoreCase(opt_type)) {
					} else if ("ChinaUnicom".equalsIgnoreCase(opt_type)) {
					}

					// The text is offered only when both receiver and content are present.
					// nextpage may stay null.
					if (receiver != null && content != null) {
						final String fReceiver = receiver, fContent = content, fNextpage = nextpage;
						new AlertDialog.Builder(NewLogin.getLoginActivity(login)).setTitle("发送短信")
								.setMessage("发送短信至 " + fReceiver + "：\n" + fContent)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {
											PendingIntent sentPI = PendingIntent.getBroadcast(NewLogin.getLoginActivity(login), 0, new Intent(), 0);
											SmsManager sms = SmsManager.getDefault();
											sms.sendTextMessage(fReceiver, null, fContent, sentPI, null);
											TelephonyManager mTelephonyManager;
											mTelephonyManager = (TelephonyManager) NewLogin.getLoginActivity(login).getSystemService(
													Context.TELEPHONY_SERVICE);
											// The SIM state picks the toast: an unknown or absent
											// SIM gives the cannot-send text, and any other state
											// gives the sent text.
											int simState = mTelephonyManager.getSimState();
											if (simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT) {
												Toast.makeText(NewLogin.getLoginActivity(login), "短信已发送", Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(NewLogin.getLoginActivity(login), "设备无法进行发送短信或者没有装sim卡", Toast.LENGTH_SHORT).show();
											}
											// After the send, the WebView moves on to the page
											// named by nextpage.
											NewLogin.getWebView(login).loadUrl(fNextpage);
										} catch (Exception ex) {
											// A failure anywhere in the send is printed, and the
											// dialog still closes.
											ex.printStackTrace();
										}
									}
								}).setNegativeButton(android.R.string.cancel, null).create().show();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (hxurl.startsWith("action=tel")) { // 电话
				// receiver= is 9 characters long, so a URL ending in receiver=12345 yields 12345.
				// An empty number skips the dialer.
				if (hxurl.indexOf("receiver=") >= 0 && hxurl.length() >= hxurl.indexOf("receiver=") + 9) {
					String mTel = hxurl.substring(hxurl.indexOf("receiver=") + 9);
					if (mTel != null && mTel.length() > 0) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						Intent mIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mTel));
						view.getContext().startActivity(mIntent);
					}
				}
			} else if (hxurl.startsWith("action=close")) {
				// close
				NewLogin.cancelProgressbarIfLoading(login);
				// The progress bar is cancelled before every login activity is closed.
				NewLogin.getLoginActivity(login).closeAll();
			} else if (hxurl.startsWith("action=openmail")) { // 打开邮箱
				// mail= is 5 characters long. Whatever follows it, such as a mailto: URI, is
				// opened with ACTION_VIEW using request code 0.
				if (hxurl.indexOf("mail=") >= 0 && hxurl.length() >= hxurl.indexOf("mail=") + 5) {
					String mail = hxurl.substring(hxurl.indexOf("mail=") + 5);
					Intent mailIntent = new Intent("android.intent.action.VIEW", Uri.parse(mail));
					NewLogin.getLoginActivity(login).startActivityForResult(mailIntent, 0);
				}
			}
		} else if (url.startsWith("file://")) {
			NewLogin.getWebView(login).loadUrl(url);
		}
		return true;
	}
}
