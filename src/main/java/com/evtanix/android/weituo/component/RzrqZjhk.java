/*
 * Drives a margin-account screen with two modes: repaying funds (the default) and returning
 * securities (chosen by a runtime parameter). Button clicks and key events check the inputs and
 * send newline-separated key=value requests through AppServiceFacade, using a session id taken
 * from InstanceIdPool. Replies arrive in receive, which queues them as numbered messages on
 * handler3; that handler calls back through the static forwarders at the bottom to fill the
 * fields, the draggable table or the result dialogs. Three custom StockInputMethod keyboards,
 * stored in focusEntries, are shown and hidden by handleViewFocus as focus moves between the code,
 * amount and quantity inputs.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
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

import java.util.ArrayList;

import unnamed.AppHolder;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.FieldResponse;
import unnamed.GridDataPacket;
import unnamed.ImeActionListener;
import unnamed.InstanceIdPool;
import unnamed.StockInputMethod;
import unnamed.FrameParseException;
import unnamed.RequestHandler;
import unnamed.SearchCursorAdapter;
import unnamed.SelfCodeAdapter;
import unnamed.SoftKeyboardHost;
import unnamed.AppUtils;
import unnamed.TableAdapter;
import unnamed.UpdateAction;
import unnamed.ZjhkTextWatcher;
import unnamed.HideAnimationListener3;
import unnamed.ZjhkConfirmDialog;
import unnamed.HideKeyboardTask5;
import unnamed.ZjhkTimeoutTask;
import unnamed.ZjhkViewHolder;
import unnamed.RzrqZjhkHandler;

/**
 * Inherits the draggable table (listview, header, model, simpleListAdapter) from
 * ColumnDragableTable and acts as the listener for its own widgets and for network replies.
 */
public class RzrqZjhk extends ColumnDragableTable implements
		AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener,
		View.OnKeyListener, ComponentLifecycle, RequestHandler, View.OnFocusChangeListener,
		ImeActionListener, SoftKeyboardHost {

	/**
	 * Holds the repay-funds part of the screen; exposed only through getHkLayout.
	 */
	private LinearLayout hkLayout;
	/**
	 * Holds the return-securities part of the screen; exposed only through getHqLayout.
	 */
	private LinearLayout hqLayout;
	private RelativeLayout normalLayout;
	private LinearLayout zjhqNormalLayout;
	/**
	 * Code-search panel; it replaces zjhqNormalLayout while the stock code is being typed, and
	 * showSearchCodeLayout slides it out again.
	 */
	private LinearLayout searchCodeLayout;
	/** 返回按钮 */
	private Button backButton;
	/** 全部申请按钮 */
	private Button maxAmountButton;
	/** 确认提交 */
	private Button submitHkButton;
	private Button submitHqButton;
	/** 标题 */
	private TextView titleView;
	/** 信用账户资产界面： 总融资金额 */
	private TextView debtSumMoneyView;
	/** 信用账户资产界面： 利息 */
	private TextView debtInterestView;
	/** 信用账户资产界面： 可用余额 */
	private TextView availableBalanceView;
	/** 信用账户资产界面： 待偿还负债 */
	private TextView debtAmountView;
	/** 信用账户资产界面： 可用数量 */
	private TextView availableAmountView;
	/** 信用账户资产界面： 股票名称 */
	private TextView stockNameView;
	/** 股票代码输入框 */
	private AutoCompleteTextView stockCodeInput;
	/** 还款输入框 */
	private EditText amountInput;
	/** 还券输入框 */
	private EditText quantityInput;

	/**
	 * Slide-out animation played on the search panel when the normal layout is restored.
	 */
	private Animation pushLeftOutAnim;

	/**
	 * ZjhkViewHolder entries at positions 0 (code), 1 (amount) and 2 (quantity); rebuilt by
	 * initFocusEntries.
	 */
	private ArrayList focusEntries;

	private String stockCode;
	/**
	 * Written only through setPendingCode by outside code.
	 */
	private String pendingCode;
	/** 选定操作中关联的股票名称 **/
	private String selectedItemName;

	private String lastMessage;
	private String[] headerTitles = null;
	private int[] columnWidths;
	private int[] sortStates;
	private String[] itemNames;
	/** 最近一次交易回应的标题 **/
	private String lastTitle;

	/**
	 * Created at the end of initViews, so every path that posts messages depends on inflation
	 * having finished first.
	 */
	private RzrqZjhkHandler handler3;

	private SearchCursorAdapter codeSearchAdapter;

	private SelfCodeAdapter historyAdapter;

	private ListView historyListView;

	/** 是否为还券模式，默认值为 false **/
	private boolean isSpecialMode = false;

	/**
	 * Read and written only through the static isFocusLocked and setFocusLocked accessors.
	 */
	private boolean isFocusLocked = false;

	/** 为 true 时才填充负债数量 **/
	private boolean skipNextFill = false;

	/**
	 * Separator used both to join request lines and to split reply field values.
	 */
	private static final java.lang.String TEXT_BLANK_SPACE = "\n";

	/**
	 * Cursor id 10 supplies the search-history list; recordSearch calls this again to refresh it.
	 */
	public Cursor getSearchLogCursor() {
		return AppServiceFacade.getCursorById(10);
	}

	public int OnNotifyProcess(String s) {
		return 0;
	}

	public RzrqZjhk(Context context) {
		super(context);
	}

	public RzrqZjhk(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	/**
	 * 清空还款数据并重新请求
	 */
	private void clearInputs() {
		// Clears what the last reply filled in before asking for fresh data, so stale values are
		// not shown while the request is pending.
		debtSumMoneyView.setText("");
		debtInterestView.setText("");
		maxAmountButton.setText("");
		amountInput.setText("");
		availableBalanceView.setText("");
		request();
	}

	/**
	 * 隐藏所有输入框的键盘
	 */
	private void hideInputs() {
		// Only hides each keyboard window; resetInputs also dismisses it.
		if (focusEntries != null && focusEntries.size() > 0) {
			for (int i = 0; i < focusEntries.size(); i++) {
				ZjhkViewHolder vh = (ZjhkViewHolder) focusEntries.get(i);
				if (null != vh) {
					StockInputMethod adapter = vh.adapter;
					if (null != adapter) {
						adapter.hideWindowInternal();
					}
				}
			}
		}
	}

	/**
	 * Returns -1 when InstanceIdPool throws FrameParseException, and that -1 is then passed on to
	 * the request call unchanged; onRemove releases the id.
	 */
	private int getTradeSession() {
		int traddSession = -1;
		try {
			traddSession = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return traddSession;
	}

	/**
	 * Used when leaving the screen (back button, onBackground), so each keyboard is both hidden
	 * and dismissed, not only hidden.
	 */
	private void resetInputs() {
		if (focusEntries != null && focusEntries.size() > 0) {
			for (int i = 0; i < focusEntries.size(); i++) {
				ZjhkViewHolder vh = (ZjhkViewHolder) focusEntries.get(i);
				if (null != vh) {
					StockInputMethod adapter = vh.adapter;
					if (null != adapter) {
						adapter.hideWindowInternal();
						adapter.dismissWindow();
					}
				}
			}
		}
	}

	/**
	 * Accepts any non-empty text with at most one dot that does not start with a dot; digits are
	 * not checked here. For example ".5" fails with notice1, "1.2.3" fails with notice2 once the
	 * second dot brings the count to 2, and "12.5" passes.
	 */
	private boolean validateAmount(String amounts) {
		boolean flag = false;
		if (null == amounts || "".equals(amounts)) {
			Toast.makeText(
					getContext(),
					getResources().getString(
							R.string.rzrq_text_zjhk_no_money),
					4000).show();
		} else {
			boolean invalidFlag = false;
			int nPointCount = 0;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < amounts.length(); i++) {
				if (amounts.charAt(i) == '.') {
					if (i == 0) {
						sb.append(getResources().getString(
								R.string.weituo_price_notice1));
						invalidFlag = true;
						break;
					}
					nPointCount++;
				}
				// Checked on every character, so the loop stops at the second dot instead of
				// scanning the rest of the string.
				if (nPointCount > 1) {
					sb.append(getResources().getString(
							R.string.weituo_price_notice2));
					invalidFlag = true;
					break;
				}
			}
			if (invalidFlag) {
				Toast.makeText(getContext(), sb.toString(), 4000).show();
				return flag;
			}
			flag = true;
		}

		return flag;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		// Keyboard popups must not stay on screen after the page goes to the background.
		resetInputs();
	}

	/**
	 * Routes clicks by view id; the submit buttons build their request text here and send it
	 * without waiting for the reply.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_zjhk_sqzje:
			// The max-amount button shows the amount from the last reply; clicking it copies that
			// value into the amount input and moves the cursor to the end.
			String debtSum = this.maxAmountButton.getText().toString();
			if (!"".equals(debtSum) && debtSum != null) {
				amountInput.setText(debtSum);
				Editable editable = amountInput.getText();
				if (editable != null) {
					Selection.setSelection(editable, debtSum.length());
				}
			}
			break;
		default:
			break;
		case R.id.et_zjhk:
		case R.id.et_zjhq_hqsl:
			handleViewFocus(view);
			break;
		case R.id.btn_zjhk: {
			String data = amountInput.getText().toString();
			if (validateAmount(data)) {
				StringBuilder sb = new StringBuilder();
				// One control: the entered amount under control id 36645, the same id
				// applyQueryResult reads back into amountInput.
				sb.append("reqctrl=5113").append("\n")
						.append("ctrlcount=1").append("\n").append("ctrlid_0=")
						.append("36645").append("\n").append("ctrlvalue_0=")
						.append(data);
				AppServiceFacade.sendRequestAuto(2604, 1966,
						getTradeSession(), sb.toString());
			}
			break;
		}
		case R.id.btnFh:
			resetInputs();
			// Leaves the page by registering ExitAction(1) after the keyboards have been torn
			// down.
			ExitAction bs = new ExitAction(1);
			AppServiceFacade.registerCallback(bs);
			break;
		case R.id.et_zjhq_zqdm:
			// Clicking the code input swaps the normal layout for the search panel and places the
			// cursor after the existing text.
			zjhqNormalLayout.setVisibility(View.GONE);
			searchCodeLayout.setVisibility(View.VISIBLE);
			handleViewFocus(view);
			int len = stockCodeInput.getText().toString().length();
			stockCodeInput.setSelection(len);
			break;
		case R.id.btn_zjhq: {
			String code = stockCodeInput.getText().toString();
			String quantity = quantityInput.getText().toString();
			int resId = 0;
			boolean flag = false;
			// Checks run in order, so only the first failure is shown: an empty code, then an
			// empty quantity, then a code shorter than six characters.
			if (code == null || "".equals(code)) {
				flag = true;
				resId = R.string.security_input_first;
			} else if (quantity == null || "".equals(quantity)) {
				resId = R.string.security_repay_amount;
				flag = true;
			} else if (code.length() < 6) {
				flag = true;
				resId = R.string.rzrq_text_zjhq_code_illegal;
			}

			if (flag) {
				Toast.makeText(getContext(), resId, 4000).show();
			} else {
				// The quantity goes through the same dot check as money amounts.
				if (validateAmount(quantity)) {
					StringBuilder sb = new StringBuilder();
					// Only the first six characters of the code are sent; for example "123456X" is
					// sent as "123456".
					sb.append("reqctrl=5113").append(TEXT_BLANK_SPACE)
							.append("ctrlcount=2").append(TEXT_BLANK_SPACE)
							.append("ctrlid_0=").append("2102")
							.append(TEXT_BLANK_SPACE).append("ctrlvalue_0=")
							.append(code.substring(0, 6))
							.append(TEXT_BLANK_SPACE).append("ctrlid_1=")
							.append("2111").append(TEXT_BLANK_SPACE)
							.append("ctrlvalue_1=").append(quantity);
					AppServiceFacade.sendRequestAuto(2604, 1968,
							getTradeSession(), sb.toString());
				}
			}
			break;
		}
		}
	}

	/**
	 * 重写ColumnDragableTable中的onDraggableItemSelect方法
	 */
	@Override
	public void onDragableItemSelect(int position) {
		// Selecting a row clears skipNextFill, so the reply that follows leaves debtAmountView
		// unchanged until something sets the flag again.
		super.onDragableItemSelect(position);
		skipNextFill = false;
		String code = model.getCell(position, 2102);
		// Keeps the row's item name when itemNames has an entry for this position.
		if (itemNames != null && itemNames.length >= position) {
			selectedItemName = itemNames[position];
		}
		// The code in column 2102 of the selected row is passed to handler3 as message 5, the same
		// message used for picks from the search lists.
		if (code != null && !"".equals(code)) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = code;
			handler3.sendMessage(msg);
		}
	}

	@Override
	protected void onFinishInflate() {
		// Views are bound before the superclass hook runs, so handler3 and the inputs already
		// exist once inflation completes.
		initViews();
		super.onFinishInflate();
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		if (flag) {
			handleViewFocus(view);
			if (view == stockCodeInput) {
				zjhqNormalLayout.setVisibility(View.GONE);
				searchCodeLayout.setVisibility(View.VISIBLE);
				int len = stockCodeInput.getText().toString().length();
				// With six or more characters the whole code is selected, so the next keystroke
				// replaces it instead of adding to it.
				if (len >= 6) {
					stockCodeInput.selectAll();
				}
			}
		}
	}

	@Override
	public void onForeground() {
		// Each return to the foreground builds fresh keyboards for the three inputs.
		initFocusEntries();
	}

	@Override
	public void onImeAction(int view) {
		// Acts only when the code input's IME action id is 7 and the text passes
		// AppUtils.isAlphanumericCode; it then queues message 7 with the code.
		if (stockCodeInput != null
				&& stockCodeInput.getImeActionId() == 7) {
			String code = stockCodeInput.getText().toString();
			if (AppUtils.isAlphanumericCode(code)) {
				Message msg = new Message();
				msg.what = 7;
				msg.obj = code;
				handler3.sendMessage(msg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		String code = null;
		// History list and code-search list both record the chosen code and queue message 5. For
		// the draggable table, code stays null, so sendMessageWithText only hides the keyboards.
		if (adapterview == historyListView) {
			if (historyAdapter == null) {
				return;
			}
			code = historyAdapter.getCode(i);
			recordSearch(code);
		} else if (adapterview instanceof ColumnDragableListView) {
			super.onItemClick(adapterview, view, i, l);
		} else {
			if (null == codeSearchAdapter) {
				return;
			}
			code = codeSearchAdapter.getCodeAt(i);
			recordSearch(code);
		}
		sendMessageWithText(code, 5);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean flag = false;
		switch (keyEvent.getAction()) {
		case KeyEvent.ACTION_DOWN:
			// On back, a keyboard that was open is closed first; only when none was open does back
			// close the search panel, and otherwise the event result comes from the superclass.
			flag = super.onKeyDown(keyCode, keyEvent);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				int viewId = handleViewFocus((View) null);
				if (viewId == -1) {
					flag = showSearchPanel(false);
				} else {
					flag = true;
				}
			}
			break;
		default:
			flag = false;
		}
		return flag;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		// Releases the session id allocated by getTradeSession.
		InstanceIdPool.releaseId(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Always returns false, so the touched view still handles the event itself.
		boolean flag = false;
		int action = motionEvent.getAction();
		if (view == this.stockCodeInput) {
			stockCodeInput.requestFocus();
		}
		if (view == this.historyListView) {
			// Action 2 is MotionEvent.ACTION_MOVE: scrolling the history list hides any open
			// keyboard.
			if (2 == action) {
				handleViewFocus((View) null);
			}
		}
		return flag;
	}

	/**
	 * 页面参数为 2676 时进入还券模式
	 */
	@Override
	public void parseRuntimeParam(ActionParam actionparam) {
		// Only type 5 parameters are considered, and their value must be an Integer. Message 1 is
		// handled at once through handleMessage, not queued, so it runs in the caller's thread.
		if (actionparam != null && actionparam.getType() == 5) {
			if (2676 == ((Integer) actionparam.getValue())
					.intValue()) {
				isSpecialMode = true;
				Message msg = new Message();
				msg.what = 1;
				handler3.handleMessage(msg);
			} else {
				isSpecialMode = false;
			}
		}
	}

	@Override
	public void receive(BaseDecoder data) {
		// Each reply type becomes a handler message (2 fields, 3 error or result, 9 table) so that
		// the UI is updated from the handler; any other type is dropped.
		if (data != null) {
			if (data instanceof FieldResponse) {
				FieldResponse fieldResp = (FieldResponse) data;
				Message msg = new Message();
				msg.what = 2;
				msg.obj = fieldResp;
				handler3.sendMessage(msg);
			} else if (data instanceof ErrorResponse) {
				ErrorResponse errorResp = (ErrorResponse) data;
				Message msg = new Message();
				msg.what = 3;
				msg.obj = errorResp;
				handler3.sendMessage(msg);
			} else if (data instanceof GridDataPacket) {
				GridDataPacket gridDataPkt = (GridDataPacket) data;
				Message msg = new Message();
				msg.what = 9;
				msg.obj = gridDataPkt;
				handler3.sendMessage(msg);
			}
		}
	}

	/**
	 * 发送没有登录时的请求
	 */
	private void sendLoginRequest() {
		// Message 4 goes to the handler first, then a hidden UpdateAction(0, 2602) is registered
		// with the facade.
		Message msg = new Message();
		msg.what = 4;
		handler3.sendMessage(msg);
		UpdateAction updateAction = new UpdateAction(0, 2602);
		updateAction.setVisible(false);
		AppServiceFacade.registerCallback(updateAction);
	}

	@Override
	public void request() {
		// When the widget manager reports retry disabled, nothing is queried and sendLoginRequest
		// runs instead.
		if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
			sendLoginRequest();
			return;
		}
		// The return-securities query sends one control (36647 set to "0") through
		// sendRequestTyped; the repay query sends only "reqctrl=5118" through sendRequestAuto.
		if (isSpecialMode) {
			StringBuffer sb = new StringBuffer();
			sb.append("reqctrl=5113").append(TEXT_BLANK_SPACE)
					.append("ctrlcount=1").append(TEXT_BLANK_SPACE)
					.append("ctrlid_0=").append("36647")
					.append(TEXT_BLANK_SPACE).append("ctrlvalue_0=")
					.append("0");
			AppServiceFacade.sendRequestTyped(2604, 1978,
					getTradeSession(), sb.toString());
		} else {
			AppServiceFacade.sendRequestAuto(2604, 1966,
					getTradeSession(), "reqctrl=5118");
		}
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// Binds every widget and listener, then the search and history adapters, handler3 and the
		// keyboards; the keyboards come last because initFocusEntries needs the inputs already
		// bound.
		this.hkLayout = (LinearLayout) findViewById(R.id.up_hk_layout);
		this.hqLayout = (LinearLayout) findViewById(R.id.up_hq_layout);
		this.normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
		this.zjhqNormalLayout = (LinearLayout) this
				.findViewById(R.id.zjhq_normal_layout);
		this.searchCodeLayout = (LinearLayout) this
				.findViewById(R.id.search_code_layout);
		this.backButton = (Button) findViewById(R.id.btnFh);
		this.backButton.setOnClickListener(this);
		this.maxAmountButton = (Button) findViewById(R.id.btn_zjhk_sqzje);
		this.maxAmountButton.setOnClickListener(this);

		this.submitHkButton = (Button) findViewById(R.id.btn_zjhk);
		this.submitHkButton.setOnClickListener(this);

		this.submitHqButton = (Button) findViewById(R.id.btn_zjhq);
		this.submitHqButton.setOnClickListener(this);

		this.titleView = (TextView) findViewById(R.id.rzrq_zjhk_navi_title);
		// 可还款
		this.debtSumMoneyView = (TextView) findViewById(R.id.debt_sum_money_tv);
		this.debtInterestView = (TextView) findViewById(R.id.debt_sum_interest_tv);
		this.availableBalanceView = (TextView) findViewById(R.id.available_balance_tv);
		// 可划券
		this.debtAmountView = (TextView) findViewById(R.id.debt_amount_tv);
		this.availableAmountView = (TextView) findViewById(R.id.avaliable_amount_tv);
		this.stockNameView = (TextView) findViewById(R.id.stock_name_tv);

		// The draggable list gets a TableAdapter, and this class serves as its scroll, item-click
		// and drag-touch listener.
		this.simpleListAdapter = new TableAdapter(this);
		this.listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		this.listview.setAdapter(this.simpleListAdapter);
		this.listview.setOnScrollListener(this);
		this.listview.setOnItemClickListener(this);
		this.listview.setDragableListViewTouchListener(this);

		// 后台下载回来的数据显示在此view上
		this.header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		this.header.setSortable(false);
		this.header.setMhandler(handler);

		this.amountInput = (EditText) this.findViewById(R.id.et_zjhk);
		// 绑定按钮的触发事件
		this.amountInput.setOnClickListener(this);
		this.amountInput.setOnKeyListener(this);
		this.amountInput.setOnFocusChangeListener(this);
		// 证券数量 用于划券
		this.quantityInput = (EditText) this
				.findViewById(R.id.et_zjhq_hqsl);
		this.quantityInput.setOnClickListener(this);
		this.quantityInput.setOnKeyListener(this);
		this.quantityInput.setOnFocusChangeListener(this);
		// 设置证券代码项及相关组件初始化
		this.stockCodeInput = (AutoCompleteTextView) this
				.findViewById(R.id.et_zjhq_zqdm);
		this.stockCodeInput.setOnTouchListener(this);
		this.stockCodeInput.setOnItemClickListener(this);
		this.stockCodeInput.setOnKeyListener(this);
		this.stockCodeInput.setOnClickListener(this);
		this.stockCodeInput.setOnFocusChangeListener(this);
		// 设置证券代码编辑项事件监听
		this.stockCodeInput.addTextChangedListener(new ZjhkTextWatcher(this));
		// 设置实时搜索的输入框
		codeSearchAdapter = new SearchCursorAdapter(getContext(), null, true);
		codeSearchAdapter.setShowMessages(false);
		codeSearchAdapter.setKeyboardHelper(this);
		stockCodeInput.setAdapter(codeSearchAdapter);
		// 设置输入框记录

		historyListView = (ListView) this.findViewById(R.id.history_listView);
		Cursor cursor = getSearchLogCursor();
		historyAdapter = new SelfCodeAdapter(getContext(), cursor);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(this);
		historyListView.setOnTouchListener(this);

		// 绑定一个动画
		this.pushLeftOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_left_out);
		this.handler3 = new RzrqZjhkHandler(this);
		this.initFocusEntries();
	}

	/**
	 * Turns the column-major packet into row-major cell and color arrays, sized by the number of
	 * column ids. A column whose data or colors are missing keeps null text and zero colors; with
	 * no column ids nothing changes at all.
	 */
	private void applyTableData(GridDataPacket gridDataPkt) {
		int checkedLen = 0;
		int rows = gridDataPkt.getRowCount();
		int cols = gridDataPkt.getColumnCount();
		String[] titles = gridDataPkt.getHeaders();
		int[] keys = gridDataPkt.getColumnIds();
		if (null != keys) {
			// Every column starts unsorted (-1); the header is also made non-sortable in
			// initViews.
			sortStates = new int[keys.length];
			for (int i = 0; i < keys.length; i++) {
				sortStates[i] = -1;
			}

			checkedLen = keys.length;
			String[][] txtContents = new String[rows][checkedLen];
			int[][] customInfos = new int[rows][checkedLen];

			for (int i = 0; i < checkedLen && i < keys.length; i++) {
				int key = keys[i];
				String[] childValues = (String[]) gridDataPkt.getData(key);
				int[] childParams = gridDataPkt.getColors(key);
				if (childValues == null || childParams == null) {
					continue;
				}
				// The loop variable indexes rows: cell [row][i] takes the row-th value of column
				// i.
				for (int column = 0; column < rows; column++) {
					txtContents[column][i] = childValues[column];
					customInfos[column][i] = childParams[column];
				}
			}

			// The new model replaces both the adapter's model and the inherited model field, which
			// onDragableItemSelect later reads cells from.
			ZjhkTimeoutTask model = new ZjhkTimeoutTask(this);
			model.setKeys(keys);
			model.setRowCount(rows);
			model.setColumnCount(cols);
			model.setCells(txtContents);
			model.setExtras(customInfos);
			model.setHeaders(titles);
			this.simpleListAdapter.setModel(model);
			this.model = model;
			this.header.initListItemCellWidth(titles, model.getCells());
			header.setModel(model);
			this.header.setValues(titles, this.sortStates);
			this.listview.setListHeader(header);
			if (null != this.simpleListAdapter) {
				this.simpleListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Each field value is split on newlines and only the second line is used, so "x\n123.45" shows
	 * "123.45" and a value without a newline is ignored. The one exception is the stock name,
	 * which falls back to the whole value.
	 */
	private void applyQueryResult(FieldResponse fieldResp) {
		if (fieldResp != null) {
			// Repay mode fills debt sum, interest, available balance and the max-amount button,
			// and pre-fills the amount input unless the value is the literal text "null".
			if (!isSpecialMode) {
				String debtSum = fieldResp.getFieldValue(36696);
				String[] debtSums = null;
				if (debtSum != null) {
					debtSums = debtSum.split(TEXT_BLANK_SPACE);
					if (debtSums.length > 1) {
						debtSum = debtSums[1];
						if (debtSum != null) {
							this.debtSumMoneyView.setText(debtSum);
						}
					}
				}

				String debtInterest = fieldResp
						.getFieldValue(36700);
				String[] debtInterests = null;
				if (debtInterest != null) {
					debtInterests = debtInterest.split(TEXT_BLANK_SPACE);
					if (debtInterests.length > 1) {
						debtInterest = debtInterests[1];
						if (debtInterest != null) {
							this.debtInterestView.setText(debtInterest);
						}
					}
				}

				String availableBalance = fieldResp
						.getFieldValue(36643);
				String[] availableBalances = null;
				if (availableBalance != null) {
					availableBalances = availableBalance.split(TEXT_BLANK_SPACE);
					if (availableBalances.length > 1) {
						availableBalance = availableBalances[1];
						if (availableBalance != null) {
							this.availableBalanceView.setText(availableBalance);
						}
					}
				}

				String maxAmount = fieldResp.getFieldValue(36697);
				String[] maxAmounts = null;
				if (maxAmount != null) {
					maxAmounts = maxAmount.split(TEXT_BLANK_SPACE);
					if (maxAmounts.length > 1) {
						maxAmount = maxAmounts[1];
						if (maxAmount != null) {
							this.maxAmountButton.setText(maxAmount);
							// The max-amount button is made visible only once a value has arrived
							// for it.
							this.maxAmountButton.setVisibility(View.VISIBLE);
						}
					}
				}

				String confirmAmount = fieldResp
						.getFieldValue(36645);
				String[] confirmAmounts = null;
				if (confirmAmount != null) {
					confirmAmounts = confirmAmount.split(TEXT_BLANK_SPACE);
					if (confirmAmounts.length > 1) {
						confirmAmount = confirmAmounts[1];
						if (confirmAmount != null && !"null".equals(confirmAmount)) {
							this.amountInput.setText(confirmAmount);
						}
					}
				}

			} else {
				// Return-securities mode stores the code from field 2102 and fills the name,
				// available quantity, debt quantity and pre-filled quantity.
				stockCode = fieldResp.getFieldValue(2102);
				String[] stockCodes = null;
				if (stockCode != null) {
					stockCodes = stockCode.split(TEXT_BLANK_SPACE);
					if (stockCodes.length > 1) {
						stockCode = stockCodes[1];
						if (stockCode != null && !"null".equals(stockCode)) {
						}
					}
				}
				String stockName = fieldResp.getFieldValue(2103);
				String[] stockNames = null;
				if (stockName != null) {
					stockNames = stockName.split(TEXT_BLANK_SPACE);
					if (stockNames.length > 1) {
						stockName = stockNames[1];
					}
					if (stockName != null && !"null".equals(stockName)
							&& stockNameView != null) {
						stockNameView.setText(stockName);
					}
				}

				String availableAmt = fieldResp
						.getFieldValue(36646);
				String[] availableAmts = null;
				if (availableAmt != null) {
					availableAmts = availableAmt.split(TEXT_BLANK_SPACE);
					if (availableAmts.length > 1) {
						availableAmt = availableAmts[1];
						if (availableAmt != null) {
							this.availableAmountView.setText(availableAmt);
						}
					}
				}

				String debtAmt = fieldResp.getFieldValue(36638);
				String[] debtAmts = null;
				// The debt quantity is written only while skipNextFill is true;
				// onDragableItemSelect clears the flag and setSkipNextFill sets it from outside.
				if (skipNextFill && debtAmt != null) {
					debtAmts = debtAmt.split(TEXT_BLANK_SPACE);
					if (debtAmts.length > 1) {
						debtAmt = debtAmts[1];
						if (debtAmt != null && !"null".equals(debtAmt)) {
							this.debtAmountView.setText(debtAmt);
						}
					}
				}

				String confirmQuantity = fieldResp
						.getFieldValue(2111);
				String[] confirmQuantities = null;
				if (confirmQuantity != null) {
					confirmQuantities = confirmQuantity.split(TEXT_BLANK_SPACE);
					if (confirmQuantities.length > 1) {
						confirmQuantity = confirmQuantities[1];
						if (confirmQuantity != null && !"null".equals(confirmQuantity)) {
							this.quantityInput.setText(confirmQuantity);
						}
					}
				}
			}
		}
	}

	private void sendMessageWithText(String text, int msgId) {
		// Hides keyboards first whether or not a message is sent; a null text sends nothing.
		this.handleViewFocus((View) null);
		if (text != null) {
			Message msg = new Message();
			msg.what = msgId;
			msg.obj = text;
			this.handler3.sendMessage(msg);
		}
	}

	@Override
	public boolean hideSoftKeyboard() {
		// Returns false even after hiding the keyboards.
		handleViewFocus((View) null);
		return false;
	}

	/**
	 * 初始化ZjhkViewHolder数据
	 */
	private void initFocusEntries() {
		StockInputMethod adapter;
		ZjhkViewHolder vh;

		// The list is cleared and refilled, so repeated calls keep exactly three entries.
		if (null == focusEntries) {
			this.focusEntries = new ArrayList();
		}
		this.focusEntries.clear();

		// Type 0 keyboard for the code input; it is the only one that reports IME actions to
		// onImeAction.
		adapter = new StockInputMethod(getContext(), 0);
		adapter.setImeActionListener((ImeActionListener) this);
		// 设置inputlist中需要处理的view
		adapter.startInputFor(stockCodeInput);

		vh = new ZjhkViewHolder(this, null);
		vh.view = stockCodeInput;
		vh.adapter = adapter;
		vh.position = 0;
		this.focusEntries.add(vh);

		// 编辑金额 用于还款
		adapter = new StockInputMethod(getContext(), 1);
		adapter.startInputFor(amountInput);

		vh = new ZjhkViewHolder(this, null);
		vh.view = amountInput;
		vh.adapter = adapter;
		vh.position = 1;
		this.focusEntries.add(vh);

		// 设置编辑证券数量项及相关组件初始化
		adapter = new StockInputMethod(getContext(), 2);
		adapter.startInputFor(quantityInput);

		vh = new ZjhkViewHolder(this, null);
		vh.view = quantityInput;
		vh.position = 2;
		vh.adapter = adapter;
		this.focusEntries.add(vh);

	}

	/**
	 * 处理view的焦点获取逻辑
	 * 
	 * @param view
	 *            获得焦点的输入框，为 null 时隐藏全部键盘
	 * @return 被隐藏键盘的输入框位置，没有则为 -1
	 */
	private int handleViewFocus(final View view) {

		// With a view, shows the keyboard belonging to that view and hides every other open one.
		// With null, no entry matches, so it just hides all open keyboards. Returns the position
		// of the last keyboard it hid, or -1 if none was open, which onKey uses to decide what
		// back does.
		int focusIndex = -1;
		if (this.focusEntries != null && this.focusEntries.size() > 0) {
			int count = this.focusEntries.size();
			for (int i = 0; i < count; i++) {
				ZjhkViewHolder viewHolder = (ZjhkViewHolder) this.focusEntries
						.get(i);
				if (null == viewHolder) {
					continue;
				}
				StockInputMethod adapter = viewHolder.adapter;
				if (null == adapter) {
					continue;
				}
				if (viewHolder.view == view) {
					post(new HideKeyboardTask5(this, view));
					showSoftKeyboard(adapter);
					// Below Ice Cream Sandwich the raw input type is set to 0 on the focused
					// field.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						if (view instanceof AutoCompleteTextView) {
							((AutoCompleteTextView) view).setRawInputType(0);
						} else {
							if (view instanceof EditText) {
								((EditText) view).setRawInputType(0);
							}
						}
					}
				} else if (clearInputState(adapter)) {
					focusIndex = viewHolder.position;
				}
			}
		}
		return focusIndex;
	}

	/**
	 * 显示软键盘
	 * 
	 * @param adapter
	 *            对应的键盘
	 */
	private void showSoftKeyboard(StockInputMethod adapter) {
		// Opens the window only when it is not already showing, so repeated focus events do not
		// reopen it.
		if (!adapter.isShowing()) {
			adapter.showWindow(true, this.getContext());
		}
	}

	/**
	 * 代码搜索界面显示时恢复普通界面
	 * 
	 * @return 是否已处理
	 */
	private boolean showSearchPanel(boolean flag) {
		// Returns true only when the search panel was showing (normal layout gone); the flag is
		// passed on to the hide-animation listener.
		boolean flag2 = false;
		if (this.zjhqNormalLayout.getVisibility() == View.GONE) {
			flag2 = true;
			this.showSearchCodeLayout(flag);
		}
		return flag2;
	}

	/**
	 * 键盘显示时将其隐藏
	 */
	private boolean clearInputState(StockInputMethod adapter) {
		// True means a keyboard was actually open and is now hidden.
		boolean flag = false;
		if (adapter.isShowing()) {
			adapter.hideWindowInternal();
			flag = true;
		}
		return flag;
	}

	/**
	 * 显示普通界面并以动画隐藏代码搜索界面
	 */
	private void showSearchCodeLayout(boolean flag) {
		// The normal layout is shown at once; the search panel is only animated out if it is still
		// visible, and HideAnimationListener3 handles the end of the animation.
		this.zjhqNormalLayout.setVisibility(View.VISIBLE);
		LinearLayout searchLayout = (LinearLayout) this
				.findViewById(R.id.search_code_layout);
		if (searchLayout.getVisibility() == View.VISIBLE) {
			this.pushLeftOutAnim
					.setAnimationListener(new HideAnimationListener3(this,
							searchLayout, flag));
			searchLayout.startAnimation(this.pushLeftOutAnim);
		}
	}

	/**
	 * 记录搜索输入框内容
	 * 
	 * @param code
	 *            搜索的内容
	 */
	private void recordSearch(final String code) {
		// Calls AppServiceFacade.deleteItem with the code, then reloads the history cursor so the
		// list matches the stored log.
		if (null != code) {
			AppServiceFacade.deleteItem(code);
			this.historyAdapter.changeCursor(getSearchLogCursor());
		}
	}

	/**
	 * The dialog is posted to this view's queue and shown only when the reply carries both a title
	 * and a message.
	 */
	public void showDialog(ErrorResponse errResp, int dialogType) {
		final String title = errResp.getTitle();
		final String msg = errResp.getMessage();

		if (title != null && msg != null) {
			Runnable run = new ZjhkConfirmDialog(this, title, msg, dialogType);
			this.post(run);
		}
	}

	/**
	 * Code 3006 keeps the title and message, shows a toast and queues message 6; 3016 and 3020
	 * open dialogs of type 1967 and 1969. Any other code queues message 8 and shows the message
	 * for a shorter time.
	 */
	private void handleTradeResult(ErrorResponse errResp) {
		switch (errResp.getCode()) {
		case 3006:
			lastTitle = errResp.getTitle();
			lastMessage = errResp.getMessage();
			Toast.makeText(getContext(), lastMessage, 4000).show();
			Message msg = new Message();
			msg.what = 6;
			msg.obj = errResp;
			handler3.sendMessage(msg);
			break;
		case 3016:
			showDialog(errResp, 1967);
			break;
		case 3020:
			showDialog(errResp, 1969);
			break;
		default:
			handler3.sendEmptyMessage(8);
			lastMessage = errResp.getMessage();
			Toast.makeText(this.getContext(), this.lastMessage, 3000)
					.show();
		}
	}

	/**
	 * These static accessors and forwarders let code outside the class, which receives this
	 * instance, reach its private fields and methods.
	 */
	public static AutoCompleteTextView getStockCodeInput(RzrqZjhk arg0) {
		return arg0.stockCodeInput;
	}

	public static String setPendingCode(RzrqZjhk arg0, String arg1) {
		return arg0.pendingCode = arg1;
	}

	public static void forwardApplyQueryResult(RzrqZjhk caller,
			FieldResponse arg1) {
		caller.applyQueryResult(arg1);
	}

	public static void forwardApplyTableData(RzrqZjhk caller,
			GridDataPacket gridDataPkt) {
		caller.applyTableData(gridDataPkt);
	}

	public static void forwardHandleTradeResult(RzrqZjhk caller,
			ErrorResponse errorResp) {
		caller.handleTradeResult(errorResp);
	}

	public static void forwardSendMessage(RzrqZjhk caller, String text, int msgId) {
		caller.sendMessageWithText(text, msgId);
	}

	/**
	 * Lets outside code turn on the debt-quantity fill that applyQueryResult checks.
	 */
	public static boolean setSkipNextFill(RzrqZjhk caller,
			boolean skipNextFill) {
		return caller.skipNextFill = skipNextFill;
	}

	public static boolean isFocusLocked(RzrqZjhk arg0) {
		return arg0.isFocusLocked;
	}

	public static boolean setFocusLocked(RzrqZjhk arg0, boolean arg1) {
		return arg0.isFocusLocked = arg1;
	}

	public static void forwardClearInputs(RzrqZjhk arg0) {
		arg0.clearInputs();
	}

	public static void forwardHideInputs(RzrqZjhk arg0) {
		arg0.hideInputs();
	}

	public static boolean forwardShowSearchPanel(RzrqZjhk caller,
			boolean arg1) {
		return caller.showSearchPanel(arg1);
	}

	/**
	 * Lets outside code get a session id for its own requests.
	 */
	public static int forwardGetTradeSession(RzrqZjhk arg0) {
		return arg0.getTradeSession();
	}

	public static String setSelectedItemName(RzrqZjhk arg0, String selectedName) {
		return arg0.selectedItemName = selectedName;
	}

	public static RzrqZjhkHandler getHandler(RzrqZjhk arg0) {
		return arg0.handler3;
	}

	public static EditText getQuantityInput(RzrqZjhk arg0) {
		return arg0.quantityInput;
	}

	public static LinearLayout getHqLayout(RzrqZjhk arg0) {
		return arg0.hqLayout;
	}

	public static boolean isSkipNextFill(RzrqZjhk arg0) {
		return arg0.skipNextFill;
	}

	public static TextView getDebtAmountView(RzrqZjhk arg0) {
		return arg0.debtAmountView;
	}

	public static LinearLayout getHkLayout(RzrqZjhk arg0) {
		return arg0.hkLayout;
	}

	public static TextView getStockNameView(RzrqZjhk arg0) {
		return arg0.stockNameView;
	}

	public static TextView getAvailableAmountView(RzrqZjhk arg0) {
		return arg0.availableAmountView;
	}

	public static TextView getTitleView(RzrqZjhk arg0) {
		return arg0.titleView;
	}

	public static RelativeLayout getNormalLayout(RzrqZjhk arg0) {
		return arg0.normalLayout;
	}

	public static String[] getHeaderTitles(RzrqZjhk headerTitles) {
		return headerTitles.headerTitles;
	}

	public static int[] getColumnWidths(RzrqZjhk columnWidths) {
		return columnWidths.columnWidths;
	}

	public static String getSelectedItemName(RzrqZjhk itemNames) {
		return itemNames.selectedItemName;
	}

}
