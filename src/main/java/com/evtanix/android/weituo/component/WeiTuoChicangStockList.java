/*
 * Shows the account's holdings as a table with draggable columns. request() or requestByRefresh()
 * sends a query chosen by mode, and receive() turns the returned grid packet into a
 * ChicangStockHeaderList model and posts a header refresh, or shows an error dialog. In default
 * mode the columns come from defaultColumnIds, with header texts from the common_chicang_title
 * array. After changeToXinYongChicangList or changeToXinSanBanChicangList, the column ids and
 * headers the server returns are used instead. A row click either notifies the registered
 * StockSelectListeners (transaction mode) or registers a page update for the chosen stock, and
 * initViews, run from onFinishInflate, allocates the instance id that requests carry and onRemove
 * releases.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ChicangHeaderRefreshRunnable;
import unnamed.ChicangStockDialogClickListener;
import unnamed.ChicangStockDialogDismissListener;
import unnamed.ChicangStockHeaderList;
import unnamed.ChicangStockSyncTask;
import unnamed.ChicangStockUpdateTask;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.FrameParseException;
import unnamed.GridDataPacket;
import unnamed.StockSelection;
import unnamed.ActionParam;
import unnamed.InstanceIdPool;
import unnamed.RequestHandler;
import unnamed.StockInfo;
import unnamed.StockSelectListener;
import unnamed.TableAdapter;
import unnamed.UpdateAction;
import unnamed.ValueSetter;

/**
 * 持仓列表
 */
public class WeiTuoChicangStockList extends ColumnDragableTable implements AdapterView.OnItemClickListener, ComponentLifecycle, RequestHandler {

    /**
     * Column keys used when neither credit nor NEEQ mode is on. Their order sets the column order.
     * 2103 and 2102 are the name and code keys that onItemClick reads.
     */
    private int[] defaultColumnIds = {2103,2125,2147,3616,2117,2121,2122,2124,2102};
    private int[] sortColumnIds;

    /**
     * One flag per column key, reset to -1 for every column each time a grid packet with keys
     * arrives; helper classes read it through getColumnFlags.
     */
    private int[] columnFlags;

    /**
     * Created on the first addItemClickStockSelectListner call and null until then, which both
     * onItemClick and removeItemClickStockSelectListner check.
     */
    private ArrayList itemClickListeners;
    /**
     * Stays -1 until initViews allocates an id; if allocation throws, requests go out with -1.
     */
    private int instanceId = -1;

    /**
     * Set true at the end of every receive call, whatever the packet type and even if parsing
     * threw; once set, later errors other than code 3000 show no dialog.
     */
    private boolean receivedData;
    /**
     * Created on the constructing thread, so header refreshes posted here run on that thread's
     * looper.
     */
    private Handler handler4 = new Handler();

    /**
     * When true, clicks only notify listeners, and errors other than code 3000 show no dialog.
     */
    private boolean inTransaction = false;
    private boolean xinYongMode=false;//是否为信用模式
    private WindowManager windowManager = null;
    private DisplayMetrics displayMetrics = null;
    private int xinSanBanFunctionId=0;//新三板功能号
    private int xinSanBanSubId=0;//新三板请求Id
    /**
     * request and receive test this after xinYongMode, so credit mode wins if both are set.
     */
    private boolean xinSanBanMode=false;
    /**
     * Header texts for default mode, loaded in initViews; index i labels defaultColumnIds[i].
     */
    private String[] titles=null;

    public void setInTransaction(boolean inTransaction) {
        this.inTransaction = inTransaction;
    }

    public WeiTuoChicangStockList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChicangStockList(Context context) {
        super(context);
    }

    // 重新构建列表数据
    private void buildAdapterModel(GridDataPacket gridDataPacket, int[] keys) {
        // Copies the packet's columns into row-major tables in the order of keys, looking each one
        // up by key. Column i of the model therefore matches keys[i] even when the packet orders
        // its columns differently.
        int rowCount = gridDataPacket.getRowCount();
        int columnCount = gridDataPacket.getColumnCount();
        String[] cachedHeaders = gridDataPacket.getHeaders();
        int realKeysCount = keys.length;
        // Size is rows by keys; with 3 rows and the 9 default keys this gives 3x9 tables. Cells of
        // a skipped key stay null and their extras stay 0.
        int[][] cachedExtras = new int[rowCount][realKeysCount];
        String[][] cachedCells = new String[rowCount][realKeysCount];
        for (int i = 0; i < realKeysCount; i++) {
            int key = keys[i];
            String[] cells = gridDataPacket.getData(key);
            int[] extras = gridDataPacket.getColors(key);
            // A key that lacks either its data or its color array is skipped, leaving that column
            // empty rather than failing.
            if (cells == null || extras == null) {
                continue;
            }
            // Each column array is read up to rowCount; an exception here is caught by receive.
            for (int j = 0; j < rowCount; j++) {
                String cell = cells[j];
                cachedCells[j][i] = cell;
    
                int extra = extras[j];
                cachedExtras[j][i] = extra;
            }
        }
        
        ChicangStockHeaderList headerList = new ChicangStockHeaderList(this);
        headerList.setKeys(keys);
        headerList.setRowCount(rowCount);
        // The column count comes from the packet, not from keys.length, so it can differ from the
        // width of the cell tables.
        headerList.setColumnCount(columnCount);
        headerList.setCells(cachedCells);
        headerList.setExtras(cachedExtras);
        headerList.setHeaders(cachedHeaders);

        // The adapter and the model field, which onItemClick and queryWTAmount read, point at the
        // same new list.
        simpleListAdapter.setModel(headerList);
        model = headerList;        
    }
    
    /**
     * Static bridge to the private showDialog for classes outside this one.
     */
    public static void showMessageDialog(WeiTuoChicangStockList list, String title, String message) {
        list.showDialog(title, message);
    }
    
    /**
     * A colon is appended to the title; ChicangStockDialogClickListener and
     * ChicangStockDialogDismissListener supply the OK and dismiss behaviour.
     */
    private void showDialog(String title, String message) {
        String ok = getResources().getString(R.string.label_ok_key);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        Dialog dialog = builder.setTitle(title + ":").setMessage(message).setPositiveButton(ok,
                new ChicangStockDialogClickListener(this)).create();
        dialog.setOnDismissListener(new ChicangStockDialogDismissListener(this));
        dialog.show();
    }

    public static String[] getTitles(WeiTuoChicangStockList list) {
        return list.titles;       
    }

    public static int[] getColumnFlags(WeiTuoChicangStockList list) {
        return list.columnFlags;      
    }
    
    
    public static int[] getSortColumnIds(WeiTuoChicangStockList list) {
        return list.sortColumnIds;      
    }

    /**
     * 初始化控件和数据
     */
    private void initViews() {
        simpleListAdapter = new TableAdapter(this);
        // The layout must contain dragable_listview and dragable_listview_header, because the
        // calls that follow use both views without checks.
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        try {
            // A failed allocation is only logged, and instanceId keeps -1.
            instanceId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        displayMetrics = new DisplayMetrics();
        // The metrics come from the application context's window manager rather than the view's
        // own context.
        windowManager = (WindowManager) ((Context)getContext().getApplicationContext()).getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        
        Resources res = getContext().getResources();
        titles = res.getStringArray(R.array.common_chicang_title);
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
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }
    
    /**
     * True after any packet, including error responses, not only after grid data loaded.
     */
    public boolean isReceiveDataSuccess(){
        return receivedData;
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
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {

        // Cells are fetched by column key rather than by index, so the lookup works whatever the
        // column order is.
        String stockName = model.getCell(position, 2103); // 证券名称
        String stockCode = model.getCell(position, 2102); // 证券代码
        String cingang=model.getCell(position, 2121);
        // In transaction mode a click only notifies the registered listeners. Otherwise it
        // registers a 2607 page update carrying the selected name and code.
        if (inTransaction) {
            StockInfo stockInfo = new StockInfo(stockName, stockCode);
            // When the 2121 cell exists it overwrites the name, so listeners receive that value in
            // StockInfo.name.
            if(cingang!= null){
            	stockInfo.name=cingang;
            }
            // With no listeners registered, a click in transaction mode does nothing.
            if(itemClickListeners!=null&&itemClickListeners.size()>0){
            	for(Iterator i=itemClickListeners.iterator();i.hasNext();){
                    ((StockSelectListener)i.next()).notifySelectStock(stockInfo);
            	}
            }
        } else {

            UpdateAction updateAction = new UpdateAction(1, 2607);
            StockSelection gridSelection = new StockSelection(stockName, stockCode);
            // This is the same page and target pair that
            // WeiTuoChichangPersonalCapital.onForeground uses when no sync is required.
            gridSelection.setPosition(2607, 2604);
            ValueSetter valueSetter = new ValueSetter(21, gridSelection);
            updateAction.setParam(valueSetter);
            AppServiceFacade.registerCallback(updateAction);
        }
    }

    @Override
    public void receive(BaseDecoder frameDecoder) {
        try {
            // Everything sits inside a try, so a malformed packet is only logged, and receivedData
            // is still set afterwards.
            if (frameDecoder instanceof GridDataPacket) {
            	
                GridDataPacket gridDataPacket = (GridDataPacket) frameDecoder;
                int[] keys=null;
                String[] headers=null;
                if(xinYongMode||xinSanBanMode){//信用或新三板模式使用服务端返回的列配置表
                    keys = gridDataPacket.getColumnIds();
                    headers= gridDataPacket.getHeaders();
                }else{
                    keys=defaultColumnIds;
                    headers= titles;
                }
                
                // If the server-configured mode returns no column ids, the current model is left
                // unchanged.
                if(keys!=null&&keys.length>0){
                    int rowCount=gridDataPacket.getRowCount();
                    buildAdapterModel(gridDataPacket, keys);
                    columnFlags = new int[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        columnFlags[i] = -1;
                    }
                    // Headers are refreshed only when rows arrived. An empty result still replaces
                    // the model with an empty one but keeps the old headers.
                    if(rowCount>0){
                        handler4.post(new ChicangHeaderRefreshRunnable(this, headers));
                    }
                }
            } else if (frameDecoder instanceof ErrorResponse) {
                ErrorResponse response = (ErrorResponse) frameDecoder;
                String title = response.getTitle();
                String message = response.getMessage();
                
                int code=response.getCode();

                // Code 3000 replaces the server's text with the local system_info and
                // weituo_login_out strings.
                if (code == 3000) {
                    title = getResources().getString(R.string.system_info);
                    message=getResources().getString(R.string.weituo_login_out);
                }
                
                // Code 3000 always shows a dialog. Any other error shows one only outside
                // transaction mode and before the first packet, so a failing refresh after data
                // has loaded stays silent.
                if(code == 3000){
                    post(new ChicangStockUpdateTask(this, title, message));
                }else if (!inTransaction&&!receivedData) {
                    post(new ChicangStockSyncTask(this, title, message));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        receivedData = true;
    }

    @Override
    public void request() {
        // Credit mode is tested first. The NEEQ ids are set by changeToXinSanBanChicangList and
        // stay 0 and 0 until it is called.
        if(xinYongMode){
            AppServiceFacade.sendRequestAuto(2605, 2010, instanceId, "");
        }else if(xinSanBanMode){
            AppServiceFacade.sendRequestAuto(xinSanBanFunctionId, xinSanBanSubId, instanceId, "");
        }else{
            AppServiceFacade.sendRequestAuto(2605, 1808, instanceId, "");
        }
    }
    
    /**
     * Sends the same requests as request(); the only extra step is the console log in NEEQ mode.
     */
    public void requestByRefresh() {
        if(xinYongMode){
            AppServiceFacade.sendRequestAuto(2605, 2010, instanceId, "");
        }else if(xinSanBanMode){
            System.out.println("weituocclist_requestByRefresh:info=isXinSanBan");
            AppServiceFacade.sendRequestAuto(xinSanBanFunctionId, xinSanBanSubId, instanceId, "");
        }else{
            AppServiceFacade.sendRequestAuto(2605, 1808, instanceId, "");
        }
    }
    
    /*
     * 提供外部接口，以查询单支股票的委托数量
     */
    public String queryWTAmount(String stockCode){
        // Scans the rows in order and returns the 2121 cell of the first row whose 2102 cell
        // equals stockCode, so the first of duplicate codes wins. Returns null with no model, a
        // null code or no match.
        if(model==null||stockCode==null){
            return null;
        }
        for(int i=0,len=model.getRowCount();i<len;i++){
            if(stockCode.equals(model.getCell(i, 2102))){
                return model.getCell(i, 2121);
            }
        }
        return null;
    }
    
    /**
     * 功能：增加Item的点击监听事件<br>
     */
    public void addItemClickStockSelectListner(StockSelectListener listener){
        if(itemClickListeners==null){
            itemClickListeners=new ArrayList();
        }
        // The same listener can be added twice and is then notified twice; remove takes out one
        // occurrence.
        itemClickListeners.add(listener);
        
    }
    
    public void removeItemClickStockSelectListner(StockSelectListener listener){
        if(itemClickListeners!=null){
            itemClickListeners.remove(listener);
        }
    }
    
    /**
     * 功能：列表切换为信用持仓列表<br>
     */
    public void changeToXinYongChicangList(){
     // Only sets the flag; it takes effect at the next request and receive, and nothing in this
     // class clears it.
     this.xinYongMode=true;
    }
    
    /**
     * 功能：新三板切换到持仓
     * @param functionId
     * @param subId
     */
    public void changeToXinSanBanChicangList(int functionId,int subId){
        // Stores the function and sub-id pair that request and requestByRefresh send while credit
        // mode is off.
        this.xinSanBanMode=true;
        this.xinSanBanFunctionId=functionId;
        this.xinSanBanSubId=subId;
       }
}
