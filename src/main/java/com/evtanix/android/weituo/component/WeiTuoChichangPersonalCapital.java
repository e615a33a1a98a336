/*
 * Shows four personal asset figures on the holdings page. request() and requestByRefresh() query
 * them, and receive() pulls the columns named in assetFieldIds out of the grid packet and posts a
 * PersonalCapitalUpdateTask. applyValues, reached through the static updateValues, writes the
 * first value and color of each column into its TextView. onForeground passes any pending stock
 * request from the widget manager on as a page update. initViews, run from onFinishInflate, finds
 * the four views and allocates the instance id that onRemove releases.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.AppHolder;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.FrameParseException;
import unnamed.GridDataPacket;
import unnamed.StockSelection;
import unnamed.InstanceIdPool;
import unnamed.PersonalCapitalUpdateTask;
import unnamed.PushPacket;
import unnamed.RequestHandler;
import unnamed.StockInfo;
import unnamed.UpdateAction;
import unnamed.ValueSetter;

/**
 * 持仓股票的个人资产
 */
public class WeiTuoChichangPersonalCapital extends RelativeLayout implements ComponentLifecycle, RequestHandler {

    /**
     * 总资产
     */
    private TextView totalAssetView;

    /**
     * 持仓盈亏
     */
    private TextView profitLossView;

    /**
     * 可用资金
     */
    private TextView availableView;

    /**
     * 参考市值
     */
    private TextView totalWorthView;

    /**
     * 委托面板的实例id
     */
    private int instanceId;

    /**
     * 给个人资产表中状态栏赋值用
     * 分别为总资产，持仓盈亏，可用资金，参考市值
     */
    private static final int[] assetFieldIds = { 36628, 36629, 36625, 36626 };

    public WeiTuoChichangPersonalCapital(Context context) {
        super(context);
    }

    public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化控件和数据
     */
    private void initViews() {
        totalAssetView = (TextView) findViewById(R.id.totalasset_value);
        profitLossView = (TextView) findViewById(R.id.totallosewin_value);
        availableView = (TextView) findViewById(R.id.canuse_value);
        totalWorthView = (TextView) findViewById(R.id.totalworth_value);
        try {
            // On failure instanceId keeps the int default 0.
            instanceId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge to the private applyValues for classes outside this one.
     */
    public static void updateValues(WeiTuoChichangPersonalCapital view, String[][] values, int[][] colors) {
        view.applyValues(values, colors);
    }

    /**
     * update持仓个人资产相关数据
     * 为状态栏赋值多一层检测，检测传入的数值有效性
     * @param values
     * @param colors
     */
    private void applyValues(String[][] values, int[][] colors) {
        // Index i maps to the views in order: total asset, profit or loss, available funds, market
        // value. Rows beyond the fourth hit the default case and are ignored.
        int count = values.length;
        for (int i = 0; i < count; i++) {
            // A row is skipped when its value array is null or empty. Every row is skipped when
            // colors is null or empty.
            if (values[i] == null || values[i].length <= 0 || colors == null || colors.length <= 0) {
                continue;
            }
            int color = Color.BLACK;
            // -1 means no color was sent, so black is used; for example colors[1][0] = -1 shows
            // profit or loss in black.
            if (colors[i][0] != -1) {
                color = colors[i][0];
            }
            switch (i) {
            case 0: {
                totalAssetView.setText(values[i][0]);
                totalAssetView.setTextColor(color);
                break;
            }
            case 1: {
                profitLossView.setText(values[i][0]);
                profitLossView.setTextColor(color);
                break;
            }
            case 2: {
                availableView.setText(values[i][0]);
                availableView.setTextColor(color);
                break;
            }
            case 3: {
                totalWorthView.setText(values[i][0]);
                totalWorthView.setTextColor(color);
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    @Override
    public void onForeground() {
        // A pending request from the widget manager becomes a 2607 update built from its code and
        // market. The target is 2682 when a sync is required and 2604 otherwise.
        PushPacket pushPacket = AppHolder.getFrame().getWidgetManager();
        if (pushPacket.getRequest() != null) {
            StockInfo stockinfo = pushPacket.getRequest();
            UpdateAction updateAction = new UpdateAction(1, 2607);
            StockSelection gridSelection = new StockSelection(stockinfo.code, stockinfo.market);
            if (pushPacket.isSyncRequired()) {
                gridSelection.setPosition(2607, 2682);
            } else {
                gridSelection.setPosition(2607, 2604);
            }
            ValueSetter valueSetter = new ValueSetter(21, gridSelection);
            updateAction.setParam(valueSetter);
            AppServiceFacade.registerCallback(updateAction);
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(ActionParam param) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void receive(BaseDecoder frameDecoder) {
        if (frameDecoder instanceof GridDataPacket) {
            GridDataPacket gridDataPacket = (GridDataPacket) frameDecoder;
            // Columns are fetched in assetFieldIds order, so values[0] holds total asset. A
            // missing column stays null, and applyValues skips it.
            int count = assetFieldIds.length;
            String[][] values = new String[count][];
            int[][] colors = new int[count][];
            for (int i = 0; i < count; i++) {
                values[i] = gridDataPacket.getData(assetFieldIds[i]);
                colors[i] = gridDataPacket.getColors(assetFieldIds[i]);
            }
            // Posted to the view so the TextViews are changed on the UI thread rather than the
            // caller's.
            post(new PersonalCapitalUpdateTask(this, values, colors));
        } else if (frameDecoder instanceof ErrorResponse) {
        }
    }

    @Override
    public void request() {
        // The first load uses sendRequestTyped, while requestByRefresh sends the same ids through
        // sendRequestAuto.
        AppServiceFacade.sendRequestTyped(2605, 1807, instanceId, "");
    }
    
    public void requestByRefresh() {
        AppServiceFacade.sendRequestAuto(2605, 1807, instanceId, "");
    }
}
