/*
 * Builds a list menu for the trading screen from the weituo_host.xml config, falling back to
 * resource arrays, and reacts to taps by page id. Most ids just register an UpdateAction for that
 * page. A few ids instead send requests under a newly allocated instance id, or consult the
 * current frame's widget manager to decide between quitting, opening a page directly or showing
 * the credit-account relogin dialog. That dialog's two edit fields send click, focus and key
 * events to focusInputView, which shows the matching custom input window and hides the others in
 * inputHolders. receive turns error replies into follow-up request tasks or a message dialog.
 * Static accessors expose private fields and methods to outside objects.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.ListMenuItem;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHolder;
import unnamed.BasePageController;
import unnamed.PushPacket;
import unnamed.UpdateAction;
import unnamed.ValueSetter;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.ErrorResponse;
import unnamed.SharedPrefs;
import unnamed.WeituoConfig;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.MenuItem2;
import unnamed.StockInputMethod;
import unnamed.HideKeyboardTask6;
import unnamed.SendRequest2647Task;
import unnamed.SendRequest2631Task;
import unnamed.SendRequest2971Task;
import unnamed.HostMessageDialogTask;
import unnamed.FillAndCheckTask;
import unnamed.FocusAndUncheckTask;
import unnamed.LoginSubmitClickListener;
import unnamed.DismissClickListener4;
import unnamed.MenuViewHolder;
import unnamed.HostMessageHandler;
import unnamed.MenuAdapter;

public class WeituoHost extends ListView implements OnClickListener,
		OnFocusChangeListener, OnKeyListener, OnItemClickListener,
		OnCheckedChangeListener, ComponentLifecycle, RequestHandler {

	private MenuAdapter adapter;

	private String[] itemNames;

	private String[] itemImages;

	private int[] itemPageIds;

	private int sessionId;// 标记call_id

	private final int noValue = -1;

	private final int queryFrameId = 2037;

	private final int refreshFrameId = 2602;

	private final int hostFrameId = 1989;

	/**
	 * Set by receive from each error reply before a dialog task is posted, and read back through
	 * getDialogTitle.
	 */
	private String dialogTitle = null;

	/**
	 * Filled alongside dialogTitle and read through getDialogMessage.
	 */
	private String dialogMessage = null;

	private View dialogView;

	private LinearLayout accountLayout;

	private CheckBox saveAccountCheckBox;

	/**
	 * Mirrors the dialog's save-account checkbox. It defaults to true, so on reply code 3044 the
	 * pending account is stored unless the box was unchecked.
	 */
	private boolean saveAccount = true;

	/**
	 * Set through setPendingAccount and written to preferences only on code 3044 while saveAccount
	 * is true; if it is null, nothing is written.
	 */
	private String pendingAccount;

	/**
	 * Holds MenuViewHolder entries, each pairing a view with its StockInputMethod window and a
	 * kind number that focusInputView returns.
	 */
	private ArrayList inputHolders;

	public WeituoHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this two-argument constructor reads the timeout preference, which defaults to 30. A
		// stored value of -1 skips scheduling the application's quit alarm.
		int time = SharedPrefs.getIntPref(getContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", 30);
		if(time != -1)
		{
			HexinApplication application = (HexinApplication) getContext().getApplicationContext();
			application.scheduleQuitAlarm(time);
		}
	}

	public WeituoHost(Context context) {
		super(context);

	}

	public WeituoHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static int focusInputView(WeituoHost host, View view) {
		return host.focusInputView(view);
	}

	public static String getDialogTitle(WeituoHost host) {
		return host.dialogTitle;
	}

	public static String setPendingAccount(WeituoHost host, String account) {
		host.pendingAccount = account;
		return account;
	}

	/**
	 * The config list is indexed 0 for names, 1 for page ids as strings and 2 for image names. The
	 * id and image lists must be at least as long as the name list, and a non-numeric id makes
	 * Integer.valueOf throw.
	 */
	private void initList() {
		Context context = getContext();
		Resources resources = context.getResources();
		adapter = new MenuAdapter(this,getContext());
		ArrayList items = new ArrayList();
		WeituoConfig weituoConfig = WeituoConfig.getInstance();
		weituoConfig.load("weituo_host.xml");
		List menu = weituoConfig.getHostList();
		if (menu.size() > 0) {
			itemNames = new String[((List) menu.get(0)).size()];
			((List) menu.get(0)).toArray(itemNames);
			itemImages = new String[((List) menu.get(2)).size()];
			((List) menu.get(2)).toArray(itemImages);
			itemPageIds = new int[((List) menu.get(1)).size()];
			for (int i = 0, size = ((List) menu.get(1)).size(); i < size; i++) {
				itemPageIds[i] = Integer.valueOf((String) ((List) menu.get(1))
						.get(i));
			}
		} else {
			itemNames = resources.getStringArray(R.array.weituo_host_item_names);
			itemImages = resources
					.getStringArray(R.array.weituo_host_item_images);
			itemPageIds = resources
					.getIntArray(R.array.weituo_host_item_pageids);
		}
		MenuItem2[] menuItems2 = new MenuItem2[itemNames.length];
		for (int i = 0; i < menuItems2.length; i++) {
			String text = itemNames[i];
			// getIdentifier returns 0 when no drawable has that name, and that 0 is passed on as
			// the item's image id.
			int imgid = resources.getIdentifier(itemImages[i], "drawable",
					context.getPackageName());
			int pageId = 0;
			pageId = itemPageIds[i];
			menuItems2[i] = new MenuItem2(text, imgid,
					pageId, false);
		}
		adapter.setItems(menuItems2);
		this.setAdapter(adapter);
	}

	/**
	 * retcode decides whether the account row is shown, through a handler message. The listener
	 * objects receive the dialog's views, so the views must be looked up before the buttons are
	 * set.
	 */
	private void showReloginDialog(int retcode) {
		dialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.component_weituo_rzrq_relogin_confirmdialog, null);
		accountLayout = (LinearLayout) dialogView
				.findViewById(R.id.account_layout);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("信用账号登录");
		builder.setView(dialogView);

		
		saveAccountCheckBox = (CheckBox) dialogView.findViewById(R.id.save_account_cb);
		saveAccountCheckBox.setOnCheckedChangeListener(this);
		EditText accountEt = (EditText) dialogView
				.findViewById(R.id.account_et);
		accountEt.setOnKeyListener(this);
		accountEt.setOnFocusChangeListener(this);
		accountEt.setOnClickListener(this);
		EditText transPasswordEt = (EditText) dialogView
				.findViewById(R.id.tranction_password_et);
		transPasswordEt.setOnKeyListener(this);
		transPasswordEt.setOnFocusChangeListener(this);
		transPasswordEt.setOnClickListener(this);
		
		/**
		 * 读取登录上次登录成功的信用账号
		 */
		String defaultCreditAccount = SharedPrefs.getStringPref(getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account");
		// With no remembered account, the account field is focused and the save box unchecked;
		// otherwise the field is prefilled and the box checked, both posted so they run after the
		// current event finishes.
		if(defaultCreditAccount == null || "".equals(defaultCreditAccount))
		{
			post(new FocusAndUncheckTask(this, accountEt));
		}
		else
		{
			post(new FillAndCheckTask(this,accountEt,defaultCreditAccount,transPasswordEt));
		}
		
		if (RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT == retcode) {
			handler.sendEmptyMessage(HIDE_RELOGIN_DIALOG_ACCOUNT);
		}
		else
		{
			handler.sendEmptyMessage(SHOW_RELOGIN_DIALOG_ACCOUNT);
		}
		
		// The positive button's listener receives retcode and both edit fields, so it can act
		// differently for the two relogin variants.
		builder.setPositiveButton("确定", new LoginSubmitClickListener(this,retcode,transPasswordEt,accountEt) );
		builder.setNegativeButton("取消", new DismissClickListener4(this));
		builder.create();
		builder.show();
	}

	public static void showReloginDialog(WeituoHost host, int retcode) {
		host.showReloginDialog(retcode);
	}

	public static String getDialogMessage(WeituoHost host) {
		return host.dialogMessage;
	}

	public static CheckBox getSaveAccountCheckBox(WeituoHost host) {
		return host.saveAccountCheckBox;
	}

	public static int getSessionId(WeituoHost host) {
		return host.sessionId;
	}

	public static void hideAllInputs(WeituoHost host) {
		host.hideAllInputs();
	}

	public static LinearLayout getAccountLayout(WeituoHost host) {
		return host.accountLayout;
	}

	/**
	 * 转接焦点
	 */
	private int focusInputView(View view) {
		// For the holder whose view is the given view, it hides the system keyboard through a
		// posted task and shows that holder's window; on API levels below 14 it also clears the
		// raw input type. Every other holder's window is hidden if it is showing. The method
		// returns the kind of the last holder it hid, or -1 if it hid none or the list is empty.
		int type = -1;
		if (inputHolders == null || inputHolders.size() <= 0) {
			return type;
		}
		for (int i = 0; i < inputHolders.size(); i++) {
			MenuViewHolder holder = (MenuViewHolder) inputHolders.get(i);
			if (holder == null) {
				continue;
			}
			StockInputMethod state = holder.state;
			if (state == null) {
				continue;
			}
			View input = holder.view;
			if (input == view) {
				post(new HideKeyboardTask6(this, view));
				activateInput(state);
				if (Build.VERSION.SDK_INT < 14) {
					if (view instanceof AutoCompleteTextView) {
						((AutoCompleteTextView) view).setRawInputType(0);
					} else if (view instanceof EditText) {
						((EditText) view).setRawInputType(0);
					}
				}
			} else if (hideInputIfShown(state)) {
				type = holder.kind;
			}
		}
		return type;
	}

	/**
	 * 隐藏已有的输入框
	 */
	private boolean hideInputIfShown(StockInputMethod listener) {
		// Returns true only when it actually hid a showing window, which tells focusInputView
		// whether to record that holder's kind.
		boolean flag = false;
		if (listener.isShowing()) {
			listener.hideWindowInternal();
			flag = true;
		}
		return flag;
	}

	/**
	 * 唤出已有的输入框
	 */
	private void activateInput(StockInputMethod listener) {
		if (!listener.isShowing())
			listener.showWindow(true, getContext());
	}

	/**
	 * 隐藏已有的输入框
	 */
	private void hideAllInputs() {
		// Unlike hideInputIfShown, this hides and dismisses every holder's window, whether or not
		// it is showing.
		if (inputHolders == null || inputHolders.size() <= 0) {
			return;
		}
		for (int i = 0; i < inputHolders.size(); i++) {
			MenuViewHolder holder = (MenuViewHolder) inputHolders.get(i);
			if (holder == null) {
				continue;
			}
			StockInputMethod state = holder.state;
			if (state == null) {
				continue;
			}
			state.hideWindowInternal();
			state.dismissWindow();
		}
	}

	/**
	 * Registers a hidden UpdateAction for refreshFrameId.
	 */
	private void requestQuit() {
		UpdateAction updateAction = new UpdateAction(0, refreshFrameId);
		updateAction.setVisible(false);
		AppServiceFacade.registerCallback(updateAction);
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	public boolean checkForSoftKeyBoards() {
		// Stops at the first showing window, hides it and returns true, so one back press closes
		// only one input window.
		boolean show = false;
		if (inputHolders == null) {
			return show;
		}
		for (int i = 0; i < inputHolders.size(); i++) {
			MenuViewHolder holder = (MenuViewHolder) inputHolders.get(i);
			if (holder == null) {
				continue;
			}
			StockInputMethod state = holder.state;
			if (state == null) {
				continue;
			}
			if (state.isShowing()) {
				show = true;
				state.hideWindowInternal();
				return show;
			}
		}
		return show;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back press first closes an open input window and is consumed; only when none is
		// showing does it reach the list's normal handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if (checkForSoftKeyBoards()) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}
	
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
		if(isCheck){
			saveAccount = true;
		}else{
			saveAccount = false;
		}
	}

	@Override
	public void onClick(View v) {
		 
		focusInputView(v);
	}

	@Override
	public void onFinishInflate() {
		// Builds the menu before registering this view as the item listener, so taps always find
		// an adapter with items.
		initList();
		setOnItemClickListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focusInputView(v);
		}
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long l) {
		// Taps are handled only when the row view is a ListMenuItem. The chosen branch depends on
		// the item's pageId; the selected flag is read but no branch uses it.
		if (view instanceof ListMenuItem) {
			int id = 0;
			boolean isboolean = false;
			id = ((MenuItem2) adapter.getItem(position)).pageId;
			isboolean = ((MenuItem2) adapter.getItem(position)).selected;
			// If there is no frame or manager, isauto stays false and the action goes out without
			// the extra parameter.
			if (id == 65001) {
				boolean isauto = false;
				BasePageController frame = AppHolder.getFrame();
				if (frame != null) {
					PushPacket manager = frame.getWidgetManager();
					if (manager != null) {
						isauto = manager.isRetryEnabled();
					}
				}
				UpdateAction updateAction = new UpdateAction(0, refreshFrameId);
				if (isauto) {
					updateAction.setParam(new ValueSetter(0,
							new Integer(2021)));
				}
				AppServiceFacade.registerCallback(updateAction);
			} else if (id == 2631) {
				try {
					// Allocates a new id for this view before sending; if allocation throws, the
					// request is skipped.
					sessionId = InstanceIdPool.allocateId(this);
					AppServiceFacade.sendRequestAuto(2604,
							queryFrameId, sessionId, "");
				} catch (FrameParseException e) {
					e.printStackTrace();
				}
			}else if(id == 2647){
				// If allocation throws, sessionId keeps its previous value and the code carries
				// on. This branch requires a current frame with a widget manager.
				try {
					sessionId = InstanceIdPool.allocateId(this);
				} catch (FrameParseException e) {
					e.printStackTrace();
				}
				BasePageController frame = AppHolder.getFrame();
				PushPacket manager =  frame.getWidgetManager();
				boolean isauto = manager.isRetryEnabled();
				// Without retry it quits. With retry, a cancellable manager opens page 2647
				// directly; otherwise the handler shows the relogin dialog with the account row.
				if (!isauto) {
					requestQuit();
				} else {
					if (manager.isCancellable()) {
						UpdateAction updateAction = new UpdateAction(
								0, 2647);
						AppServiceFacade.registerCallback(updateAction);
					} else {
						Message m = new Message();
						m.obj = RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT;
						m.what = SHOW_RZRQ_RELOGIN_DIALOG;
						handler.sendMessage(m);
					}
				}
			}  
			else if (id == 2642 || id == 2643) {
				// Both ids build the same kind of action: it targets the tapped id, carries
				// ValueSetter(5, id), and always has the value 2642.
				UpdateAction updateAction = new UpdateAction(0, id);
				ValueSetter valueSetter = new ValueSetter(5, id);
				updateAction.setParam(valueSetter);
				updateAction.setValue(2642);
				AppServiceFacade.registerCallback(updateAction);
			} else if (id == 2971){
				try {
					// As in the 2647 branch, a failed allocation leaves the previous sessionId in
					// place, but the request is still sent.
					sessionId = InstanceIdPool.allocateId(this);
				} catch (FrameParseException e) {
					e.printStackTrace();
				}
				AppServiceFacade.sendRequestAuto(2983, 20236, sessionId, "");
			}
			else {
				UpdateAction updateAction = new UpdateAction(0, id);
				AppServiceFacade.registerCallback(updateAction);
			}
		}

	}
	
	/**
	 * Message what codes handled by HostMessageHandler; showReloginDialog sends the two
	 * account-row codes.
	 */
	public static final int SHOW_RZRQ_RELOGIN_DIALOG = 1;
	public static final int HIDE_RELOGIN_DIALOG_ACCOUNT = 2;
	public static final int SHOW_RELOGIN_DIALOG_ACCOUNT = 3;
	public static final int SHOW_RELOGIN_ACCOUNT = 4;
	/**
	 * Retcodes passed to showReloginDialog; only the WITHOUT value hides the account row.
	 */
	public static final int RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT = 3051;
	public static final int RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT = 3052;
	
	/**
	 * Each host has its own handler, built with this view, which receives the what codes above.
	 */
	HostMessageHandler handler = new HostMessageHandler(this,null);
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events (action 0) are handled; others return false. On back (key code 4),
		// all input windows are hidden by passing null, and a last hidden holder of kind 0 marks
		// the key as handled.
		if (event.getAction() == 0) {
			boolean handled = super.onKeyDown(keyCode, event);
			if (keyCode == 4) {
				int type = focusInputView(null);
				if (type == 0)
					handled = true;
			}
			return handled;
		}
		return false;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override 
	public void onRemove() {
		// Gives back every id that was allocated for this view in the tap branches.
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void parseRuntimeParam(ActionParam arg0) {
		// This menu is the trading frame 2607: a stock selected for one of its pages (a holding
		// tapped: StockSelection position 2607 -> 2604 sell) opens that page with the stock.
		// Posted, so it runs after this frame has been brought back to the top.
		if (arg0 != null && arg0.getType() == 21 && arg0.getValue() instanceof unnamed.StockSelection) {
			final UpdateAction action = new UpdateAction(0, ((unnamed.StockSelection) arg0.getValue()).getSelected());
			// The whole ActionParam is attached, so the opened page receives the same parameter
			// object.
			action.setParam(arg0);
			post(new Runnable() {
				public void run() {
					AppServiceFacade.registerCallback(action);
				}
			});
		}
	}

	@Override
	public void receive(BaseDecoder data) {
		if (data instanceof ErrorResponse) {
			ErrorResponse error = (ErrorResponse) data;
			// Title and message are stored first, so whichever branch runs, the static getters see
			// this reply's text.
			int code = error.getCode();
			dialogTitle = error.getTitle();
			dialogMessage = error.getMessage();
			// Code 3044 marks the manager as cancellable, so a later tap on 2647 opens the page
			// directly. It also saves or clears the remembered account according to saveAccount,
			// then posts the 2647 request task.
			if (code == 3044) {
				BasePageController frame = AppHolder.getFrame();
				PushPacket manager = frame.getWidgetManager();
				manager.setCancellable(true);
				if(saveAccount){
					if(pendingAccount != null)
					{
						SharedPrefs.putStringPref(getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account", pendingAccount);
					}
				}else{
					SharedPrefs.removePref(getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account");
				}
				post(new SendRequest2647Task(this));
			} else if (code == 3058 || code == 3049) {
				post(new SendRequest2631Task(this));
				
			}else if(code  == 36807){
			            post(new SendRequest2971Task(this));
			 }
			  else {
				post(new HostMessageDialogTask(this));
			}
		}
	}

	@Override
	public void request() {

	}

	@Override
	public void unlock() {

	}

}
