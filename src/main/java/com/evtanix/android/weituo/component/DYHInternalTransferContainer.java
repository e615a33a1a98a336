/*
 * Links the inner-transfer query view to its history view after inflation, so the history receives
 * the query's results through setDataBackListener.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

/**
 * 资金调拨容器(显示相关资金调拨的查询和历史)
 *
 */
public class DYHInternalTransferContainer extends LinearLayout {

    public DYHInternalTransferContainer(Context context) {
        super(context);
    }

    public DYHInternalTransferContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindHistoryListener() {
        DYHInternalTransferHistory history = (DYHInternalTransferHistory) findViewById(R.id.nbhzls_list);
        DYHInternalTransferQuery query = (DYHInternalTransferQuery) findViewById(R.id.nbhzls);
        //查询成功后回调查询历史
        query.setDataBackListener(history);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must follow super.onFinishInflate(). Both children are looked up by id, and the layout
        // must contain them with these types or the cast or the call fails.
        bindHistoryListener();
    }
}
