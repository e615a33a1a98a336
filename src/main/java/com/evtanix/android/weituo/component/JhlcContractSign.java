/*
 * Runs a wealth-product electronic contract signing screen. request() queries the signable
 * products, and receive() decodes the GBK JSON reply into ContractProduct objects and a parallel
 * name array, then posts a UI task back to the view. The user picks a product in the spinner, and
 * the option button opens step 1. The refresh button then steps through the risk disclosure, plan
 * manual and contract pages in the WebView, and stepping past the last page submits the signature.
 * initViews must run through onPageFinishInflate before any click or reply arrives, and request()
 * must precede signing because it sets resultCode.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.BinaryPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.AbstractUiManager;
import unnamed.ContractSignRecordTask;
import unnamed.ContractSignRefreshTask;
import unnamed.ContractSignNoRecordTask;
import unnamed.ContractSignCloseClickListener;
import unnamed.ContractSignConfirmClickListener;
import unnamed.ContractSignDismissListener;
import unnamed.ContractProduct;
import unnamed.ContractProductAdapter;
import unnamed.ContractWebViewClient;

/**
 * 理财合同签署
 *
 */

public class JhlcContractSign extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		ComponentLifecycle, RequestHandler, AdapterView.OnItemSelectedListener, View.OnTouchListener {

	/**
	 * The two prefixes make a two-entry control block joined by CRLF; buildSignParams appends the
	 * product code after the first and the company code after the second.
	 */
	private static String ctrlPrefix0 = "ctrlcount=2\r\nctrlid_0=36801\r\nctrlvalue_0=";
	private static String ctrlPrefix1 = "\r\nctrlid_1=36802\r\nctrlvalue_1=";
	/**
	 * Each key is "D_" plus a field id. parseProducts reads every key with getString, so a reply
	 * object lacking any one of them throws and ends the parse.
	 */
	private static String productCodeKey = "D_" + 2606;
	private static String productNameKey = "D_" + 2607;
	private static String signUrlKey = "D_" + 3899;
	private static String contractKey = "D_" + 2630;
	private static String manualUrlKey = "D_" + 2634;
	private static String companyCodeKey = "D_" + 2631;
	private static String riskUrlKey = "D_" + 3903;
	private static String deadlineKey = "D_" + 3904;
	private static String statusKey = "D_" + 3905;

	private ContractProductAdapter listAdapter;
	private ListView viewList;
	private Button optionButton;
	private Button moreButton;
	private Button refreshButton;
	private Spinner productSpinner;
	private LinearLayout productList; // 产品信息
	private RelativeLayout normalLayout; // 列表布局
	private WebView webView; // webview
	private TextView titleView; // 标题
	private ContractWebViewClient webClient; // webView客户端

	/**
	 * Filled by parseProducts in reply order, so an index here matches productNames and the
	 * spinner position once the names are loaded. onRemove sets it to null.
	 */
	private List products = new ArrayList();
	/**
	 * Parallel to products. It stays null until a non-empty reply string parses, and it is empty
	 * when the reply array has no entries.
	 */
	private String[] productNames;
	/**
	 * One-entry spinner contents used before any product names are shown.
	 */
	private String[] emptyHint = { "没有可签署合同的产品" }; // 没有可签署合同的产品
	private String[] selectHint = { "请选择产品" }; // 请选择产品
	/**
	 * 请求参数
	 */
	private int functionId = 2981;
	/**
	 * Query request id; the signing request uses 20221 with the same function id.
	 */
	private int requestId = 20220;
	/**
	 * Set by queryResultCode on each request() and reused unchanged by sendContractRequest.
	 */
	private int resultCode;

	/**
	 * 该标志位用来标记产品信息是否已经解析，如果返回空，则标记为false,用于限制测试点击，如果不为空，则为true
	 */
	private boolean productsParsed = false;

	/**
	 * 选择产品的分组
	 */
	private int selectedIndex = 0;

	/**
	 * 当前显示的步骤
	 */
	private int step = -1;
	/**
	 * 标记webView: true表示加载完毕
	 */
	private boolean loaded = true;

	public JhlcContractSign(Context context) {
		super(context);
	}

	/**
	 * Child views are not looked up here; that happens in initViews once the page layout is
	 * inflated.
	 */
	public JhlcContractSign(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The adapter gets this view so it can reach state through the static accessors at the end
		// of the class.
		this.listAdapter = new ContractProductAdapter(this);
		this.viewList = (ListView) this.findViewById(R.id.view_list);
		this.viewList.setAdapter(this.listAdapter);
		this.viewList.setOnItemClickListener(this);

		// 标题
		this.titleView = (TextView) this.findViewById(R.id.product_subscription_title);

		// 产品列表
		this.productSpinner = (Spinner) this.findViewById(R.id.product_code_spinner);
		// The spinner starts with the "select product" hint; the touch listener swaps in the real
		// names when the user lifts a finger on it.
		this.productSpinner.setOnItemSelectedListener(this);
		this.productSpinner.setOnTouchListener(this);
		setProductSpinner(selectHint);

		// 下一步按钮
		this.optionButton = (Button) this.findViewById(R.id.button_option);
		this.optionButton.setOnClickListener(this);

		// 签署合同按钮
		this.refreshButton = (Button) this.findViewById(R.id.refreshButton);
		this.refreshButton.setOnClickListener(this);

		// 更多按钮
		this.moreButton = (Button) this.findViewById(R.id.btnMore);
		this.moreButton.setOnClickListener(this);

		// 产品列表
		this.productList = (LinearLayout) this.findViewById(R.id.product_list);

		this.normalLayout = (RelativeLayout) this.findViewById(R.id.normal_layout);

		// 内嵌浏览器
		this.webView = (WebView) this.findViewById(R.id.webview);
		// The cache mode prefers cached pages, so reopening a step's URL may not refetch it.
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 优先使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 可以访问js脚本
		webSettings.setJavaScriptEnabled(true);

		// The client is handed this view, which lets page-load callbacks reach setLoaded and
		// dismissProgressBar.
		this.webClient = new ContractWebViewClient(this, null);

		// js接口
		// Below API 17 the page could reach every public method of this view
		if (Build.VERSION.SDK_INT >= 17)
			webView.addJavascriptInterface(this, "risktestobj");
		this.webView.setWebViewClient(this.webClient);
	}

	/**
	 * Each call allocates a fresh result code, so replies can be told apart when several instances
	 * query at once.
	 */
	@Override
	public void request() {
		// 发送查询请求
		AppServiceFacade.sendRequestTyped(functionId, requestId, queryResultCode(), "");
	}

	/**
	 * 完成合同签署
	 */
	private void sendContractRequest() {
		// Signs the product at selectedIndex under the result code from the last request().
		AppServiceFacade.sendRequestAuto(functionId, 20221, resultCode, buildSignParams());
	}

	/**
	 * Cases 1 to 3 only change the title and URL and rely on onClick having already shown the
	 * WebView. Any other value resets to step 0 and submits. Example: on step 3, refresh makes
	 * step 4, the default branch runs, restores the selection layout and sends request 20221.
	 */
	private void showStep(int step) {

		switch (step) {
		case 0:
			// 选择签署的产品
			this.productList.setVisibility(View.VISIBLE);
			this.normalLayout.setVisibility(View.VISIBLE);
			this.refreshButton.setVisibility(View.GONE);
			this.webView.setVisibility(View.GONE);
			this.titleView.setText("电子合同签署");
			break;

		case 1:
			// 风险报告
			this.titleView.setText("风险揭示书");
			this.webView.loadUrl(((ContractProduct) products.get(selectedIndex)).getRiskUrl());
			break;
		case 2:
			// 计划说明书
			this.titleView.setText("资产管理计划说明书");
			this.webView.loadUrl(((ContractProduct) products.get(selectedIndex)).getManualUrl());
			break;

		case 3:
			// 资产管理合同
			this.titleView.setText("资产管理合同");
			this.webView.loadUrl(((ContractProduct) products.get(selectedIndex)).getContractUrl());
			break;

		default:
			this.step = 0;

			this.productList.setVisibility(View.VISIBLE);
			this.normalLayout.setVisibility(View.VISIBLE);
			this.refreshButton.setVisibility(View.GONE);
			this.webView.setVisibility(View.GONE);
			// 选择签署的产品
			this.titleView.setText("电子合同签署");
			this.sendContractRequest();
			break;
		}
	}

	/**
	 * Only an ErrorResponse with a non-null message opens a dialog; a missing title falls back to
	 * "提示:".
	 */
	private void showMessage(BaseDecoder decoder) {
		if (decoder != null && decoder instanceof ErrorResponse) {
			ErrorResponse error = (ErrorResponse) decoder;
			String header = error.getTitle();
			String message = error.getMessage();
			if (message != null) {
				if (header == null) {
					header = "提示:";
				}
				android.app.Dialog dialog = new android.app.AlertDialog.Builder(
						getContext())
						.setTitle(header)
						.setMessage(message)
						.setNegativeButton(getResources().getString(R.string.label_ok_key),
								new ContractSignCloseClickListener(this)).create();
				dialog.show();
			}

		}
	}

	/**
	 * All UI reactions go through post, so they run on the view's UI thread rather than in the
	 * thread that delivered the reply.
	 */
	@Override
	public void receive(BaseDecoder decoder) {
		if (decoder instanceof ErrorResponse) {
			post(new ContractSignRecordTask(this, decoder));
		} else if (decoder instanceof FieldResponse) {
			// 字段应答不处理
		} else if (decoder instanceof BinaryPacket) {
			// The payload is decoded as GBK before JSON parsing.
			byte[] buffers = ((BinaryPacket) decoder).getData();
			try {
				// productsParsed gates the spinner in onTouch: true lets the real names appear,
				// false keeps the spinner unclickable.
				if (parseProducts(new String(buffers, "GBK"))) {
					productsParsed = true;
					post(new ContractSignRefreshTask(this));
				} else {
					productsParsed = false;
					post(new ContractSignNoRecordTask(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the string is a non-empty JSON array whose objects all carry every
	 * key. A null or empty string, an empty array or a JSON error returns false.
	 */
	private boolean parseProducts(String content) {
		if (null != content && !"".equals(content)) {
			try {
				JSONArray array = new JSONArray(content);
				productNames = new String[array.length()];
				if (array.length() < 1) {
					return false;
				} else {
					for (int i = 0, j = array.length(); i < j; i++) {
						// Each array element is expected to be a JSON object.
						JSONObject obj = (JSONObject) array.opt(i);
						ContractProduct product = new ContractProduct(this);
						product.companyCode = obj.getString(this.companyCodeKey);
						product.productCode = obj.getString(this.productCodeKey);
						product.productName = obj.getString(this.productNameKey);

						product.status = obj.getString(this.statusKey);
						product.riskUrl = obj.getString(this.riskUrlKey);
						product.contract = obj.getString(this.contractKey);
						product.deadline = obj.getString(this.deadlineKey);
						product.manualUrl = obj.getString(this.manualUrlKey);
						product.signUrl = obj.getString(this.signUrlKey);

						productNames[i] = product.productName;
						this.products.add(product);
					}

					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 构造签署参数
	 *
	 * @return
	 */
	private String buildSignParams() {
		// Example: product code P1 and company code C1 give
		// "ctrlcount=2\r\nctrlid_0=36801\r\nctrlvalue_0=P1\r\nctrlid_1=36802\r\nctrlvalue_1=C1".
		StringBuffer buffer = new StringBuffer();
		String param;

		// 请求参数
		buffer.append(ctrlPrefix0).append(((ContractProduct) products.get(selectedIndex)).productCode);
		buffer.append(ctrlPrefix1).append(((ContractProduct) products.get(selectedIndex)).companyCode);
		param = buffer.toString();

		return param;
	}

	/**
	 * Replaces the spinner adapter on every call; callers use it to switch between the hint and
	 * the product names.
	 */
	private void setProductSpinner(String[] string) {
		ArrayAdapter nameAdapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, string);
		nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.productSpinner.setAdapter(nameAdapter);
	}

	/**
	 * Accepts positions from -1 up to one less than the product count. Example: with three
	 * products, 2 is applied and 3 is ignored.
	 */
	private void selectProduct(final int select) {
		if (null != products && products.size() > select && select >= -1) {
			productSpinner.setSelection(select); // 产品项
		}
	}

	/**
	 * Null or empty messages are ignored. The dismiss listener reacts however the dialog closes,
	 * not only through the confirm button.
	 */
	private void showAlert(String message) {
		if (message != null && !"".equals(message)) {
			android.app.Dialog dialog = new android.app.AlertDialog.Builder(getContext())
					.setTitle("提示！").setMessage(message)
					.setPositiveButton("确定", new ContractSignConfirmClickListener(this)).create();

			dialog.setOnDismissListener(new ContractSignDismissListener(this));
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnMore) {
			// 返回
			if (this.step > 0) {
				this.step--;
				this.showStep(step);
			} else {
				AppServiceFacade.registerCallback(new ExitAction(1));
			}
		} else if (v.getId() == R.id.button_option) {
			// Nothing happens until at least one product has parsed.
			if (this.products.size() < 1) {
				return;
			}

			// The spinner reports -1 when nothing is selected, which leads to the alert below.
			this.selectedIndex = productSpinner.getSelectedItemPosition();

			// 提交验证
			if (this.selectedIndex < 0) {
				showAlert("请选择产品代码!");
			} else {
				// This enters step 1 and also switches visibility, which showStep's case 1 does
				// not.
				this.step = 1;
				this.productList.setVisibility(View.GONE);
				this.normalLayout.setVisibility(View.GONE);
				this.refreshButton.setVisibility(View.VISIBLE);
				this.webView.setVisibility(View.VISIBLE);
				this.titleView.setText("风险揭示书");
				this.webView.loadUrl(((ContractProduct) products.get(selectedIndex)).getRiskUrl());
			}
		} else if (v.getId() == R.id.refreshButton) {
			// Moves forward one page; past step 3 this reaches showStep's default branch, which
			// signs.
			this.step++;
			this.showStep(step);
		}
	}

	/**
	 * Returning false leaves the spinner's own touch handling intact, so the dropdown still opens
	 * after the names are swapped in.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (this.productsParsed) {

			this.productSpinner.setClickable(true);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (v.getId() == R.id.product_code_spinner) {
					if (productNames != null) {
						setProductSpinner(productNames); // 全部产品
					}
				}
			}
		} else {
			this.productSpinner.setClickable(false);
		}

		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Re-applies the position the spinner just reported, subject to selectProduct's range
		// check.
		this.selectProduct(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPageFinishInflate() {
		// The framework's inflate callback is where all child views get bound; nothing else calls
		// initViews.
		this.initViews();
	}

	public int OnNotifyProcess(String notifyCode) {
		return 0;
	}

	/**
	 * Releases the id taken by queryResultCode. After this, products is null, so later clicks or
	 * replies that read it would throw.
	 */
	@Override
	public void onRemove() {
		// 避免内存泄露

		if (this.listAdapter != null) {
			this.listAdapter = null;
		}
		this.products = null;
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void parseRuntimeParam(ActionParam param) {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A list row click loads the product names into the spinner and selects the same position.
		if (this.productNames != null) {
			setProductSpinner(productNames);
			this.selectProduct(position);
		}
	}

	/**
	 * 重要:请求参数时，必须定义一个resultCode 如果有url请求，可能有很多个实例，不用的实例发送请求时，需要不同的resultCode
	 *
	 * @return resultCode
	 */
	private int queryResultCode() {
		// Stays -1 when the pool throws, and that value is then sent with the request.
		this.resultCode = -1;
		try {
			this.resultCode = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return this.resultCode;
	}

	/**
	 * 更新进度条
	 */
	public void dismissProgressBar() {

		try {
			// Only acts while loaded is false, as set through setLoaded, and then asks the host UI
			// manager to send its reload message.
			if (!this.loaded) {
				AbstractUiManager frameManager = AppHolder.getFrame().getHost();
				if (frameManager != null) {
					frameManager.sendReloadMessage();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These static accessors let the posted tasks, listeners and adapter in other classes read and
	 * change this view's private state.
	 */
	public static ContractProductAdapter getListAdapter(JhlcContractSign sign) {
		return sign.listAdapter;
	}

	public static List getProducts(JhlcContractSign sign) {
		return sign.products;
	}

	public static String[] getEmptyHint(JhlcContractSign sign) {
		return sign.emptyHint;
	}

	public static void setProductSpinnerFor(JhlcContractSign sign, String[] names) {
		sign.setProductSpinner(names);
	}

	public static void showMessageFor(JhlcContractSign sign, BaseDecoder decoder) {
		sign.showMessage(decoder);
	}

	/**
	 * Returns the value it stored so a caller can use the assignment inline.
	 */
	public static boolean setLoaded(JhlcContractSign sign, boolean loaded) {
		sign.loaded = loaded;
		return loaded;
	}

}
