/*
 * List view holding a push-notification switch whose state is read through PrefsUtil from the file
 * push_setting.dat under the key open_push. Each of the three constructors calls init, which has
 * no body. Item clicks and lifecycle callbacks do nothing.
 */
package com.evtanix.android.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.ActionParam;
import unnamed.ComponentLifecycle;
import unnamed.PrefsUtil;

public class PushSetting extends ListView implements AdapterView.OnItemClickListener,
        ComponentLifecycle
{

    /**
     * 是否开启通知开关
     */
    public static final String OPEN_PUSH = "open_push";

    /**
     * 零碎配置信息文件
     */
    public static final String STR_RESTYPE_PUSH_SETTING = "push_setting.dat";

    /**
     * Context handed to PrefsUtil by getPushSwitcherState.
     */
    private Context context;

    public int OnNotifyProcess(String sMessage)
    {
        return 0;
    }

    public PushSetting(Context context)
    {
        super(context);
        init(context);
    }

    public PushSetting(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PushSetting(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared setup hook that each constructor calls after the ListView constructor returns.
     */
    private final void init(Context context)
    {

    }

    /**
     * 获取开关状态
     */
    public boolean getPushSwitcherState()
    {
        // The default is true, so the switch reads as on until a false value has been stored under
        // open_push in that file.
        return PrefsUtil.getBoolean(context, STR_RESTYPE_PUSH_SETTING,
                OPEN_PUSH, true);
    }

    public void lock()
    {
    }

    public void onActivity()
    {
    }

    public void onBackground()
    {
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3)
    {
    }

    public void onForeground()
    {
    }

    public void onPageFinishInflate()
    {

    }

    public void onRemove()
    {
    }

    public void parseRuntimeParam(ActionParam param)
    {
    }

    public void unlock()
    {
    }

}
