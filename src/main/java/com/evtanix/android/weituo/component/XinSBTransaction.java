/*
 * Runs an order-entry screen, built on RelativeLayout, for six-character codes that begin with 43.
 * It works in one of six trade types read from a layout attribute, and the type fixes the function
 * and module ids sent with each request and whether the screen buys or sells. A code chosen from
 * typed suggestions, the search log, the position list or runtime params is passed to the
 * TransactionHandler3 as a message with a what code, and updateQuote later applies a quote
 * FieldResponse to the name, limit prices, can-buy or can-sell amount, volume and price. The buy
 * button runs the validators and sends a reqctrl=2027 order; an ErrorResponse with code 3016 or
 * 3020 opens a confirm dialog whose OK sends reqctrl=2028 and clears the form. Server replies
 * reach the screen only as handler messages, and FieldResponses are dropped while inBackground is
 * set. Static methods at the end give outside code access to private state and operations.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.StockInfo;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.ErrorResponse;
import unnamed.SearchCursorAdapter;
import unnamed.AppUtils;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.SelfCodeAdapter;
import unnamed.StockInputMethod;
import unnamed.ImeActionListener;
import unnamed.ResourceIds;
import unnamed.SoftKeyboardHost;
import unnamed.PriceSelectListener;
import unnamed.StockSelectListener;
import unnamed.StockCodeWatcher;
import unnamed.FocusClickListener;
import unnamed.EmptyDismissListener;
import unnamed.AmountWatcher;
import unnamed.PriceWatcher;
import unnamed.ShowKeyboardTask;
import unnamed.HideKeyboardTask7;
import unnamed.FocusAnimationListener;
import unnamed.ClickableResetDismissListener;
import unnamed.EmptyClickListener2;
import unnamed.EmptyDismissListener2;
import unnamed.ViewHolder;
import unnamed.TransactionHandler3;
import unnamed.RequestTask;
import unnamed.StatusHolder;

/**
 * One instance serves as click, focus, key, touch and item-click listener for all its child views,
 * so each callback tells its sources apart by view identity or view id.
 */
public class XinSBTransaction extends RelativeLayout implements View.OnClickListener,View.OnFocusChangeListener,View.OnKeyListener,View.OnTouchListener,
AdapterView.OnItemClickListener,ComponentLifecycle,RequestHandler,ImeActionListener,SoftKeyboardHost,PriceSelectListener,StockSelectListener
{
	/**
	 * Confirm-dialog labels read at index tradeType - 1, so the six entries line up with trade
	 * types 1 to 6. tradeType must be in that range when handleTradeResult reads it, or the index
	 * falls outside the array.
	 */
	private static final String[] ORDER_TYPE = new String[]{ "意向买入确认", "意向卖出确认", "定价买入确认", "定价卖出确认", "成交确认买入", "成交确认卖出" };

	/**
	 * At least one digit and nothing else. Leading zeros pass, so "007" matches; isDigital uses it
	 * for the volume, ydh and xwh fields.
	 */
	private static final Pattern digitPattern = Pattern.compile("[0-9]\\d*");
	/**
	 * Zero or more digits. It would match the empty string, but validatePrice rejects empty text
	 * before using it.
	 */
	private static final Pattern integerPattern = Pattern.compile("[0-9]*");
	/**
	 * A digit run, a point and one to three decimals: "12.345" matches, while "12.3456", ".5" and
	 * "12." do not.
	 */
	private static Pattern decimalPattern = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
	/**
	 * Right margin in pixels of content_stock while the detail panel is hidden; shownRightMargin
	 * is the margin while it is shown. initOnce sets both once.
	 */
	private int hiddenRightMargin;
	/**
	 * Set by onBackground and cleared by onForeground; receive drops FieldResponses while it is
	 * true.
	 */
	private boolean inBackground = false;
	/**
	 * Guards initOnce so repeated inflation callbacks do not bind listeners twice.
	 */
	private boolean initialized = false;
	private int shownRightMargin;
	/**
	 * Code taken from the last quote reply (field 2102), kept apart from the text in
	 * stockCodeInput.
	 */
	private String stockCode;
	private AutoCompleteTextView stockCodeInput;
	private TextView stockNameView;
	/**
	 * Trade type read in init, default 1; applyTradeType maps it to moduleId, functionId and
	 * buyMode.
	 */
	private int tradeType;
	/**
	 * Limit prices from the last quote. validatePrice needs both to be non-empty, and clear sets
	 * them back to null.
	 */
	private String limitDownPrice;
	private String limitUpPrice;
	private LinearLayout stockDetailContainer;
	private StockWDMMView fiveLevelView;
	private String stockName;
	private Button backButton;
	private Button refreshButton;
	private Button buyButton;
	private Button yxdButton;
	private Button priceAddButton;
	private Button priceSubButton;
	private TextView limitUpView;
	private TextView limitDownView;
	private TextView canTradeView;
	private TextView canTradeVolumeView;
	/**
	 * Amounts shown in canTradeView: canBuyVolume is filled from the quote in buy mode,
	 * canSellVolume from the position list in sell mode.
	 */
	private String canBuyVolume;
	private String canSellVolume;
	private EditText priceInput = null;
	private EditText volumeInput = null;
	private EditText ydhInput = null;
	private EditText xwhInput = null;
	/**
	 * The search log list uses searchLogAdapter, and the code field's drop-down suggestions use
	 * searchAdapter.
	 */
	private SelfCodeAdapter searchLogAdapter;
	private SearchCursorAdapter searchAdapter;
	private ListView searchLogList;
	private Dialog confirmDialog;
	private WeiTuoChicangStockList positionList;
	private TransactionHandler3 handler;
	/**
	 * Kept across quote replies for the same code. updateQuote also writes the can-buy figure into
	 * its name field.
	 */
	private StockInfo stockInfo = null;
	/**
	 * Two decimals with at least one integer digit, e.g. 0.5 formats as "0.50".
	 */
	public DecimalFormat priceFormat = new DecimalFormat("#0.00");
	/**
	 * Read and written only through getBusy and setBusy.
	 */
	private boolean busy = false;
	private String defaultCanTradeText;
	/**
	 * Written only through setPendingCode.
	 */
	private String pendingCode;
	private RelativeLayout stockListPanel;



	/**
	 * Held for outside code through getConfirmController and setConfirmController.
	 */
	private RequestTask confirmController;
	/**
	 * Zero until applyTradeType runs; each request method returns without sending while moduleId
	 * or functionId is zero.
	 */
	private int moduleId = 0;
	private int functionId = 0;
	/**
	 * Loaded once in initOnce and reused each time the stock_search panel slides out.
	 */
	private Animation pushOutAnimation;
	/**
	 * Holds ViewHolder entries that pair a view with its StockInputMethod and an index.
	 * focusBoundInput and closeBindings skip null entries and null configs.
	 */
	private ArrayList bindings;
	/**
	 * True for odd trade types. It picks the confirm button image, chooses between the can-buy and
	 * can-sell display, and decides whether the volume must be a multiple of 100.
	 */
	private boolean buyMode = false;
	
	/**
	 * Skips init, so tradeType stays 0 and applyTradeType falls back to the type-1 ids.
	 */
	public XinSBTransaction(Context context)
	{
		super(context);
	}

	public XinSBTransaction(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Runs in the constructor, before onFinishInflate, so tradeType is already set when
		// initOnce calls applyTradeType.
		init(context, attrs);
	}

	public XinSBTransaction(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}


	/**
	 * Opens the window only when it is not already showing, so focusing the same field again does
	 * not reopen it.
	 */
	private void activateInput(StockInputMethod inputMethod)
	{
		if (!inputMethod.isShowing()) {
			inputMethod.showWindow(true, getContext());
		}
	}


	/**
	 * Calls AppServiceFacade.deleteItem with the code, then swaps in a fresh cursor so the list
	 * shows the stored log as it now stands. A null code does nothing.
	 */
	private void addSearchHistory(String stockCode)
	{
		if (stockCode != null)
		{
			AppServiceFacade.deleteItem(stockCode);
			searchLogAdapter.changeCursor(getSearchLogCursor());
		}
	}

	/**
	 * Each trade type n from 1 to 6 gets moduleId 20101 + n and functionId 2951 + n, and odd types
	 * buy. For example, type 4 gives 20105, 2955 and sell mode. Any other value, including 0 from
	 * the one-argument constructor, gets the type-1 values.
	 */
	private void applyTradeType()
	{
		switch (this.tradeType)
		{
			case 1:
				moduleId = 20102;
				functionId = 2952;
				buyMode = true;
				break;
			case 2:
				moduleId = 20103;
				functionId = 2953;
				buyMode = false;
				break;
			case 3:
				moduleId = 20104;
				functionId = 2954;
				buyMode = true;
				break;
			case 4:
				moduleId = 20105;
				functionId = 2955;
				buyMode = false;
				break;
			case 5:
				moduleId = 20106;
				functionId = 2956;
				buyMode = true;
				break;
			case 6:
				moduleId = 20107;
				functionId = 2957;
				buyMode = false;
				break;
			default:
				moduleId = 20102;
				functionId = 2952;
				buyMode = true;
				break;
		}
		// The position list is switched with the same fixed pair of ids whatever the trade type.
		if(this.positionList!=null){
			positionList.changeToXinSanBanChicangList(2952,20101);
		}
	}
	/**
	 * Finds every child view by id and registers this component as its listener, so it must run
	 * after inflation; initOnce calls it from onFinishInflate.
	 */
	private void bindViews()
	{
		priceInput = (EditText) findViewById(R.id.edittext_stockprice);
		volumeInput = (EditText) findViewById(R.id.edittext_stockvolume);
		ydhInput = (EditText) findViewById(R.id.edittext_ydh);
		xwhInput = (EditText) findViewById(R.id.edittext_xwh);
		backButton = (Button) findViewById(R.id.btn_back);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		yxdButton = (Button) findViewById(R.id.btn_yxd);
		priceSubButton = (Button) findViewById(R.id.btn_price_sub);
		priceAddButton = (Button) findViewById(R.id.btn_price_add);
		buyButton = (Button) findViewById(R.id.btn_buy);
		stockNameView = (TextView) findViewById(R.id.textview_stockname);
		limitUpView = (TextView) findViewById(R.id.textview_zhangtingprice);
		limitDownView = (TextView) findViewById(R.id.textview_dietingprice);
		canTradeView = (TextView) findViewById(R.id.textview_couldbuy);
		// Saves the text the layout gives canTradeView so clear can restore it later.
		defaultCanTradeText = canTradeView.getText().toString();
		canTradeVolumeView = (TextView) findViewById(R.id.textview_couldbuy_volumn);
		stockDetailContainer = (LinearLayout) findViewById(R.id.hm_edittext_container);
		fiveLevelView = (StockWDMMView) findViewById(R.id.five_buy_sale);
		stockCodeInput = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
		searchLogList = (ListView) findViewById(R.id.listView);
		positionList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);
		stockListPanel = (RelativeLayout) findViewById(R.id.content_buy_stock);
		fiveLevelView.addStockWDMMSelectChangeListner(this);
		stockCodeInput.setOnFocusChangeListener(this);
		stockCodeInput.setOnItemClickListener(this);
		stockCodeInput.setOnClickListener(this);
		stockCodeInput.addTextChangedListener(new StockCodeWatcher(this));
		// Suggestions for typed codes, grouped by code, with this component acting as the
		// adapter's keyboard helper.
		searchAdapter = new SearchCursorAdapter(getContext(), null, true);
		searchAdapter.setShowMessages(false);
		searchAdapter.setKeyboardHelper(this);
		searchAdapter.setGroupByCode(true);
		stockCodeInput.setAdapter(this.searchAdapter);
		searchLogList.setOnItemClickListener(this);
		searchLogList.setOnTouchListener(this);
		Cursor searchLogCursor = getSearchLogCursor();
		searchLogAdapter = new SelfCodeAdapter(getContext(), searchLogCursor);
		searchLogList.setAdapter(searchLogAdapter);
		// An empty log hides the stock_search panel from the start; refreshSearchLog shows it
		// again once the log has entries.
		if (searchLogAdapter.getCount() <= 0) {
			LinearLayout slp = (LinearLayout) findViewById(R.id.stock_search);
			slp.setVisibility(View.GONE);
		}

		priceSubButton.setOnClickListener(this);
		priceAddButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		yxdButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		xwhInput.setOnClickListener(this);
		xwhInput.setOnFocusChangeListener(this);
		ydhInput.setOnClickListener(this);
		ydhInput.setOnFocusChangeListener(this);
		volumeInput.setOnFocusChangeListener(this);
		volumeInput.setOnClickListener(this);
		volumeInput.addTextChangedListener(new AmountWatcher(this));
		priceInput.setOnKeyListener(this);
		priceInput.setOnFocusChangeListener(this);
		priceInput.setOnClickListener(this);
		priceInput.addTextChangedListener(new PriceWatcher(this));
		// Item clicks in the position list arrive in notifySelectStock.
		positionList.setInTransaction(true);
		positionList.addItemClickStockSelectListner(this);
		TextView v1 =(TextView)findViewById(R.id.shizhi);
		TextView v2 =(TextView)findViewById(R.id.yingkui);
		TextView v3 =(TextView)findViewById(R.id.chicangandcanuse);
		TextView v4 =(TextView)findViewById(R.id.chengbenandnewprice);
		// Column headers for the position list.
		v1.setText("名称|市值");
		v2.setText("浮动盈亏");
		v3.setText("持仓|可用");
		v4.setText("成本|现价");
	}

	/**
	 * Confirm dialog's cancel button: closes any open input window and dismisses the dialog
	 * without sending anything, and the form keeps its contents.
	 */
	private void cancelConfirm(){
		this.focusBoundInput(null);
		if (((this.confirmDialog) != null) && (this.confirmDialog.isShowing()))
			this.confirmDialog.dismiss();
	}

	/**
	 * Sends reqctrl=2028 under the current function and module ids with a newly allocated session
	 * id.
	 */
	private void cancelOrderBasic(){
		if ((this.functionId == 0) || (this.moduleId == 0))
			return;
		String sendRequestText = "reqctrl=2028";
		AppServiceFacade.sendRequestAuto(this.functionId, this.moduleId, querySessionId(), sendRequestText);
	}

	/**
	 * Sends the same reqctrl=2028 text as cancelOrderBasic; confirmOrder routes functions 2956 and
	 * 2957 here.
	 */
	private void cancelOrderExtended(){
		if ((this.functionId == 0) || (this.moduleId == 0))
			return;
		String sendRequestText = "reqctrl=2028";
		AppServiceFacade.sendRequestAuto(this.functionId, this.moduleId, querySessionId(), sendRequestText);
	}

	private void clearStockView(){
		this.fiveLevelView.clearData();
	}

	/**
	 * Hides and then dismisses every bound input window. Unlike focusBoundInput, it does not care
	 * which view has focus.
	 */
	private void closeBindings(){
		if ((this.bindings == null) || (this.bindings.size() <= 0))
			return;
		for (int i = 0; i < this.bindings.size(); ++i)
		{
			StockInputMethod configuration = null;
			ViewHolder binding = (ViewHolder)this.bindings.get(i);
			if (binding == null)
				continue;
			configuration = binding.config;
			if (configuration == null)
				continue;
			configuration.hideWindowInternal();
			configuration.dismissWindow();
		}
	}

	/**
	 * Confirm dialog's OK button. Function ids 2952 to 2957 send reqctrl=2028 and any other id
	 * sends nothing. In either case the form is cleared, code included, before the dialog is
	 * dismissed.
	 */
	private void confirmOrder(){
		this.focusBoundInput(null);
		switch (this.functionId)
		{
			case 2952:
			case 2953:
			case 2954:
			case 2955:
				this.cancelOrderBasic();
				break;
			case 2956:
			case 2957:
				this.cancelOrderExtended();
				break;
			default:
				break;
		}
		this.clear(true);
		if (((this.confirmDialog) != null) && (this.confirmDialog.isShowing()))
			this.confirmDialog.dismiss();
	}

	/**
	 * Lowers the price by 0.01 and formats it with priceFormat, so "10.00" becomes "9.99". Empty
	 * text or a lone point leaves the field as it is. The cursor moves to the end so further
	 * typing appends.
	 */
	private void decreasePrice(){
		String stockPrice = this.priceInput.getText().toString();
		if ((stockPrice == null) || ("".equals(stockPrice)) || (".".equals(stockPrice)))
			return;
		this.priceInput.requestFocus();
		double price = Double.parseDouble(stockPrice);
		double newPrice = price - 0.01D;
		String tempPrice = this.priceFormat.format(newPrice);
		this.priceInput.setText(tempPrice);
		Editable text = this.priceInput.getText();
		if (text != null)
		{
			String str = text.toString();
			if (str != null)
				Selection.setSelection(text, str.length());
		}
	}

	/**
	 * Walks all bindings. The binding whose view is focusView gets its window opened and a
	 * HideKeyboardTask7 posted for that view, and any other binding with a showing window is
	 * hidden. Returns the index of the last binding it hid, or -1 if none was hidden or the list
	 * is empty. Passing null matches no non-null view, so it hides every open window.
	 */
	private int focusBoundInput(View focusView){
		int res = -1;
		if ((this.bindings == null) || (this.bindings.size() <= 0))
			return -1;
		for (int i = 0; i < this.bindings.size(); ++i)
		{
			StockInputMethod inputConfig = null;
			ViewHolder binder = (ViewHolder)bindings.get(i);
			if (binder == null)
				continue;
			inputConfig = binder.config;
			if (inputConfig == null)
				continue;
			if (binder.view == focusView)
			{
				this.post(new HideKeyboardTask7(this,focusView));
				activateInput(inputConfig);
				// On API levels below 14 only, the focused field's raw input type is set to 0,
				// which is InputType.TYPE_NULL.
				if (Build.VERSION.SDK_INT<14)
				{
					if (focusView instanceof AutoCompleteTextView)
						((AutoCompleteTextView)focusView).setRawInputType(0);
					else if (focusView instanceof EditText)
						((EditText)focusView).setRawInputType(0);
				}
			}
			else if (this.tryCloseBinding(inputConfig))
				res=binder.index;
		}
		return res;
	}

	/**
	 * This getter and the three after it return null when the field is not yet bound, and
	 * otherwise return the field's current text.
	 */
	private String getPriceText()
	{
		String str = null;
		if (this.priceInput != null)
			str = this.priceInput.getText().toString();
		return str;
	}

	private String getStockCode(){
		String localStockCodeInput = null;
		if (this.stockCodeInput != null)
			localStockCodeInput = this.stockCodeInput.getText().toString();
		return localStockCodeInput;
	}

	private String getVolumeText(){
		String localVolumeInput = null;
		if (this.volumeInput != null)
			localVolumeInput = this.volumeInput.getText().toString();
		return localVolumeInput;
	}

	private String getXwhText(){
		String xwhInputLocal = null;
		if (this.xwhInput != null)
			xwhInputLocal = this.xwhInput.getText().toString();
		return xwhInputLocal;
	}

	private String getYdhText(){
		String localYdhInput = null;
		if (this.ydhInput != null)
			localYdhInput = this.ydhInput.getText().toString();
		return localYdhInput;
	}

	/**
	 * With the stock list panel visible, it closes the input windows and registers ExitAction(1).
	 * Otherwise the detail view comes back: with a valid code the entries stay, and without one
	 * the form and the five-level view are also emptied.
	 */
	private void handleBackButton(){
		if (stockListPanel.getVisibility() == VISIBLE)
		{
			closeBindings();
			AppServiceFacade.registerCallback(new ExitAction(1));
		}
		else if (this.isXinSBStockCode(this.getStockCode()))
		{
			this.focusBoundInput(null);
			this.showStockDetail(false);
			this.clearFocus();
		}
		else
		{
			this.focusBoundInput(null);
			this.showStockDetail(false);
			this.clear(true);
			this.clearStockView();
			this.clearFocus();
		}
	}

	/**
	 * Replies lacking a title or message are ignored. Codes 3016 and 3020 open the styled confirm
	 * dialog with the reply's message, and its buttons click back into onClick. Any other code
	 * stops real-time quote data and shows a plain alert.
	 */
	private void handleTradeResult(ErrorResponse response){
		int code = 0;
		String title = null;
		String msg = null;
		Resources resources = null;
		if (response == null)
			return;
		code = response.getCode();
		title = response.getTitle();
		msg = response.getMessage();
		if ((title == null) || (msg == null))
			return;
		resources = getResources();
		if (code != 3016 && code != 3020)
		{
			this.fiveLevelView.requestStopRealTimeData();
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
			.setTitle(title)
			.setMessage(msg)
			.setNegativeButton(resources.getString(R.string.label_ok_key), new EmptyClickListener2(this));
			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(new EmptyDismissListener2(this));
			dialog.show();
		}
		else{
			// Buy types get the buy confirm image and sell types the sell image.
			int imgId = buyMode
			? R.drawable.button_buy_confirm 
			: R.drawable.button_sell_confirm;
			String type = ORDER_TYPE[(tradeType-1)];

			// A new dialog is built on each call and kept in confirmDialog so confirmOrder and
			// cancelConfirm can dismiss it.
			confirmDialog =
			new Dialog(getContext(), R.style.WeituoConfirmDialog);
			confirmDialog.setContentView(R.layout.component_weituo_confirm_new);
			View btn = confirmDialog.findViewById(R.id.dialog_button_cancle);
			if (btn instanceof Button) 
				((Button)btn).setOnClickListener(this);
			btn = confirmDialog.findViewById(R.id.dialog_button_ok);
			if (btn instanceof Button)
			{
				((Button)btn).setText("确定");
				((Button)btn).setBackgroundResource(imgId);
				((Button)btn).setOnClickListener(this);
			}
			TextView txtType = (TextView)confirmDialog.findViewById(R.id.weituo_confirm_type);
			if (txtType != null) 
				txtType.setText(type);
			TextView txtMessage = (TextView)confirmDialog.findViewById(R.id.weituo_confirm_text);
			if (txtMessage != null)
				txtMessage.setText(msg);
			confirmDialog.setOnDismissListener(new ClickableResetDismissListener(this));
			confirmDialog.show();
		}

	}

	/**
	 * Hides the five-level view, the input container and the name, and narrows the content_stock
	 * right margin. showStockDetail checks fiveLevelView for GONE to detect this state.
	 */
	private void hideDetailPanel(){
		fiveLevelView.setVisibility(View.GONE);
		stockDetailContainer.setVisibility(View.GONE);
		stockNameView.setVisibility(View.GONE);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)layout.getLayoutParams();
		params.rightMargin = hiddenRightMargin;
		layout.setLayoutParams(params);
	}

	/**
	 * INVISIBLE keeps the space both panels take in the layout, and setStockListVisible checks for
	 * INVISIBLE to undo this.
	 */
	private void hideStockList(){
		stockListPanel.setVisibility(INVISIBLE);
		((RelativeLayout)findViewById(R.id.stock_list)).setVisibility(INVISIBLE);
		refreshSearchLog();
	}

	/**
	 * Loads a fresh cursor and shows stock_search when the log has entries. It never hides the
	 * panel.
	 */
	private void refreshSearchLog(){
		Cursor searchLogCursor = getSearchLogCursor();
		if (this.searchLogAdapter != null)
			this.searchLogAdapter.changeCursor(searchLogCursor);
		else
		{
			this.searchLogAdapter = new SelfCodeAdapter(getContext(), searchLogCursor);
			this.searchLogAdapter.notifyDataSetChanged();
		}
		if (this.searchLogAdapter.getCount() > 0)
			((LinearLayout)findViewById(R.id.stock_search)).setVisibility(VISIBLE);
	}

	/**
	 * Closes every bound input window and always returns false.
	 */
	@Override
	public boolean hideSoftKeyboard()
	{
		focusBoundInput(null);
		return false;
	}

	/**
	 * Runs once per instance. Each margin is 1 plus a number of scaled pixels, truncated to int:
	 * at scaledDensity 2.0 the hidden margin is 1 + 4 × 2 = 9 and the shown margin 1 + 10 × 2 =
	 * 21. The handler and the animation are created before bindViews, and applyTradeType runs
	 * last.
	 */
	private void initOnce(){
		if (this.initialized)
			return;
		this.initialized = true;
		DisplayMetrics localDisplayMetrics = getContext().getResources().getDisplayMetrics();
		this.hiddenRightMargin = ((int)(1.0F + 4.0F * localDisplayMetrics.scaledDensity));
		this.shownRightMargin = ((int)(1.0F + 10.0F * localDisplayMetrics.scaledDensity));
		this.handler = new TransactionHandler3(this);
		this.pushOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
		this.bindViews();
		applyTradeType();
	}
	/**
	 *
	 * @param inputText
	 * @param valute 小数点后保留几位
	 */
	private String padDecimals(String inputText, int valute){
		// For a count other than 3, a value with a point after its first character is cut to that
		// many decimals ("12.3456" with 2 gives "12.34"), and a value without a point is padded
		// ("12" with 2 gives "12.00"). Null input, or a count of 3, returns the input unchanged,
		// and every call in this class passes 3.
		String str = inputText;

		if ((str == null) || (valute == 3))
			return str;
		int i = inputText.indexOf(".");
		StringBuffer localStringBuffer = new StringBuffer();
		if (i > 0)
			localStringBuffer.append(inputText.substring(0, i + valute + 1));
		else if (i < 0) {
			localStringBuffer.append(inputText).append(".");
			for (int k = 0; k < valute; ++k)
				localStringBuffer.append("0");
		}
		else {
			localStringBuffer.append("0.");
			for (int k = 0; k < valute; ++k)
				localStringBuffer.append("0");
		}
		str = localStringBuffer.toString();
		return str;
	}

	/**
	 * Falls back to the placeholder label for an empty code or when the stored lookup has no entry
	 * for it.
	 */
	private String lookupStockName(String stockCode){
		String sn = "股票名称";
		if ((stockCode == null) || ("".equals(stockCode)))
			return sn;
		sn = AppServiceFacade.getValueByKey(stockCode);
		if ((sn == null) || ("".equals(sn)))
			sn = "股票名称";
		return sn;
	}

	/**
	 * Unparsable text counts as 0. Subtracting the remainder rounds toward zero: "1234" gives
	 * 1200, "99" gives 0 and "-150" gives -100.
	 */
	private int roundDownToHundred(String arg){
		int res = 0;
		try {
			res = Integer.parseInt(arg);
		}
		catch (Exception e) {
		}
		return res - (res % 100);
	}

	/**
	 * Same as decreasePrice but adds 0.01, so "9.99" becomes "10.00".
	 */
	private void increasePrice(){
		String stockPrice = this.priceInput.getText().toString();
		if ((stockPrice == null) || ("".equals(stockPrice)) || (".".equals(stockPrice)))
			return;
		this.priceInput.requestFocus();
		double newPrice = Double.parseDouble(stockPrice) + 0.01D;
		String tempPrice = this.priceFormat.format(newPrice);
		this.priceInput.setText(tempPrice);
		Editable text = this.priceInput.getText();
		if (text != null)
		{
			String str = text.toString();
			if (str != null)
				Selection.setSelection(text, str.length());
		}
	}

	/**
	 * Accepts only a String[] of exactly three entries whose first entry is a valid code. The
	 * whole array goes to the handler as message 10, so selecting the stock happens there.
	 */
	@Override
	public void parseRuntimeParam(ActionParam arg2)
	{
		if (arg2 == null)
			return;
		Object argData = arg2.getValue();
		if (!(argData instanceof String[]))
			return;
		String[] arrData = (String[])argData;
		if ((arrData.length != 3) || 
			(!(this.isXinSBStockCode(arrData[0])))) return;
		Message msg = new Message();
		msg.what = 10;
		msg.obj = argData;
		this.handler.sendMessage(msg);
	}

	public boolean isDigital(String priceText)
	{
		// Whole-string match, so "12a" and "" fail. The text must not be null, and every caller in
		// this class checks that first.
		boolean res = digitPattern.matcher(priceText).matches();
		return res;
	}

	// 新三板代码：以 43 开头的 6 位代码
	public boolean isXinSBStockCode(String stockCode){
		// "430001" passes; "43001" (five characters) and "830001" fail.
		return ((stockCode != null) &&
			(stockCode.length() == 6) &&
			(stockCode.indexOf("43") == 0));
	}

	public int OnNotifyProcess(String paramString)
	{return 0;}

	@Override
	protected void onFinishInflate()
	{
		// Child views exist only after inflation, so setup waits until this point.
		super.onFinishInflate();
		this.initOnce();
	}

	private void queryYxd(){
		// Registers an UpdateAction with a fixed pair of ids in place of sending a request from
		// this screen.
		AppServiceFacade.registerCallback(new UpdateAction(1, 2959));
	}

	/**
	 * 清空股票信息和输入框内容
	 */
	public void clear(boolean isClear){
		// With false, only the quote labels, price and volume are reset; true also empties the
		// code, ydh and xwh fields. The shared widget manager's request is set to null in both
		// cases.
		stockNameView.setText("股票名称");
		limitDownView.setText("跌停价");
		limitUpView.setText("涨停价");
		limitDownPrice = null;
		limitUpPrice = null;
		canTradeView.setText(defaultCanTradeText);
		canTradeVolumeView.setVisibility(INVISIBLE);
		if (isClear)
		{
			stockCodeInput.setText(null);
			ydhInput.setText(null);
			xwhInput.setText(null);
		}
		priceInput.setText(null);
		volumeInput.setText(null);
		clearFocus();
		AppHolder.getFrame().getWidgetManager().setRequest((StockInfo)null);
	}

	public Cursor getSearchLogCursor(){
		// Reads the search log under the fixed key 10.
		return AppServiceFacade.queryCursor(10);
	}

	/**
	 * The && chains stop at the first failing validator, so each press shows at most one message.
	 * Functions 2952 to 2955 need code, price and volume; 2956 and 2957 also need ydh and xwh; any
	 * other id sends nothing.
	 */
	private void submitOrder(){//提交订单
		String code = getStockCode();
		String price = getPriceText();
		String volume = getVolumeText();
		String ydh = getYdhText();
		String xwh = getXwhText();
		switch (functionId) {
		case 2952:
		case 2953:
		case 2954:
		case 2955:
			if ((this.validateStockCode(code)) && (this.validatePrice(price)) && (this.validateVolume(volume)))
				this.sendOrderRequest(code, price, volume);
			break;
		case 2956:
		case 2957:
			if ((this.validateStockCode(code)) && (this.validatePrice(price)) && (this.validateVolume(volume)) && (this.validateYdh(ydh)) && (this.validateXwh(xwh)))
				this.sendExtendedOrderRequest(code, price, volume, ydh, xwh);
			break;
		default:
			break;
		}

	}

	public void init(Context paramContext, AttributeSet paramAttributeSet)
	{
		TypedArray localTypedArray;
		// Reads attribute index 0 of ResourceIds.TransactionAttrs into tradeType with default 1,
		// then recycles the TypedArray as the platform requires.
		localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, ResourceIds.TransactionAttrs);
		this.tradeType = localTypedArray.getInt(0, 1);
		localTypedArray.recycle();
	}

	@Override
	public void receive(BaseDecoder data)
	{
		// Both reply kinds go to the handler as messages, 1 for fields and 2 for errors, instead
		// of being processed here. inBackground is checked when a reply arrives, so a message
		// already queued before onBackground still reaches the handler.
		if ((data instanceof FieldResponse))
		{
			if (this.inBackground)
				return;
			FieldResponse fieldResponse = (FieldResponse)data;
			// 页面有可能已经在后台了（同时发出多个请求，但存在有的请求比后面发出的请求后返回），就不再更新页面
			Message msg = new Message();
			msg.what = 1;
			msg.obj = fieldResponse;
			this.handler.sendMessage(msg);
		}
		else if ((data instanceof ErrorResponse))
		{
			ErrorResponse errorResponse = (ErrorResponse)data;
			errorResponse.getCode();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = errorResponse;
			this.handler.sendMessage(msg);
		}
	}

	@Override
	public void notifySelectPrice(String price) {
		// Ignores empty or "--" prices from the five-level view, then fills the price field and
		// puts the cursor at the end.
		if ((price == null) || ("".equals(price)) || ("--".equals(price))) return;
		this.priceInput.setText(price);
		this.priceInput.requestFocus();
		Editable text = this.priceInput.getText();
		if (text == null) return;
		String str = text.toString();
		if (str == null) return;
		Selection.setSelection(text, str.length());
	}

	@Override
	public void notifySelectStock(StockInfo arg1) {
		// A pick from the position list starts the quote for arg1.market and posts message 3 with
		// that code.
		if (arg1 != null) {
			loadStockInfo(arg1.market);
			this.clearFocus();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = arg1.market;
			this.handler.sendMessage(msg);
		}
	}

	@Override
	public void onActivity()
	{}

	@Override
	public void onBackground()
	{
		// The flag is set first so that replies arriving during teardown are dropped;
		// refreshAdapters then closes the suggestion cursor and empties the log adapter.
		this.inBackground = true;
		this.showStockDetail(false);
		this.closeBindings();
		this.refreshAdapters();
	}

	@Override
	public void onClick(View view)
	{
		// One dispatcher for every clickable child and for both confirm-dialog buttons. The four
		// editable fields open their bound input window.
		int id = view.getId();
		switch (id) {
		case R.id.dialog_button_ok:
			this.confirmOrder();
			break;
		case R.id.dialog_button_cancle:
			this.cancelConfirm();
			break;
		case R.id.auto_stockcode:
			this.showStockSearch(view);
			break;
		case R.id.btn_refresh:
			this.refreshHoldings();
			break;
		case R.id.btn_buy:
			this.submitOrder();
			break;
		case R.id.btn_back:
			this.handleBackButton();
			break;
		case R.id.btn_yxd:
			this.queryYxd();
			break;
		case R.id.btn_price_sub:
			this.decreasePrice();
			break;
		case R.id.btn_price_add:
			this.increasePrice();
			break;
		case R.id.edittext_stockprice:
		case R.id.edittext_stockvolume:
		case R.id.edittext_ydh:
		case R.id.edittext_xwh:
			this.focusBoundInput(view);
			break;
		}
	}

	@Override
	public void onForeground()
	{
		// Positions are requested again only if the last load did not succeed. The stock list then
		// comes back and the search panel slides out.
		this.inBackground = false;
		if (!positionList.isReceiveDataSuccess()) {
			positionList.requestByRefresh();
		}
		this.setStockListVisible(false);
		this.clearFocus();
	}

	/**
	 * 键盘的回车事件
	 */
	public void onImeAction()
	{
		// Acts only for IME action id 7. With suggestions, the first one is recorded and selected
		// as message 6, and exceptions on that path are swallowed. With none, raw text that
		// AppUtils.isAlphanumericCode accepts is selected as message 8.
		if ((this.stockCodeInput == null) || (this.stockCodeInput.getImeActionId() != 7)) return;
		String sc;
		if (this.searchAdapter.getCount() > 0)
		{
			try {
				sc = searchAdapter.getCodeAt(0);
				this.addSearchHistory(sc);
				this.selectStock(sc, 6);
			} catch (Exception e) {
			}
		}
		else
		{
			sc = this.stockCodeInput.getText().toString();
			if (AppUtils.isAlphanumericCode(sc))
				this.selectStock(sc, 8);
		}
	}

	@Override
	public void onImeAction(int imeActionId)
	{}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long arg3)
	{
		// Each list gives the code at the clicked position; the code is recorded in the log and
		// selected with message 6.
		String stockCode = null;
		if (adapter == this.searchLogList)
		{
			if (this.searchLogAdapter == null) return;
			stockCode = this.searchLogAdapter.getCode(position);
			this.addSearchHistory(stockCode);
		}
		else
		{
			if (this.searchAdapter == null) return;
			stockCode = this.searchAdapter.getCodeAt(position);
			this.addSearchHistory(stockCode);
		}
		this.selectStock(stockCode, 6);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
	{
		// Only key-down events count; other actions return false. super.onKeyDown runs first for
		// every key, and its result is returned for keys other than back. For back, input windows
		// are closed, and when none was hidden (-1) or the hidden binding has index 0, the detail
		// view is restored, and without a valid code the form is also cleared. The return value is
		// then whether showStockDetail switched views. When a binding with another index was
		// hidden, the event counts as handled.
		boolean res = true;
		int action = keyEvent.getAction();
		if (action == KeyEvent.ACTION_DOWN)
		{
			boolean handled = super.onKeyDown(keyCode, keyEvent);
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					int handledIndex = this.focusBoundInput(null);
					if ((handledIndex == -1) || (handledIndex == 0))
						if (this.isXinSBStockCode(this.getStockCode())) {
							this.focusBoundInput(null);
							res = this.showStockDetail(false);
						} else {
							this.focusBoundInput(null);
							res = this.showStockDetail(false);
							this.clear(true);
							this.clearStockView();
							this.clearFocus();
						}
					break;
				default:
					res = handled;
					break;
			}
		}
		else
			res = false;
		return res;
	}

	@Override
	public void onPageFinishInflate()
	{}

	@Override
	public void onRemove()
	{
		// Gives this instance's id back to InstanceIdPool, which querySessionId allocates from for
		// each request.
		if (this.searchAdapter != null)
			this.searchAdapter.setKeyboardHelper(this);
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void onFocusChange(View view, boolean focus)
	{
		// Only gaining focus matters. Focusing the code field moves the cursor to the end and
		// switches to search mode; focusing the volume field posts a ShowKeyboardTask after 500
		// ms.
		if (!focus) return;
		if (view == stockCodeInput)
		{
			Editable editable = stockCodeInput.getText();
			if (editable != null)
			{
				String str = editable.toString();
				if (str != null)
					Selection.setSelection(editable, str.length());
			}
			this.hideDetailPanel();
			this.hideStockList();
		}
		else if (view == volumeInput)
			this.postDelayed(new ShowKeyboardTask(this), 500L);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		int action = motionEvent.getAction();
		// Action 2 is MotionEvent.ACTION_MOVE, so dragging the search log closes input windows.
		// Returning false lets the list scroll as usual.
		if ((view == searchLogList) && (2 == action))
			this.focusBoundInput(null);
		return false;
	}

	/**
	 * Wraps the status code and text in a StatusHolder and sends it as message 4. The validators
	 * use code 0 for the stock code, 1 for price, 2 for volume, and 3 and 4 for the ydh and xwh
	 * fields.
	 */
	private void postSystemMessage(int messageType, String warningMessage) {
		Message message = new Message();
		message.what = 4;
		StatusHolder statusHolder = new StatusHolder(this);
		StatusHolder.setStatusCode(statusHolder, messageType);
		StatusHolder.setStatusMessage(statusHolder, warningMessage);
		message.obj = statusHolder;
		this.handler.sendMessage(message);
	}

	@Override
	public void request()
	{}

	private void refreshAdapters()
	{
		// Closes the suggestion cursor and empties the search-log adapter.
		if (this.searchAdapter != null)
			this.searchAdapter.closeCursor();
		if (this.searchLogAdapter != null)
		{
			this.searchLogAdapter.clear();
			this.searchLogAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Allocates an id for this instance from InstanceIdPool for each request. If a
	 * FrameParseException occurs, it is printed and -1 is used.
	 */
	private int querySessionId(){
		int sessionId = -1;
		try
		{
			sessionId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return sessionId;
	}

	private void refreshHoldings(){
		Message msg = new Message();
		// Refreshes the positions, and posts the typed code as message 3 only when it has six
		// characters.
		this.positionList.requestByRefresh();
		String stockCode = this.getStockCode();
		if ((stockCode != null) && (stockCode.length() == 6))
		{
			msg.what = 3;
			msg.obj = stockCode;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * Always clears the five-level view. A new quote is requested only for a valid code, so any
	 * other input leaves the view empty.
	 */
	private void loadStockInfo(String stockCode){
		StockInfo stockInfo = new StockInfo(null, stockCode);
		clearStockView();
		if ((stockCode != null) && (isXinSBStockCode(stockInfo.market)))
		{
			this.fiveLevelView.setStockInfo(stockInfo);
			this.fiveLevelView.request();
		}
	}

	@Override
	public void lock(){
	}

	@Override
	public void unlock(){
	}


	private void requestQuote(String stockCode){
		// Sends reqctrl=2026 with two control pairs, the code and an empty second value. For
		// 430001 the lines are reqctrl=2026, ctrlcount=2, ctrlid_0=36714, ctrlvalue_0=430001,
		// ctrlid_1=36716 and ctrlvalue_1= with nothing after it. An invalid code or an unset id
		// sends nothing.
		if ((functionId == 0) || (moduleId == 0) || (!(isXinSBStockCode(stockCode))))
			return;
		String sendRequestText = String.format("reqctrl=%d\nctrlcount=%d\nctrlid_0=36714\nctrlvalue_0=%s\nctrlid_1=36716\nctrlvalue_1=%s", 2026, 2, stockCode, "");

		AppServiceFacade.sendRequestAuto(this.functionId, this.moduleId, querySessionId(), sendRequestText);
	}

	private void requestQuoteWithPrice(String stockCode, String price, int nameListType) {
		// Builds the same text as requestQuote with the price as the second value, and sends it
		// through sendRequestEx with nameListType in the place a session id takes elsewhere.
		if ((this.functionId == 0) || (this.moduleId == 0) || (!(this.isXinSBStockCode(stockCode)))) return;
		String sendRequestText = String.format(
				"reqctrl=%d\nctrlcount=%d\nctrlid_0=36714\nctrlvalue_0=%s\nctrlid_1=36716\nctrlvalue_1=%s",
				2026, 2, stockCode, price);

		AppServiceFacade.sendRequestEx(this.functionId, moduleId, nameListType, sendRequestText, true, false);
	}

	private void sendExtendedOrderRequest(String stockCode, String price, String volume, String ydh, String xwh){
		// reqctrl=2027 with five pairs: code, price, volume, ydh and xwh. ctrlcount must match the
		// number of pairs.
		if ((this.functionId == 0) || (this.moduleId == 0))
			return;
		String sendRequestText = String.format("reqctrl=%d\nctrlcount=%d\nctrlid_0=36714\nctrlvalue_0=%s\nctrlid_1=36716\nctrlvalue_1=%s\nctrlid_2=36719\nctrlvalue_2=%s\nctrlid_3=36720\nctrlvalue_3=%s\nctrlid_4=36721\nctrlvalue_4=%s", 2027, 5, stockCode, price, volume, ydh, xwh);
		AppServiceFacade.sendRequestAuto(this.functionId, this.moduleId, querySessionId(), sendRequestText);
	}

	private void sendOrderRequest(String stockCode, String price, String volume)
	{
		// reqctrl=2027 with three pairs: code, price and volume.
		if ((this.functionId == 0) || (this.moduleId == 0))
			return;
		String sendRequestText = String.format("reqctrl=%d\nctrlcount=%d\nctrlid_0=36714\nctrlvalue_0=%s\nctrlid_1=36716\nctrlvalue_1=%s\nctrlid_2=36719\nctrlvalue_2=%s", 2027, 3, stockCode, price, volume);
		AppServiceFacade.sendRequestAuto(this.functionId, this.moduleId, querySessionId(), sendRequestText);
	}

	private void selectStock(String stockCode, int handlerMessage){
		// Closes input windows, starts the five-level quote, then posts the code under the
		// caller's message id (6 or 8 from this class). A null code only clears the five-level
		// view.
		this.focusBoundInput(null);
		this.loadStockInfo(stockCode);
		if (stockCode != null)
		{
			Message msg = new Message();
			msg.what = handlerMessage;
			msg.obj = stockCode;
			this.handler.sendMessage(msg);
		}
	}

	private void setStockListVisible(boolean initTradeInput)
	{
		// Undoes hideStockList. If the search panel is showing, it then slides out with
		// pushOutAnimation, and FocusAnimationListener receives the layout and initTradeInput.
		if (stockListPanel.getVisibility()==INVISIBLE)
		{
			stockListPanel.setVisibility(VISIBLE);
			((RelativeLayout)findViewById(R.id.stock_list)).setVisibility(VISIBLE);
		}

		LinearLayout layout = (LinearLayout)findViewById(R.id.stock_search);
		if (layout.getVisibility() == VISIBLE)
		{
			this.pushOutAnimation.setAnimationListener(new FocusAnimationListener(this,layout, initTradeInput));
			layout.startAnimation(pushOutAnimation);
			return;
		}

	}

	private void updateQuote(FieldResponse response){
		// Applies one quote reply. Most fields hold several lines with the value on the second, so
		// "x\n430001" yields 430001; a single-line field is kept whole. A missing field leaves its
		// view unchanged.
		if (response == null)
			return;
		this.stockCode = response.getFieldValue(2102);
		if (this.stockCode != null) {
			String[] arrInfo = this.stockCode.split("\n");
			if (arrInfo.length > 1)
				this.stockCode = arrInfo[1];
		}
		this.stockName = response.getFieldValue(2103);
		if (this.stockName != null) {
			String[] arrInfo = this.stockName.split("\n");
			if (arrInfo.length > 1)
				this.stockName = arrInfo[1];
			if (this.stockNameView != null)
				this.stockNameView.setText(this.stockName);
		}

		// A response without the 2102 field keeps the current stockInfo. A new StockInfo is built
		// only when the code changes, so a stock name stored for the same code survives repeated
		// quote responses.
		if ((this.stockInfo == null) || ((this.stockCode != null) && !(this.stockCode.equals(this.stockInfo.market))))
			this.stockInfo = new StockInfo(this.stockName, this.stockCode);
		// Limit prices pass through padDecimals with 3, which returns them unchanged.
		this.limitDownPrice = response.getFieldValue(36617);
		if (this.limitDownPrice != null)
		{
			String[] s=this.limitDownPrice.split("\n");
			if (s.length > 1)
				this.limitDownPrice = this.padDecimals(s[1], 3);
			if (this.limitDownView != null)
				this.limitDownView.setText("跌停"+this.limitDownPrice);
		}
		this.limitUpPrice = response.getFieldValue(36616);
		if (this.limitUpPrice != null)
		{
			String[] s = this.limitUpPrice.split("\n");
			if (s.length> 1)
				this.limitUpPrice = this.padDecimals(s[1], 3);
			if (this.limitUpView != null)
				this.limitUpView.setText("涨停"+this.limitUpPrice);
		}
		// Sell types show the amount the position list reports for this code, or "0" when it
		// reports none.
		if (!this.buyMode)
		{
			if (this.positionList != null) {
				this.canSellVolume = this.positionList.queryWTAmount(this.stockCode);
				if ((this.canSellVolume == null) || ("".equals(this.canSellVolume)))
					this.canSellVolume = "0";
				this.canTradeView.setVisibility(VISIBLE);
				this.canTradeView.setText("可卖"+this.canSellVolume+"股");
			}
		}
		this.canBuyVolume = response.getFieldValue(36614);
		// stockInfo.name holds the can-buy figure here. A value left by an earlier reply for the
		// same code is shown first, rounded down to a multiple of 100 (1250 shows as 1200), and is
		// then replaced by the first line of field 36614 when that line is not empty.
		if (this.buyMode && (this.canBuyVolume != null)) {
			if ((this.stockInfo.name != null)
					&& (!"".equals(this.stockInfo.name))
					&& (this.canTradeView != null)) {
				this.canTradeView.setText("可买"
								+ roundDownToHundred(this.stockInfo.name) + "股");
				this.canTradeView.setVisibility(VISIBLE);
			}

			// Unlike the other fields, this one takes the first line, trimmed.
			String[] arrInfo = this.canBuyVolume.split("\n");
			System.out.println(arrInfo.length + "#" + arrInfo[0]);
			if ((arrInfo.length > 0) && (!("".equals(arrInfo[0])))
					&& (arrInfo[0] != null)) {
				this.canBuyVolume = arrInfo[0].trim();
				if ((this.canBuyVolume != null)
						&& (!("".equals(this.canBuyVolume)))
						&& (this.canTradeView != null)) {
					this.canTradeView.setText("可买" + this.canBuyVolume + "股");
					this.canTradeView.setVisibility(VISIBLE);
					this.stockInfo.name = this.canBuyVolume;
				}
			}
		}
		// Fields 36615 and 36621 both fill the volume. When both are present the later one wins,
		// and the literal text "null" is skipped.
		String s = response.getFieldValue(36615);
		if (s != null)
		{
			String[] arrInfo;
			arrInfo = s.split("\n");
			if ((arrInfo.length > 1) && 
					(this.volumeInput != null) && (!("null"
							.equals(arrInfo[1]))))
				this.volumeInput.setText(arrInfo[1]);

		}
		s = response.getFieldValue(36621);
		if (s != null) {
			String[] arrInfo = s.split("\n");

			if ((arrInfo.length > 1)
					&& (this.volumeInput != null)
					&& (!("null".equals(arrInfo[1]))))
				this.volumeInput.setText(arrInfo[1]);
		}
		// Price field: the second line when there is one, otherwise the raw value.
		s = response.getFieldValue(2127);
		if (s != null) {
			String[] arrInfo = s.split("\n");
			if (arrInfo.length > 1) {
				s = this.padDecimals(arrInfo[1], 3);
			}
			if (this.priceInput != null) {
				this.priceInput.setText(s);
			}
		}
		//默认输入焦点放到委托数量输入框中
		volumeInput.requestFocus();
	}

	private void showSearchFailure(){
		// Empties the quote view and the whole form, then shows a short toast.
		this.clearStockView();
		this.clear(true);
		Toast.makeText(getContext(),R.string.gfbjzr_search_input_error_text,Toast.LENGTH_SHORT).show();
	}
	private void showSystemMessage(StatusHolder statusHolder){
		// Validation messages reach here through message 4. The status code goes to
		// FocusClickListener on the OK button, and a null holder shows nothing.
		if(statusHolder!=null){
			int errorCode=StatusHolder.getStatusCode(statusHolder);
			String message=StatusHolder.getStatusMessage(statusHolder);
			AlertDialog.Builder builder=new AlertDialog.Builder(getContext())
			.setTitle(getResources().getString(R.string.system_info))
			.setMessage(message)
			.setNegativeButton(getResources().getString(R.string.label_ok_key),new FocusClickListener(this,errorCode));
			AlertDialog dialog=builder.create();
			dialog.setOnDismissListener(new EmptyDismissListener(this));
			dialog.show();
		}
	}
	private void showStockSearch(View view){
		// Clicking the code field hides the detail panel, opens the field's bound input window,
		// and shows the search log in place of the list.
		this.hideDetailPanel();
		this.focusBoundInput(view);
		this.hideStockList();
	}
	private boolean showStockDetail(boolean isFocus){
		// Returns true only when it switched from search mode back to the detail view; if the
		// detail view was already showing, nothing changes.
		boolean res=false;
		if (this.fiveLevelView.getVisibility() == View.GONE)
		{
			this.showDetailPanel();
			this.setStockListVisible(isFocus);
			res=true;
		}
		return res;
	}
	private void showDetailPanel(){
		fiveLevelView.setVisibility(View.VISIBLE);
		stockDetailContainer.setVisibility(View.VISIBLE);
		stockNameView.setVisibility(View.VISIBLE);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)layout.getLayoutParams();
		params.rightMargin = shownRightMargin;
		layout.setLayoutParams(params);
	}
	private boolean tryCloseBinding(StockInputMethod config){
		// Hides the window without dismissing it and reports whether it was showing.
		boolean res=false;
		if ((config.isShowing()))
		{
			config.hideWindowInternal();
			res=true;
		}
		return res;
	}
	private boolean validateStockCode(String stockCode) {
		boolean res = false;
		// Same rule as isXinSBStockCode. On failure, empty text gets error text 1, fewer than six
		// characters text 2, and anything else (six characters without the prefix, or more than
		// six) text 1.
		if ( (stockCode!=null)&&(stockCode.length()==6)&&(stockCode.indexOf("43")==0))
			res=true;
		else if((stockCode==null)||(stockCode.length()==0)){
			this.postSystemMessage(0, this.getResources().getString(R.string.gfbjzr_stockcode_input_error_text1));
		}
		else{
			if((stockCode!=null)&&(stockCode.length()<6))
				this.postSystemMessage(0, this.getResources().getString(R.string.gfbjzr_stockcode_input_error_text2));
			else{
				this.postSystemMessage(0, this.getResources().getString(R.string.gfbjzr_stockcode_input_error_text1));
				}
		}
		return res;
	}
	private boolean validatePrice(String price) {
		boolean res = false;
		// Passes only when both limit prices are loaded and the text matches integerPattern or
		// decimalPattern, such as "12" or "12.345". The value must then be above 0 and at most
		// 1000, so "0" and "1000.5" fail with different texts. Each failure posts status code 1.
		if ((price != null) && (price.length() > 0) && (this.limitUpPrice != null) && (this.limitUpPrice.length() > 0) && (this.limitDownPrice != null) && (this.limitDownPrice.length() > 0)) {
			Matcher matcher = integerPattern.matcher(price);
			Matcher matcherPP = decimalPattern.matcher(price);
			if (matcher.matches() || matcherPP.matches()) {
				try {
					float arg = Float.parseFloat(price);
					if (arg <= 0.00F){
						this.postSystemMessage(1, this.getResources().getString(R.string.gfbjzr_stockprice_input_error_text1));
						return res;
					}

					if (arg > 1000.00F) {
						this.postSystemMessage(1, this.getResources().getString(R.string.gfbjzr_stockprice_input_error_text2));
						return res;
					}
					return true;
				} catch (Exception e) {
				}
			}
		}
		this.postSystemMessage(1, this.getResources().getString(R.string.gfbjzr_stockprice_input_error_text1));
		return res;
	}
	private boolean validateVolume(String volume){
		boolean res = false;
		// Empty or non-digit text gets the general text, and a value above 1000000 gets text 2. In
		// buy mode a volume that is not a multiple of 100, such as 150, gets text 1, while sell
		// mode accepts it.
		if ((volume == null) || (volume.length() == 0)) {
			this.postSystemMessage(2, this.getResources().getString(R.string.gfbjzr_stockvolume_input_error_text));
			return false;
		}
		int vol;
		if (isDigital(volume)) {
			// digitPattern allows any length, so more than 10 digits overflows int and is
			// reported as too large by the check below.
			try {
				vol = Integer.parseInt(volume);
			} catch (NumberFormatException e) {
				vol = Integer.MAX_VALUE;
			}
			if(vol > 1000000) {
				this.postSystemMessage(2, this.getResources().getString(R.string.gfbjzr_stockvolume_input_error_text2));
				return res;
			}

			if ((this.buyMode) && (vol % 100 != 0)) {// 非100的整数倍
				this.postSystemMessage(2, this.getResources().getString(R.string.gfbjzr_stockvolume_input_error_text1));
				return res;
			}
			return true;
		}
		this.postSystemMessage(2, this.getResources().getString(R.string.gfbjzr_stockvolume_input_error_text));
		return res;
	}
	private boolean validateYdh(String ydh){
		boolean res = false;
		// Empty input posts status 3. Otherwise a digit string of at most 13 characters passes,
		// and anything else posts status 4.
		if ((ydh == null) || (ydh.length() == 0)) {
			this.postSystemMessage(3, this.getResources().getString(R.string.gfbjzr_stockydh_input_error_text1));
			return false;
		}
		if ((ydh != null) && (isDigital(ydh)) && (ydh.length() >= 0) && (ydh.length() <= 13)) {
			return true;
		}
		this.postSystemMessage(4, this.getResources().getString(R.string.gfbjzr_stockxwh_input_error_text2));
		return res;
	}
	private boolean validateXwh(String xwh){
		boolean res = false;

		// Same rule as validateYdh: non-empty, digits only, at most 13 characters. Both failures
		// post status 4.
		if ((xwh == null) || (xwh.length() == 0)) {
			this.postSystemMessage(4, this.getResources().getString(R.string.gfbjzr_stockxwh_input_error_text1));
			return false;
		}

		if ((xwh != null) && (isDigital(xwh)) && (xwh.length() >= 0) && (xwh.length() <= 13)) {
			return true;
		}
		this.postSystemMessage(4, this.getResources().getString(R.string.gfbjzr_stockxwh_input_error_text2));
		return res;
	}

	public static int dispatchViewClick(XinSBTransaction paramCTradeComponent, View paramView) {
		// Static bridges reach this class's private members from outside. This one runs
		// focusBoundInput for a view and returns the index of the binding it hid.
		return paramCTradeComponent.focusBoundInput(paramView);
	}

	public static RequestTask getConfirmController(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.confirmController;
	}

	public static String getCanBuyVolume(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.canBuyVolume;
	}

	public static TextView getCanTradeView(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.canTradeView;
	}

	public static TextView getCanTradeVolumeView(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.canTradeVolumeView;
	}

	public static boolean getBusy(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.busy;
	}

	public static boolean setBusy(XinSBTransaction paramCTradeComponent, boolean busy) {
		// The static setters return the value they store.
		paramCTradeComponent.busy = busy;
		return busy;
	}

	public static boolean getBuyMode(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.buyMode;
	}

	public static Button getBuyButton(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.buyButton;
	}

	public static String getDefaultCanTradeText(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.defaultCanTradeText;
	}

	public static String getStockCode(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.getStockCode();
	}

	public static AutoCompleteTextView getStockCodeInput(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.stockCodeInput;
	}

	public static TextView getStockNameView(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.stockNameView;
	}

	public static String getPriceText(XinSBTransaction CTransaction) {
		return CTransaction.getPriceText();
	}

	public static EditText getPriceInput(XinSBTransaction cTradeComponent) {
		return cTradeComponent.priceInput;
	}

	public static EditText getVolumeInput(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.volumeInput;
	}

	public static EditText getYdhInput(XinSBTransaction paramCTradeComponent) {
		return paramCTradeComponent.ydhInput;
	}

	public static EditText getXwhInput(XinSBTransaction paramcTransaction) {
		return paramcTransaction.xwhInput;
	}

	public static String setPendingCode(XinSBTransaction paramcTransaction, String pendingCode) {
		paramcTransaction.pendingCode = pendingCode;
		return pendingCode;
	}

	public static void addSearchHistory(XinSBTransaction paramcTransaction, String paramString) {
		paramcTransaction.addSearchHistory(paramString);
	}

	public static RequestTask setConfirmController(XinSBTransaction paramCTradeComponent, RequestTask paramUpTimer) {
		paramCTradeComponent.confirmController = paramUpTimer;
		return paramUpTimer;
	}

	public static boolean showStockDetail(XinSBTransaction paramCTradeComponent, boolean paramBoolean) {
		// Returns whether the call switched back to the detail view.
		return paramCTradeComponent.showStockDetail(paramBoolean);
	}

	public static String lookupStockName(XinSBTransaction paramCTradeComponent, String paramString) {
		return paramCTradeComponent.lookupStockName(paramString);
	}

	public static void selectStock(XinSBTransaction paramCTradeComponent, String paramString, int paramInt) {
		paramCTradeComponent.selectStock(paramString, paramInt);
	}

	public static void handleTradeResult(XinSBTransaction paramcTransaction, ErrorResponse paramErrorResponse) {
		paramcTransaction.handleTradeResult(paramErrorResponse);
	}

	public static void updateQuote(XinSBTransaction paramcTransaction, FieldResponse paramFieldResponse) {
		paramcTransaction.updateQuote(paramFieldResponse);
	}

	public static void requestQuote(XinSBTransaction paramCTradeComponent, String paramString) {
		paramCTradeComponent.requestQuote(paramString);
	}

	public static void showSearchFailure(XinSBTransaction paramCTradeComponent) {
		paramCTradeComponent.showSearchFailure();
	}

	public static void showSystemMessage(XinSBTransaction paramcTransaction, StatusHolder paramStatusHolder) {
		paramcTransaction.showSystemMessage(paramStatusHolder);
	}

	public static void requestQuoteWithPrice(XinSBTransaction paramCTradeComponent, String paramString1, String paramString2, int paramInt) {
		paramCTradeComponent.requestQuoteWithPrice(paramString1, paramString2, paramInt);
	}

	public static String setCanBuyVolume(XinSBTransaction paramCTradeComponent, String canBuyVolume) {
		// Overwrites the can-buy amount that updateQuote would otherwise set.
		paramCTradeComponent.canBuyVolume = canBuyVolume;
		return canBuyVolume;
	}

}
