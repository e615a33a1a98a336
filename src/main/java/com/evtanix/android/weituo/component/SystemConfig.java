/*
 * A settings list with three fixed entries. Each entry is a SystemConfigItem whose type code
 * decides what a tap does: 9 opens a single-choice timeout dialog, 13 flips a check box and saves
 * the new value to preferences, and 3 registers an UpdateAction. Every constructor sets the same
 * starting values and then builds the adapter, which also makes this list its own item click
 * listener. The ComponentLifecycle methods do nothing, and OnNotifyProcess always returns 0.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.VelraVio.weituo.android.R;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.ComponentLifecycle;
import unnamed.PrefsUtil;
import unnamed.QuitTimeoutDialogListener;
import unnamed.SystemConfigAdapter;
import unnamed.SystemConfigItem;
import unnamed.UpdateAction;

public class SystemConfig extends ListView implements AdapterView.OnItemClickListener, ComponentLifecycle {
    /**
     * Field initialisers run before the constructor bodies, so this array exists when initAdapter
     * runs. The last argument is the type code that onItemClick switches on.
     */
    private final SystemConfigItem items[] = {
        new SystemConfigItem(this, "交易帐号登录时长", "退出星桥自动退出交易帐号", 9),
        new SystemConfigItem(this, "交易自动重连", "网络异常断开10分钟内交易自动重新登录", 13),
        new SystemConfigItem(this, "关于", "星桥信息包括客服电话", 3)
        };
    /**
     * The entry preselected in the timeout dialog. It starts at 2, and within this class only the
     * static setSelectedIndex changes it.
     */
    private int selectedIndex;
    private SystemConfigAdapter adapter;
    private int pendingIndex;
    private int clickCount;
    private boolean enabled;

    private final String loginTimeoutLabel = "登录交易15分钟后自动退出交易帐号";
    private final String loginTimeout30Label = "登录交易30分钟后自动退出交易帐号";
    private final String alwaysLoginLabel = "始终登录";

    private int tradeTimeoutIndex;

    public SystemConfig(Context context) {
        super(context);
        selectedIndex = 2;
        pendingIndex = -1;
        clickCount = 0;
        enabled = true;
        tradeTimeoutIndex = 3;
        initAdapter();
    }

    public SystemConfig(Context content, AttributeSet attrs) {
        super(content, attrs);
        selectedIndex = 2;
        pendingIndex = -1;
        clickCount = 0;
        enabled = true;
        tradeTimeoutIndex = 3;
        initAdapter();
    }

    public SystemConfig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedIndex = 2;
        pendingIndex = -1;
        clickCount = 0;
        enabled = true;
        tradeTimeoutIndex = 3;
        initAdapter();
    }

    /**
     * Stores the index that the next timeout dialog preselects, and returns it unchanged.
     */
    public static int setSelectedIndex(SystemConfig systemConfig, int i) {
        systemConfig.selectedIndex = i;
        return i;
    }

    private void initAdapter() {
        adapter = new SystemConfigAdapter(this);
        adapter.setItems(items);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    private void showTimeoutDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.trade_time_title);
        CharSequence strings[] = getContext().getResources().getStringArray(R.array.trade_time_out);
        // The listener gets this list and the tapped row view. The button has no listener, so
        // pressing it just closes the dialog.
        builder.setSingleChoiceItems(
                strings,
                selectedIndex,
                new QuitTimeoutDialogListener(this, view));
        builder.setPositiveButton(getContext().getResources().getString(R.string.button_cancel), null);
        builder.create().show();
    }

    public int OnNotifyProcess(String s) {
        return 0;
    }

    public void lock() {

    }

    public void onActivity() {

    }

    public void onBackground() {

    }

    public void onForeground() {

    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // Items that are not a SystemConfigItem, null included, are ignored. A type code with no
        // case does nothing.
        SystemConfigItem systemConfigItem = (item instanceof SystemConfigItem) ? (SystemConfigItem) item : null;
        if (systemConfigItem == null) {
            return;
        }
        switch (systemConfigItem.type) {
            case 3:
                AppServiceFacade.registerCallback(new UpdateAction(1, 0x7d8, false));
                break;
            case 9:
                showTimeoutDialog(view);
                break;
            case 13:
                exchangeCheckBoxState(view);
                break;
        }

    }

    private void exchangeCheckBoxState(View view) {
        // Acts only when the tapped row is a LinearLayout that contains system_config_check.
        if (!(view instanceof LinearLayout))
            return;
        boolean isSelected = true;
        CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.system_config_check);
        if (checkBox.isChecked())
            isSelected = false;
        checkBox.setChecked(isSelected);
        // The flipped state is saved under is_trans_auto_keep_alive in _sp_config_transaction
        // right after the view changes, so the two stay in step.
        PrefsUtil.putBoolean(getContext(), "_sp_config_transaction", "is_trans_auto_keep_alive", isSelected);
    }

    public void onPageFinishInflate() {

    }

    public void onRemove() {

    }

    public void parseRuntimeParam(ActionParam actionparam) {

    }

    public void unlock() {

    }


}
