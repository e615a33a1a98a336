/*
 * Transfer-record list. initViews runs after inflation and creates the list adapter, an empty
 * items list and a TransferListHandler, binds the no-fund views and allocates accountId. request
 * sends a query with that id. receive fills items through parseRows, then posts TransferListShower
 * when there are rows or TransferEmptyShower when there are none. Static accessors expose the
 * views, adapters and items; onRemove returns the id to InstanceIdPool.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;

import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.GridDataPacket;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.AppServiceFacade;
import unnamed.RequestHandler;
import unnamed.TransferEmptyShower;
import unnamed.TransferItem;
import unnamed.TransferListAdapter;
import unnamed.TransferListHandler;
import unnamed.TransferListShower;

/**
 * List of transfer records filled from a GridDataPacket reply using three column keys.
 */
public class RzrqYzzzTransferRecord extends LinearLayout implements
        ComponentLifecycle, RequestHandler {
    /**
     * Public and set in initViews, so it is null until inflation finishes.
     */
    public LayoutInflater inflater;
    private ListView listView;
    /**
     * Keys map in order to the first, second and third pairs of TransferItem fields.
     */
    private int[] columnKeys;
    private ArrayList items;
    private TransferListAdapter adapter;
    /**
     * Stays -1 if allocation fails, and request sends it as it is.
     */
    private int accountId;
    private TransferListHandler detailAdapter;
    private LinearLayout noFundLayout;
    private TextView noFundText;

    public RzrqYzzzTransferRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.columnKeys = new int[] { 999, 2110, 2105 };
        this.accountId = -1;
    }

    public RzrqYzzzTransferRecord(Context context) {
        super(context);
        this.columnKeys = new int[] { 999, 2110, 2105 };
        this.accountId = -1;
    }

    /**
     * Fills items directly rather than a new list. It clears items only when the reply has rows,
     * so an empty reply leaves the old rows in place. For example, three rows clear the list and
     * then add three new items.
     */
    private int parseRows(GridDataPacket listData) {
        int rownum = listData.getRowCount();
        if (rownum > 0) {
            this.items.clear();
        }
        for (int i = 0; i < rownum; ++i) {
            TransferItem rowDate = new TransferItem(this, null);
            int j = 0;
            while (j < this.columnKeys.length) {
                String[] str = listData.getData(this.columnKeys[j]);
                int[] tempNum = listData.getColors(this.columnKeys[j]);
                String tempStr = null;
                // A missing column gives null text, but a null cell gives "".
                if ((str != null) && (str.length > 0)) {
                    tempStr = str[i];
                    if (tempStr == null) {
                        tempStr = "";
                    }
                }
                // A missing color column gives -1.
                int num = (((tempNum == null) || (tempNum.length <= 0)) ? -1
                        : tempNum[i]);
                switch (j) {
                    case 0:
                        rowDate.firstColumn = tempStr;
                        rowDate.firstValue = num;
                        break;
                    case 1:
                        rowDate.secondColumn = tempStr;
                        rowDate.secondValue = num;
                        break;
                    case 2:
                        rowDate.thirdColumn = tempStr;
                        rowDate.thirdValue = num;
                        break;
                }
                ++j;
            }
            this.items.add(rowDate);
        }
        return rownum;
    }

    private void initViews() {
        this.listView = ((ListView) findViewById(R.id.yzzz_query_list));

        // Created here so the adapter has a list before any reply; receive creates it again if it
        // is still null.
        this.items = new ArrayList();

        this.adapter = new TransferListAdapter(this, null);
        this.listView.setAdapter(this.adapter);

        this.detailAdapter = new TransferListHandler(this, null);

        this.noFundLayout = ((LinearLayout) findViewById(R.id.no_fund_ll));
        this.noFundText = ((TextView) findViewById(R.id.no_fund_tv));
        this.inflater = LayoutInflater.from(getContext());
        try {
            this.accountId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
    }

    public static ListView getListView(RzrqYzzzTransferRecord record) {
        return record.listView;
    }

    public static LinearLayout getNoFundLayout(RzrqYzzzTransferRecord record) {
        return record.noFundLayout;
    }

    public static TransferListHandler getDetailAdapter(RzrqYzzzTransferRecord record) {
        return record.detailAdapter;
    }

    public static TextView getNoFundText(RzrqYzzzTransferRecord record) {
        return record.noFundText;
    }

    public static ArrayList getItems(RzrqYzzzTransferRecord record) {
        return record.items;
    }

    public static TransferListAdapter getAdapter(RzrqYzzzTransferRecord record) {
        return record.adapter;
    }

    public int OnNotifyProcess(String tag) {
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
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam pageData) {
    }

    @Override
    public void receive(BaseDecoder wrapper) {
        if (wrapper instanceof GridDataPacket) {
            GridDataPacket listData = (GridDataPacket) wrapper;

            if (this.items == null) {
                this.items = new ArrayList();
            }
            // Without keys, it returns before parsing or posting anything.
            if ((this.columnKeys == null) || (this.columnKeys.length <= 0)) {
                return;
            }
            int rownum = parseRows(listData);
            // Posted so the list or the empty view is shown on the UI thread.
            if (rownum > 0) {
                post(new TransferListShower(this));
            } else {
                post(new TransferEmptyShower(this));
            }
        }
    }

    @Override
    public void request() {
        // Sends accountId with an empty parameter string; the reply arrives through receive.
        AppServiceFacade.sendRequestAuto(2606, 2011, this.accountId, "");
    }

    @Override
    public void unlock() {
    }
}
