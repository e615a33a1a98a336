/*
 * parseRuntimeParam has to run first: it stores the message and, from the response code, the
 * frame, page, request control and title that refreshViews and onClick use. The left button sends
 * only reqctrl to the stored frame and page. The right button registers an exit action. A later
 * ErrorResponse in receive is wrapped in a value setter sent to frame 2621, with page 1826 or 1828
 * chosen by the stored frame, and the update action is registered hidden.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ValueSetter;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;

/**
 * Confirmation page that serves both transfer directions. The ErrorResponse code passed in
 * parseRuntimeParam picks the frame, page, request control and title.
 */
public class WeiTuoTransferConfirm extends RelativeLayout implements View.OnClickListener, ComponentLifecycle,
        RequestHandler {

    /**
     * Frame and page used when the code is B2Q_CONFIRM_TEXT_ID; receive maps this frame to page
     * 1826.
     */
    public static final int B2Q_CONFIRM_FRAME_ID = 2622;

    public static final int B2Q_CONFIRM__PAGE_ID = 1830;

    public static final int Q2B_CONFIRM_FRAME_ID = 2623;

    public static final int Q2B_CONFIRM_PAGE_ID = 1831;

    /**
     * Codes that pick the direction in parseRuntimeParam. WeiTuoStockToBankLayout also checks 3015
     * to decide where to route a response.
     */
    public static final int B2Q_CONFIRM_TEXT_ID = 3014;

    public static final int Q2B_CONFIRM_TEXT_ID = 3015;

    private TextView contentView;

    private Button leftButton, rightButton;

    private String content;

    private String title;

    private View titleView;

    /**
     * Set only by parseRuntimeParam for codes 3014 and 3015. They stay 0 until such a code
     * arrives, and onClick and receive read them as they are.
     */
    private int frameId;

    private int pageId;

    private int requestCtrl;

    public WeiTuoTransferConfirm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeiTuoTransferConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoTransferConfirm(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Sends a body holding only reqctrl, e.g. "reqctrl=6014" after code 3015.
        if (v == leftButton) {
            StringBuilder builder = new StringBuilder();
            builder.append("reqctrl=").append(requestCtrl);
            AppServiceFacade.sendRequestAuto(frameId, pageId,
            		getInstanceid(), builder.toString());
        } else if (v == rightButton) {
            // Registers ExitAction(1) with the facade and sends no request.
            ExitAction exitAction = new ExitAction(1);
            AppServiceFacade.registerCallback(exitAction);
        }
    }

    public int OnNotifyProcess(String events) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void request() {
    }

    private int instanceId = -1;

    public int getInstanceid() {
        try {
            instanceId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void onPageFinishInflate() {
        // Views are bound here, not in onFinishInflate, so refreshViews would throw on a null
        // titleView if it ran before onPageFinishInflate.
        contentView = (TextView) findViewById(R.id.content);
        leftButton = (Button) findViewById(R.id.left);
        rightButton = (Button) findViewById(R.id.right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(ActionParam paramData) {
        // Unlike the other pages, this one has no null check, so paramData must not be null. A
        // ErrorResponse whose code is neither 3014 nor 3015 keeps the previous direction's settings and
        // only updates the content.
        Object runtimeParam = paramData.getValue();
        if (runtimeParam instanceof ErrorResponse) {
            ErrorResponse dataInfo = (ErrorResponse) runtimeParam;
            content = dataInfo.getMessage();
            if (dataInfo.getCode() == Q2B_CONFIRM_TEXT_ID) {
                // 证券转银
                frameId = Q2B_CONFIRM_FRAME_ID;
                pageId = Q2B_CONFIRM_PAGE_ID;
                requestCtrl = 6014;
                title = "证券转银证确认";
            } else if (dataInfo.getCode() == B2Q_CONFIRM_TEXT_ID) {
                // 银证转证券
                frameId = B2Q_CONFIRM_FRAME_ID;
                pageId = B2Q_CONFIRM__PAGE_ID;
                requestCtrl = 6013;
                title = "银证转证券确认";
            }
            refreshViews();
        }
    }

    private void refreshViews() {
        // The title text sits in a navi_title child of the title view. If that child is not a
        // TextView, only the content is updated.
        View view = titleView.findViewById(R.id.navi_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
        contentView.setText(content);
    }

    @Override
    public void receive(BaseDecoder data) {
        if (data instanceof ErrorResponse) {
            // Any frame other than 2622, including 0 before parseRuntimeParam, maps to 1828, which
            // is WeiTuoStockToBankLayout.PAGE_ID; 2621 is that layout's FRAME_ID.
            int pageId = frameId == B2Q_CONFIRM_FRAME_ID ? 1826 : 1828;
            UpdateAction updateAction = new UpdateAction(0, 2621);
            // The setter carries the whole response with 3 as its first argument and is addressed
            // to frame 2621 and the chosen page.
            ValueSetter setter = new ValueSetter(3, data);
            setter.pageId = pageId;
            setter.frameId = 2621;
            updateAction.setParam(setter);
            updateAction.setVisible(false);
            AppServiceFacade.registerCallback(updateAction);
        }
    }

}
