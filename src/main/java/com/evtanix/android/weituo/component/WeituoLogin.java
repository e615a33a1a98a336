/*
 * Runs the trading-account login form: it binds the account, password and branch controls, checks
 * the input, stores the chosen branch's form state, builds a login packet through KeepAliveManager
 * and sends it, then arms a 20-second LoginTimerTask. Replies come in through receive or
 * parseRuntimeParam. handleResponse dispatches binary frames by kind, and handleTextMessage reacts
 * to server error codes. isAdvancedLogin picks how a mobile number is found: from the service
 * state's mobile record or user name, or from yybManager.loadMobileInfo. onFinishInflate must run
 * before any other callback because it binds every view field. onForeground reloads branch data
 * and clears stored login state, onBackground wipes passwords, and onRemove releases the session
 * id, the menu observer and the request timer.
 */
package com.evtanix.android.weituo.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.v14.WeiTuoActionbarFrame;
import com.evtanix.plat.android.HexinApplication;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppHolder;
import unnamed.ActionData;
import unnamed.ActionParam;
import unnamed.ActivityAction;
import unnamed.AbstractUiManager;
import unnamed.AppServiceFacade;
import unnamed.AppUtils;
import unnamed.BaseDecoder;
import unnamed.BinaryPacket;
import unnamed.BindMobileDialogTask;
import unnamed.ComponentLifecycle;
import unnamed.ConfigManager;
import unnamed.ConfirmDialogTask3;
import unnamed.Logger;
import unnamed.ErrorDialogTask;
import unnamed.ErrorResponse;
import unnamed.FrameParseException;
import unnamed.InfoDialogTask;
import unnamed.InfoItem;
import unnamed.InstanceIdPool;
import unnamed.KeepAliveConfig;
import unnamed.KeepAliveManager;
import unnamed.KeepAliveTimerTask;
import unnamed.LoginClearHandler;
import unnamed.LoginRequestTask;
import unnamed.LoginTimerTask;
import unnamed.MenuObserver;
import unnamed.NoticeDialogTask;
import unnamed.PushPacket;
import unnamed.RequestHandler;
import unnamed.SendRequest2630Task;
import unnamed.SpinnerSetupTask;
import unnamed.StockInfo;
import unnamed.StyledToast;
import unnamed.StockSelection;
import unnamed.UpdateAction;
import unnamed.UserAccountInfo;
import unnamed.UserInfo;
import unnamed.ValueSetter;
import unnamed.WeituoYybManager;

/**
 * A view that is also the menu observer, click, touch, selection, checkbox and editor listener for
 * its own child controls, and the lifecycle and reply handler for its page.
 */
public class WeituoLogin extends RelativeLayout implements MenuObserver, View.OnClickListener, View.OnTouchListener,
    AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
    ComponentLifecycle, RequestHandler {

    /**
     * Shared by every instance on one named thread; only scheduleAppStateCheck uses it.
     */
    private static final Timer loginTimer = new Timer("timer_WeituoLogin");
    /**
     * Set through setAlertDialog and dismissed at the start of each onForeground, so a dialog from
     * an earlier visit does not stay on screen.
     */
    private static AlertDialog alertDialog;
    /**
     * Taken from this view's context in initViews; parseRuntimeParam uses it for toasts.
     */
    private static Context appContext;

    /**
     * Delay in milliseconds before KeepAliveTimerTask runs after scheduleAppStateCheck.
     */
    public static final int TIMETASK_DELAY_CHECK_APPSTATE = 7000;

    /**
     * Obtained in initViews; holds the branch records, the selected index and the mobile info that
     * several paths depend on.
     */
    private WeituoYybManager yybManager; // 登录表单数据管理

    private Button loginButton; // 登录按钮
    private Button settingButton;   // 设置按钮（登录跳转到设置）
    private EditText accountEdit;   // 帐号输入框
    private EditText tradePwdEdit;  // 交易密码编辑框
    private EditText comPwdEdit;    // 通信密码编辑框
    private EditText dynamicPwdEdit;    // 动态令牌密码编辑框
    private CheckBox accountCheckBox;   // 记住帐号选项
    private CheckBox comPwdCheckBox;    // 记住通信密码选项

    private Spinner yybSpinner; // 营业部列表框
    private Spinner accountSpinner; // 资金账号列表框
    /**
     * Stays null unless initViews finds "qs_id" in ConfigManager; sendLoginRequest writes it into
     * the qsid line.
     */
    private String qsId; // 券商参数，登录时需要填写进去

    /**
     * initViews binds views only while this is false.
     */
    private boolean initialized;
    /**
     * Created in initViews; loadYybAndAccountLists sends it message 1 after clearing both
     * spinners.
     */
    private LoginClearHandler uiHandler;

    /**
     * Selects the mobile-check path in onClick, onTouch and requestYYB; initViews also forces it
     * false when "weituo_login_to_user_login" is 10000.
     */
    private boolean isAdvancedLogin = false;

    /**
     * True when the selected record's margin is "1"; doLogin then sends with key 70034 instead of
     * 70024.
     */
    private boolean isSpecialYyb;

    /**
     * Counts requestYYB calls, so the fallback actions there fire only on the first call.
     */
    private int requestCount = 0;

    /**
     * onClick treats a click on this view like a click on the setting button.
     */
    private TextView titleView;

    /**
     * Set by parseRuntimeParam for one action code and consumed once by onAccountReady, which then
     * refreshes the branch list instead of scheduling a login request.
     */
    private boolean pendingYybRefresh = false;

    /**
     * Set true by sendLoginRequest.
     */
    public boolean isFirstRequst = false;

    /**
     * Created lazily by doLogin and cancelled and nulled in onRemove.
     */
    private Timer requestTimer;
    /**
     * The pending login timeout; doLogin replaces it, and stopRequestTimer cancels it when a
     * binary reply arrives or a login request is sent.
     */
    private TimerTask requestTimerTask;

    public WeituoLogin(Context context) {
        this(context, null);
    }

    /**
     * Child views are not looked up here; onFinishInflate binds them after inflation.
     */
    public WeituoLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns its argument so the caller can assign and use the dialog in one expression.
     */
    public static AlertDialog setAlertDialog(AlertDialog alertDialog) {
        WeituoLogin.alertDialog = alertDialog;
        return alertDialog;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Points at the most recently inflated or foregrounded instance and is cleared in onRemove;
     * with several instances the last one wins.
     */
    public static WeituoLogin weituoLoginInstance = null;
    private final String defaultLabel = "公告";

    /**
     * 构造按用户名查询帐号信息的请求
     *
     * @param userId 用户名
     */
    private String buildAccountQuery(String userId) {
        // Builds a header-style query, e.g. " 138 " becomes
        // "host=auth\r\nurl=verify?reqtype=query_account&notcheck=1&account=138". userId must be
        // non-null because trim is called on it.
        StringBuilder builder = new StringBuilder();

        try {
            // Trim comes before GB2312 URL encoding. If the charset is unsupported, the assignment
            // is skipped and the original, untrimmed id goes into the query.
            userId = URLEncoder.encode(userId.trim(), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        builder.append("host=auth\r\nurl=");
        builder.append("verify");
        builder.append("?reqtype=query_account");
        builder.append("&notcheck=1&account=");
        builder.append(userId);

        return builder.toString();
    }

    /**
     * type is the number of password fields shown. The last of them gets DONE labelled as login
     * and the earlier ones get NEXT, so the keyboard walks through the visible fields; any other
     * type leaves the IME options as they are.
     */
    private void setImeActions(int type) {
        switch (type) {
        case 1:
            tradePwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            tradePwdEdit.setImeActionLabel("登陆", EditorInfo.IME_ACTION_DONE);
            break;
        case 2:
            tradePwdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            comPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            comPwdEdit.setImeActionLabel("登陆", EditorInfo.IME_ACTION_DONE);
            break;
        case 3:
            tradePwdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            comPwdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            dynamicPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            dynamicPwdEdit.setImeActionLabel("登陆", EditorInfo.IME_ACTION_DONE);
            break;
        default:
            break;
        }
    }

    /**
     * 发送登录信息
     */
    private void sendLoginRequest(int module, int subtype, int reqctrl, String midInfo, String yyblist) {
        // Marks that a request has been sent from this view.
        isFirstRequst = true;
        StringBuilder builder = new StringBuilder();
        // Lines are CRLF-separated key=value pairs, e.g. reqctrl 5, mobile "138" and qsid "7" give
        // "reqctrl=5\r\nmobile=138\r\nqsid=7".
        builder.append("reqctrl=");
        builder.append(reqctrl);
        builder.append("\r\nmobile=");
        builder.append(midInfo);
        builder.append("\r\nqsid=");
        builder.append(qsId);

        // The yyblist line, with its own trailing CRLF, is added only for a non-empty list; null
        // or "" leaves it out.
        if (yyblist != null && yyblist.length() > 0) {
            builder.append("\r\nyyblist=");
            builder.append(yyblist);
            builder.append("\r\n");
        }

        // getSessionType allocates a fresh id for each request and yields -1 if allocation fails.
        AppServiceFacade.sendRequestAuto(module, subtype, getSessionType(), builder.toString());
    }

    /**
     * Dispatches on frame kind: 1 is the login reply and 4 is an XML reply; every other kind is
     * ignored.
     */
    private void handleResponse(BinaryPacket frame) {
        switch (frame.getKind()) {
        case 1:
            handleYybLoginResult(frame);
            // Logged under the same 2602/1803 pair that doLogin sends with.
            Logger.logSpeed(2602, 1803, frame.getRequestId(), 10,
                              "COMPONENT_SHOW_ENTILY");
            break;
        case 4:
            // The parsed link field tells which request this XML answers; its items carry the
            // rows.
            InfoItem text = new InfoItem();
            AppUtils.parseXmlResponse(new ByteArrayInputStream(frame.getData()), text);

            // Account query reply: only the first row is read, and its ckmobile value is the
            // mobile bound to the account.
            if ((text.link != null) && text.link.equals(WeituoLogin.ACCOUNT_REQTYPE)) {
                if ((text.items != null) && (text.items.size() > 0)) {
                    HashMap accountMap = (HashMap) text.items.get(0);
                    String accountInfo = (String) accountMap.get(WeituoLogin.ACCOUNT_CKMOBILE);

                    // The override is stored before the empty check, so an empty or null mobile is
                    // recorded as well.
                    AppServiceFacade.getServiceState().setMobileOverride(accountInfo);
                    // No bound mobile: a persistent app info gets an info dialog; otherwise the
                    // bind-mobile dialog is posted. A present mobile continues through
                    // onAccountReady.
                    if (accountInfo == null || accountInfo.length() == 0) {
                        PushPacket packet = AppServiceFacade.getAppInfo();

                        if (packet != null && packet.isPersistent()) {
                            showDialog(getResources().getString(R.string.mobile_bind_title),
                                       getResources().getString(R.string.mobile_bind_content));
                        } else {
                            createBindMobileDialog(getContext().getResources().getString(
                                                       R.string.mobile_bind_title));
                        }
                    } else {
                        onAccountReady(accountInfo);
                    }
                }
            } else if ((text.link != null) && text.link.equals(WeituoLogin.WLH_QUERY_YYB)) {
                // Full branch list: the records are replaced, the display names rebuilt and the
                // receive time saved for later loads.
                yybManager.setRecords(text.items);
                yybManager.rebuildContent();
                refreshYybList();
                yybManager.saveReceiveTime();
            } else if ((text.link != null) && text.link.equals(WeituoLogin.WLH_LOGIN_YYB)) {
                // Branch update: shows a 2000 ms toast and merges the rows into the existing
                // records; unlike the full list, it does not save the receive time.
                StyledToast.makeText(
                    this.getContext(),
                    getResources().getString(R.string.update_yyb_info),
                    2000, 0).show();
                yybManager.updateRecords(text.items);
                yybManager.rebuildContent();
                refreshYybList();
            }

            // Logged under 2016/1002, the pair used by queryAccount and the other account queries.
            Logger.logSpeed(2016, 1002, frame.getRequestId(), 10,
                              "COMPONENT_SHOW_ENTILY");
            break;

        default:
            break;
        }
    }

    /**
     * The code-specific handling applies only to errors from the six listed modules; the generic
     * code checks further down apply to every module.
     */
    private void handleTextMessage(ErrorResponse response) {
        int code = response.getCode();
        String title = response.getTitle();
        String message = response.getMessage();
        Logger.logError(WeituoLoginTag, "handleTextStruct##" + message);

        if (response.getModule() == 2012 ||
                response.getModule() == 2616 ||
                response.getModule() == 2602 ||
                response.getModule() == 1803 ||
                response.getModule() == 1818 ||
                response.getModule() == 1817) {
            // For codes 3026, 1026 and 1013, an MT user is sent to the ActivityAction. A user with
            // a mobile record or a phone-number user name gets a dialog, and for 3026 the spinners
            // are also cleared and reloaded. Any other user gets nothing.
            if (code == 3026 || response.getCode() == 1026 || response.getCode() == 1013) {
                UserInfo state = AppServiceFacade.getServiceState();

                if (state.isMtUser()) {
                    AppServiceFacade.registerCallback(new ActivityAction(1, 0, false));
                } else if (AppUtils.isPhoneNumber(state.getUserName()) || (state.getMobileRecord() != null) && (state.getMobileRecord().length() != 0)) {
                    if (code == 3026) {
                        showConfirmDialog(getResources().getString(R.string.dialog_alert_title),
                                          getResources().getString(R.string.wt_login_noyyb_notice_content));
                        loadYybAndAccountLists();
                    } else {
                        showConfirmDialog(title, message);
                    }
                }
            }

            if (code == 3045) {
                // Posted so that SendRequest2630Task runs on the UI queue.
                post(new SendRequest2630Task(this));
            }

            if (code == 3046) {
                showEmergyDialog(message);
            }

            if (code == 3301) {
                showForbiddenDialog(title, message);
            }
        }

        // Code 0 shows the message only when both title and message are present; 3044 registers a
        // hidden UpdateAction with parameter "xyyyb"; 3051 and 3052 show the message.
        if (code == 0 && (title != null) && (message != null)) {
            showDialog(title, message);
        } else if (code == 3044) {
            // Before the callback, the frame's widget manager is marked cancellable and
            // retry-enabled.
            PushPacket info = AppHolder.getFrame().getWidgetManager();

            info.setCancellable(true);
            info.setRetryEnabled(true);

            UpdateAction action = new UpdateAction(0, 0x0a57);
            ValueSetter setter = new ValueSetter(0, "xyyyb");

            action.setVisible(false);
            action.setParam(setter);
            AppServiceFacade.registerCallback(action);
        } else if (code == 3052 || code == 3051) {
            showDialog(title, message);
        }

        // Logged with the response's own module, subtype and request id.
        Logger.logSpeed(response.getModule(), response.getSubType(), response.getRequestId(), 10,
                          "COMPONENT_SHOW_ENTILY");
    }

    // 设置营业部和资金账号列表框
    private void fillSpinner(Spinner spinner, String[] entries, int position, boolean restore) {
        // A null array is ignored. An empty array is still posted, which is how
        // loadYybAndAccountLists clears a spinner. Posting makes SpinnerSetupTask run on the
        // view's UI queue.
        if (entries != null) {
            post(new SpinnerSetupTask(this, entries, spinner, position, restore));
        }
    }

    // 取消登录超时计时
    public static void cancelRequest(WeituoLogin instance) {
        // Static bridge that lets helper tasks such as LoginRequestTask reach private members.
        instance.stopRequestTimer();
    }

    public static void sendLoginRequestFor(WeituoLogin instance, int module, int subtype, int reqctrl, String midInfo, String yyblist) {
        instance.sendLoginRequest(module, subtype, reqctrl, midInfo, yyblist);
    }

    /* 处理登录类型 */
    private void applyLoginMode(Object logMode) {
        // Only String values are handled; other types are ignored. A non-numeric string throws
        // inside parseInt, is caught and leaves the fields unchanged. For example, "2" shows the
        // communication password and hides the token, while "0" or "4" fall to default and show
        // all three fields.
        try {
            if (logMode instanceof String) {
                switch (Integer.parseInt((String) logMode)) {
                case 1: // 1=交易密码
                    // Mode 1 needs only the trade password, so both extra fields are hidden and
                    // their text is cleared.
                    hideComPwdFields();
                    hideDynamicPass();
                    hideTranPwdNotice();
                    setImeActions(1);
                    break;
                case 2: // 2=交易密码+通信密码
                    hideDynamicPass();
                    showComPwdFields();
                    showTranPwdNotice(getResources().getString(R.string.wt_login_tx_notice));
                    setImeActions(2);
                    break;
                case 3: // 3=交易密码+动态令牌
                    hideComPwdFields();
                    showDynamicPass();
                    setImeActions(3);
                    showTranPwdNotice(getResources().getString(R.string.wt_login_dt_notice));
                    break;
                default: // 交易密码，通信密码，动态令牌
                    showComPwdFields();
                    showDynamicPass();
                    showTranPwdNotice(getResources().getString(R.string.wt_login_txdt_notice));
                    setImeActions(3);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless both title and text are non-null; the task is posted with cancel and OK
     * labels from resources.
     */
    private void showConfirmDialog(String title, String text) {
        if ((title != null) && (text != null)) {
            String labelOk = getResources().getString(R.string.label_ok_key);
            String labelCancel = getResources().getString(R.string.button_cancel);

            WeituoLogin.this.post(new ConfirmDialogTask3(this, title, text, labelCancel, labelOk));
        }
    }

    // 设置SOFT_INPUT_ADJUST_RESIZE/重置SOFT_INPUT_ADJUST_PAN模式
    private void setSoftInputAdjust(boolean enabled) {
        // true (on foreground) starts with the keyboard hidden and resizes the window for it;
        // false (on background) restores pan mode. Without a host or an activity nothing changes.
        AbstractUiManager host = AppServiceFacade.getHost();

        if (host != null) {
            Activity activity = host.getActivity();

            if (activity != null) {
                if (enabled) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                                          WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        }
    }

    /**
     * Static accessors for helper tasks that need the form fields.
     */
    public static EditText getAccountEdit(WeituoLogin weituoLogin) {
        return weituoLogin.accountEdit;
    }

    /**
     * Binds every child view and listener. It must run before any other method here, because
     * almost all of them dereference these fields.
     */
    private void initViews() {
        if (!initialized) {
            uiHandler = new LoginClearHandler(WeituoLogin.this);
            // The static context is overwritten by each instance that initializes.
            appContext = this.getContext();
            View title = findViewById(R.id.title);
            View weituoLoginTitle = title.findViewById(R.id.navi_title);

            // The title is set only when navi_title is a TextView.
            if (weituoLoginTitle instanceof TextView) {
                ((TextView) weituoLoginTitle).setText(R.string.wt_login_title);
            }

            // The manager comes from WeituoYybManager.getInstance, so the records it holds are not
            // owned by this view.
            yybManager = WeituoYybManager.getInstance(getContext());
            loginButton = (Button) findViewById(R.id.weituo_btn_login);
            loginButton.setOnClickListener(WeituoLogin.this);

            settingButton = (Button) findViewById(R.id.navi_setting);
            settingButton.setOnClickListener(WeituoLogin.this);
            // The setting button also gets the touch listener, so onTouch can block it until the
            // login checks pass.
            settingButton.setOnTouchListener(this);

            accountEdit = (EditText) findViewById(R.id.weituo_edit_account);
            accountEdit.setOnClickListener(this);
            accountEdit.setOnTouchListener(this);

            accountCheckBox = (CheckBox) findViewById(R.id.weituo_cb_account);
            accountCheckBox.setOnCheckedChangeListener(this);
            accountCheckBox.setOnTouchListener(this);

            tradePwdEdit = (EditText) findViewById(R.id.weituo_edit_trade_password);
            tradePwdEdit.setOnClickListener(this);
            tradePwdEdit.setOnTouchListener(this);

            comPwdEdit = (EditText) findViewById(R.id.weituo_edit_com_password);
            comPwdEdit.setOnClickListener(this);
            comPwdEdit.setOnTouchListener(this);

            comPwdCheckBox = (CheckBox) findViewById(R.id.weituo_cb_com_password);
            comPwdCheckBox.setOnCheckedChangeListener(this);
            comPwdCheckBox.setOnTouchListener(this);

            yybSpinner = (Spinner) findViewById(R.id.weituo_sp_yyb);
            yybSpinner.setOnItemSelectedListener(this);
            yybSpinner.setOnTouchListener(this);

            accountSpinner = (Spinner) findViewById(R.id.weituo_sp_account);
            accountSpinner.setOnItemSelectedListener(this);

            // The dynamic password field has no click listener, only touch and editor listeners.
            dynamicPwdEdit = (EditText) findViewById(R.id.weituo_edit_com_dynamic_password);
            dynamicPwdEdit.setOnTouchListener(this);

            // A missing key reads as 0, so the token field is hidden unless "dynamic_token" is set
            // to something else.
            if (AppServiceFacade.getConfig().getInt("dynamic_token", 0) == 0) {
                dynamicPwdEdit.setVisibility(View.GONE);
                dynamicPwdEdit.setText("");
            }

            // Only the value 10000 hides the communication password and its remember box; other
            // values keep them.
            if (AppServiceFacade.getConfig().getInt("communication_pass", 0) == 10000) {
                comPwdCheckBox.setVisibility(View.GONE);
                comPwdEdit.setVisibility(View.GONE);
                comPwdEdit.setText("");
            }

            if (AppServiceFacade.getConfig().getInt("weituo_login_to_user_login", 0) == 10000) {
                isAdvancedLogin = false;
            }

            accountSpinner.setOnTouchListener(this);

            // Registered here and removed in onRemove.
            AppServiceFacade.getHost().getMenuHelper().setObserver(this);
            tradePwdEdit.setOnEditorActionListener(this);
            comPwdEdit.setOnEditorActionListener(this);
            dynamicPwdEdit.setOnEditorActionListener(this);

            // Starts with the three-field IME chain until a branch selection calls applyLoginMode.
            setImeActions(3);

            // A null result keeps the current qsId.
            String qsidStr = new ConfigManager(getContext().getApplicationContext()).getConfigValue("qs_id");

            if (qsidStr != null) {
                qsId = qsidStr;
            }
        }
    }

    /**
     * A frame with data counts as a successful login. The default UpdateAction code is replaced by
     * one of two others when the app info carries a pending stock request, chosen by
     * isSyncRequired. A frame without data shows a notice and clears the keep-alive state.
     */
    private void handleYybLoginResult(BinaryPacket frame) {
        if ((frame != null) && (frame.getData() != null)) {
            PushPacket appInfo = AppServiceFacade.getAppInfo();
            UpdateAction updateAction = new UpdateAction(0, 0x0a2f);

            if (appInfo != null) {
                appInfo.setRetryEnabled(true);
                // The typed account is stored as the app info URL; resetLoginState later moves it
                // to seq.
                appInfo.setUrl(accountEdit.getText().toString());

                if (appInfo.getRequest() != null) {
                    final StockInfo request = appInfo.getRequest();
                    StockSelection quotePosition = new StockSelection(request.code, request.market);

                    if (appInfo.isSyncRequired()) {
                        updateAction = new UpdateAction(0, 0x0a7a);
                    } else {
                        updateAction = new UpdateAction(0, 0x0a2c);
                    }

                    // The stock code and market go to the update action under parameter key 21.
                    ValueSetter setter = new ValueSetter(21, quotePosition);

                    updateAction.setParam(setter);
                }
            }

            updateAction.setVisible(false);
            AppServiceFacade.registerCallback(updateAction);
        } else {
            showDialog(getContext().getResources().getString(R.string.system_info),
                       getContext().getResources().getString(R.string.weituo_notice));
            // The stored config is set to null and the last active time to 0, the same reset as
            // resetLoginState.
            KeepAliveManager.getInstance(getContext()).setConfig(null);
            KeepAliveManager.getInstance(getContext()).setLastActiveTime(0);
        }
    }

    /**
     * Shows the notice line if it is hidden and always replaces its text.
     */
    private void showTranPwdNotice(String noticeContent) {
        TextView tv = (TextView) findViewById(R.id.weituo_tran_pwd_notice);

        if (tv.getVisibility() == View.GONE) {
            tv.setVisibility(View.VISIBLE);
        }

        tv.setText(noticeContent);
    }

    public static EditText getComPwdEdit(WeituoLogin weituoLogin) {
        return weituoLogin.comPwdEdit;
    }

    /**
     * Copies the form into the selected record: the account and communication password are kept
     * only when their remember boxes are checked, otherwise "" is stored. A null record saves
     * nothing.
     */
    private void saveLoginForm() {
        UserAccountInfo record = yybManager.getSelectedRecord();

        if (record != null) {
            record.selected = accountCheckBox.isChecked();
            record.active = comPwdCheckBox.isChecked();
            record.extraCode = record.selected ? accountEdit.getText().toString() : "";
            record.extraText = record.active ? comPwdEdit.getText().toString() : "";
            // The account spinner position is kept so onItemSelected can restore it with
            // fillSpinner.
            record.sortIndex = accountSpinner.getSelectedItemPosition();
            yybManager.rebuildContent();
        }
    }

    // 手机号就绪后，刷新营业部列表或延时发起请求
    private void onAccountReady(String mobile) {
        // A pending refresh wins once: the list is rebuilt and the flag cleared, and no login
        // request is scheduled on this call.
        if (pendingYybRefresh) {
            pendingYybRefresh = false;
            refreshYybList();
        } else {
            // Otherwise a LoginRequestTask with this mobile runs after 2000 ms.
            postDelayed(new LoginRequestTask(this, mobile), 2000);
        }
    }

    public static EditText getDynamicPwdEdit(WeituoLogin weituoLogin) {
        return weituoLogin.dynamicPwdEdit;
    }

    /**
     * Cancels only the task. The Timer stays alive so doLogin can reuse it; onRemove cancels the
     * Timer itself.
     */
    private void stopRequestTimer() {
        if (requestTimerTask != null) {
            requestTimerTask.cancel();
            requestTimerTask = null;
        }
    }

    /**
     * Link values and row keys matched in handleResponse's XML branch.
     */
    private static final String ACCOUNT_CKMOBILE = "ckmobile";
    private static final String WLH_LOGIN_YYB = "wlh_login_yyb";
    private static final String WLH_QUERY_YYB = "wlh_query_yyb";
    private static final String ACCOUNT_REQTYPE = "query_account";
    private static final String WeituoLoginTag = "WeituoLogin";

    /* 根据用户名查询帐号信息 */
    private void queryAccount(String userName) {
        // Sent through sendRequestTyped; the reply returns as a kind 4 frame with link
        // query_account.
        String query = buildAccountQuery(userName);

        AppServiceFacade.sendRequestTyped(2016, 1002, getSessionType(), query);
    }

    public static EditText getTradePwdEdit(WeituoLogin weituoLogin) {
        return weituoLogin.tradePwdEdit;
    }

    /*
     *  检查是否可以进行登录操作
     */
    private boolean checkLoginPrerequisites() {
        // Returns whether a touch may go through; onTouch consumes the touch when this is false.
        // Normal mode returns true every time, but first registers the ActivityAction if mobile
        // info does not load. In advanced mode: an MT user gets the action; a user with a mobile
        // passes only when the branch spinner has entries; otherwise an account query is sent.
        // Each of these returns false unless it passes.
        boolean ret = false;

        if (!isAdvancedLogin) { // 普通登录
            if (!yybManager.loadMobileInfo()) {
                AppServiceFacade.registerCallback(new ActivityAction(1, 0, false));
            }

            ret = true;
        } else { // 高级登录
            UserInfo state = AppServiceFacade.getServiceState();

            if (state != null) {
                if (state.isMtUser()) {
                    AppServiceFacade.registerCallback(new ActivityAction(1, 0, false));
                } else if (!((state.getMobileRecord() == null) || (state.getMobileRecord().length() == 0))
                           || AppUtils.isPhoneNumber(state.getUserName())) {
                    if ((yybSpinner.getAdapter() == null) || (yybSpinner.getAdapter().getCount() <= 0)) {
                        showConfirmDialog(getResources().getString(R.string.dialog_alert_title),
                                          getResources().getString(R.string.wt_login_noyyb_notice_content));
                    } else {
                        ret = true;
                    }
                } else {
                    String userId = state.getUserName();

                    /* 手机号为空，重新查询帐号信息 */
                    String req = buildAccountQuery(userId);

                    AppServiceFacade.sendRequestExWithType(
                        2016,
                        1002,
                        getSessionType(),
                        req, false, false, 2);
                }
            }
        }

        return ret;
    }

    /*
     *  登陆
     */
    private void doLogin() {
        // Requires a selected record, whose fields are read without a null check. With qsId "7",
        // wtId "56", dtkType "2" and zzType "0", the aux string is "7#56#2#0#", ending with the
        // separator.
        StringBuilder loginAuxBuilder = new StringBuilder();
        UserAccountInfo record = yybManager.getSelectedRecord();

        loginAuxBuilder.append(record.qsId);
        loginAuxBuilder.append("#");
        loginAuxBuilder.append(record.wtId);
        loginAuxBuilder.append("#");
        loginAuxBuilder.append(record.dtkType);
        loginAuxBuilder.append("#");
        loginAuxBuilder.append(record.zzType);
        loginAuxBuilder.append("#");

        // Recomputed from the record here as well, so the send key matches the record even if the
        // flag has not been updated since the selection.
        if ("1".equals(record.margin)) {
            isSpecialYyb = true;
        } else {
            isSpecialYyb = false;
        }

        KeepAliveManager configManager = KeepAliveManager.getInstance(getContext());
        // Snapshots the field texts and spinner positions; positions become strings, e.g. 3
        // becomes "3".
        KeepAliveConfig config = new KeepAliveConfig(Objects.requireNonNull(configManager),
                accountEdit.getText().toString(),
                tradePwdEdit.getText().toString(),
                comPwdEdit.getText().toString(),
                this.yybSpinner.getSelectedItemPosition() + "",
                accountSpinner.getSelectedItemPosition() + "",
                dynamicPwdEdit.getText().toString(),
                loginAuxBuilder.toString());
        // Stored with the current time; resetLoginState and the failed-login path clear both
        // again.
        configManager.setConfig(config);
        configManager.setLastActiveTime(System.currentTimeMillis());

        // "1" unless feature 2 is enabled, which gives "0".
        String useMmt = "1";
        if (AppServiceFacade.isFeatureEnabled(2)) {
            useMmt = "0";
        }

        byte[] packet;
        int loginKey;

        // The two branches pass the same arguments; they differ only in the send key, 70034 for
        // margin branches and 70024 for the rest.
        if (isSpecialYyb) {
            packet = configManager.buildKeepAlivePacket(config.account, config.tradePwd, config.comPwd, config.yybIndex,
                                                        config.accountIndex, config.dynamicPwd, config.aux, getSessionType() + "",
                                                        useMmt, yybManager.getMobile());
            loginKey = 70034;
        } else {
            packet = configManager.buildKeepAlivePacket(config.account, config.tradePwd, config.comPwd, config.yybIndex,
                                                        config.accountIndex, config.dynamicPwd, config.aux, getSessionType() + "",
                                                        useMmt, yybManager.getMobile());
            loginKey = 70024;
        }

        // Sends the whole packet, from offset 0 to its length, under module 2602 and subtype 1803.
        AppServiceFacade.sendBytesWithType(
            2602, 1803,
            loginKey, packet, 0, packet.length,
            false, false, true, 2);

        if (requestTimer == null) {
            requestTimer = new Timer();
        }

        // Any earlier timeout is cancelled first, so at most one LoginTimerTask is pending.
        if (requestTimerTask != null) {
            stopRequestTimer();
        }

        requestTimerTask = new LoginTimerTask(this);
        // The 20000 ms timeout is cancelled when a BinaryPacket reaches parseRuntimeParam.
        requestTimer.schedule(requestTimerTask, 20000L);
    }

    // 验证输入框内容的正确性
    private boolean validateInput() {
        // Checks in order: branch list, then account, then trade password. The first failure shows
        // its dialog and returns false; an unbound (null) field skips its own check.
        boolean ret = false;

        if ((yybSpinner.getAdapter() == null) || (yybSpinner.getAdapter().getCount() <= 0)) {
            showDialog(getResources().getString(R.string.revise_notice),
                       getResources().getString(R.string.wt_notice_yyb_empty));
        } else {
            if (accountEdit != null) {
                String account = accountEdit.getText().toString();

                if ((account == null) || "".equals(account)) {
                    showDialog(getResources().getString(R.string.revise_notice),
                               getResources().getString(R.string.wt_notice_account_empty));
                    return ret;
                }
            }

            if (tradePwdEdit != null) {
                String tradePwd = tradePwdEdit.getText().toString();

                // "".endsWith(x) is true only for an empty x, so this is an empty-password check.
                if ((tradePwd == null) || "".endsWith(tradePwd)) {
                    showDialog(getResources().getString(R.string.revise_notice),
                               getResources().getString(R.string.wt_notice_password_empty));
                    return ret;
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Dereferences every bound control, so it is valid only after initViews.
     */
    private void clearAllFocus() {
        loginButton.clearFocus();
        settingButton.clearFocus();
        accountEdit.clearFocus();
        accountCheckBox.clearFocus();
        tradePwdEdit.clearFocus();
        comPwdEdit.clearFocus();
        dynamicPwdEdit.clearFocus();
        comPwdCheckBox.clearFocus();
        yybSpinner.clearFocus();
        accountSpinner.clearFocus();
    }

    /**
     * The trade password is always wiped. The communication password is wiped only when its
     * remember box is unchecked. The dynamic password is left as it is.
     */
    private void clearPasswordFields() {
        if (tradePwdEdit != null) {
            if (tradePwdEdit.getText() != null) {
                if (tradePwdEdit.getText().toString().length() > 0) {
                    tradePwdEdit.setText("");
                }
            }
        }

        if (comPwdEdit != null) {
            if (!comPwdCheckBox.isChecked()) {
                if (comPwdEdit.getText() != null) {
                    if (comPwdEdit.getText().toString().length() > 0) {
                        comPwdEdit.setText("");
                    }
                }
            }
        }
    }

    // 重置登录状态
    private void resetLoginState() {
        // Moves the app info URL into seq, clears the URL and disables retry, then drops the
        // stored keep-alive config.
        PushPacket info = AppServiceFacade.getAppInfo();

        if (info != null) {
            info.setRetryEnabled(false);
            info.setSeq(info.getUrl());
            info.setUrl(null);
        }

        KeepAliveManager.getInstance(getContext()).setConfig(null);
        KeepAliveManager.getInstance(getContext()).setLastActiveTime(0);
    }

    /**
     * Both spinners are emptied through posted tasks before the handler is asked to reload.
     */
    private void loadYybAndAccountLists() {
        /* 清空营业部和资金账号列表 */
        fillSpinner(yybSpinner, new String[0], 0, false);
        fillSpinner(accountSpinner, new String[0], 0, false);
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Shows the communication password box and field only if they are hidden; their text is kept.
     */
    private void showComPwdFields() {
        if (comPwdCheckBox.getVisibility() == View.GONE) {
            comPwdCheckBox.setVisibility(View.VISIBLE);
        }

        if (comPwdEdit.getVisibility() == View.GONE) {
            comPwdEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding always clears the text, so a hidden field never sends an old value.
     */
    private void hideComPwdFields() {
        comPwdCheckBox.setVisibility(View.GONE);

        comPwdEdit.setVisibility(View.GONE);
        comPwdEdit.setText("");
    }

    private void showDynamicPass() {
        LinearLayout dynamicPass = (LinearLayout) findViewById(R.id.dynamic_pass);

        if (dynamicPass.getVisibility() == View.GONE) {
            dynamicPass.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text is cleared only when the group goes from visible to hidden.
     */
    private void hideDynamicPass() {
        LinearLayout dynamicPass = (LinearLayout) findViewById(R.id.dynamic_pass);

        if (dynamicPass.getVisibility() == View.VISIBLE) {
            dynamicPass.setVisibility(View.GONE);
            dynamicPwdEdit.setText("");
        }
    }

    private void hideTranPwdNotice() {
        TextView tv = (TextView) findViewById(R.id.weituo_tran_pwd_notice);

        if (tv.getVisibility() == View.VISIBLE) {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a display name for each record and refills the branch spinner, keeping the manager's
     * selected index. With no records the spinner is left untouched.
     */
    private void refreshYybList() {
        ArrayList<UserAccountInfo> records = yybManager.getRecords();
        int count = records.size();

        if (count > 0) {
            UserAccountInfo loginConf;
            String yyb;
            String yybAbbr;
            String yybCode;
            String[] yybNames = new String[count];

            for (int i = 0; i < count; i++) {
                loginConf = records.get(i);
                yybAbbr = loginConf.qsName;
                yybCode = loginConf.wtId;
                yyb = loginConf.yybName;

                // With no abbreviation or a wtId of "56", the plain name is used.
                if ((yybAbbr == null) || (yybAbbr.length() <= 0)
                        || yybCode.equals("56")) {
                    yybNames[i] = yyb;
                } else if (yybAbbr.equals(yyb)
                           || ((loginConf.getZb != null) && loginConf.getZb.equals("1"))) {
                    yybNames[i] = yyb;
                } else {
                    /* 在简称处插入'-'，或去掉名称中的'_'和'-'后与简称拼接 */
                    if (yyb.indexOf(yybAbbr) >= 0) {
                        int start = yyb.indexOf(yybAbbr);

                        // A name that starts with the abbreviation gets '-' right after it, e.g.
                        // abbreviation "AB" and name "ABX" give "AB-X".
                        if (yybAbbr.equals(yyb.substring(0, yybAbbr.length()))) {
                            StringBuilder builder = new StringBuilder(yyb);
                            char spStr = '-';
                            builder.insert(start + yybAbbr.length(), spStr);
                            yybNames[i] = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder(yyb);
                            char spStr = '-';
                            // Otherwise '-' goes at abbreviation length minus one, e.g. "AB" in
                            // "XABY" gives "X-ABY".
                            builder.insert(yybAbbr.length() - 1, spStr);
                            yybNames[i] = builder.toString();
                        }
                    } else {
                        // A name without the abbreviation loses every '-' and '_' and gets the
                        // abbreviation as prefix, e.g. "AB" with "X_Y" gives "AB-XY".
                        Pattern p = Pattern.compile("[-_]");
                        Matcher m = p.matcher(yyb);

                        String rawText = m.replaceAll("");
                        yybNames[i] = yybAbbr + "-" + rawText.trim();
                    }
                }
            }

            int index = yybManager.getSelectedIndex();

            fillSpinner(yybSpinner, yybNames, index, false);
        }
    }

    /**
     * Allocates a new id from the pool for this view on each call; if FrameParseException is
     * thrown, -1 is returned.
     */
    private int getSessionType() {
        int sessionid = -1;

        try {
            sessionid = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }

        return sessionid;
    }

    private void scheduleAppStateCheck() {
        // Runs KeepAliveTimerTask once, 7000 ms later, on the shared timer.
        loginTimer.schedule(new KeepAliveTimerTask(this), TIMETASK_DELAY_CHECK_APPSTATE);
    }

    /**
     * Returns 0 for any detail.
     */
    public int OnNotifyProcess(String detail) {
        return 0;
    }

    public void createBindMobileDialog(String title) {
        post(new BindMobileDialogTask(this, title));
    }

    /**
     * Sends the account query only for a non-MT user; a null state or an MT user does nothing.
     */
    public void doSpecialRequest() {
        UserInfo state = AppServiceFacade.getServiceState();

        if ((state != null) && !state.isMtUser()) {
            String userId = state.getUserName();
            String req = buildAccountQuery(userId);

            AppServiceFacade.sendRequestAuto(2016, 1002, getSessionType(), req);
        }
    }

    @Override
    public IBinder getApplicationWindowToken() {
        return super.getApplicationWindowToken();
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    /**
     * Clears focus and passwords before pan mode is restored, so no password remains in the form
     * while the page is in the background.
     */
    @Override
    public void onBackground() {
        this.clearAllFocus();
        this.clearPasswordFields();
        setSoftInputAdjust(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking remember-account also unchecks and disables remember-communication-password,
        // so that password cannot be kept without the account. Checking it re-enables the box but
        // does not tick it.
        if (accountCheckBox == buttonView) {
            if (isChecked) {
                comPwdCheckBox.setEnabled(true);
            } else {
                comPwdCheckBox.setChecked(false);
                comPwdCheckBox.setEnabled(false);
            }
        } else if (buttonView == comPwdCheckBox) {
        }
    }

    @Override
    public void onClick(View v) {
        UserInfo state = AppServiceFacade.getServiceState();

        // Setting button or title: advanced mode looks up the account when the user has no mobile
        // record and no phone-number name, otherwise registers update 2015; MT or null state goes
        // to the ActivityAction. Normal mode needs loaded mobile info before it opens update 2282.
        if ((v == settingButton) || (v == this.titleView)) {
            if (isAdvancedLogin) {
                if ((state != null) && !state.isMtUser()) {
                    if (((state.getMobileRecord() == null) || (state.getMobileRecord().length() == 0))
                            && !AppUtils.isPhoneNumber(state.getUserName())) {
                        this.doSpecialRequest();
                    } else {
                        AppServiceFacade.registerCallback(new UpdateAction(1, 2015));
                    }
                } else {
                    AppServiceFacade.registerCallback(new ActivityAction(1, 0, false));
                }
            } else {
                if (!yybManager.loadMobileInfo()) {
                    AppServiceFacade.registerCallback(new ActivityAction(1, 0, false));
                } else {
                    AppServiceFacade.registerCallback(new UpdateAction(1, 2282));
                }
            }
        } else if (v == loginButton) {
            if (isAdvancedLogin) {
                if (state.isMtUser()) {
                    AppServiceFacade.registerCallback(new ActivityAction(1, 0, false));
                } else {
                    // 检测当前手机号
                    if (!((state.getMobileRecord() == null) || (state.getMobileRecord().length() == 0))
                        || AppUtils.isPhoneNumber(state.getUserName())) {
                        if (validateInput()) {
                            saveLoginForm();

                            // 开始登陆请求
                            doLogin();
                        }
                    } else {
                        String userId = state.getUserName();

                        String req = buildAccountQuery(userId);
                        AppServiceFacade.sendRequestExWithType(2016, 1002,
                                                  getSessionType(), req, true, false, 2);
                    }
                }
            } else {
                if (validateInput()) {
                    saveLoginForm();
                    doLogin();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * DONE from any password field acts like pressing login. Returning false leaves the event
     * unconsumed for the editor.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.onClick(loginButton);
        }

        return false;
    }

    /**
     * initViews must come before clearAllFocus, which dereferences the bound views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
        this.clearAllFocus();
        weituoLoginInstance = this;
    }

    /**
     * Reloads branch data and clears the previous login state on each return to this page, then
     * switches to resize mode for the keyboard.
     */
    @Override
    public void onForeground() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        WeiTuoActionbarFrame.lastPosition = 0;
        yybManager.loadInfo();
        this.resetLoginState();
        this.clearAllFocus();
        this.setSoftInputAdjust(true);
        weituoLoginInstance = this;
    }

    /**
     * A selection on either spinner clears the trade password; only the branch spinner restores
     * the rest of the form.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        tradePwdEdit.setText("");

        if (parent == yybSpinner) {
            UserAccountInfo loginConf = yybManager.getRecord(position);

            // A missing record is only logged, and the form keeps its current values.
            if (loginConf == null) {
                Logger.logToSink("onItemSelected " + position);
            } else {
                if ("1".equals(loginConf.margin)) {
                    isSpecialYyb = true;
                } else {
                    isSpecialYyb = false;
                }

                yybManager.setSelectedIndex(position);

                // After removeDigits, '|' is treated like '#', so a value of "A|B" becomes "A#B"
                // and the account spinner gets ["A", "B"].
                String inputString = AppUtils.removeDigits(loginConf.accountType);
                inputString = inputString.replace('|', '#');

                String accountList[] = inputString.split("#");

                // The account position, the login mode, the remember boxes and the remembered
                // texts saved by saveLoginForm are restored.
                fillSpinner(accountSpinner, accountList, loginConf.sortIndex, false);
                applyLoginMode(loginConf.dtkType);
                accountCheckBox.setChecked(loginConf.selected);
                accountEdit.setText(loginConf.extraCode);
                comPwdCheckBox.setChecked(loginConf.active);
                comPwdEdit.setText(loginConf.extraText);
                accountEdit.requestFocus();
                accountEdit.setSelection(accountEdit.getText().length());
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Releases the id pool entry taken by getSessionType and unregisters the menu observer.
        InstanceIdPool.releaseId(this);

        AbstractUiManager host = AppServiceFacade.getHost();

        if (host != null) {
            host.getMenuHelper().removeObserver(this);
        }

        // The Timer is cancelled as well as the task, so doLogin will create a new one if needed.
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }

        this.stopRequestTimer();
        weituoLoginInstance = null;

    }

    /**
     * Only ACTION_DOWN on the listed controls is checked. Returning true consumes the touch, so
     * the control does not take focus or open until checkLoginPrerequisites passes.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;

        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                && ((v == accountEdit) || (v == comPwdEdit) || (v == tradePwdEdit) || (v == dynamicPwdEdit)
                    || (v == comPwdCheckBox) || (v == accountCheckBox)
                    || (v == accountSpinner) || (v == yybSpinner) || (v == settingButton))) {
            if (!checkLoginPrerequisites()) {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public void parseRuntimeParam(ActionParam functionParam) {
        if (functionParam != null) {
            // Type 30 expects an ActionData value: ids 6812 and 6815 register their update action
            // and return, and any other id falls through to the value checks below.
            if (functionParam.getType() == 30) {
                switch (((ActionData) functionParam.getValue()).getId()) {
                case 6812:
                    AppServiceFacade.registerCallback(new UpdateAction(1, 1722));
                    return;

                case 6815:
                    AppServiceFacade.registerCallback(new UpdateAction(1, 2628));
                    return;

                default:
                    break;
                }
            }

            Object object = functionParam.getValue();

            if (object instanceof ErrorResponse) {
                int errType = ((ErrorResponse) object).getCode();

                // Error code 3000 shows a 4000 ms toast asking the user to log in first.
                if (errType == 3000) {
                    StyledToast.makeText(WeituoLogin.appContext,
                                         this.getContext().getResources().getString(R.string.login_first),
                                         4000, 1).show();
                }
            } else if (object instanceof Integer) {
                int action = ((Integer) object).intValue();

                // Integer codes either set the pending branch refresh or show the branch-added or
                // duplicate-branch toast; other values are ignored.
                if (action == 0x7e5) {
                    pendingYybRefresh = true;
                } else if (action == 0x7d0) {
                    StyledToast.makeText(WeituoLogin.appContext, getResources().getString(R.string.yyb_add_success),
                                         2000, 2).show();
                } else if (action == 0x7d1) {
                    StyledToast.makeText(WeituoLogin.appContext, getResources().getString(R.string.yyb_add_duplicate),
                                         2000, 4).show();
                }
            } else if (object instanceof BinaryPacket) {
                // A binary reply ends the login timeout before it is handled.
                this.stopRequestTimer();
                this.handleResponse((BinaryPacket) object);
            }
        }
    }

    @Override
    public void receive(BaseDecoder frame) {
        // Error replies go to handleTextMessage and binary frames to handleResponse; other frame
        // types are ignored.
        if (frame instanceof ErrorResponse) {
            this.handleTextMessage((ErrorResponse) frame);
        } else if (frame instanceof BinaryPacket) {
            this.handleResponse((BinaryPacket) frame);
        }
    }

    @Override
    public void request() {
        this.requestYYB();
    }

    /**
     * Each call raises requestCount. Advanced mode, while AppServiceFacade is not ready, continues
     * with the known mobile or queries the account; when it is ready, only the first call
     * registers the ActivityAction. Normal mode continues with the loaded mobile, or on the first
     * call schedules the app-state check unless the logo is still showing.
     */
    public void requestYYB() {
        UserInfo state = AppServiceFacade.getServiceState();

        if (isAdvancedLogin) {
            requestCount++;
            if (!AppServiceFacade.isReady()) {
                // 高级登录
                if (!((state.getMobileRecord() == null) || (state.getMobileRecord().length() == 0))
                || AppUtils.isPhoneNumber(state.getUserName())) {
                    // 手机号已存在
                    this.onAccountReady(state.getMobileRecord());
                } else {
                    // 重新查询帐号信息
                    this.queryAccount(state.getUserName());
                }
            } else {
                if (requestCount == 1) {
                    AppServiceFacade.registerCallback(new ActivityAction(1, 0, false));
                }
            }
        } else {
            // 普通登录
            requestCount++;
            if (yybManager.loadMobileInfo()) {
                this.onAccountReady(yybManager.getMobile());
            } else {
                if (requestCount == 1) {
                    if (!HexinApplication.instance.isLogoShown()) {
                        // 检查app状态
                        scheduleAppStateCheck();
                    }
                }
            }
        }
    }

    /**
     * Dialogs are posted as tasks, so these methods can be called from reply callbacks.
     */
    public void showDialog(String title, String content) {
        post(new InfoDialogTask(this, title, content));
    }

    public void showEmergyDialog(String text) {
        post(new NoticeDialogTask(this, text));
    }

    public void showForbiddenDialog(String title, String text) {
        post(new ErrorDialogTask(this, title, text));
    }

    @Override
    public void unlock() {
    }

}
