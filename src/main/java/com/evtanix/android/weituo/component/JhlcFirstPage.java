/*
 * Shows a menu whose entries come from two index-paired resource arrays, one of titles and one of
 * ids. Tapping an entry builds an UpdateAction that carries the tapped id in a type-5 ValueSetter
 * and registers it with AppServiceFacade. The action's value maps groups of ids onto one shared
 * target. One entry instead sends a server request, and its reply comes back through receive,
 * which shows a risk prompt. The views are looked up only in initViews, which onPageFinishInflate
 * calls, so onForeground and the click handlers rely on inflation having finished first.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.VelraVio.weituo.android.R;

import unnamed.ComponentLifecycle;
import unnamed.ExitAction;
import unnamed.JhlcFirstPageAdapter;
import unnamed.MenuItem;
import unnamed.ActionParam;
import unnamed.FieldResponse;
import unnamed.UpdateAction;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.AppServiceFacade;
import unnamed.RequestHandler;
import unnamed.BaseDecoder;
import unnamed.RiskCancelListener;
import unnamed.RiskConfirmListener;
import unnamed.RiskDialogTask;
import unnamed.ValueSetter;

public class JhlcFirstPage extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, ComponentLifecycle, RequestHandler {

	private Button moreButton;
	private ListView listView;
	private JhlcFirstPageAdapter adapter;
	private String[] titles;
	private int[] ids;
	private EditText focusHoldView;

	public JhlcFirstPage(Context context) {
		super(context);
	}

	public JhlcFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Allocates a fresh id for this page from InstanceIdPool on every call; if FrameParseException
	 * is thrown, the trace is printed and -1 is returned and then used as the session id.
	 */
	private int getSessionId() {
		int sessionId = -1;
		try {
			sessionId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return sessionId;
	}

	/**
	 * Static access to the private showRiskDialog for code outside this class.
	 */
	public static void triggerRiskDialog(JhlcFirstPage self) {
		self.showRiskDialog();
	}

	/**
	 * The titles and ids arrays are paired by index, so ids needs at least as many entries as
	 * titles or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private void initViews() {
		moreButton = (Button) findViewById(R.id.btnMore);
		moreButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.jhlc_firstpage_lv);
		listView.setOnItemClickListener(this);
		Resources res = getContext().getResources();
		titles = res.getStringArray(R.array.jhlc_firstpage_title);
		ids = res.getIntArray(R.array.jhlc_firstpage_id);
		final int length = titles.length;
		MenuItem[] items = new MenuItem[length];
		for (int i = 0; i < length; ++i) {
			items[i] = new MenuItem(this, titles[i], ids[i]);
		}
		adapter = new JhlcFirstPageAdapter(this, null);
		adapter.setItems(items);
		listView.setAdapter(adapter);
		// Focus is parked on this EditText here, and onForeground requests it again.
		focusHoldView = (EditText) findViewById(R.id.focus_hold_view);
		focusHoldView.requestFocus();
	}

	/**
	 * The fixed prompt from resources; both button listeners receive this page.
	 */
	private void showRiskDialog() {
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.jhlc_fengxiancepingtishi)
				.setMessage(R.string.jhlc_fengxiancepingtishiContent)
				.setPositiveButton(getResources().getString(R.string.button_ok),
						new RiskConfirmListener(this))
				.setNegativeButton(
						getResources().getString(R.string.button_cancel),
						new RiskCancelListener(this)).create().show();
	}

	public int OnNotifyProcess(String paramJson) {
		return 0;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnMore:
			AppServiceFacade.registerCallback(new ExitAction(1));
			break;
		}
	}

	@Override
	public void onForeground() {
		focusHoldView.requestFocus();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Adapter positions follow the order of the titles array, because the items were set in
		// that order.
		MenuItem item = (MenuItem) adapter.getItem(position);
		int itemId = item.id;
		UpdateAction request = new UpdateAction(0, itemId);
		// Example: tapping 2976 sends value 2975 with a setter holding 2976, so the shared page
		// can pick its mode from 2976.
		request.setParam(new ValueSetter(5, itemId));
		// Several menu entries open a shared page, which reads the original id from the value setter
		switch (itemId) {
		case 2972:
		case 2973:
			request.setValue(2972);
			break;
		case 2975:
		case 2976:
		case 2979:
		case 2981:
		case 2984:
		case 2988:
			request.setValue(2975);
			break;
		case 2977:
		case 2978:
		case 2982:
			request.setValue(2977);
			break;
		case 2980:
			// This entry skips the UpdateAction and sends a request under a session id allocated
			// for this page; receive handles the reply.
			AppServiceFacade.sendRequestAuto(2980, 20237, getSessionId(), "");
			return;
		case 2985:
		case 2986:
		case 2987:
			request.setValue(2985);
			break;
		default:
			request.setValue(itemId);
			break;
		}
		AppServiceFacade.registerCallback(request);
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(ActionParam data) {
	}

	@Override
	public void receive(BaseDecoder data) {
		// Only a FieldResponse reply is handled; with text in field 36812 it is shown by a posted
		// task, otherwise the fixed risk prompt from resources is shown.
		if (data instanceof FieldResponse) {
			// A null field falls back to showRiskDialog.
			String risk = ((FieldResponse)data).getFieldValue(36812);
			if (risk != null) {
				post(new RiskDialogTask(JhlcFirstPage.this, risk));
			} else {
				showRiskDialog();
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
