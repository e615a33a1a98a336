/*
 * Settings panel that keeps two preferences in step with its widgets: a quit timeout picked from a
 * spinner and a keep-alive flag on a checkbox. The constructor builds the timeout list.
 * onFinishInflate then finds the views, loads the stored values into them and attaches listeners,
 * so each later user change is written straight back through PrefsUtil. The introduction row only
 * registers a callback action and stores nothing.
 */
package com.evtanix.android.weituo.component.v14;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.ComponentLifecycle;
import unnamed.PrefsUtil;
import unnamed.UpdateAction;

public class SystemConfig extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener, ComponentLifecycle {
	private RelativeLayout systemConfigIntroduction;
	private Spinner timeoutSpinner;
	private CheckBox transAutoKeepAliveCheck;
	/**
	 * Timeout values indexed by spinner position: 0 → 15, 1 → 30, 2 → -1. Entries of
	 * R.array.trade_time_out are read by the same index, so both lists must keep the same order
	 * and length.
	 */
	private ArrayList timeoutValues;


	public SystemConfig(Context context) {
		this(context, null);
	}

	public SystemConfig(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SystemConfig(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Must run here in the constructor, because onFinishInflate reads timeoutValues through
		// initTimeoutSpinner.
		initTimeoutValues();
	}

	private void initTimeoutValues() {
		timeoutValues = new ArrayList();
		timeoutValues.add(Integer.valueOf(15));
		timeoutValues.add(Integer.valueOf(30));
		timeoutValues.add(Integer.valueOf(-1));
	}

	private void initTimeoutSpinner() {
		Resources resource = getContext().getResources();
		String[] trade_timeoutArray = resource
				.getStringArray(R.array.trade_time_out);

		ArrayAdapter adapter = new ArrayAdapter(getContext(),
				R.layout.simple_spinner_item_font_px, trade_timeoutArray);
		adapter.setDropDownViewResource(R.layout.simple_spinner_item_font_px);

		timeoutSpinner.setAdapter(adapter);
		int timeout = PrefsUtil.getInt(getContext(), "_sp_quitweituo_timeout",
				"quitweituo_timeout", 30);
		// indexOf boxes the int and compares with equals, so a stored 30 gives position 1. A value
		// that is not in the list gives -1.
		int selection = timeoutValues.indexOf(timeout);
		timeoutSpinner.setSelection(selection);
	}

	private void initTransAutoKeepAlive() {
		if (transAutoKeepAliveCheck != null) {
			boolean transAutoKeepAlive = PrefsUtil.getBoolean(getContext(),
					"_sp_config_transaction", "is_trans_auto_keep_alive", true);
			transAutoKeepAliveCheck.setChecked(transAutoKeepAlive);
			// The listener is attached after setChecked, so loading the stored value does not
			// write it back.
			transAutoKeepAliveCheck.setOnCheckedChangeListener(this);
		}
	}


	public int OnNotifyProcess(String value) {
		return 0;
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
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Compares by identity because only this checkbox is registered with this listener.
		if (transAutoKeepAliveCheck == buttonView) {
			PrefsUtil.putBoolean(getContext(), "_sp_config_transaction",
					"is_trans_auto_keep_alive", isChecked);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.system_config_introduction: {
			AppServiceFacade.registerCallback(new UpdateAction(1,
					2008, false));
		}
			break;
		case R.id.trans_auto_keep_alive: {
			// Toggling with setChecked also fires onCheckedChanged, which stores the same value.
			// The put below then writes it a second time.
			boolean isChecked = !transAutoKeepAliveCheck.isChecked();
			transAutoKeepAliveCheck.setChecked(isChecked);
			PrefsUtil.putBoolean(getContext(), "_sp_config_transaction",
					"is_trans_auto_keep_alive", isChecked);
		}
			break;
		default:
			break;
		}
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		timeoutSpinner = (Spinner) findViewById(R.id.account_login_length);
		// The listener is set before initTimeoutSpinner, so the selection made there may come back
		// through onItemSelected and rewrite the same stored value.
		timeoutSpinner.setOnItemSelectedListener(this);

		systemConfigIntroduction = (RelativeLayout) findViewById(R.id.system_config_introduction);
		systemConfigIntroduction.setOnClickListener(this);

		initTimeoutSpinner();

		transAutoKeepAliveCheck = (CheckBox) findViewById(R.id.trans_auto_keep_alive_check);
		RelativeLayout transAutoKeepAlive = (RelativeLayout) findViewById(R.id.trans_auto_keep_alive);
		transAutoKeepAlive.setOnClickListener(this);
		initTransAutoKeepAlive();
	}


	@Override
	public void onForeground() {

	}


	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.account_login_length) {
			int value = -1;
			// A position outside the list, such as a negative one, stores -1, the same value as
			// the last entry. For example, position 0 stores 15.
			if (0 > position || position >= timeoutValues.size()) {
				value = -1;
			} else {
				value = ((Integer) timeoutValues.get(position)).intValue();
			}
			PrefsUtil.putInt(getContext(), "_sp_quitweituo_timeout",
					"quitweituo_timeout", value);
		}

	}


	@Override
	public void onNothingSelected(AdapterView parent) {

	}


	@Override
	public void onPageFinishInflate() {

	}


	@Override
	public void onRemove() {

	}


	@Override
	public void parseRuntimeParam(ActionParam param) {

	}


	@Override
	public void unlock() {

	}

}
