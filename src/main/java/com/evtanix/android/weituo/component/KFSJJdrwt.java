/*
 * Shows a list of fund entrust records, or an empty-state panel when the reply has no rows, with a
 * back button that exits. onPageFinishInflate must run initViews first, because it creates the
 * adapter and updateHandler. request sends a query tagged with an InstanceIdPool id, or starts a
 * login step instead. receive passes GridDataPacket replies to updateHandler as UPDATE_TABLE_DATA
 * messages, and dispatchData runs updateData to rebuild the rows. Row taps do nothing, and
 * onRemove releases the id.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.DrwtAdapter;
import unnamed.DrwtRecord;
import unnamed.DrwtHandler;

/**
 * <p>开基基金委托</p>
 */
public class KFSJJdrwt extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, ComponentLifecycle, RequestHandler {

    /**
     * Page and frame ids that request passes to sendRequestTyped.
     */
    public static final int DRWT_PAGE_ID = 2032;
    public static final int DRWT_FRAME_ID = 2604;

    /* 刷新表格数据 */
    public static final int UPDATE_TABLE_DATA = 1;
    /* 新登录 */
    public static final int HANDLER_LOGIN_FIRST = 2;

    /* 请求id */
    private int sessionId;

    /* 返回 */
    private Button backButton;

    /* 没有基金 */
    private TextView noFundText;
    private LinearLayout noFundLayout;

    /* 委托列表 */
    private ListView entrustList;
    /* 委托列表Adapter */
    private DrwtAdapter entrustAdapter;

    /**
     * Allocated on the first refresh; each later refresh clears and refills it before it is passed
     * to the adapter.
     */
    private ArrayList entrustItems;

    /* 支持的委托列 */
    private final int[] columnIds = { 2607, 2606, 2139, 2140, 2201, 2105, 2624, 2126, 2942 };

    /**
     * Null until initViews runs; both requestLogin and receive send messages to it.
     */
    private DrwtHandler updateHandler;

    public KFSJJdrwt(Context context) {
        this(context, null);
    }

    public KFSJJdrwt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* 初始化控件 */
    private void initViews() {
        // Found by id after inflation; onClick checks only backButton.
        backButton = (Button) findViewById(R.id.btnFh);
        backButton.setOnClickListener(this);
        entrustList = (ListView) findViewById(R.id.drwt_list);
        entrustList.setOnItemClickListener(this);
        noFundLayout = (LinearLayout) findViewById(R.id.no_fund_ll);
        noFundText = (TextView) findViewById(R.id.no_fund_tv);
        entrustAdapter = new DrwtAdapter(this, null);
        entrustList.setAdapter(entrustAdapter);

        updateHandler = new DrwtHandler(this);
    }

    /* 处理表格数据 */
    private void updateData(GridDataPacket gridDataPacket) {
        String[][] sarray = null;
        // 刷新表格
        int row = gridDataPacket.getRowCount();
        // One row per packet row and one column per columnIds entry, in columnIds order.
        int column = columnIds.length;
        sarray = new String[row][column];

        for (int i = 0; i < column; i++) {
            int scrollColumnId = columnIds[i];
            String scrollColumnValues[] = gridDataPacket.getData(scrollColumnId);
            // Only values are read here, not colors; a column whose values array is null stays
            // null in every row.
            if (scrollColumnValues != null) {
                for (int j = 0; j < row; j++) {
                    // Empty strings become "--"; for example, {"", "B"} yields "--" in row 0 and
                    // "B" in row 1.
                    if ("".equals(scrollColumnValues[j])) {
                        sarray[j][i] = "--";
                    } else {
                        sarray[j][i] = scrollColumnValues[j];
                    }
                }
            }
        }

        if (entrustItems == null) {
            entrustItems = new ArrayList();
        }
        entrustItems.clear();

        for (int k = 0; k < row; k++) {
            DrwtRecord drModel = new DrwtRecord(this);
            // The target field is picked by id, not position: 2140 fills column2 although 2139
            // comes first in columnIds, and 2139 and 2942 go to spare1 and spare2 instead of
            // numbered columns.
            for (int t = 0; t < column; t++) {
                if (2607 == columnIds[t]) {
                    drModel.setColumn0(sarray[k][t]);
                } else if (2606 == columnIds[t]) {
                    drModel.setColumn1(sarray[k][t]);
                } else if (2140 == columnIds[t]) {
                    drModel.setColumn2(sarray[k][t]);
                } else if (2139 == columnIds[t]) {
                    drModel.setSpare1(sarray[k][t]);
                } else if (2201 == columnIds[t]) {
                    drModel.setColumn3(sarray[k][t]);
                } else if (2105 == columnIds[t]) {
                    drModel.setColumn4(sarray[k][t]);
                } else if (2624 == columnIds[t]) {
                    drModel.setColumn5(sarray[k][t]);
                } else if (2126 == columnIds[t]) {
                    drModel.setColumn6(sarray[k][t]);
                } else if (2942 == columnIds[t]) {
                    drModel.setSpare2(sarray[k][t]);
                }
            }
            entrustItems.add(drModel);
        }
        // The adapter gets the new list before visibility is switched.
        entrustAdapter.setItems(entrustItems);
        // An empty result sets the text, clears the list and shows the empty-state layout in place
        // of the list.
        if (entrustItems == null || entrustItems.size() == 0) {
            noFundText.setText("没有委托信息");
            noFundLayout.setVisibility(View.VISIBLE);
            entrustList.setVisibility(View.GONE);
        } else {
            noFundLayout.setVisibility(View.GONE);
            entrustList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point that runs the private updateData for the given component.
     */
    public static void dispatchData(KFSJJdrwt component, GridDataPacket gridDataPacket) {
        component.updateData(gridDataPacket);
    }

    /* 新登录 */
    private void requestLogin() {
        // A HANDLER_LOGIN_FIRST message is queued first; then a hidden UpdateAction(0, 2602) is
        // registered.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        updateHandler.sendMessage(msg);

        UpdateAction snapUpdateAction = new UpdateAction(0, 2602);
        snapUpdateAction.setVisible(false);
        AppServiceFacade.registerCallback(snapUpdateAction);
    }

    /**
     * Returns 0 whatever dataInfo holds.
     */
    public int OnNotifyProcess(String dataInfo) {
        return 0;
    }

    public void lock() {

    }

    public void onActivity() {

    }

    public void onBackground() {

    }

    @Override
    public void onClick(View view) {
        // Registers ExitAction(1) to leave the page.
        if (view == backButton) {
            // 返回
            AppServiceFacade.registerCallback(new ExitAction(1));
        }
    }

    public void onForeground() {

    }

    /**
     * Row taps are received but no action is taken.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public void onPageFinishInflate() {
        initViews();
    }

    @Override
    public void onRemove() {
        // Hands the id from fetchSessionId back to InstanceIdPool.
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam paramEntity) {

    }

    @Override
    public void receive(BaseDecoder baseDecoder) {
        // Any decoder other than GridDataPacket is dropped.
        if (baseDecoder instanceof GridDataPacket) {
            // 表格数据
            GridDataPacket gridDataPacket = (GridDataPacket) baseDecoder;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = gridDataPacket;
            updateHandler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        // 检查登录
        boolean isLogin = AppHolder.getFrame().getWidgetManager().isRetryEnabled();
        // isRetryEnabled on the widget manager stands for the login state here; when it is false,
        // nothing is sent.
        if (!isLogin) {// 没有登录，先登录
            requestLogin();
        } else {
            // Each request allocates a new id from InstanceIdPool and sends an empty payload.
            sessionId = fetchSessionId();
            // 构造发送请求
            AppServiceFacade.sendRequestTyped(DRWT_FRAME_ID, DRWT_PAGE_ID, sessionId, "");
        }
    }

    /* 取sessionid */
    private int fetchSessionId() {
        // Stays -1 if allocateId throws FrameParseException; the error is only printed.
        int sessionid = -1;
        try {
            sessionid = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        return sessionid;
    }

    /**
     * Empty, as are lock, onActivity, onBackground and onForeground.
     */
    @Override
    public void unlock() {
    }
}
