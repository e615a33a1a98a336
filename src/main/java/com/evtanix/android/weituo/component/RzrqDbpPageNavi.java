package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.common.component.GGPriceButtonBar;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.ComponentLifecycle;
import unnamed.ExitAction;
import unnamed.PageNaviHandler;
import unnamed.TitleChangeCallback;

/**
 * 信用交易担保品页面titleBar
 */
public class RzrqDbpPageNavi extends LinearLayout implements View.OnClickListener, ComponentLifecycle,
        TitleChangeCallback {

    /**
     * Title texts, chosen by the index that the button bar reports through changeTitle.
     */
    public static final String[] TITLES = 
    { 
        "\u62c5\u4fdd\u54c1\u8f6c\u5165", 
        "\u62c5\u4fdd\u54c1\u8f6c\u51fa",
        "\u59d4\u6258\u64a4\u5355"
    };
    

    public RzrqDbpPageNavi(Context context) {
        super(context);
    }

    public RzrqDbpPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String title = null;

    private TextView titleView = null;

    /**
     * Never read or written after this declaration in this class.
     */
    private int state = 0;
    
    private int titleIndex;
    
    private Button backButton = null;
    private GGPriceButtonBar buttonBar;

    private PageNaviHandler titleHandler;
    public static final int UPDATE_TITLE = 1;
    

    @Override
    public void parseRuntimeParam(ActionParam value) {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onPageFinishInflate() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void onRemove() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void onForeground() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void onBackground() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void onActivity() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void lock() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void unlock() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    /**
     * The button bar calls changeTitle on this view, so titleHandler must be ready before its
     * first callback.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.navi_title);
        backButton = (Button) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        buttonBar = (GGPriceButtonBar) findViewById(R.id.navi_buttonbar);
        buttonBar.addChengeTitleListrner(this);
        titleHandler = new PageNaviHandler(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            AppServiceFacade.registerCallback(new ExitAction(1));
        }
    }

    /**
     * May be called off the main thread; only the index is stored here, and the title view is
     * updated through the handler message.
     */
    @Override
    public void changeTitle(int index) {
        this.titleIndex = index;
        titleHandler.sendEmptyMessage(UPDATE_TITLE);
    }
    
    /**
     * Read by the title handler to pick the entry in TITLES; an index outside 0 to 2 would not
     * match any entry.
     */
    public static int getTitleIndex(RzrqDbpPageNavi instance) {
        return instance.titleIndex;
    }
    
    public static TextView getTitleView(RzrqDbpPageNavi instance) {
        return instance.titleView;
    }

    public int OnNotifyProcess(String nodeValue) {
        // Nothing to do now. keep the interface but not the behavior.
        return 0;
    }
}
