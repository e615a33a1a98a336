/*
 * Shows a list of fund holdings, or an empty-state panel when there are none, and reacts to row
 * taps and the quote button. onPageFinishInflate must run initViews first, because it creates the
 * adapter and updateHandler that later calls use. request either starts a login step or sends a
 * query tagged with an id from InstanceIdPool. receive queues each GridDataPacket reply on
 * updateHandler, and dispatchData runs updateData to rebuild the rows. A row tap registers an
 * update action carrying that row's column1 value, and onRemove returns the id to the pool.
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
import unnamed.ValueSetter;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.CcjjAdapter;
import unnamed.CcjjRecord;
import unnamed.CcjjHandler;

/**
 * <p>开基基金持仓界面</p>
 */
public class KFSJJccjj extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, ComponentLifecycle, RequestHandler {

    /**
     * Frame and page ids passed to AppServiceFacade.sendRequestTyped in request.
     */
    public static final int CICANG_PAGE_ID = 2027;
    public static final int CICANG_FRAME_ID = 2604;

    /* 刷新表格数据 */
    public static final int UPDATE_TABLE_DATA = 1;
    /* 新登录 */
    public static final int HANDLER_LOGIN_FIRST = 2;

    /* 请求id */
    private int sessionId;

    /* 行情 */
    private Button quoteButton;

    /* 没有基金 */
    private TextView noFundText;
    private LinearLayout noFundLayout;

    /* 持仓列表 */
    private ListView holdingList;
    /* 持仓列表Adapter */
    private CcjjAdapter holdingAdapter;
    /**
     * Created on the first refresh and then reused: each update clears and refills it, and
     * onItemClick indexes into it by list position.
     */
    private ArrayList holdingItems;

    /* 支持的持仓列 */
    private final int[] columnIds = { 2607, 2606, 2616, 2626, 2618, 2273, 2125, 2147 };

    /**
     * Row last tapped in the list; only onItemClick sets it.
     */
    private CcjjRecord selectedItem;

    /**
     * Receives the UPDATE_TABLE_DATA and HANDLER_LOGIN_FIRST messages; null until initViews runs.
     */
    private CcjjHandler updateHandler;

    public KFSJJccjj(Context context) {
        this(context, null);
    }

    public KFSJJccjj(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* 初始化控件 */
    private void initViews() {
        quoteButton = (Button) findViewById(R.id.btnHq);
        quoteButton.setOnClickListener(this);

        noFundLayout = (LinearLayout) findViewById(R.id.no_fund_ll);

        holdingList = (ListView) findViewById(R.id.ccjj_list);
        holdingList.setOnItemClickListener(this);

        noFundText = (TextView) findViewById(R.id.no_fund_tv);

        holdingAdapter = new CcjjAdapter(this, null);
        holdingList.setAdapter(holdingAdapter);

        updateHandler = new CcjjHandler(this);
    }

    /* 处理表格数据 */
    private void updateData(GridDataPacket gridDataPacket) {
        int[][] iarray = null;
        String[][] sarray = null;
        // 刷新表格
        int row = gridDataPacket.getRowCount();
        // One output row per packet row and one column per columnIds entry, so column t of sarray
        // always belongs to columnIds[t].
        int column = columnIds.length;
        iarray = new int[row][column];
        sarray = new String[row][column];

        for (int i = 0; i < column; i++) {
            int scrollColumnId = columnIds[i];
            String scrollColumnValues[] = gridDataPacket.getData(scrollColumnId);
            int[] scrollColumnDatas = gridDataPacket.getColors(scrollColumnId);
            // Values and colors are fetched per column id; if either array is null the column is
            // skipped and stays null in every row of sarray.
            if (scrollColumnValues != null && scrollColumnDatas != null) {
                for (int j = 0; j < row; j++) {
                    // Empty cells become "--"; for example, a column with values {"", "A"} gives
                    // "--" in row 0 and "A" in row 1.
                    if ("".equals(scrollColumnValues[j])) {
                        sarray[j][i] = "--";
                    } else {
                        sarray[j][i] = scrollColumnValues[j];
                    }
                    iarray[j][i] = scrollColumnDatas[j];
                }
            }
        }

        if (holdingItems == null) {
            holdingItems = new ArrayList();
        }
        holdingItems.clear();

        for (int k = 0; k < row; k++) {
            CcjjRecord ccjjItem = new CcjjRecord(this);
            // The setter is chosen by comparing the id, not the position: 2607 fills column0, 2606
            // fills column1, and so on up to 2147 filling column7.
            for (int t = 0; t < column; t++) {
                if (2607 == columnIds[t]) {
                    ccjjItem.setColumn0(sarray[k][t]);
                } else if (2606 == columnIds[t]) {
                    ccjjItem.setColumn1(sarray[k][t]);
                } else if (2616 == columnIds[t]) {
                    ccjjItem.setColumn2(sarray[k][t]);
                } else if (2626 == columnIds[t]) {
                    ccjjItem.setColumn3(sarray[k][t]);
                } else if (2618 == columnIds[t]) {
                    ccjjItem.setColumn4(sarray[k][t]);
                } else if (2273 == columnIds[t]) {
                    ccjjItem.setColumn5(sarray[k][t]);
                } else if (2125 == columnIds[t]) {
                    ccjjItem.setColumn6(sarray[k][t]);
                } else if (2147 == columnIds[t]) {
                    ccjjItem.setColumn7(sarray[k][t]);
                }
            }
            holdingItems.add(ccjjItem);
        }
        holdingAdapter.setItems(holdingItems);
        // With zero rows the message is shown in the no-fund layout and the list is hidden.
        if (holdingItems == null || holdingItems.size() == 0) {
            noFundText.setText("没有持仓基金");
            noFundLayout.setVisibility(View.VISIBLE);
            holdingList.setVisibility(View.GONE);
        } else {
            noFundLayout.setVisibility(View.GONE);
            holdingList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point that lets code outside this class run the private updateData on a given
     * component.
     */
    public static void dispatchData(KFSJJccjj component, GridDataPacket gridDataPacket) {
        component.updateData(gridDataPacket);
    }

    /* 新登录 */
    private void requestLogin() {
        // The login path queues a HANDLER_LOGIN_FIRST message and then registers a hidden
        // UpdateAction(0, 2602).
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        updateHandler.sendMessage(msg);

        UpdateAction snapUpdateAction = new UpdateAction(0, 2602);
        snapUpdateAction.setVisible(false);
        AppServiceFacade.registerCallback(snapUpdateAction);
    }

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
        if (view == quoteButton) {
            // 持仓->行情
            AppServiceFacade.registerCallback(new ExitAction(1));
        }
    }

    public void onForeground() {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tap position indexes holdingItems, which lines up because the adapter was given this
        // same list.
        selectedItem = (CcjjRecord) holdingItems.get(position);
        UpdateAction fundUpdateAction = new UpdateAction(1, 2634);
        // Carries the row's column1 value, which is the 2606 cell; if that cell was empty, the
        // value sent is "--".
        fundUpdateAction.setParam(new ValueSetter(0, CcjjRecord.column1Of(selectedItem)));
        AppServiceFacade.registerCallback(fundUpdateAction);
    }

    @Override
    public void onPageFinishInflate() {
        // Views exist only after inflation, so the setup runs here rather than in the
        // constructors.
        initViews();
    }

    @Override
    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam paramEntity) {

    }

    @Override
    public void receive(BaseDecoder baseDecoder) {
        // Other decoder types are ignored; a grid packet travels as the message's obj and is not
        // applied to the views here.
        if (baseDecoder instanceof GridDataPacket) {
            // 刷新表格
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
        // The widget manager's isRetryEnabled result decides the login state; when it is false, no
        // query is sent on this call.
        if (!isLogin) {// 没有登录，先登录
            requestLogin();
        } else {
            // A new id is allocated on every request; the query goes out with frame 2604, page
            // 2027 and an empty payload.
            sessionId = fetchSessionId();
            // 构造发送请求
            AppServiceFacade.sendRequestTyped(CICANG_FRAME_ID, CICANG_PAGE_ID, sessionId, "");
        }
    }

    /* 取sessionid */
    private int fetchSessionId() {
        // Stays -1 when allocateId throws FrameParseException; the exception is only printed, and
        // the caller still sends the request.
        int sessionid = -1;
        try {
            sessionid = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        return sessionid;
    }

    /**
     * Empty, like lock, onActivity, onBackground and onForeground.
     */
    @Override
    public void unlock() {
    }
}
