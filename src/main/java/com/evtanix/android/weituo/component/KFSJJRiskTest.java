/*
 * Shows a risk questionnaire or a risk-level page in a WebView inside a LinearLayout.
 * parseRuntimeParam picks the page from a frame id and sets askPage and pageName. request() then
 * deletes any cached copy of that page and either triggers a login step or sends a request for the
 * page. receive() unwraps the reply: GBK text, then the JSON field extend_return.data, then
 * Base64, then UTF-8 HTML cut after "</html>". It saves the result on a background thread and sets
 * htmlLoaded, and static accessors let the helper objects built with this view read and change its
 * private fields.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHolder;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import android.util.Base64;
import unnamed.BinaryPacket;
import unnamed.ComponentLifecycle;
import unnamed.DialogCancelListener;
import unnamed.ExitAction;
import unnamed.FileDeleteTask;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.RequestHandler;
import unnamed.RiskHtmlWriter;
import unnamed.RiskPageHandler;
import unnamed.RiskTitleTask;
import unnamed.RiskWebViewClient;
import unnamed.ActionParam;
import unnamed.UpdateAction;

public class KFSJJRiskTest extends LinearLayout implements
		View.OnClickListener, ComponentLifecycle, RequestHandler {

	/**
	 * Sent as the first argument of every sendRequest here; it is also the parseRuntimeParam id
	 * that selects the questionnaire page.
	 */
	public static final int FRAME_ID = 2642;
	private WebView webView;
	private Button backButton;
	private TextView titleView;
	private RiskWebViewClient webClient;
	private Dialog noticeDialog;

	/**
	 * File names appended to cachePath for the saved copy of each page; request deletes the
	 * current one before fetching again.
	 */
	public static final String SAVEDRISKASKPAGENAME = "ht_ask_new.html";
	public static final String SAVEDRISKLEVELPAGENAME = "ht_risk_level_new.html";
	private String cachePath;

	/**
	 * Filled from extend_return.retcode by parseRetCode or parseRiskLevel; stays null until one of
	 * them parses a reply.
	 */
	private String retCode = null;
	/**
	 * Base64-decoded page bytes from the most recent BinaryPacket reply.
	 */
	private byte[] htmlBytes;
	private String htmlContent;
	private String riskLevel = null;
	public static final int HANDLER_UPDATE_WEBVIEW = 1;
	public static final int HANDLER_LOGIN_FIRST = 2;
	private RiskPageHandler handler;
	private String pageName;
	public static final String RISKCATHPAHT = "riskTest";
	/**
	 * Set only by parseRuntimeParam or setAskPage; request sends the questionnaire URL when true
	 * and the level query URL when false.
	 */
	private Boolean askPage;
	/**
	 * Stops request from fetching again once a page has arrived; receive sets it after starting
	 * the save thread.
	 */
	private boolean htmlLoaded;

	public KFSJJRiskTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KFSJJRiskTest(Context context) {
		super(context);

	}

	/**
	 * Called from onFinishInflate, because findViewById finds the child views only after
	 * inflation.
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.btnFh);
		backButton.setOnClickListener(this);

		// 用来标注页面的title
		titleView = (TextView) findViewById(R.id.fengxian_navi_title);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		// 优先使用缓存
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 启用JavaScript
		settings.setJavaScriptEnabled(true);
		// 设置文字大小
		int textSize = Integer.valueOf(getResources().getString(R.string.webview_text_size));
		// The webview_text_size string resource is parsed as an int and mapped to a WebSettings
		// size by applyTextSize.
		applyTextSize(settings, textSize);

		// Kept so requestRiskInfo can send questionnaire answers through the same client.
		webClient = new RiskWebViewClient(this, null);
		// Below API 17 the page could reach every public method of this view
		if (Build.VERSION.SDK_INT >= 17)
			webView.addJavascriptInterface(this, "risktestobj");
		webView.setWebViewClient(webClient);
		handler = new RiskPageHandler(this);

		// Ends with a separator so pageName can be appended directly, e.g.
		// <cacheDir>/riskTest/ht_ask_new.html.
		cachePath = getContext().getCacheDir() + File.separator + RISKCATHPAHT
				+ File.separator;
		File dirFile = new File(cachePath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

	}

	/**
	 * Negative values become 1 (SMALLEST). A value of 0 or above 5 matches no case, so the WebView
	 * keeps its current size.
	 */
	private void applyTextSize(WebSettings settings, int textSize) {
		if (textSize < 0) {
			textSize = 1;
		}
		switch (textSize) {
		case 1: {
			settings.setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		}
		case 2: {
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		}
		case 3: {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		}
		case 4: {
			settings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		}
		case 5: {
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		}
		}
	}

	/**
	 * These static accessors and setters give helper objects access to private fields. Each setter
	 * returns the value it stored.
	 */
	public static TextView getTitleView(KFSJJRiskTest test) {
		return test.titleView;
	}

	public static void applyAlert(KFSJJRiskTest test, String message) {
		test.showAlert(message);
	}

	public static String getPageName(KFSJJRiskTest test) {
		return test.pageName;
	}

	public static void applyRetCode(KFSJJRiskTest test, String data) {
		test.parseRetCode(data);
	}

	/**
	 * Takes an id from InstanceIdPool for this view, or -1 if allocation throws. onRemove gives it
	 * back.
	 */
	private int getLayoutType() {
		int layoutType = -1;
		try {
			layoutType = InstanceIdPool.allocateId(this);
		} catch (FrameParseException ex) {
			ex.printStackTrace();
		}
		return layoutType;
	}

	public void saveHTMLFile() {
		// Runs the RiskHtmlWriter on its own thread so the caller does not wait for it.
		Thread thread = new Thread(new RiskHtmlWriter(this));
		thread.start();
	}

	/**
	 * 查询风险测试结果
	 * 
	 * @param riskInformation
	 *            风险测试问卷的答案
	 */
	public void requestRiskInfo(String riskInformation) {
		webClient.sendRiskRequest(riskInformation);
	}

	private void showAlert(String message) {
		// The dialog cannot be cancelled, so it closes only through the OK button, whose listener
		// is given this view.
		noticeDialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.notice).setMessage(message).setPositiveButton(android.R.string.ok, new DialogCancelListener(this))
				.setCancelable(false).create();

		noticeDialog.show();
	}

	public static WebView getWebView(KFSJJRiskTest test) {
		return test.webView;
	}

	public static void triggerLoginFirst(KFSJJRiskTest test) {
		test.requestLoginFirst();
	}

	public static RiskPageHandler getHandler(KFSJJRiskTest test) {
		return test.handler;
	}

	public static boolean setHtmlLoaded(KFSJJRiskTest test, boolean loaded) {
		test.htmlLoaded = loaded;
		return loaded;
	}

	/**
	 * Posts HANDLER_LOGIN_FIRST to the handler, then registers an UpdateAction with its visibility
	 * turned off.
	 */
	private void requestLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		UpdateAction updateAction = new UpdateAction(0, 2602);
		updateAction.setVisible(false);
		AppServiceFacade.registerCallback(updateAction);

	}

	public static Boolean getAskPage(KFSJJRiskTest test) {
		return test.askPage;
	}

	public static Boolean setAskPage(KFSJJRiskTest test, Boolean isAskPage) {
		test.askPage = isAskPage;
		return isAskPage;
	}

	/**
	 * Null or empty input leaves retCode unchanged. For example, {"extend_return":{"retcode":"0"}}
	 * gives "0". Malformed JSON is only logged.
	 */
	private void parseRetCode(String retCode) {
		if (retCode != null && !"".equals(retCode)) {
			try {
				JSONObject jsonObject = new JSONObject(retCode);
				JSONObject retcodeObject = jsonObject
						.optJSONObject("extend_return");
				this.retCode = retcodeObject.optString("retcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public static String getCachePath(KFSJJRiskTest test) {
		return test.cachePath;
	}

	public static String setPageName(KFSJJRiskTest test, String pageName) {
		test.pageName = pageName;
		return pageName;
	}

	public static void applyRiskLevel(KFSJJRiskTest test, String riskLevel) {
		test.parseRiskLevel(riskLevel);
	}

	public static String getRetCode(KFSJJRiskTest test) {
		return test.retCode;
	}

	/**
	 * Reads the same wrapper and takes two fields. For example,
	 * {"extend_return":{"jj_fxjb_cur":"3","retcode":"0"}} gives riskLevel "3" and retCode "0", and
	 * optString gives "" for a missing key.
	 */
	private void parseRiskLevel(String riskLevel) {
		if (riskLevel != null && !"".equals(riskLevel)) {
			try {
				JSONObject jsonObject = new JSONObject(riskLevel);
				JSONObject jsonObj = jsonObject.optJSONObject("extend_return");
				this.riskLevel = jsonObj.optString("jj_fxjb_cur");
				this.retCode = jsonObj.optString("retcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public static String getRiskLevel(KFSJJRiskTest test) {
		return test.riskLevel;
	}

	public static String getHtmlContent(KFSJJRiskTest test) {
		return test.htmlContent;
	}

	/**
	 * 从返回的JSON中取出网页数据
	 */
	private String parseHtmlData(String html) {
		// Stays null for null, empty or malformed input, and becomes "" when the data key is
		// absent.
		String htmlData = null;
		if (html != null && !"".equals(html)) {
		    try {
		        JSONObject jsonObject = new JSONObject(html);
		        JSONObject extendJsonObject = jsonObject
		                .optJSONObject("extend_return");
		        htmlData = extendJsonObject.optString("data");
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		}
		return htmlData;
	}

	@Override
	public void onClick(View view) {
		// Only the back button is handled; it registers an ExitAction.
		if (view == backButton) {
			ExitAction action = new ExitAction(1);
			AppServiceFacade.registerCallback(action);
		}

	}
	@Override
	public void request() {
		
		// Once a page has arrived it is not fetched again.
		if (!htmlLoaded) {
			htmlLoaded = false;
			// Removes the stale cached copy before a new fetch. The delete runs on its own thread.
			if (pageName != null) {
				String local_file = cachePath + pageName;
				File file = new File(local_file);
				if (file.exists())
					deleteHTMLFile(file);

			}

			// When the widget manager reports retry disabled, the login step runs and nothing is
			// sent.
			if (!AppHolder
					.getFrame().getWidgetManager().isRetryEnabled()) {
				requestLoginFirst();

			} else {
				// The two requests differ only in the page path inside wt_url.
				if (askPage) {
					AppServiceFacade.sendRequest(FRAME_ID,
							2050, getLayoutType(),
							1245184,
							"wt_url=param*shouji_html/fxpc/mz_ask.html|cmd*ajax_html|&cmd=cmd_generic_dt&");
				} else {
					AppServiceFacade.sendRequest(FRAME_ID,
							2050, getLayoutType(),
							1245184,
							"wt_url=param*shouji_html/fxpc/mz_fxdj_query.html|cmd*ajax_html|&cmd=cmd_generic_dt&");
				}

			}
		}
	}

	public void deleteHTMLFile(File file) {
		Thread thread = new Thread(new FileDeleteTask(this, file));
		thread.start();
	}

	@Override
	public void receive(BaseDecoder decoder) {
		// Only BinaryPacket replies are handled; other decoders are ignored.
		if (decoder instanceof BinaryPacket) {
			final BinaryPacket binary = (BinaryPacket) decoder;
			byte[] html_source = binary.getData();
			String data;
			try {
				// The raw payload is decoded as GBK so the JSON wrapper can be parsed.
				data = parseHtmlData(new String(html_source, "GBK"));
				System.out.println(data);
				// Flag 0 is Base64.DEFAULT.
				htmlBytes = Base64.decode(data, 0);
				System.out.println(htmlBytes);
				// The page itself is read as UTF-8; the GBK decode on the next line is used only
				// for logging.
				htmlContent = new String(htmlBytes, "utf-8");
				data = new String(htmlBytes, "GBK");
				System.out.println(data);
				// Drops everything after the first closing tag. For example, "<html>…</html>\n"
				// keeps text up to and including "</html>".
				int index = htmlContent.indexOf("</html>");
				htmlContent = htmlContent.substring(0, index + "</html>".length());
				saveHTMLFile();
				// Any exception in the steps above skips this, so request can try again later.
				htmlLoaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onFinishInflate() {
		// The views are set up before super.onFinishInflate runs.
		initViews();
		super.onFinishInflate();
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {
		// Releases the id taken in getLayoutType.
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(ActionParam arg0) {
		// A type 5 parameter carries an Integer frame id.
		if (arg0 != null && arg0.getType() == 5) {
			int frameId = (Integer) arg0.getValue();
			if (frameId != -1) {
				// 2642 selects the questionnaire page and 2643 the level page. Any other id leaves
				// askPage and pageName as they were.
				switch (frameId) {
				case 2642:
					askPage = true;
					pageName = SAVEDRISKASKPAGENAME;
					break;
				case 2643:
					askPage = false;
					pageName = SAVEDRISKLEVELPAGENAME;
					break;
				}
				// For the level page, a RiskTitleTask is posted to this view's message queue.
				if (!askPage) {
					RiskTitleTask task = new RiskTitleTask(this);
					this.post(task);
				}
			}
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	
}
