/*
 * Container page that wires two buttons to its child views. The transfer button registers an
 * UpdateAction(1, 2621) with the service, 2621 being the same number as
 * WeiTuoBankToStockLayout.FRAME_ID. The refresh button asks both the personal capital view and the
 * stock list to request again.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

import unnamed.AppServiceFacade;
import unnamed.UpdateAction;

public class WeiTuoChicangPage extends LinearLayout implements View.OnClickListener {

    //银证转账
    private Button transferButton;
    //刷新
    private Button refreshButton;

    //个人资金
    private WeiTuoChichangPersonalCapital personalCapital;
    //股票列表
    private WeiTuoChicangStockList stockList;
    
    public WeiTuoChicangPage(Context context) {
        super(context);
    }
    
    public WeiTuoChicangPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 初始化组件
     */
    private void initViews(){
        // The layout must contain these ids with the cast types. A missing button fails at
        // setOnClickListener, and a wrong type fails at the cast.
        transferButton = (Button)this.findViewById(R.id.transfer);
        refreshButton = (Button)this.findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        personalCapital = (WeiTuoChichangPersonalCapital)findViewById(R.id.chicang_personal_capital);
        stockList = (WeiTuoChicangStockList)findViewById(R.id.chicang_stock_list);
    }
    
    @Override
    public void onClick(View v) {
        
        final int id = v.getId();
        switch(id){
            case R.id.transfer:
                //点击银证转账
                AppServiceFacade.registerCallback(new UpdateAction(1, 2621));
                break;
            case R.id.refresh:
                //刷新请求
                personalCapital.requestByRefresh();
                stockList.requestByRefresh();
                break;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // Run from onFinishInflate, when the children from XML are attached, so the lookups in
        // initViews find them.
        initViews();
        super.onFinishInflate();
    }
}
