/*
 * Shows a table of rows fetched from the service. request() asks for frame 2609, page 1810, tagged
 * with an id taken from InstanceIdPool. receive() turns the returned GridDataPacket into text and
 * color grids, one column per entry of codeIds, then posts a TodayDealRefresher so the table
 * update runs on the UI thread. An ErrorResponse instead posts its message to
 * TodayDealHintUpdater. onFinishInflate must run before onForeground, because it is what finds the
 * empty-note view.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.FrameParseException;
import unnamed.GridDataPacket;
import unnamed.InstanceIdPool;
import unnamed.RequestHandler;
import unnamed.TodayDealClickListener;
import unnamed.TodayDealDialogRunnable;
import unnamed.TodayDealHintUpdater;
import unnamed.TodayDealRefresher;
import unnamed.TodayDealTableAdapter;

public class TodayDeal extends RelativeLayout implements ComponentLifecycle,
	RequestHandler{
    /**
     * Row-major grids rebuilt by receive(): texts[row][col] holds the display string and
     * values[row][col] the color for the field at codeIds[col]. Both are replaced whole on every
     * packet.
     */
    private int[][] values;
    private String[][] texts;
    /**
     * Field ids read from the packet, one per column in this order, so the array length fixes the
     * column count at nine. Entries of 0 are looked up like any other id.
     */
    private int[] codeIds; 
    private int count = 0;
    
    private ListView listView;
    private Button confirmButton;
    private TextView emptyNote;
    private TodayDealTableAdapter adapter;
    
    public TodayDeal(Context context) {
        super(context);
        // texts starts as an empty grid so getTexts never returns null before the first packet;
        // values stays null until then.
        texts = new String[0][0];
        codeIds  = new int[]
            {
                2103,
                2142,
                2129,
                0,
                2128,
                0,
                2109,                
                2131,
                2102
            };
    }

    public TodayDeal(Context context, AttributeSet attrs) {
        super(context, attrs);
        texts = new String[0][0];
        codeIds  = new int[]
            {
                2103,
                2142,
                2129,
                0,
                2128,
                0,
                2109,                
                2131,
                2102
            };
    }

    public TodayDeal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        texts = new String[0][0];
        codeIds  = new int[]
            {
                2103,
                2142,
                2129,
                0,
                2128,
                0,
                2109,                
                2131,
                2102
            };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Done here rather than in a constructor because child views from the layout only exist
        // once inflation has finished.
        adapter = new TodayDealTableAdapter(this);
        listView = (ListView) findViewById(R.id.codelist);
        listView.setAdapter(adapter);
        emptyNote = (TextView) findViewById(R.id.empty_note);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new TodayDealClickListener(this));
    }

    public int OnNotifyProcess(String code) {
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
    public void onForeground() {
        // Hides the empty-list note each time the page comes to the foreground. emptyNote is only
        // set in onFinishInflate, so that must have run first.
        emptyNote.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinishInflate() {        
    }

    @Override
    public void onRemove() {
        // Gives back the id that getInstanceId took from the pool for this component.
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam param) {
    }

    @Override
    public void receive(BaseDecoder baseDecoder) {
        if(baseDecoder instanceof GridDataPacket){
            GridDataPacket packet = (GridDataPacket)baseDecoder;
            // Example: a packet with 3 rows gives 3x9 grids. A column whose text or color array is
            // null keeps null strings and 0 colors, because of the continue below.
            count = packet.getRowCount();
            int colCount = codeIds.length; 
            values = new int[count][colCount];
            texts = new String[count][colCount];
            for (int col = 0; col < colCount; col++) {  
                if (col >= codeIds.length) {
                    break;
                }
                int codeId = codeIds[col];
                String[] des = (String[])packet.getData(codeId);
                int[] val = packet.getColors(codeId);
                if (des == null || val==null) {
                    continue;
                }
                // Copies the first count entries of each column, so every non-null array from the
                // packet must hold at least getRowCount() items.
                for (int i = 0; i < count; i++) {
                    texts[i][col] = des[i];
                    values[i][col] = val[i];
                }
            }
            // Posted only after all columns are filled, so the refresh runs on the UI thread
            // against the complete new grids.
            post(new TodayDealRefresher(this));
        }
        if(baseDecoder instanceof ErrorResponse){
            ErrorResponse response = (ErrorResponse)baseDecoder;
            response.getCode();
            String msg = response.getMessage();
            // Only the message text is passed on to the hint updater, which is posted to run on
            // the UI thread.
            post(new TodayDealHintUpdater(this, msg));
        }
    }

    @Override
    public void request() {
        // Initial typed request with no payload, tagged with a pool id for this component.
        AppServiceFacade.sendRequestTyped(2609, 1810, getInstanceId(), null);        
    }
    
    private int getInstanceId(){
        // If the pool throws, the trace is printed and the request is still sent with -1.
        int instanceId = -1;
        try {
            instanceId = InstanceIdPool.allocateId(this);
        }
        catch (FrameParseException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    private void sendRequest(){
        // Same frame and page as request() but sent through sendRequestAuto; outside code reaches
        // it only via triggerRequest.
        AppServiceFacade.sendRequestAuto(2609, 1810, getInstanceId(), null);   
    }
    
    public void showDialog(String title,String msg){
        post(new TodayDealDialogRunnable(this, title, msg));
    }

    @Override
    public void unlock() {        
    }

    /**
     * These static accessors hand other classes the grids, the empty note and the adapter, or
     * trigger a resend, given the component instance.
     */
    public static String[][] getTexts(TodayDeal component) {
        return component.texts;
    }

    public static int[][] getValues(TodayDeal component) {
        return component.values;
    }

    public static void triggerRequest(TodayDeal component) {
        component.sendRequest();
    }

    public static TextView getEmptyNote(TodayDeal component) {
        return component.emptyNote;
    }

    public static TodayDealTableAdapter getAdapter(TodayDeal component) {
        return component.adapter;
    }
}
