/*
 * Reproduces the structure of an input method inside an app: a bottom-anchored KeyboardDialog
 * holds an inflated layout with fullscreen, extract, candidates and input areas, and this class
 * drives their visibility. startInputFor builds an EditorInfo and an InputConnection from a target
 * view, and doStartInput records both. showWindow and setCandidatesShown lead to performShow,
 * which creates views lazily, decides fullscreen (landscape plus extract mode) and shows the
 * dialog; hideWindowInternal ends composing and hides it. Many boolean fields carry state between
 * these calls, so order matters: the constructor builds the areas first, and input must be started
 * before extract text is fetched. Subclasses override the empty hooks to supply views and react to
 * each stage.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.inputmethodservice.ExtractEditText;
import android.os.Build;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.common.component.StockSearchAutoCompleteTextView;

/**
 * 应用内软键盘输入窗口的基础实现
 */
public class KeyboardImeBase {
    /**
     * 默认主题
     */
    static int defaultTheme = android.R.style.Theme_DeviceDefault_InputMethod;

    static {
        // On API levels below 14 the DeviceDefault input method theme does not exist, so the older
        // input method theme replaces the field initializer there.
        if (Build.VERSION.SDK_INT >= 14) {
            defaultTheme = android.R.style.Theme_DeviceDefault_InputMethod;
        } else {
            defaultTheme = android.R.style.Theme_InputMethod;
        }
    }

    /**
     * 视图对象
     */
    View inputView;

    /**
     * 全屏区域
     */
    ViewGroup fullscreenArea;
    /**
     * 候选栏
     */
    FrameLayout candidatesArea;
    /**
     * 输入视图
     */
    FrameLayout inputArea;
    /**
     * Current child of inputArea, or null until setInputAreaView runs; updateCandidatesFrame
     * creates a view only while this is null.
     */
    View inputAreaView;


    /**
     * 实际编辑框
     */
    View targetView;

    /**
     * 软键盘对话框
     */
    KeyboardDialog dialog;

    /**
     * 上下文
     */
    Context context;
    /**
     * 键盘主题
     */
    protected int theme;
    /**
     * Last visibility applied to candidatesArea (VISIBLE, INVISIBLE or GONE). It is compared
     * before each change, so setVisibility runs only when the value differs.
     */
    int candidatesVisibility;

    /**
     * 输入是否已开始
     */
    boolean inputStarted;
    /**
     * Whether the window was already shown when the current show began. It gates the fullscreen
     * area animation in updateExtractFrame and is cleared on hide.
     */
    boolean wasShown;
    /**
     * True while updateCandidatesFrame has made inputArea VISIBLE.
     */
    boolean inputViewShown;
    /**
     * lastFullscreen stores the extractActive value at the last window resize, and fullscreenState
     * holds the current fullscreen decision. A change in either triggers updateWindowSize.
     */
    boolean lastFullscreen, fullscreenState;
    InputMethodManager inputMethodManager;

    LayoutInflater inflater;
    /**
     * Attributes from ResourceIds.imeStyleAttrs. Index 0 is read as the fullscreen background,
     * index 1 as the animation for the area becoming visible, and index 2 as the animation
     * otherwise.
     */
    TypedArray styleAttributes;
    /**
     * 全屏交互支持
     */
    boolean extractActive;
    View extractView;
    Button extractAction;
    ViewGroup extractAccessories;
    FrameLayout extractArea;
    /**
     * When true, the extract UI stays hidden even in fullscreen: isExtractUiShown is false and the
     * fullscreen area is made INVISIBLE.
     */
    boolean fullscreenOverride;
    ExtractEditText extractEditText;
    /**
     * False until updateFullscreenState has run its layout pass once, which forces that pass on
     * the first show even when the state has not changed.
     */
    boolean extractReady;
    ExtractedText extractedText;
    /**
     * Incremented before each extracted-text request, so the first request carries token 1 and
     * each later one a higher value.
     */
    int extractToken;
    /**
     * created guards the one-time onCreateCandidates call, and windowCreated and viewsCreated
     * guard onCreateInputView. showing blocks re-entry into showWindowInternal.
     */
    boolean created, viewsCreated, windowCreated, windowShown, showing;

    /**
     * Connection for the started input. It takes priority over defaultConnection and is cleared by
     * resetInputState and by startInputFor.
     */
    InputConnection currentConnection;
    /**
     * Fallback connection built from targetView inside getCurrentInputConnection and cleared by
     * startInputFor.
     */
    InputConnection defaultConnection;

    /**
     * finishPending is set once onStartInputView has run for the current input, and hidePending
     * once onFinishInputView has. Hiding or resetting ends composing and clears both flags.
     */
    boolean finishPending;
    boolean hidePending;
    CompletionInfo[] completions;
    EditorInfo currentInfo;
    boolean completionsEnabled;

    /**
     * 动作按钮 事件
     */
    final View.OnClickListener actionListener = new EditorActionListener(this);


    /**
     * 构造函数
     * @param c     上下文
     * @param t     键盘主题
     */
    public KeyboardImeBase(Context c, int t) {
        context = c;
        theme = t;
        // The dialog and views are built right away, so the context must already support setTheme,
        // styled attributes and system services at construction time.
        initWindow();
    }

    /**
     * 重置输入法相关状态
     */
    void resetInputState() {
        // finishingInput true is passed, so neither commit hook calls finishComposingText here.
        // Composing is ended once below, and only if input had started.
        if (finishPending) {
            commitComposingIfNeeded(true);
        } else if (hidePending) {
            commitWhenHiding(true);
        }
        finishPending = false;
        hidePending = false;

        if (inputStarted) {
            finishComposing();
        }
        // After this, getCurrentInputConnection falls back to defaultConnection or to a connection
        // built from targetView.
        inputStarted = false;
        currentConnection = null;
        completions = null;
    }

    /**
     * 结束文本组合
     */
    public void finishComposing() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.finishComposingText();
        }
    }

    /**
     * 隐藏本键盘窗口并显示系统软键盘
     */
    public void showSoftKeyboard() {
        // Hides this dialog first, then asks the platform input method to show for the activity's
        // focused view. The context must be an Activity, or the cast throws ClassCastException.
        hideWindowOnState(0);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Activity activity = (Activity) context;
        imm.showSoftInput(activity.getCurrentFocus(), 0);
    }

    /**
     * 初始化窗口（在这里就创建了对象）
     */
    public void initWindow() {
        initViews();
        // Runs onCreateCandidates once, because initInputWindow has just reset created to false.
        ensureCreated();
    }

    /**
     * 隐藏输入窗口
     *
     * @param flags 状态标记
     */
    public void hideWindowOnState(int flags) {
        hideWindowInternal();
    }

    /**
     * 字符串输入
     * @param target 输入目标
     */
    public void startInputFor(View target) {
        targetView = target;
        EditorInfo ei = new EditorInfo();
        // Copies the target's IME options, action id and label so the action button and action key
        // can follow them. A target that is not a TextView keeps the EditorInfo defaults.
        ei.packageName = target.getContext().getPackageName();
        ei.fieldId = target.getId();

        if (target instanceof TextView) {
            ei.imeOptions = ((TextView) target).getImeOptions();
            ei.actionId = ((TextView) target).getImeActionId();
            ei.actionLabel = ((TextView) target).getImeActionLabel();
        }
        // Clearing the started connection and the cached fallback makes getCurrentInputConnection
        // build one for the new target.
        currentConnection = null;
        defaultConnection = null;
        InputConnection ic = getCurrentInputConnection();
        // restarting is true, so resetInputState is skipped and pending flags from an earlier
        // target remain until the next hide.
        doStartInput(ic, ei, true);
    }


    /**
     * 改变软键盘大小
     */
    public void updateWindowSize(Window win, boolean fullscreen, boolean hasCandidatesArea) {
        // 如果是全屏状态
        if (fullscreen) { // go fullscreen
            // Fullscreen fills the screen height; otherwise the dialog keeps full width and wraps
            // its content height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else { // normal
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 根据当前的状态设置全屏模式
     */
    public void updateFullscreenFlag(EditorInfo attribute) {
        // An editor with a real input type that allows extract UI clears fullscreenOverride
        // through setFullscreenMode. Otherwise the override is set, which hides the extract UI.
        if (attribute.inputType != InputType.TYPE_NULL
                && (attribute.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0) {
            setFullscreenMode(true);
        } else {
            setFullscreenMode(false);
        }
    }

    /**
     * 文本组合开始
     * @param attribute 获取相关的信息
     * @param restarting 是否重启
     */
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
    }

    /**
     * 开始文本组合
     * @param inputConnection 输入连接
     * @param currentAttribute 现在的输入属性
     * @param restarting 是否重启
     */
    void doStartInput(InputConnection inputConnection,
                      EditorInfo currentAttribute, boolean restarting) {
        // With restarting false, the previous input is flushed and cleared first; with true, the
        // existing state is kept.
        if (!restarting) {
            resetInputState();
        }
        inputStarted = true;
        this.currentConnection = inputConnection;
        this.currentInfo = currentAttribute;
        ensureCreated();
        // Subclass hook called on every start, before the branch that depends on the window.
        onStartCandidatesView(currentInfo, restarting);
        // Only a window that is already shown reacts here. Otherwise performShow calls the same
        // hooks on the next show, because the pending flags are still unset.
        if (windowShown) {
            if (extractActive) {
                // Setting finishPending stops performShow from calling onStartInputView again for
                // this input, and makes the next hide end composing.
                finishPending = true;
                onStartInputView(currentInfo, restarting);
                // reset true lets updateExtractedText hide the window when the new editor's input
                // type is TYPE_NULL.
                updateExtractedText(true);
            }
            else if (candidatesVisibility == View.VISIBLE) {
                // Marks the finish hook as done for this input, so performShow does not repeat it
                // and the next hide ends composing.
                hidePending = true;
                onFinishInputView(currentInfo, restarting);
            }
        }

    }

    /**
     * 设置显示模式
     *
     * @param display 是否显示
     */
    public void setFullscreenMode(boolean display) {
        // The net effect is fullscreenOverride = !display. updateExtractFrame runs only when the
        // value actually flips.
        if (fullscreenOverride == display) {
            fullscreenOverride = !display;
            updateExtractFrame();
        }
    }

    /**
     * 显示输入法
     *
     * @param restore 是否仅用以覆盖窗口
     */
    public void showWindow(boolean restore, Context context) {
        // The stored context is replaced only after dismissWindow has set it to null, so a
        // dismissed instance can be shown again with a new context.
        if (this.context == null) {
            this.context = context;
        }
        showWindowInternal(restore);
    }

    /**
     * 获取动作按钮文本
     *
     * @return 动作按钮文本
     */
    public CharSequence getActionText(int action) {
        // Only the action bits count, so flags do not change the text. NONE yields null, and
        // UNSPECIFIED or an unlisted action yields the default label.
        switch (action&EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_GO:
                return context.getText(R.string.ime_action_go);
            case EditorInfo.IME_ACTION_NEXT:
                return context.getText(R.string.ime_action_next);
            case EditorInfo.IME_ACTION_DONE:
                return context.getText(R.string.ime_action_done);
            case EditorInfo.IME_ACTION_SEARCH:
                return context.getText(R.string.ime_action_search);
            case EditorInfo.IME_ACTION_SEND:
                return context.getText(R.string.ime_action_send);
            case EditorInfo.IME_ACTION_NONE:
                return null;
            default:
                return context.getText(R.string.ime_action_default);
        }
    }

    /**
     * 初始化窗口
     */
    public void initViews() {
        // The context's theme is changed as well, so styled attributes and inflation through this
        // context use the input method theme.
        context.setTheme(defaultTheme);

        inputMethodManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Window gravity and flags are set in the KeyboardDialog constructor, before
        // initInputWindow adds the content view.
        dialog = new KeyboardDialog(context, defaultTheme);

        initInputWindow();
        // The dialog starts at full width and content height; updateWindowSize switches it to full
        // height in fullscreen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,// 宽度
                ViewGroup.LayoutParams.WRAP_CONTENT);// 高度
    }

    /**
     * 设置分隔窗口
     * @param view 视图
     */
    public void setExtractView(View view) {
        // Any earlier extract view is removed first, so the area holds at most one child.
        extractArea.removeAllViews();
        extractArea.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        extractView = view;
        if (view != null) {
            // These views are looked up by id in the new view. A layout without them leaves the
            // fields null, and updateExtractedText and updateActionButton then skip their work.
            extractEditText = (ExtractEditText) view.findViewById(R.id.inputExtractEditText);
            extractAction = (Button) view.findViewById(R.id.inputExtractAction);
            if (extractAction != null) {
                extractAccessories = (ViewGroup) view.findViewById(R.id.inputExtractAccessories);
            }
            // Fills the new view at once if input is already started in fullscreen. reset is
            // false, so the window is never hidden from here.
            updateExtractedText(false);
        } else {
            extractEditText = null;
            extractAccessories = null;
            extractAction = null;
        }
    }

    /**
     * 显示当前的按钮信息，没有按钮就隐藏
     *
     * @param ei 编辑器信息
     */
    public void updateActionButton(EditorInfo ei) {
        // Nothing changes unless the extract UI is showing and the extract view has an accessory
        // area.
        if (isExtractUiShown() && extractAccessories != null) {
            // An explicit label always shows the button. Otherwise the button needs a real action,
            // no IME_FLAG_NO_ACCESSORY_ACTION and a non-null input type. For example,
            // IME_ACTION_SEARCH with TYPE_CLASS_TEXT and no label shows the button with the search
            // text from getActionText.
            boolean hasAction = ei.actionLabel != null
                    || ((ei.imeOptions&EditorInfo.IME_MASK_ACTION) != EditorInfo.IME_ACTION_NONE
                    && (ei.imeOptions&EditorInfo.IME_FLAG_NO_ACCESSORY_ACTION) == 0
                    && ei.inputType != InputType.TYPE_NULL);

            if (hasAction) {
                extractAccessories.setVisibility(View.VISIBLE);
                if (ei.actionLabel != null)
                    extractAction.setText(ei.actionLabel);
                else
                    extractAction.setText(getActionText(ei.imeOptions));
                // A click runs the shared EditorActionListener, which performs the editor's action
                // on the current connection.
                extractAction.setOnClickListener(actionListener);
            } else {
                extractAccessories.setVisibility(View.GONE);
                extractAction.setOnClickListener(null);
            }
        }
    }

    /**
     * 结束文字组合
     * @param ei 编辑器信息
     * @param restarting 是否重启
     */
    public void onFinishInputView(EditorInfo ei, boolean restarting) {
        // Intentionally empty
    }

    /**
     * 显示键盘
     *
     * @param shown 是否显示
     */
    public void setCandidatesShown(boolean shown) {
        // Visibility of the candidates area is updated first. The window is then shown or hidden
        // only when extract mode is off and its shown state differs from the request.
        updateCandidatesVisibility(shown);
        if (!extractActive && windowShown != shown) {
            if (shown) {
                // restore false means performShow does not switch extract mode on.
                showWindowInternal(false);
            } else {
                hideWindowInternal();
            }
        }
    }

    /**
     * 产生候选值 createCandidatesView
     */
    public void onCreateCandidates() {
        // Intentionally empty
    }

    /**
     * 填入候选值
     * @param view 所填值
     */
    public void setCandidatesView(View view) {
        candidatesArea.removeAllViews();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Any earlier candidates view is replaced,
        // and performShow places the onCreateInputView result here.
        candidatesArea.addView(view, new FrameLayout.LayoutParams(-1, -2));
    }

    /**
     * 输入类型为空时隐藏窗口
     *
     * @param attribute 实际的属性
     */
    public void handleEmptyInputType(EditorInfo attribute) {
        // Reached from updateExtractedText when reset is true. A TYPE_NULL editor hides the whole
        // window.
        if (attribute.inputType == InputType.TYPE_NULL)
            hideWindowOnState(2);
    }

    /**
     * 建立候选窗口前触发的事件
     * @param ei 实际编辑器信息
     * @param restarting 是否为窗口重新打开
     */
    public void onStartCandidatesView(EditorInfo ei, boolean restarting) {
    }

    /**
     * 更新候选框列表可见性
     * @param shown 是否显示
     */
    void updateCandidatesVisibility(boolean shown) {
        // The hidden value is GONE while the extract UI is shown and INVISIBLE otherwise, so in
        // the normal layout the candidates area keeps its space.
        int v = shown ? View.VISIBLE : getCandidatesHiddenVisibility();
        if (candidatesVisibility != v) {
            candidatesArea.setVisibility(v);
            candidatesVisibility = v;
        }
    }

    /**
     * 确保创建好了的方法
     */
    void ensureCreated() {
        if (!created) {
            created = true;
            onCreateCandidates();
        }
    }

    /**
     * 设置输入窗口
     * @param view 目标窗口
     */
    public void setInputAreaView(View view) {
        inputArea.removeAllViews();
        inputArea.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Recording the view stops updateCandidatesFrame from calling onCreateInputViewFrame
        // again.
        inputAreaView = view;
    }

    /**
     * 文本提交前触发
     * @param finishingInput 结束提交
     */
    public void commitComposingIfNeeded(boolean finishingInput) {
        // Only a non-finishing call ends composing. With finishingInput true, as passed from
        // resetInputState, the method does nothing.
        if (!finishingInput) {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    /**
     * 初始化视图
     */
    void initInputWindow() {
        // Resets the creation and mode flags so a fresh layout starts in the normal, non-extract
        // state. ensureCreated must run after this for onCreateCandidates to fire.
        created = viewsCreated = extractActive = completionsEnabled = false;
        // The array is kept for the object's lifetime, because updateFullscreenState and
        // updateExtractFrame read it later.
        styleAttributes = context.obtainStyledAttributes(ResourceIds.imeStyleAttrs);
        // The layout must contain fullscreenArea and the framework ids extractArea, candidatesArea
        // and inputArea. If one is missing, a NullPointerException is thrown when it is first
        // used, which for most of them is a few lines below.
        inputView = inflater.inflate(R.layout.input_method, null);
        dialog.setContentView(inputView);

        fullscreenArea = (ViewGroup) inputView.findViewById(R.id.fullscreenArea);
        fullscreenOverride = false;

        extractArea = (FrameLayout) inputView.findViewById(android.R.id.extractArea);
        extractView = null;
        extractEditText = null;
        extractAccessories = null;
        extractAction = null;
        extractReady = false;

        candidatesArea = (FrameLayout) inputView.findViewById(android.R.id.candidatesArea);

        // 输入键盘窗口
        inputArea = (FrameLayout) inputView.findViewById(android.R.id.inputArea);
        inputAreaView = null;
        inputViewShown = false;

        // 8 is View.GONE. The extract and input areas start collapsed, and the candidates area
        // starts in its hidden visibility.
        extractArea.setVisibility(8);
        candidatesVisibility = getCandidatesHiddenVisibility();
        candidatesArea.setVisibility(candidatesVisibility);
        inputArea.setVisibility(8);
    }

    /**
     * 结束文本组合
     * @param finishingInput 是否关闭窗口操作
     */
    public void commitWhenHiding(boolean finishingInput) {
        // hideWindowInternal passes false and so ends composing; resetInputState passes true, and
        // nothing happens.
        if (!finishingInput) {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    /**
     * 关闭窗口
     */
    public void dismissWindow() {
        // The dialog is dismissed only if performShow has created the window. Exceptions from
        // dismiss are printed and swallowed.
        if (windowCreated) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        windowShown = false;
        // With a null context, isLandscape and isHardKeyboard return false and showWindow accepts
        // a new context. Methods that use the context directly, such as getActionText, throw
        // NullPointerException until a new context is set.
        context = null;
    }

    /**
     * 显示虚拟输入键盘
     *
     * @param show 是否是显示到输入框
     */
    public void showWindowInternal(boolean show) {
        // showing blocks re-entry, for example when a hook called from performShow tries to show
        // the window again.
        if (!showing) {
            showing = true;
            try {
                // wasShown holds the state from before this show, so updateExtractFrame animates
                // only a window that was already visible. The finally block sets it to true for
                // later updates, even if performShow throws.
                wasShown = windowShown;
                performShow(show);
            } finally {
                wasShown = true;
                showing = false;
            }
        }
    }

    /**
     * 获取Inflater
     * @return 目标Inflater
     */
    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * 执行键盘显示的方法
     *
     * @param show 是否显示
     */
    void performShow(boolean show) {
        // dirty records whether the dialog was already showing, so onWindowShown and dialog.show
        // run only on a change from hidden to shown.
        boolean dirty = windowShown;
        windowShown = true;
        boolean settings = false;
        if (!extractActive) {
            // Extract mode is entered only when input has started and the caller asks for it. Once
            // on, it stays on, because only initInputWindow sets it back to false.
            if (inputStarted && show) {
                extractActive = true;
                settings = true;
            }
        }
        ensureCreated();
        // Fullscreen is decided before the candidates frame. windowShown is already true here,
        // which updateCandidatesFrame requires before it changes anything.
        updateFullscreenState();
        updateCandidatesFrame();

        // Runs once per layout. The result of onCreateInputView goes into the candidates area, not
        // the input area.
        if (!windowCreated || !viewsCreated) {
            windowCreated = true;
            viewsCreated = true;
            ensureCreated();
            View v = onCreateInputView();
            if (v != null) {
                setCandidatesView(v);
            }
        }

        // In extract mode onStartInputView runs, otherwise onFinishInputView. Each runs at most
        // once until a hide or reset clears its pending flag.
        if (extractActive) {
            if (!finishPending) {
                finishPending = true;
                onStartInputView(currentInfo, false);
            }
        } else {
            if (!hidePending) {
                hidePending = true;
                onFinishInputView(currentInfo, false);
            }
        }
        // The extracted text is refreshed only when this show switched extract mode on, and
        // without the reset that could hide the window.
        if (settings) {
            updateExtractedText(false);
        }
        if (!dirty) {
            onWindowShown();
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 全屏交互界面更新
     *
     * @param reset 更新重置数据源
     */
    void updateExtractedText(boolean reset) {
        ExtractEditText eet = extractEditText;
        // Does nothing without an extract edit text, a started input and fullscreen mode. The
        // current connection must then be non-null, or the request below throws.
        if (eet != null && isInputStarted() && isFullscreenMode()) {
            extractToken++;
            ExtractedTextRequest req = new ExtractedTextRequest();
            req.token = extractToken;
            // GET_EXTRACTED_TEXT_MONITOR asks the editor to keep reporting changes for this
            // request. The hints limit the text to 10 lines and 10000 characters.
            req.flags = InputConnection.GET_EXTRACTED_TEXT_MONITOR;
            req.hintMaxLines = 10;
            req.hintMaxChars = 10000;
            extractedText = getCurrentInputConnection().getExtractedText(req,
                    InputConnection.GET_EXTRACTED_TEXT_MONITOR);
            EditorInfo ei = getCurrentInputEditorInfo();
            try {
                // ExtractEditText treats changes made between startInternalChanges and
                // finishInternalChanges as coming from the input method, not the user.
                eet.startInternalChanges();
                updateFullscreenFlag(ei);
                updateActionButton(ei);
                int inputType = ei.inputType;
                // A text editor flagged IME_MULTI_LINE gets MULTI_LINE in the copied type, so the
                // extract box wraps lines even when the original field is single line.
                if ((inputType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT
                        && (inputType & EditorInfo.TYPE_TEXT_FLAG_IME_MULTI_LINE) != 0) {
                    inputType |= EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
                }
                eet.setInputType(inputType);
                eet.setHint(ei.hintText);

                // A null result means the editor returned no text, so the box is disabled and
                // emptied.
                if (extractedText != null) {
                    eet.setEnabled(true);
                    eet.setExtractedText(extractedText);
                } else {
                    eet.setEnabled(false);
                    eet.setText("");
                }
            } finally {
                eet.finishInternalChanges();
            }
            if (reset) {
                handleEmptyInputType(ei);
            }
        }
    }

    /**
     * 返回当前有效的InputConnection
     * @return 当前有效的InputConnection
     */
    public InputConnection getCurrentInputConnection() {
        InputConnection ic;
        // A started connection wins. Otherwise, with a target view set, a new connection is built
        // and cached on each call. Without a target, the cached fallback, possibly null, is
        // returned.
        if (currentConnection != null) {
            ic = currentConnection;
        } else {
            ic = defaultConnection;
            if (targetView != null) {
                // Text views get their own connection from onCreateInputConnection. Any other view
                // gets a BaseInputConnection that is not in full-editor mode.
                if (targetView instanceof StockSearchAutoCompleteTextView
                        || targetView instanceof AutoCompleteTextView
                        || targetView instanceof EditText) {
                    EditorInfo ei = new EditorInfo();
                    ei.packageName = targetView.getContext().getPackageName();
                    ei.fieldId = targetView.getId();
                    // Besides copying the options, this block sets the target's own input type to
                    // TYPE_CLASS_TEXT through setRawInputType, which leaves the rest of the view's
                    // state as it is.
                    if (targetView instanceof TextView) {
                        ei.imeOptions = ((TextView) targetView).getImeOptions();
                        ei.actionId = ((TextView) targetView).getImeActionId();
                        ei.actionLabel = ((TextView) targetView).getImeActionLabel();
                        ((TextView) targetView).setRawInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    // A view that is not editable may return null here; that null is cached and
                    // returned.
                    ic = targetView.onCreateInputConnection(ei);
                } else {
                    ic = new BaseInputConnection(targetView, false);
                }
                defaultConnection = ic;
            }
        }
        return ic;
    }

    /**
     * 获取输入开关状态
     *
     * @return 输入开关状态
     */
    public boolean isInputStarted() {
        return inputStarted;
    }

    /**
     * 获取当前编辑器信息
     *
     * @return 当前编辑器信息
     */
    public EditorInfo getCurrentInputEditorInfo() {
        return currentInfo;
    }

    /**
     * 根据情况更新全屏状态
     */
    public void updateFullscreenState() {
        // Fullscreen needs both landscape orientation and extract mode. A portrait screen or a
        // null context always gives the normal layout.
        boolean v = isLandscape() && extractActive;
        boolean nowFullscreen = v;
        // A window resize is also needed when extract mode has changed since the last resize, even
        // if the fullscreen decision is the same.
        boolean changed = lastFullscreen != extractActive;
        // The layout pass runs when the fullscreen decision changes, or on the first call while
        // extractReady is still false.
        if (nowFullscreen != fullscreenState || !extractReady) {
            changed = true;
            fullscreenState = nowFullscreen;
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                // Tells the editor whether it is being shown in fullscreen.
                ic.reportFullscreenMode(fullscreenState);
            }
            extractReady = true;
            ensureCreated();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                    fullscreenArea.getLayoutParams();
            // Fullscreen gives the area height 0 and weight 1, so it fills the space left in its
            // parent; the normal layout wraps it. The parent must be a LinearLayout, or the cast
            // above throws.
            if (fullscreenState) {
                fullscreenArea.setBackgroundDrawable(styleAttributes.getDrawable(0));
                lp.height = 0;
                lp.weight = 1.0f;
            } else {
                fullscreenArea.setBackgroundDrawable(null);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.weight = 0;
            }
            ((ViewGroup)fullscreenArea.getParent()).updateViewLayout(fullscreenArea, lp);
            if (fullscreenState) {
                // The extract view is created on the first entry into fullscreen and then kept.
                if (extractView == null) {
                    View v1 = onCreateExtractTextView();
                    if (v1 != null) {
                        setExtractView(v1);
                    }
                }
                updateExtractedText(false);
            }
            updateExtractFrame();
        }
        if (changed) {
            // lastFullscreen is updated only here, so each later call compares extract mode
            // against its value at this resize.
            updateWindowSize(dialog.getWindow(), fullscreenState, !extractActive);
            lastFullscreen = extractActive;
        }
    }

    /**
     * 获取全屏状态
     *
     * @return 全屏状态
     */
    public boolean isFullscreenMode() {
        return fullscreenState;
    }

    /**
     * 是否是横屏状态
     *
     * @return 是否是横屏状态
     */
    public boolean isLandscape() {
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 判断是否显示
     *
     * @return 如果是 全屏并且显示则 true
     */
    public boolean isExtractUiShown() {
        return (fullscreenState && !fullscreenOverride);
    }

    /**
     * 更新全屏交互区域的可见性
     */
    void updateExtractFrame() {
        // Outside fullscreen the fullscreen area is VISIBLE. In fullscreen it is VISIBLE, or
        // INVISIBLE while fullscreenOverride is set.
        int vis = isFullscreenMode() ?
                (fullscreenOverride ? View.INVISIBLE : View.VISIBLE)
                : View.VISIBLE;
        if (isFullscreenMode()) {
            extractArea.setVisibility(View.VISIBLE);
        } else {
            extractArea.setVisibility(View.GONE);
        }
        // Re-applies the candidates visibility, because its hidden value depends on
        // isExtractUiShown, which may have just changed; an INVISIBLE area can become GONE. A
        // visible area stays visible.
        updateCandidatesVisibility(candidatesVisibility == View.VISIBLE);
        // Animates only when the visibility actually changes on a window that was already shown. A
        // styled resource of 0 means no animation.
        if (wasShown && fullscreenArea.getVisibility() != vis) {
            int animRes = styleAttributes.getResourceId(
                    vis == View.VISIBLE ? 1 : 2, 0);
            if (animRes != 0) {
                fullscreenArea.startAnimation(AnimationUtils
                        .loadAnimation(context, animRes));
            }
        }
        fullscreenArea.setVisibility(vis);
    }

    /**
     * 根据状态显示或隐藏输入区域，必要时创建输入视图
     */
    public void updateCandidatesFrame() {
        // The input area is shown only in extract mode when isHardKeyboard is true. It changes
        // only while the window is shown; otherwise the change waits for a later call.
        boolean v = (extractActive && isHardKeyboard());
        if (inputViewShown != v && windowShown) {
            inputViewShown = v;
            inputArea.setVisibility(v ? View.VISIBLE : View.GONE);
            // onCreateInputViewFrame is called only while no input area view exists. A null result
            // leaves the area empty, and the hook is called again on the next change.
            if (inputAreaView == null) {
                ensureCreated();
                View v1 = onCreateInputViewFrame();
                if (v1 != null) {
                    setInputAreaView(v1);
                }
            }
        }
    }

    /**
     * 键盘窗口是否正在显示
     * @return 是否显示
     */
    public boolean isShowing() {
        return windowShown;
    }

    /**
     * 判断当前的键盘的可见性
     * @return 是否可见
     */
    public boolean isInputViewShown() {
        return inputViewShown && windowShown;
    }

    /**
     * 判断是否是硬键盘
     * @return Boolean
     */
    public boolean isHardKeyboard() {
        boolean result = false;
        if (context != null) {
            Configuration config = context.getResources().getConfiguration();
            result = (config.keyboard == Configuration.KEYBOARD_NOKEYS ||
                    config.keyboard == Configuration.KEYBOARD_QWERTY
                    || config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES);
        }
        return result;
    }

    /**
     * 获取隐藏可见性
     * @return 可见性
     */
    public int getCandidatesHiddenVisibility() {
        return isExtractUiShown() ? View.GONE : View.INVISIBLE;
    }

    /**
     * 创建分隔文本框
     * @return 视图
     */
    public View onCreateExtractTextView() {
        return inflater.inflate(R.layout.input_method_extract_view, null);
    }

    /**
     * 创建输入View（一般不创建）
     * @return 视图
     */
    public View onCreateInputView() {
        return null;
    }

    /**
     * 建立输入容器
     * @return 视图
     */
    public View onCreateInputViewFrame() {
        return null;
    }

    /**
     * 隐藏输入窗口
     */
    public void hideWindowInternal() {
        // Composing is ended once if either hook ran for this input. Both flags are then cleared,
        // so the next show calls its hook again.
        if (finishPending) {
            commitComposingIfNeeded(false);
        } else if (hidePending) {
            commitWhenHiding(false);
        }
        finishPending = false;
        hidePending = false;
        // hide keeps the dialog for reuse; only dismissWindow releases it.
        if (windowShown) {
            try {
                dialog.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
            windowShown = false;
            onWindowHidden();
            // Clearing wasShown means the next show does not animate the fullscreen area.
            wasShown = false;
        }
    }

    /**
     * 当候选窗口显示时进行的操作
     */
    public void onWindowShown() {
    }

    /**
     * 当候选窗口被关闭时
     */
    public void onWindowHidden() {
    }

}
