/*
 * Hosts the login web page inside LoginAndRegisterActivity. onFinishInflate sets up the WebView
 * with JavaScript, a bridge object named "android", and custom web and chrome clients. It then
 * loads a cached login template from the app cache directory, or the bundled reg.html asset when
 * the cache is incomplete. Server responses arrive through handleStruct and go to LoginHandler as
 * LOGIN_RESPONSE messages, and progress cancellation uses message 15. The static accessors give
 * the bridge, the clients and the handler access to private state such as the progress dialog, the
 * current URL and the progress flag. The back key walks the WebView history before closing the
 * activity.
 */
package com.evtanix.android.weituo.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.LoginAndRegisterActivity;

import java.io.File;

import unnamed.LoginProcessor;
import unnamed.ParsedResponse;
import unnamed.KeyValueResponse;
import unnamed.Logger;
import unnamed.InformationUtil;
import unnamed.ResultListener;
import unnamed.InfoListener;
import unnamed.WeituoYybManager;
import unnamed.PrefsUtil;
import unnamed.LoginHandler;
import unnamed.LoginRef;
import unnamed.BindResultListener;
import unnamed.ShowAlertTask;
import unnamed.LoginChromeClient;
import unnamed.LoginWebViewClient;

public class NewLogin extends LinearLayout implements
		View.OnClickListener, InfoListener {
	public LoginProcessor loginProcessor;// 登录逻辑
	public static final int LOGIN_RESPONSE = 1;// 登录返回
	private String currentUrl;// 当前浏览器开启的网址
	private KeyValueResponse bindResult;
	public static final String LOGIN_FOLDER = "login_cache";// 登录模板存放目录
	public static final String LOGIN_HTML = "login.html";// 登录模板文件名
	private WebView webView;// login html
	private String submitUrl;// 登录的URL
	private InformationUtil dispatcher;// 回调注册
	private WeituoYybManager cacheManager;
	private boolean browserReady = true;// 登录的远程响应返回状态
	private boolean progressDone = true;// 登录网页是否加载完毕状态
	private ProgressDialog progressDialog = null;
	/**
	 * Created when the field is initialised, before the constructor body runs, so messages can be
	 * sent as soon as the view exists.
	 */
	public Handler handler = new LoginHandler(this);
	private LoginAndRegisterActivity activity;// 父界面

	public NewLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inflating context must be a LoginAndRegisterActivity; any other context fails this
		// cast.
		activity = (LoginAndRegisterActivity) context;
		PrefsUtil.putBoolean(activity, "_sp_login_record_state",
				"login_recive_state", true);
	}

	/**
	 * 返回键处理
	 */
	public void back() {
		// Pages in the WebView history are walked back first. Only an empty history closes the
		// activity.
		if (webView.canGoBack()) {
			Logger.logInfo("test_keyback", "browser.canGoBack()");
			webView.goBack();
		} else {
			Logger.logInfo("test_keyback", "activity.close()");
			activity.closeAll();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();
		int action = event.getAction();
		if (KeyEvent.KEYCODE_BACK == keycode) {
			// Only ACTION_DOWN of the back key is consumed; its ACTION_UP and every other key go
			// to the superclass.
			if (KeyEvent.ACTION_DOWN == action) {
				Logger.logInfo("test_keyback", "KeyEvent.KEYCODE_BACK");
				back();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 初始化webview
	 */
	@SuppressWarnings("deprecation")
	private void initWebView() {
		// Does nothing when the layout has no R.id.browser view.
		if (webView != null) {
			WebSettings wsettings = webView.getSettings();
			wsettings.setJavaScriptEnabled(true);// 是否可用JavaScript（默认关闭）
			// Page scripts reach the LoginRef object under the global name "android".
			webView.addJavascriptInterface(new LoginRef(this), "android");// 设置通信

			// The user agent is replaced by the platform string resource.
			wsettings.setUserAgentString(getResources().getString(
					R.string.platform));
			wsettings.setSupportZoom(false);// 是否支持缩放（即禁用放大镜）
			wsettings.setNavDump(true);
			wsettings.setTextSize(WebSettings.TextSize.NORMAL);// 字体显示大小

			// web 页面加载处理
			LoginWebViewClient webClientHandler = new LoginWebViewClient(this);
			webView.setWebViewClient(webClientHandler);

			// web 弹出窗口处理
			LoginChromeClient webChromeHandler = new LoginChromeClient(this);
			webView.setWebChromeClient(webChromeHandler);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		}
	}

	@Override
	public void onFinishInflate() {
		// The WebView must be found before initWebView, which needs it.
		webView = (WebView) findViewById(R.id.browser);
		submitUrl = getResources().getString(R.string.submit_url);
		initWebView();
		// 通讯注册元件
		dispatcher = new InformationUtil(activity, "NewLogin");
		dispatcher.addListener(this);
		// resultListener is set here and read later through getListener.
		resultListener = new BindResultListener(this);
		cacheManager = WeituoYybManager.getInstance(getContext());
		String urlString = "/android_asset/login/reg.html";
		String dirPath = activity.getCacheDir() + File.separator
				+ LOGIN_FOLDER + File.separator;
		File dir = new File(dirPath);
		// The cached template is used only when the cache folder holds exactly four entries. For
		// example, three files fall back to the asset.
		if (dir.exists() && dir.listFiles() != null
				&& dir.listFiles().length == 4) {
			urlString = activity.getCacheDir() + File.separator
					+ LOGIN_FOLDER + File.separator + LOGIN_HTML;
			File tfile = new File(urlString);
			// Even with four entries, a missing login.html falls back to the asset.
			if (!tfile.exists()) {
				urlString = "/android_asset/login/reg.html";
			}
		}
		WebView.enablePlatformNotifications();
		webView.loadUrl("file://" + urlString);
	}

	@Override
	public void onClick(View v) {
	}

	public void cancelProgressbar() {
		Message msg = new Message();
		// Message 15 is handled by LoginHandler, which is separate from the LOGIN_RESPONSE code.
		msg.what = 15;
		handler.sendMessage(msg);
	}

	// 网页未加载完毕时取消进度条
	private void cancelProgressbarIfLoading() {
		if (!progressDone) {
			cancelProgressbar();
		}
	}

	public void showDialog(boolean finish, String title, String msg) {
		// Posted to the view's message queue, so callers on other threads can use it. The finish
		// flag goes to ShowAlertTask.
		post(new ShowAlertTask(this, title, msg, finish));
	}

	@Override
	public void handleStruct(ParsedResponse param) {
		Message msg = new Message();
		msg.what = LOGIN_RESPONSE;// 1
		msg.obj = param;
		handler.sendMessage(msg);
	}

	@Override
	public void changeInfoStatus(int statusID) {

	}

	/**
	 * 绑定手机号码反馈结果
	 */
	private void handleBindResult(ParsedResponse in) {
		// Only a KeyValueResponse with at least one key and one value is handled. The first "bool"
		// value "1" shows the success text with finish = true, and anything else shows the failure
		// text with finish = false.
		if (in instanceof KeyValueResponse) {
			bindResult = (KeyValueResponse) in;
			int keycount = bindResult.getKeyCount();
			int ValCount = bindResult.getValueCount();
			if (keycount > 0 && ValCount > 0) {
				String[] values = bindResult.getValues("bool");
				if (values[0].equals("1")) {
					showDialog(true, getResources().getString(
							R.string.wt_bindmobile_ts),
							getResources().getString(
									R.string.wt_bindmobile_success));
				} else {
					showDialog(false, getResources().getString(
							R.string.wt_bindmobile_ts),
							getResources()
									.getString(R.string.wt_bindmobile_fail));
				}
			}

		}
	}

	// Accessors used by the web clients, the JavaScript bridge and the handler
	public static ProgressDialog getProgressDialog(NewLogin login) {
		return login.progressDialog;
	}

	/**
	 * Like the other setters here, it returns the value it stored.
	 */
	public static ProgressDialog setProgressDialog(NewLogin login, ProgressDialog progressDialog) {
		login.progressDialog = progressDialog;
		return progressDialog;
	}

	public static String setCurrentUrl(NewLogin login, String currentUrl) {
		login.currentUrl = currentUrl;
		return currentUrl;
	}

	public static void handleBindResult(NewLogin login, ParsedResponse in) {
		login.handleBindResult(in);
	}

	public static boolean setProgressDone(NewLogin login, boolean progressDone) {
		login.progressDone = progressDone;
		return progressDone;
	}

	public static LoginAndRegisterActivity getLoginActivity(NewLogin login) {
		return login.activity;
	}

	public static String getCurrentUrl(NewLogin login) {
		return login.currentUrl;
	}

	public static WeituoYybManager getCacheManager(NewLogin login) {
		return login.cacheManager;
	}

	public static void cancelProgressbarIfLoading(NewLogin login) {
		login.cancelProgressbarIfLoading();
	}

	public static boolean isProgressDone(NewLogin login) {
		return login.progressDone;
	}

	public static WebView getWebView(NewLogin login) {
		return login.webView;
	}

	public static String getSubmitUrl(NewLogin login) {
		return login.submitUrl;
	}

	public static boolean isBrowserReady(NewLogin login) {
		return login.browserReady;
	}

	public static InformationUtil getDispatcher(NewLogin login) {
		return login.dispatcher;
	}

	// Debug switch, phone number and result callback for the web clients and the alert listener.
	private boolean debugMode = false;
	private String mobileNumber;
	private ResultListener resultListener;
	private int result;

	public static boolean isDebugMode(NewLogin login) {
		return login.debugMode;
	}

	public static void setMobileNumber(NewLogin login, String mobile) {
		login.mobileNumber = mobile;
	}

	public static String getMobileNumber(NewLogin login) {
		return login.mobileNumber;
	}

	public static ResultListener getListener(NewLogin login) {
		return login.resultListener;
	}

	public static int getResult(NewLogin login) {
		return login.result;
	}
}
