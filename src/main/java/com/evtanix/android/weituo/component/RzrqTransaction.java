/*
 * Runs a margin-trading order form as a RelativeLayout whose mode comes from a styled attribute:
 * business types 1 to 4 each get their own business code, buy or sell labels and visible panels.
 * The user fills in a stock code, a price and a volume through three custom input panels. Tapping
 * the code field swaps the form for a search-history or holdings list, and a picked code is posted
 * to messageHandler. Orders and queries go out through AppServiceFacade as newline-separated
 * key=value bodies, and receive() only wraps each reply in a Message for messageHandler. The
 * private steps behind those messages are exposed through static methods at the end. The input
 * panels exist only after onForeground has built them, and onBackground pauses the handling of
 * field replies.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ValueSetter;
import unnamed.ActionParam;
import unnamed.StockInfo;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.SearchCursorAdapter;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.SearchLogAdapter;
import unnamed.LogItem;
import unnamed.SelfCodeAdapter;
import unnamed.StockInputMethod;
import unnamed.ImeActionListener;
import unnamed.DragableItemListener;
import unnamed.ResourceIds;
import unnamed.ProcessNotifier;
import unnamed.CodeTextWatcher;
import unnamed.TransactionDismissListener;
import unnamed.FocusOnClickListener;
import unnamed.TransactionDismissListener2;
import unnamed.AmountTextWatcher2;
import unnamed.PriceTextWatcher;
import unnamed.HideKeyboardRunnable2;
import unnamed.HideAnimationListener2;
import unnamed.RefreshRunnable;
import unnamed.SendQueryRunnable;
import unnamed.DialogDismissListener;
import unnamed.NoopClickListener;
import unnamed.TransactionDelayTask;
import unnamed.RowHolder2;
import unnamed.TransactionHandler2;
import unnamed.BuyQuantityRequester;
import unnamed.TransactionStateHolder;
import unnamed.SoftKeyboardHost;
import unnamed.PriceSelectListener;
import unnamed.StockSelectListener;

public class RzrqTransaction extends RelativeLayout implements View.OnClickListener
        , View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener
        , ComponentLifecycle, RequestHandler, ImeActionListener, DragableItemListener
        , ProcessNotifier, SoftKeyboardHost, PriceSelectListener, StockSelectListener {
    /**
     * Accepts a positive whole number with no leading zero: "100" matches, while "0", "012" and ""
     * do not. isDigital uses it.
     */
    private static final Pattern positiveIntPattern = Pattern.compile("[1-9]\\d*"); // 正数匹配模式
    /**
     * Accepts any run of digits, including the empty string, because of the star.
     */
    private static final Pattern digitsPattern = Pattern.compile("[0-9]*");
    /**
     * Needs a dot followed by one to three decimals: "12.345" matches, while "12" and "12.3456" do
     * not.
     */
    private static Pattern pricePattern = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
    private ListView stockListView;
    /**
     * Holdings adapter, created in initViews only for business type 3, where it replaces the
     * search history as the list content. applyTableResponse refills it.
     */
    private SearchLogAdapter chicangAdapter;

    // 对话框设定数据
    private static final String[] confirmTitles = {"融资买入确认", "融券卖出确认", "卖券还款确认", "买券还券确认"};
    /**
     * Credit holdings list, looked up for every business type except 1 and 4. The refresh button
     * and onForeground re-request it for types 2 and 3.
     */
    private WeiTuoChicangStockList chicangList;
    private TextView pendingTextView;
    private String stockName;          // 股票名称
    /**
     * Initial couldBuyText text from the layout, captured once in initViews so that clear() can
     * put it back.
     */
    private String couldBuyDefaultText;
    /**
     * Built anew by showMessageResponse for each confirmation reply. onClick tells its OK and
     * cancel buttons apart by comparing them with confirmOkButton and confirmCancelButton.
     */
    private Dialog confirmDialog;
    private Button confirmOkButton;
    private Button confirmCancelButton;
    /**
     * Request code sent with orders and quote requests. init sets it to 1951, 1952, 1954 or 1953
     * for types 1, 2, 3 and 4. It stays 0 when init is skipped, and setBusinessCode can replace
     * it.
     */
    private int businessCode;
    /**
     * True for types 1 and 4. It picks the label and background of the confirmation dialog's OK
     * button.
     */
    private boolean buyMode;
    private AutoCompleteTextView stockCodeInput;
    /**
     * RowHolder2 entries for the code, price and volume fields in that order, with positions 0, 1
     * and 2. initInputWatchers fills it, and it stays null until then.
     */
    private ArrayList focusItems;
    private EditText priceInput;          // 价格输入框
    private EditText volumeInput;         // 数量输入框
    private TextView stockNameText;
    private TextView dietingPriceText;    // 跌停价
    private TextView zhangtingPriceText;  // 涨停价
    private TextView couldBuyText;        // 可买
    private TextView couldBuyVolumeText;  // 可买数量
    private Button btnSx;
    private Button btnFh;                 // 返回按钮
    private Button refreshButton;         // 刷新按钮
    private TextView totalDebtText;       // 总负债
    private TextView totalOwnText;        // 总欠金额
    private RelativeLayout stockContentLayout;
    private RelativeLayout middleLayout;
    private RelativeLayout proportionLayout;
    private CommonColumnTable commonColumnTable;
    private String responseStockCode;
    /**
     * Raw strings from the last query reply. The minus and plus price buttons parse them as
     * clamps, and clear() sets them to null so that no clamp applies.
     */
    private String limitDownPrice; // 跌停价
    private String limitUpPrice;   // 涨停价
    private TransactionHandler2 messageHandler;
    private TextView proportionText;
    /**
     * Sellable and buyable volumes from fields 36620 and 36614 of the last reply, narrowed to the
     * trimmed second line when there is one. The static accessors can also read and write them.
     */
    private String canSellVolume; //可卖
    private String canBuyVolume; //可买
    private Button buyButton;
    private String pendingStockCode;
    private Button priceSubButton;
    private Button priceAddButton;
    private StockWDMMView stockPanel;
    private Animation pushLeftOutAnim;
    /**
     * Two-decimal format for stepped prices. For example, 9.999 shows as "10.00" and 9.9 shows as
     * "9.90".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private final int[] queryFieldIds = {2103, 3641, 3630, 3663, 2965, 3730, 2195, 2196};
    /**
     * Split on ":" from the rzrq_stock_codes string in initViews, with a fixed fallback array when
     * the string is null.
     */
    private String[] stockCodes = null;
    /**
     * Indexed by notifySelectStock(int), which does nothing while this is null.
     */
    private String[] stockCodeList;

    // 状态标识
    private boolean initialized = false;
    /**
     * Set through parseRuntimeParam. Once true, these flags switch the confirm request codes in
     * onClick and the parameters btnSx sends. dbpSellFlag also turns off the current-price
     * handling for type 2.
     */
    private boolean dbpBuyFlag;
    private boolean dbpSellFlag;
    /**
     * Current stock. Its market field holds the code that is posted with message 3 and compared
     * with the code in each query reply.
     */
    private StockInfo stockInfo = null;
    /**
     * Read from the styled attribute in init. The confirm comments in onClick tie 1 to financing
     * buy, 2 to short sell, 3 to sell-to-repay and 4 to buy-to-return.
     */
    private int businessType;
    /**
     * Set by onBackground and cleared by onForeground. While it is true, receive drops field
     * replies but still forwards error and grid replies.
     */
    private boolean paused = false;
    private boolean orderPending = false;
    private String lastStockCode = null;
    private SearchCursorAdapter suggestAdapter;
    /**
     * Set by a type-0 runtime parameter for types 2 to 4. The next field reply starts
     * scheduleDelayedLoad once and clears it.
     */
    private boolean needRefresh = false;

    private SelfCodeAdapter searchLogAdapter;
    private BuyQuantityRequester confirmHelper;
    /**
     * Right margins in pixels for the content_stock row: wide while the quote panel shows, narrow
     * while it is hidden. Both are set in initViews.
     */
    private int wideRightMargin;
    private int narrowRightMargin;

    /**
     * Skips init, so businessType and businessCode keep 0 and buyMode stays false when the view is
     * built from code.
     */
    public RzrqTransaction(Context context) {
        super(context);
    }

    /**
     * Reads the business type from the attributes before inflation finishes, so initViews, run
     * from onFinishInflate, can branch on it.
     */
    public RzrqTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RzrqTransaction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Walks the three input panels. The panel whose field equals view gets a HideKeyboardRunnable2
     * posted and is then shown, and each other panel that is showing is hidden. The method returns
     * the position of the last panel it hid, or -1 if it hid none. Passing null hides them all, so
     * a result of 0 means only the code panel was open. Before initInputWatchers has run, the list
     * is null and the result is -1.
     */
    private int resolveFocusIndex(View view) {
        int index = -1;
        if (focusItems != null && focusItems.size() > 0) {
            for (int i = 0; i < focusItems.size(); i++) {
                RowHolder2 holder = (RowHolder2) focusItems.get(i);
                if (holder != null) {
                    StockInputMethod subWatcher = holder.item;
                    if (subWatcher != null) {
                        // 点中或者切换到新标签板
                        if (holder.view == view) {
                            post(new HideKeyboardRunnable2(this, view));
                            // 启用当前输入监视器
                            activateInputWatcher(subWatcher);
                            // Only on API levels below 14 is the field's raw input type also
                            // forced to 0. Newer levels keep the field's input type.
                            if (Build.VERSION.SDK_INT < 14) {
                                if (view instanceof AutoCompleteTextView) {
                                    ((AutoCompleteTextView) view).setRawInputType(0);
                                } else if (view instanceof EditText) {
                                    ((EditText) view).setRawInputType(0);
                                }
                            }
                        } else {
                            // 重置输入监视器
                            if (resetInputWatcher(subWatcher)) {
                                index = holder.position;
                            }
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * 申请委托 获取输入参数
     */
    private String buildOrderRequest(String volumeControlId, String reqctrl, boolean isBuy) {
        // Checks the code, then the price, then the volume, and stops at the first failure. On
        // failure it posts message 4 with a holder whose value (0, 1 or 2) names the failed field,
        // and returns null so that the caller sends nothing. On success it returns the body and
        // disables buyButton until the confirm dialog's OK or cancel button enables it again.
        String requestBody = null;
        String stockCode = stockCodeInput.getText().toString();
        String price = priceInput.getText().toString();
        String volume = volumeInput.getText().toString();

        TransactionStateHolder holder = new TransactionStateHolder(RzrqTransaction.this);
        Message message = new Message();
        message.what = 4; // 提示错误信息
        // 检查股票代码合法范围，请确认后输入
        if (!isValidStockCode(stockCode)) {
            TransactionStateHolder.setValue(holder, 0);
            TransactionStateHolder.setText(holder, getResources().getString(R.string.stock_not_exist));
            message.obj = holder;
            messageHandler.sendMessage(message);
        } else if ("".equals(price) || price == null) {
            TransactionStateHolder.setValue(holder, 1);
            TransactionStateHolder.setText(holder, getResources().getString(R.string.buy_price_notice));
            message.obj = holder;
            messageHandler.sendMessage(message);
        } else if ("".equals(volume) || volume == null) {
            TransactionStateHolder.setValue(holder, 2);
            TransactionStateHolder.setText(holder, getResources().getString(R.string.buy_volume_notice));
            message.obj = holder;
            messageHandler.sendMessage(message);
        } else {
            // Worked body for code 600000, price 10.50, volume 200 and a sell: reqctrl=5113,
            // ctrlcount=3, ctrlid_0=2102 with 600000, ctrlid_1=2127 with 10.50, and ctrlid_2=36621
            // with 200. Each pair sits on its own line, with no newline after the last value.
            StringBuilder builder = new StringBuilder();
            // 生成请求包
            builder.append("reqctrl=").append(reqctrl).append("\n");
            // 控件数量
            builder.append("ctrlcount=3").append("\n");
            // 控件1：股票代码
            builder.append("ctrlid_0=2102").append("\n");
            builder.append("ctrlvalue_0=").append(stockCode).append("\n");
            // 控件2：委托价格
            builder.append("ctrlid_1=2127").append("\n");
            builder.append("ctrlvalue_1=").append(price).append("\n");
            // 控件3：委托数量
            builder.append("ctrlid_2=").append(volumeControlId).append("\n");
            builder.append("ctrlvalue_2=").append(volume);

            requestBody = builder.toString();
            buyButton.setClickable(false);
        }

        return requestBody;
    }

    /**
     * 根据Id获取视图对象
     */
    private void initViews() {
        // Runs once. The flag stops a second call from looking up views and attaching listeners
        // again.
        if (initialized == false) {
            initialized = true;
            // 获取屏幕分辨率设置列表边距
            Resources res = getContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            // For example, with scaledDensity 2.0 the narrow margin is (int) 9.0 = 9 px and the
            // wide one is (int) 21.0 = 21 px. The +1 makes the truncation round up fractional
            // results.
            narrowRightMargin = (int) (4 * dm.scaledDensity + 1);
            wideRightMargin = (int) (10 * dm.scaledDensity + 1);

            String str = res.getString(R.string.rzrq_stock_codes);
            // A null resource string falls back to the built-in list. Otherwise "a:b:c" gives
            // three entries.
            if (str == null) {
                stockCodes = new String[]{"20", "1", "500", "51", "58", "03", "9"};
            } else {
                stockCodes = str.split(":");
            }

            stockContentLayout = findViewById(R.id.content_buy_stock);

            // Every Message in this class goes through this handler, so it must exist before the
            // listeners and service replies can post.
            messageHandler = new TransactionHandler2(this);
            stockPanel = findViewById(R.id.five_buy_sale);
            // 设置股价板选中价变化监听器
            stockPanel.addStockWDMMSelectChangeListner(this);

            stockCodeInput = findViewById(R.id.auto_stockcode);
            stockCodeInput.setOnKeyListener(this);
            stockCodeInput.setOnFocusChangeListener(this);
            stockCodeInput.setOnItemClickListener(this);
            stockCodeInput.setOnClickListener(this);
            stockCodeInput.addTextChangedListener(new CodeTextWatcher(this));

            // 给股票输入控件设置下拉提示cursor
            suggestAdapter = new SearchCursorAdapter(getContext(), null, true);
            suggestAdapter.setShowMessages(false);
            suggestAdapter.setKeyboardHelper(this);
            stockCodeInput.setAdapter(suggestAdapter);

            stockNameText = findViewById(R.id.stockname);
            stockListView = findViewById(R.id.listView);
            stockListView.setOnItemClickListener(this);
            stockListView.setOnTouchListener(this);

            // 加载历史搜索记录
            Cursor cursor = getSearchLogCursor();
            searchLogAdapter = new SelfCodeAdapter(getContext(), cursor);
            // Types other than 3 list the search history and hide the search bar when the history
            // is empty. Type 3 instead lists credit holdings and looks up the debt summary views
            // that applyQueryResponse fills.
            if (businessType != 3) {
                stockListView.setAdapter(searchLogAdapter);
                if (searchLogAdapter.getCount() <= 0) {
                    // 隐藏无历史搜索记录的界面
                    LinearLayout stocksearch = findViewById(R.id.stock_search);
                    stocksearch.setVisibility(View.GONE);
                }
            } else {
                // 负债信息视图
                middleLayout = findViewById(R.id.middle_view);
                totalDebtText = findViewById(R.id.total_debt);
                totalOwnText = findViewById(R.id.total_own);
                chicangAdapter = new SearchLogAdapter(getContext());
                stockListView.setAdapter(chicangAdapter);
            }

            // 搜索栏隐藏动画
            pushLeftOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
            priceSubButton = findViewById(R.id.content_price_sub);
            priceAddButton = findViewById(R.id.content_price_add);
            priceSubButton.setOnClickListener(this);
            priceAddButton.setOnClickListener(this);

            couldBuyText = findViewById(R.id.couldbuy);
            couldBuyDefaultText = couldBuyText.getText().toString();
            couldBuyVolumeText = findViewById(R.id.couldbuy_volumn);
            dietingPriceText = findViewById(R.id.dietingprice);
            zhangtingPriceText = findViewById(R.id.zhangtingprice);

            volumeInput = findViewById(R.id.stockvolume);
            volumeInput.setOnKeyListener(this);
            volumeInput.setOnFocusChangeListener(this);
            volumeInput.setOnClickListener(this);
            volumeInput.addTextChangedListener(new AmountTextWatcher2(this));
            // 刷新按钮
            refreshButton = findViewById(R.id.btn_refresh);
            refreshButton.setOnClickListener(this);

            btnSx = findViewById(R.id.btnSx);
            btnSx.setOnClickListener(this);
            // btnSx and the maintenance-ratio views are used for every type but 3 and 4. For those
            // two, btnSx is hidden and proportionLayout stays null, which the show and hide
            // methods check before use.
            if (businessType != 3
                    && businessType != 4) {
                proportionLayout = findViewById(R.id.keep_proportion_layout);
                proportionText = findViewById(R.id.keep_proportion_content);
            } else {
                btnSx.setVisibility(View.GONE);
            }

            btnFh = findViewById(R.id.btnFh);
            btnFh.setOnClickListener(this);

            buyButton = findViewById(R.id.btn_buy);
            buyButton.setOnClickListener(this);
            // Type 1 has no lower list. Type 4 uses a column table whose row picks arrive in
            // notifyDragableItemSelect. Other types use the credit holdings list, which reports
            // picks through the StockSelectListener methods.
            if (businessType != 1) {
                if (businessType != 4) {
                    // 信用持仓
                    chicangList = findViewById(R.id.chicang_stock_list);
                    // 通知持仓列表组件进入委托状态
                    chicangList.setInTransaction(true);
                    chicangList.addItemClickStockSelectListner(this);

                    // 市值
                    marketValueText = findViewById(R.id.shizhi);
                    // 盈亏
                    profitLossText = findViewById(R.id.yingkui);
                    // 持仓
                    holdingsText = findViewById(R.id.chicangandcanuse);

                    costText = findViewById(R.id.chengbenandnewprice);

                    // 转换为信用持仓列表
                    chicangList.changeToXinYongChicangList();
                } else {
                    commonColumnTable = findViewById(R.id.common_column_table);
                    commonColumnTable.addCommonColumnTableListener(this);
                }
            }
            priceInput = findViewById(R.id.stockprice);
            priceInput.setOnKeyListener(this);
            priceInput.setOnFocusChangeListener(this);
            priceInput.setOnClickListener(this);
            priceInput.addTextChangedListener(new PriceTextWatcher(this));
        }
    }

    /**
     * 设定查询结果
     *
     * @param response
     */
    private void applyQueryResponse(FieldResponse response) {
        // Copies a stock query reply into the form. Each field value may hold two lines, and the
        // text after the first line break is the value: "A\n600000" yields "600000". A value
        // without a break is kept whole. Null or blank fields leave their views untouched.
        if (response != null) {
            // Stays -1 unless field 2127 carries a second line. The type-2 current-price step
            // compares against it.
            double priceCurrent = -1;

            responseStockCode = response.getFieldValue(2102);
            if (responseStockCode != null) {
                String[] result = responseStockCode.split("\n");
                if (result.length > 1) {
                    responseStockCode = result[1];
                }
            }

            stockName = response.getFieldValue(2103);
            if (stockName != null && !"".equals(stockName.trim())) {
                String[] result = stockName.split("\n");
                if (result.length > 1) {
                    stockName = result[1];
                }

                if (stockNameText != null) {
                    stockNameText.setText(stockName);
                }
            }

            System.out.println("strStockCode=" + responseStockCode);
            // responseStockCode can be null here if field 2102 was missing, and then the current
            // stockInfo is kept.
            if (stockInfo == null || (responseStockCode != null && !responseStockCode.equals(stockInfo.market))) {
                stockInfo = new StockInfo(stockName, responseStockCode);
            }

            // 跌停价
            limitDownPrice = response.getFieldValue(36617);
            if (limitDownPrice != null && !"".equals(limitDownPrice.trim())) {
                String[] result = limitDownPrice.split("\n");
                if (result.length > 1) {
                    limitDownPrice = formatPrice(result[1], 3);
                }

                if (dietingPriceText != null) {
                    dietingPriceText.setText("跌停" + limitDownPrice);
                }
            }

            // 涨停价
            limitUpPrice = response.getFieldValue(36616);
            if (limitUpPrice != null && !"".equals(limitUpPrice.trim())) {
                String[] result = limitUpPrice.split("\n");
                if (result.length > 1) {
                    limitUpPrice = formatPrice(result[1], 3);
                }

                if (zhangtingPriceText != null) {
                    zhangtingPriceText.setText("涨停" + limitUpPrice);
                }
            }

            // 可卖股数
            canSellVolume = response.getFieldValue(36620);
            // First shows the stockInfo.name value left by an earlier reply, rounded down to a
            // multiple of 100. Then, if the reply has a second line, that figure replaces both the
            // label and stockInfo.name. For example, a stored "1250" shows 1200, and then a reply
            // line "800" shows 800.
            if (canSellVolume != null && !"".equals(canSellVolume.trim())) {
                if (stockInfo.name != null && !"".equals(stockInfo.name) && couldBuyText != null) {
                    couldBuyText.setText("可卖" + roundToLot(stockInfo.name) + "股");
                    couldBuyText.setVisibility(View.VISIBLE);
                }

                // 格式化可卖
                String[] result = canSellVolume.split("\n");
                if (result.length > 1 && result[1] != null && !"".equals(result[1])) {
                    // 可卖股数
                    canSellVolume = result[1].trim();
                    if (canSellVolume != null && !"".equals(canSellVolume)) {
                        if (couldBuyText != null) {
                            couldBuyText.setText("可卖" + canSellVolume + "股");
                            couldBuyText.setVisibility(View.VISIBLE);
                            stockInfo.name = canSellVolume;
                        }
                    }
                }
            }

            // 可买
            canBuyVolume = response.getFieldValue(36614);
            // Same steps as the sellable figure. When a reply carries both, the buyable text,
            // written last, is what couldBuyText ends up showing.
            if (canBuyVolume != null && !"".equals(canBuyVolume.trim())) {
                if (stockInfo.name != null && !"".equals(stockInfo.name) && couldBuyText != null) {
                    couldBuyText.setText("可买" + roundToLot(stockInfo.name) + "股");
                    couldBuyText.setVisibility(View.VISIBLE);
                }
                // 格式化可买
                String[] result = canBuyVolume.split("\n");
                if (result.length > 1 && !"".equals(result[1]) && result[1] != null) {
                    // 可买股数
                    canBuyVolume = result[1].trim();
                    if (canBuyVolume != null && !"".equals(canBuyVolume)) {
                        if (couldBuyText != null) {
                            couldBuyText.setText("可买" + canBuyVolume + "股");
                            couldBuyText.setVisibility(View.VISIBLE);
                            stockInfo.name = canBuyVolume;
                        }
                    }
                }
            }
            //融资买入最大可买数量
            String fin_MaxBuy = response.getFieldValue(36615);
            // The maximum financing-buy quantity (36615) and the maximum short-sell quantity
            // (36621) prefill the volume field. These are the same ids submitBuyOrder and
            // submitSellOrder use as the volume control. A literal "null" second line is skipped,
            // and 36621 wins when both are present.
            if (fin_MaxBuy != null && !"".equals(fin_MaxBuy.trim())) {
                String[] maxbuy_result = fin_MaxBuy.split("\n");
                if (maxbuy_result.length > 1 && volumeInput != null && !"null".equals(maxbuy_result[1])) {
                    volumeInput.setText(maxbuy_result[1]);
                }
            }

            //融券卖出最大可卖数量
            fin_MaxBuy = response.getFieldValue(36621);
            if (fin_MaxBuy != null && !"".equals(fin_MaxBuy.trim())) {
                String[] maxBuyResponse = fin_MaxBuy.split("\n");
                if (maxBuyResponse.length > 1 && volumeInput != null && !"null".equals(maxBuyResponse[1])) {
                    volumeInput.setText(maxBuyResponse[1]);
                }
            }

            // 委托输入价
            String requestPrice = response.getFieldValue(2127);
            // The order price from field 2127 fills the price field and sets priceCurrent for the
            // comparison below.
            if (requestPrice != null && !"".equals(requestPrice.trim())) {
                String[] priceArray = requestPrice.split("\n");
                if (priceArray.length > 1) {
                    requestPrice = formatPrice(priceArray[1], 3);
                    priceCurrent = Double.parseDouble(requestPrice); // 获取当前委托价格
                }

                if (priceInput != null) {
                    // 查询价设定
                    priceInput.setText(requestPrice);
                }
            }

            // 维持担保比例
            String proportion = response.getFieldValue(36648);
            // Maintenance guarantee ratio: a trailing "%" is cut before parsing and added back for
            // display. Values up to 150 show red, values above 150 up to 300 show white, and
            // values above 300 show the third color. Text that fails to parse leaves -1 and so
            // shows red. For example, "180%" parses as 180 and shows white.
            double dProportion = -1;
            if (proportion != null && !"".equals(proportion.trim())) {
                String[] proportions = proportion.split("\n");
                if (proportions != null && proportions.length > 1) {
                    proportion = formatPrice(proportions[1], 3);
                    if (!"".equals(proportion) && proportion != null) {
                        if ("%".equals(proportion.substring(proportion.length() - 1))) {
                            proportion = proportion.substring(0, proportion.length() - 1);
                        }

                        try {
                            dProportion = Double.parseDouble(proportion);
                        } catch (Exception e) {

                        }
                        if (proportionText != null) {
                            proportionText.setText(proportion + "%");
                            if (dProportion <= 150) {
                                proportionText.setTextColor(0xffff0000);
                            } else if (dProportion > 150 && dProportion <= 300) {
                                proportionText.setTextColor(0xffffffff);
                            } else if (dProportion > 300) {
                                proportionText.setTextColor(0xff02e2f4);
                            }
                        }
                    }
                }
            }

            // For type 2 without the DBP sell flag, the limit-down label shows the current price
            // from field 2124 instead, matching the label clear() sets. The price field then takes
            // 2124 when present and higher than priceCurrent. Only when 2124 is absent does it try
            // 36649 the same way. With no 2127 price, priceCurrent is -1, so any present price
            // wins.
            if (businessType == 2 && dbpSellFlag != true) {

                // 现价
                double priceLow = -1, priceLast = -1;
                String priceLowResp = response.getFieldValue(2124);
                if (priceLowResp != null && !"".equals(priceLowResp.trim())) {
                    String[] pricePrices = priceLowResp.split("\n");
                    if (pricePrices.length > 1) {
                        priceLowResp = formatPrice(pricePrices[1], 3);
                        priceLow = Double.parseDouble(priceLowResp);
                    }

                    if (dietingPriceText != null) {
                        dietingPriceText.setText("现价" + priceLowResp);
                    }
                }
                String priceLastResp = response.getFieldValue(36649);
                if (priceLastResp != null && !"".equals(priceLastResp.trim())) {
                    String[] priceLastChanges = priceLastResp.split("\n");
                    if (priceLastChanges.length > 1) {
                        priceLastResp = formatPrice(priceLastChanges[1], 3);
                        priceLast = Double.parseDouble(priceLastResp);
                    }
                }

                if (priceInput != null) {
                    // 取高于委托价的价格
                    if (priceLow != -1) {
                        if (priceLow > priceCurrent) {
                            priceInput.setText(priceLowResp);
                        }
                    } else {
                        if (priceLast != -1) {
                            if (priceLast > priceCurrent) {
                                priceInput.setText(priceLastResp);
                            }
                        }
                    }
                }
            }

            // Type 3 also shows total debt (36696) and total owed (36697) in the middle panel
            // looked up in initViews.
            if (businessType == 3) {
                // 负债总额
                String totalDebt = response.getFieldValue(36696);
                if (totalDebt != null && !"".equals(totalDebt.trim())) {
                    String[] debt = totalDebt.split("\n");
                    if (debt.length > 1 && totalDebtText != null) {
                        totalDebtText.setText("负债总额：" + debt[1]);
                    }
                }

                // 尚欠总金额
                String totalAmount = response.getFieldValue(36697);
                if (totalAmount != null && !"".equals(totalAmount.trim())) {
                    String[] amounts = totalAmount.split("\n");
                    if (amounts.length > 1 && totalOwnText != null) {
                        totalOwnText.setText("尚欠总金额：" + amounts[1]);
                    }
                }

            }
            // 股票输入后，将光标放在数量输入框内。
            volumeInput.requestFocus();
        }
    }

    /**
     * 设定查询结果
     *
     * @param dataPacket
     */
    private void applyTableResponse(GridDataPacket dataPacket) {
        // Type 4 turns the grid packet into a model for the column table. Other types refill the
        // holdings adapter, which only type 3 creates, so for types 1 and 2 this branch does
        // nothing.
        if (businessType == 4) {
            int rowCount = dataPacket.getRowCount();
            int columnCount = dataPacket.getColumnCount();
            String[] headers = dataPacket.getHeaders();
            int[] columnId = dataPacket.getColumnIds();
            int[] columnIndex;
            int[][] colorArr;
            // 判断columnId是否为空，为空则直接return
            if (columnId == null) {
                Logger.logError("RzrqTransaction", "columnNameid is null");
                return;
            }
            /** 列标完成***********************************************************************/
            columnIndex = new int[columnId.length];
            // Every display-column index starts at -1 and is handed to commonColumnTable that way.
            for (int i = 0; i < columnId.length; i++) {
                columnIndex[i] = -1;
            }

            /** 内容完成**************************************************************************/
            colorArr = new int[rowCount][columnId.length];
            String[][] rowData = new String[rowCount][columnId.length];
            int columnLength = columnId.length;
            // Cells are stored by row and by position in columnId. A column whose data or colors
            // are missing leaves null text and color 0 in its slots.
            for (int i = 0; i < columnLength
                    && i < columnId.length; i++) {
                String[] columnData = dataPacket.getData(columnId[i]);
                int[] columnColor = dataPacket.getColors(columnId[i]);
                if (columnData == null || columnColor == null) {
                    continue;
                }
                for (int j = 0; j < rowCount; j++) {
                    rowData[j][i] = columnData[j];
                    colorArr[j][i] = columnColor[j];
                }
            }
            /** 内容完成***********************************************************************/

            TransactionDelayTask dataModel = new TransactionDelayTask(this);
            // 设定显示列号
            dataModel.setKeys(columnId);
            dataModel.setRowCount(rowCount);
            dataModel.setColumnCount(columnCount);
            dataModel.setCells(rowData);
            // 设定每个单元的颜色
            dataModel.setExtras(colorArr);
            dataModel.setHeaders(headers);
            commonColumnTable.invaliteDate(dataModel, columnIndex);
        } else {
            // Each row becomes a LogItem holding the name (2103) and the code (2102). A null cell
            // is stored as "", while a missing column stores null. Old rows are cleared only when
            // the packet has rows, so an empty packet leaves the list as it was.
            if (chicangAdapter != null && dataPacket != null) {
                int[] ids = {2103, 2102};
                ArrayList items = chicangAdapter.getItems();
                if (items != null) {
                    int rowCount = dataPacket.getRowCount();
                    // 如果数据非空,则清空数据
                    if (rowCount > 0) {
                        items.clear();
                    }

                    for (int i = 0; i < rowCount; i++) {
                        LogItem logItem = new LogItem(chicangAdapter);
                        for (int j = 0; j < ids.length; j++) {
                            String[] columnData = dataPacket
                                    .getData(ids[j]);
                            String text = null;
                            if (columnData != null && columnData.length > 0) {
                                text = columnData[i];
                                if (text == null) {
                                    text = "";
                                }
                            }
                            logItem.setValue(ids[j], text);
                        }
                        items.add(logItem);
                    }
                    chicangAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 显示市场错误信息
     *
     * @param errorResponse
     */
    private void showMessageResponse(ErrorResponse errorResponse) {
        // Codes 3016 and 3020 ask the user to confirm the order and open the custom confirm dialog
        // carrying the reply text. Any other code opens a plain alert with an OK button. A null
        // title or message shows nothing.
        if (errorResponse != null) {
            int id = errorResponse.getCode();
            String title = errorResponse.getTitle();
            String message = errorResponse.getMessage().trim();
            // 确认消息
            if (title != null && message != null) {
                AlertDialog messageDialog;
                Resources res = getResources();
                if (id != 3016 && id != 3020) {
                    messageDialog = new AlertDialog.Builder(getContext())
                            .setTitle(title)
                            .setMessage(message)
                            .setNegativeButton(res.getString(R.string.label_ok_key),
                                    new NoopClickListener(this)).create();
                    messageDialog.setOnDismissListener(new TransactionDismissListener(this));
                    messageDialog.show();
                } else {
                    // buyMode picks both the OK button's background and the wording used for the
                    // button and the type line.
                    int buttonId = buyMode ?
                            R.drawable.button_buy_confirm : R.drawable.button_sell_confirm;

                    String typeStr = buyMode ? "确认买入" : "确认卖出";

                    confirmDialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                    confirmDialog.setContentView(R.layout.component_weituo_confirm_new);

                    // 取消按钮
                    confirmCancelButton = (Button) confirmDialog.findViewById(R.id.dialog_button_cancle);
                    // The instanceof check also rules out a null result from findViewById, so a
                    // layout missing the button just skips the listener.
                    if (confirmCancelButton instanceof Button) {
                        confirmCancelButton.setOnClickListener(this);
                    }

                    confirmOkButton = (Button) confirmDialog.findViewById(R.id.dialog_button_ok);
                    if (confirmOkButton instanceof Button) {
                        confirmOkButton.setText(typeStr);
                        confirmOkButton.setBackgroundResource(buttonId);
                        confirmOkButton.setOnClickListener(this);
                    }

                    // 确认意图
                    TextView typeView = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_type);
                    if (typeView != null) {
                        typeView.setText(typeStr);
                    }

                    TextView textView = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_text);
                    if (textView != null) {
                        textView.setText(message);
                    }

                    confirmDialog.setOnDismissListener(new DialogDismissListener(this));
                    confirmDialog.show();
                }
            }
        }
    }

    /**
     * 当前输入监视器状态（启用/禁用）
     *
     * @param watcher
     */
    private void activateInputWatcher(StockInputMethod watcher) {
        // Shows the panel only if it isn't showing already, so repeated focus events don't reopen
        // it.
        if (watcher.isShowing() == false) {
            watcher.showWindow(true, getContext());
        }
    }

    /**
     * 代码搜索：发送股票代码
     *
     * @param code
     * @param messageType
     */
    private void sendStockAction(final String code, final int messageType) {
        // Hides every input panel, then posts the code to messageHandler with messageType as its
        // what, for example 6 for list and suggestion picks or 8 for a typed code. Only type 8
        // also points the quote panel at the code here. A null code posts nothing.
        resolveFocusIndex(null);
        StockInfo myStockInfo = new StockInfo(null, code);
        switch (messageType) {
            case 8:
                stockPanel.setStockInfo(myStockInfo);
                stockPanel.requestXYWD();
                break;
            default:
                break;
        }
        if (code != null) {
            Message message = new Message();
            // 股票代码变更通知
            message.what = messageType;
            message.obj = code;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Shows a system-info alert for a validation failure posted as message 4. The holder's value,
     * 0 for code, 1 for price or 2 for volume as set in buildOrderRequest, goes to
     * FocusOnClickListener as its id.
     */
    private void showErrorDialog(TransactionStateHolder holder) {
        if (holder != null) {
            int id = TransactionStateHolder.getValue(holder);
            String message = TransactionStateHolder.getText(holder);

            AlertDialog messageDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.system_info))
                    .setMessage(message)
                    .setNegativeButton(getResources().getString(R.string.label_ok_key),
                            new FocusOnClickListener(this, id)).create();
            messageDialog.setOnDismissListener(new TransactionDismissListener2(this));
            messageDialog.show();
        }
    }

    /**
     * 6位有效数字
     *
     * @param stockCode
     * @return
     */
    private boolean isValidStockCode(String stockCode) {
        // Only the length is checked: "600000" and "ABC123" pass, while "60000" and null fail.
        boolean isValid = false;
        if (stockCode != null && stockCode.length() == 6) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 显示主视图
     */
    private boolean showStockPanel(boolean handleFocus, boolean animate) {
        // Returns true only when the quote panel was gone and has now been brought back together
        // with the input form. When the panel is already showing, nothing changes and the result
        // is false.
        boolean result = false;
        // 显示主视图
        if (stockPanel.getVisibility() == View.GONE) {
            result = true;
            showStockInfoPanel();
            hideStockSearchPanel(handleFocus, animate);
        }
        return result;
    }

    /**
     * 格式化价格
     *
     * @param requestPrice
     * @param scale
     */
    private String formatPrice(String requestPrice, int scale) {
        // Every call in this class passes 3, which returns the text unchanged. With another scale,
        // such as 2, "12" gives "12.00", ".5" gives "0.00" and "12.3456" gives "12.34".
        if (requestPrice != null && scale != 3) {
            int index = requestPrice.indexOf(".");
            StringBuffer priceStr = new StringBuffer();
            // 有
            if (index > 0) {
                priceStr.append(requestPrice.substring(0, index + scale + 1));
            } else if (index < 0) {
                priceStr.append(requestPrice).append(".");
                for (int i = 0; i < scale; i++) {
                    priceStr.append("0");
                }
            } else {
                priceStr.append("0.");
                for (int i = 0; i < scale; i++) {
                    priceStr.append("0");
                }
            }
            requestPrice = priceStr.toString();
        }

        return requestPrice;
    }

    /**
     * 提交买入托管委托
     */
    private void submitBuyOrder() {
        // 构建请求主体
        String body = buildOrderRequest("36615", "5113", true);
        // A null body means validation already posted its error, so nothing is sent. Otherwise the
        // order goes out as type 2604 with this mode's businessCode and volume control 36615.
        if (body != null) {
            // 发送类型为2604的托管委托请求
            AppServiceFacade.sendRequestAuto(2604,
                    businessCode, getAccountId(), body);
        }
    }

    /**
     * 保存用户搜索记录
     *
     * @param code
     */
    private void saveSearchLog(String code) {
        // Calls the service's deleteItem with the code and then reloads the history cursor so the
        // list reflects the change. A null code does nothing.
        if (code != null) {
            // 更新数据库
            AppServiceFacade.deleteItem(code);
            // 更新cursor
            searchLogAdapter.changeCursor(getSearchLogCursor());
        }
    }

    /**
     * 恢复输入界面并隐藏搜索栏
     */
    private void hideStockSearchPanel(boolean handleFocus, boolean animate) {
        // Brings back the input form hidden by hideStockInputPanels. It then hides the search bar
        // either at once, moving focus to the volume field when handleFocus is set, or through the
        // slide-out animation, whose listener receives handleFocus.
        if (stockContentLayout.getVisibility() == View.INVISIBLE) {
            stockContentLayout.setVisibility(View.VISIBLE);
            if (proportionLayout != null) {
                proportionLayout.setVisibility(View.VISIBLE);
            }
            if (businessType == 3) {
                middleLayout.setVisibility(View.VISIBLE);
            }
            if (businessType != 1) {
                RelativeLayout stockListLayout = findViewById(R.id.stock_list);
                stockListLayout.setVisibility(View.VISIBLE);
            }
        }
        LinearLayout searchBar = findViewById(R.id.stock_search);
        if (searchBar.getVisibility() == View.VISIBLE) {
            if (!animate) {
                searchBar.setVisibility(View.GONE);
                // 设定输入数量焦点
                if (handleFocus) {
                    volumeInput.requestFocus();
                }

            } else {
                pushLeftOutAnim.setAnimationListener(new HideAnimationListener2(this, searchBar, handleFocus));
                searchBar.startAnimation(pushLeftOutAnim);
            }
        }
    }

    /**
     * 重置当前输入监视器
     *
     * @param subWatcher
     * @return
     */
    private boolean resetInputWatcher(StockInputMethod subWatcher) {
        // Returns true only if the panel was showing. resolveFocusIndex uses this result to report
        // which panel it closed.
        boolean hided = false;
        if (subWatcher.isShowing()) {
            subWatcher.hideWindowInternal();
            hided = true;
        }
        return hided;
    }

    /**
     * Same as submitBuyOrder but with volume control 36621. Types 2 and 3 use it.
     */
    private void submitSellOrder() {
        // 构建请求主体
        String body = buildOrderRequest("36621", "5113", false);
        if (body != null) {
            // 发送类型为2604的托管委托请求
            AppServiceFacade.sendRequestAuto(2604,
                    businessCode, getAccountId(), body);
        }
    }

    /**
     * 股票代码输入处理
     *
     * @param code
     */
    private void onStockCodeChanged(String code) {
        // Asks for a quote only when the view exists and the code is non-null. The request reads
        // the code field itself, not this argument.
        if (stockCodeInput != null && code != null) {
            // 请求股票价格
            requestStockPrice();
        }
    }

    /**
     * 按100股取整
     */
    private int roundToLot(String price) {
        // For example, "1250" gives 1200 and "99" gives 0. Text that isn't an int counts as 0.
        int stockNum = 0;
        try {
            stockNum = Integer.parseInt(price);
        } catch (Exception e) {
        }
        return stockNum - stockNum % 100;
    }

    /**
     * 刷新市场服务
     */
    private void sendRefreshRequest() {
        // Posts message 5 and registers a hidden UpdateAction 2602 with the service. request()
        // takes this path when the widget manager disallows retry.
        Message message = new Message();
        message.what = 5;
        messageHandler.sendMessage(message);

        UpdateAction updateAction = new UpdateAction(0, 2602);
        updateAction.setVisible(false);
        // 注册组件行为
        AppServiceFacade.registerCallback(updateAction);
    }

    private void resetInputWatchers() {
        // Unlike resolveFocusIndex, this hides and dismisses every panel whatever its state. It is
        // used on background and on exit.
        if (focusItems != null && focusItems.size() > 0) {
            for (int i = 0; i < focusItems.size(); i++) {
                RowHolder2 holder = (RowHolder2) focusItems.get(i);
                if (holder != null) {
                    StockInputMethod subKbd = holder.item;
                    if (subKbd != null) {
                        subKbd.hideWindowInternal();
                        subKbd.dismissWindow();
                    }
                }
            }
        }
    }

    /**
     * 释放搜索提示和搜索记录数据
     */
    private void refreshAdapters() {
        // 关闭提示cursor
        if (suggestAdapter != null) {
            // Closes the suggestion cursor and empties the history adapter. refreshSearchLog or
            // saveSearchLog give the history a new cursor later.
            suggestAdapter.closeCursor();
        }

        if (searchLogAdapter != null) {
            searchLogAdapter.clear();
            searchLogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏信息条
     */
    private void hideStockInfoPanel() {
        // Hides the quote panel and the name, and narrows the content row's right margin.
        // showStockInfoPanel undoes both with the wide margin.
        stockPanel.setVisibility(View.GONE);
        stockNameText.setVisibility(View.GONE);
        // 拖动列表右移
        RelativeLayout contentStock = findViewById(R.id.content_stock);

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) contentStock.getLayoutParams();
        params.rightMargin = narrowRightMargin;
        contentStock.setLayoutParams(params);
    }

    /**
     * 显示信息条
     */
    private void showStockInfoPanel() {
        stockPanel.setVisibility(View.VISIBLE);
        stockNameText.setVisibility(View.VISIBLE);
        // 恢复有股价面板时的列表位置
        RelativeLayout contentStock = findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams rowParams =
                (RelativeLayout.LayoutParams) contentStock.getLayoutParams();
        rowParams.rightMargin = wideRightMargin;
        contentStock.setLayoutParams(rowParams);
    }

    /**
     * 切换至股票选择
     */
    private void hideStockInputPanels() {
        // 隐藏输入界面
        stockContentLayout.setVisibility(View.INVISIBLE);
        // The form is made INVISIBLE rather than GONE, which keeps its space in the layout. That
        // is also the state hideStockSearchPanel checks before showing it again.
        if (proportionLayout != null) {
            proportionLayout.setVisibility(View.INVISIBLE);
        }
        if (businessType == 3) {
            middleLayout.setVisibility(View.INVISIBLE);
        }

        if (businessType != 1) {
            RelativeLayout stockListLayout = findViewById(R.id.stock_list);
            stockListLayout.setVisibility(View.INVISIBLE);
        }
        // 刷新cursor
        if (businessType != 3) {
            // Type 3 asks the server for all credit holdings (2605 with 2010) instead of showing
            // the search history. The reply comes back through receive as a grid packet.
            refreshSearchLog();
        } else {
            // 请求融资融券卖券还款的所有持仓数据
            AppServiceFacade.sendRequestAuto(2605,
                    2010, getAccountId(), "");
        }
    }

    /**
     * 显示搜索记录界面
     */
    private void refreshSearchLog() {
        // Reuses the adapter when it exists. The search bar is made visible only when there is
        // history, and otherwise it is left as it was.
        Cursor tmpCur = getSearchLogCursor();
        if (searchLogAdapter != null) {
            searchLogAdapter.changeCursor(tmpCur);
        } else {
            searchLogAdapter = new SelfCodeAdapter(getContext(), tmpCur);
            searchLogAdapter.notifyDataSetChanged();
        }

        if (searchLogAdapter.getCount() > 0) {
            LinearLayout stocksearch = findViewById(R.id.stock_search);
            stocksearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化输入监视器
     */
    private void initInputWatchers() {
        // Clears the list first, so calling this on every onForeground doesn't pile up holders.
        // Only the code panel gets this component as its IME action listener, so onImeAction fires
        // for code entry alone.
        if (focusItems == null) {
            focusItems = new ArrayList();
        }
        focusItems.clear();
        // 初始化输入监视器数据
        StockInputMethod subPanel = new StockInputMethod(getContext(), 0);
        subPanel.startInputFor(stockCodeInput);
        subPanel.setImeActionListener(this);
        RowHolder2 holder = new RowHolder2(this, null);
        holder.view = stockCodeInput;
        holder.item = subPanel;
        holder.position = 0;
        focusItems.add(holder);

        subPanel = new StockInputMethod(getContext(), 1);
        subPanel.startInputFor(priceInput);
        holder = new RowHolder2(this, null);
        holder.view = priceInput;
        holder.item = subPanel;
        holder.position = 1;
        focusItems.add(holder);

        subPanel = new StockInputMethod(getContext(), 2);
        subPanel.startInputFor(volumeInput);
        holder = new RowHolder2(this, null);
        holder.view = volumeInput;
        holder.position = 2;
        holder.item = subPanel;
        focusItems.add(holder);
    }

    /**
     * 清空股价板数据
     */
    private void clearStockData() {
        stockPanel.clearData();
    }

    /**
     * 发送获取股票价格的请求
     */
    private void requestStockPrice() {
        // buildPriceRequestBody always returns text, so the request is always sent. The body is
        // built again from the field, for example reqtype=262144, ctrlcount=1, ctrlid_0=2102,
        // ctrlvalue_0=600000, and goes out as type 2604 with businessCode.
        String requseBody = buildPriceRequestBody();
        if (requseBody != null) {
            String stockCode = stockCodeInput.getText().toString();
            StringBuilder builder = new StringBuilder();
            // 请求1：股票名称
            builder.append("reqtype=262144").append("\n");
            // 请求2：各项信息
            builder.append("ctrlcount=1").append("\n");
            // 控件1：股票代码
            builder.append("ctrlid_0=2102").append("\n");
            builder.append("ctrlvalue_0=").append(stockCode);

            AppServiceFacade.sendRequestAuto(2604,
                    businessCode,
                    getAccountId(),
                    builder.toString());
        }
    }

    /**
     * 获取请求包主体
     *
     * @return
     */
    private String buildPriceRequestBody() {
        // 构建股价请求包
        String stockCode = stockCodeInput.getText().toString();
        // Builds the same four-line text that requestStockPrice sends.
        StringBuilder builder = new StringBuilder();
        // 请求1：股票名称
        builder.append("reqtype=262144").append("\n");

        // 请求2：各项信息
        builder.append("ctrlcount=1").append("\n");
        // 控件1：股票代码
        builder.append("ctrlid_0=2102").append("\n");
        builder.append("ctrlvalue_0=").append(stockCode);
        return builder.toString();
    }

    private int getAccountId() {
        // Asks InstanceIdPool for this component's id and falls back to -1 on FrameParseException.
        // onRemove releases the id.
        int accountId = -1;
        try {
            accountId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }

        return accountId;
    }

    /**
     * 执行刷新数据
     */
    private void scheduleDelayedLoad() {
        // Schedules one task 100 ms later on a new single-thread executor: RefreshRunnable for
        // every type except 4, and SendQueryRunnable for type 4.
        ScheduledExecutorService execService = Executors.newSingleThreadScheduledExecutor();
        if (businessType != 4) {
            // 刷新数据
            execService.schedule(new RefreshRunnable(this), 100, TimeUnit.MILLISECONDS);
        } else {
            execService.schedule(new SendQueryRunnable(this), 100, TimeUnit.MILLISECONDS);
        }
    }

    public int OnNotifyProcess(String selfCode) {
        // Always returns 0.
        return 0;
    }

    /**
     * 清空所有提交内容
     *
     * @param flag
     */
    public void clear(boolean flag) {
        // Resets the labels, the stored limits and the inputs. The price label reads "现价" for type
        // 2 without DBP sell, matching what applyQueryResponse writes there. The code field is
        // cleared only when flag is true, and the widget manager's shared request stock is set to
        // null.
        stockNameText.setText("股票名称");
        if (businessType == 2 && dbpSellFlag != true) {
            dietingPriceText.setText("现价");
        } else {
            dietingPriceText.setText("跌停价");
        }
        zhangtingPriceText.setText("涨停价");

        limitDownPrice = null;
        limitUpPrice = null;

        couldBuyText.setText(couldBuyDefaultText);
        couldBuyVolumeText.setVisibility(View.INVISIBLE);

        if (flag) {
            stockCodeInput.setText(null);
        }
        priceInput.setText(null);
        volumeInput.setText(null);

        clearFocus();
        // 清空全局变量stockInfo数据
        AppHolder.getFrame().getWidgetManager().setRequest((StockInfo) null);
    }

    public Cursor getSearchLogCursor() {
        // Cursor id 10 from the service backs the search history list.
        return AppServiceFacade.getCursorById(10);
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Hides every input panel and always returns false.
        resolveFocusIndex(null);
        return false;
    }

    public void init(Context context, AttributeSet attrs) {
        // Attribute index 0 defaults to 1, so a layout without it is a financing-buy form. A value
        // outside 1 to 4 leaves businessCode 0 and buyMode false.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs,
                ResourceIds.transactionAttrs);
        // 业务类型字段
        businessType = attrsArray.getInt(0, 1);
        if (businessType == 1) {
            buyMode = true;
            businessCode = 1951;
        } else if (businessType == 2) {
            businessCode = 1952;
            buyMode = false;
        } else if (businessType == 3) {
            businessCode = 1954;
            buyMode = false;
        } else if (businessType == 4) {
            businessCode = 1953;
            buyMode = true;
        }
        attrsArray.recycle();
    }

    public boolean isDigital(String content) {
        // 判断取得的content内容是否为正数
        Matcher matcher = positiveIntPattern.matcher(content);
        return matcher.matches();
    }

    @Override
    public void lock() {

    }

    /**
     * 弹出对话框的回调方法
     */
    @Override
    public void notifyDialogClick(boolean status, int which) {

    }

    @Override
    public void notifyDragableItemSelect(int selectItem) {
        // The selected row's column 2102 becomes the stock code, the quote panel is pointed at it,
        // and message 3 posts the code. Nothing happens before the table has a model.
        if (commonColumnTable != null && commonColumnTable.getModel() != null) {
            stockInfo = new StockInfo(null,
                    commonColumnTable.getModel().getCell(selectItem, 2102));
            stockPanel.setStockInfo(stockInfo);
            stockPanel.requestXYWD();
            clearFocus(); // 清除临时焦点

            Message message = new Message();
            // 股票代码变更通知
            message.what = 3;
            message.obj = stockInfo.market;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void notifyRefreshTableItems() {

    }

    @Override
    public void notifySelectPrice(String selectPrice) {
        // Ignores null, empty and "--" prices, then puts the caret after the new text.
        if (selectPrice != null && !"".equals(selectPrice) && !"--".equals(selectPrice)) {
            priceInput.setText(selectPrice);
            priceInput.requestFocus();
            Editable editable = priceInput.getText();
            if (editable != null) {
                String str = editable.toString();
                if (str != null) {
                    Selection.setSelection(editable, str.length());
                }
            }
        }
    }

    @Override
    public void notifySelectStock(int stockIndex) {

        // Same steps as notifyDragableItemSelect, taking the code from stockCodeList at the given
        // index.
        if (stockCodeList != null && stockIndex <= stockCodeList.length) {
            stockInfo = new StockInfo(null, stockCodeList[stockIndex]);
            stockPanel.setStockInfo(stockInfo);
            stockPanel.requestXYWD();
            clearFocus(); // 清除临时焦点

            Message message = new Message();
            // 股票代码变更通知
            message.what = 3;
            message.obj = stockInfo.market;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void notifySelectStock(StockInfo stockInfo) {
        // Keeps the given object itself as the current stock and runs the same steps as the
        // index-based overload.
        this.stockInfo = stockInfo;
        stockPanel.setStockInfo(this.stockInfo);
        stockPanel.requestXYWD();
        clearFocus(); // 清除临时焦点

        Message message = new Message();
        // 股票代码变更通知
        message.what = 3;
        message.obj = stockInfo.market;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {
        // Pausing first makes receive drop field replies from here on. Then the main view comes
        // back without animation, the panels are dismissed and the cursors are closed. Type 4
        // stops listening to the table until onForeground adds it back.
        paused = true;

        showStockPanel(false, false); // 恢复主视图
        resetInputWatchers(); // 重置输入法监视器
        // 销毁所有cursor
        refreshAdapters();

        if (businessType == 4) {
            commonColumnTable.removeCommonColumnTableListener(this);
        }
    }

    @Override
    public void onClick(View args) {
        // One handler serves every clickable part. Branches compare the view id or the view
        // itself, and the order-button test comes first.
        int id = args.getId();
        // btn_sale is handled like btn_buy. For either button, the business type, not the button,
        // decides whether a buy or a sell is sent.
        boolean isBuyOrSellAction = (id == R.id.btn_buy) || (id == R.id.btn_sale);
        TransactionStateHolder holder = new TransactionStateHolder(RzrqTransaction.this);
        Message message = new Message();
        if (isBuyOrSellAction) {
            // 点中或者切换到新标签板
            resolveFocusIndex(null);
            String stockCode = stockCodeInput.getText().toString();
            if (stockCode == null || "".equals(stockCode)) {
                // 显示输入提示信息
                TransactionStateHolder.setValue(holder, 0);
                TransactionStateHolder.setText(holder, getResources().getString(R.string.security_input_first));
                message.what = 4; // 提示错误信息
                message.obj = holder;
                messageHandler.sendMessage(message);
            } else {
                // Types 1 and 4 send with the buy volume control, and types 2 and 3 with the sell
                // one. The volume field is cleared whether or not validation passed.
                if (businessType == 1) {
                    submitBuyOrder();
                } else if (businessType == 2) {
                    submitSellOrder();
                } else if (businessType == 3) {
                    submitSellOrder();
                } else if (businessType == 4) {
                    submitBuyOrder();
                }
                volumeInput.setText(null);
            }
        } else if (args == stockCodeInput) {
            // Tapping the code field switches to search mode: the quote panel hides, the code
            // panel shows, and the list replaces the input form.
            hideStockInfoPanel();
            // 启动对应的模拟键盘
            resolveFocusIndex(args);
            hideStockInputPanels();
        } else if (args == priceInput
                || args == volumeInput) {
            // 切换输入监视器
            resolveFocusIndex(args);

        } else if (args == confirmOkButton) {
            buyButton.setClickable(true);
            // Confirm codes per mode: type 1 sends 1993 with the DBP buy flag and 1955 without it,
            // type 2 sends 1995 or 1956, type 3 sends 1958 and type 4 sends 1957, each with an
            // empty body. The quote panel, the form and stockInfo are then reset, and the dialog
            // is closed.
            if (businessType == 1) {
                if (dbpBuyFlag == true) {
                    // 请求融资买入确认
                    AppServiceFacade.sendRequestAuto(2604,
                            1993, getAccountId(), "");
                } else {
                    // 融资买入确认
                    AppServiceFacade.sendRequestAuto(2604,
                            1955, getAccountId(), "");
                }
            } else if (businessType == 2) {
                if (dbpSellFlag == true) {
                    // 融券卖出确认
                    AppServiceFacade.sendRequestAuto(2604,
                            1995, getAccountId(), "");
                } else {
                    // 融券卖出确认
                    AppServiceFacade.sendRequestAuto(2604,
                            1956, getAccountId(), "");
                }

            } else if (businessType == 3) {
                // 卖券还款确认
                AppServiceFacade.sendRequestAuto(2604,
                        1958,
                        getAccountId(),
                        "");
            } else if (businessType == 4) {
                // 买券还券确认
                AppServiceFacade.sendRequestAuto(2604,
                        1957,
                        getAccountId(),
                        "");
            }
            clearStockData();
            clear(true);
            stockInfo = null;
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        } else if (args == confirmCancelButton) {
            // Cancel enables ordering again. For a code of six or more characters it posts message
            // 3 to request the quote again, and for a shorter one it posts a stock-not-exist
            // holder.
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            buyButton.setClickable(true);
            String stockCode = stockCodeInput.getText().toString();
            if (stockCode.length() < 6) {
                // 显示输入提示信息
                TransactionStateHolder.setValue(holder, 0);
                TransactionStateHolder.setText(holder, getResources().getString(R.string.stock_not_exist));
                message.obj = holder;
                messageHandler.sendMessage(message);
            } else {
                // 重新请求股票价格
                message.what = 3;
                message.obj = stockCodeInput.getText().toString();
                messageHandler.sendMessage(message);
            }
        } else if (args == priceSubButton) {
            String amount = priceInput.getText().toString();
            // "." is excluded because Double.parseDouble would throw on it. For example, "9.91"
            // with a down limit of "9.90" gives 9.90. The next tap computes 9.89, which is at or
            // below the limit, so the price stays at 9.90.
            if (amount != null && !"".equals(amount) && !".".equals(amount)) {
                // 此处不重置键盘
                priceInput.requestFocus();
                double price_re = Double.parseDouble(amount);
                price_re -= 0.01;
                if (limitDownPrice != null) {
                    double lowPrice = Double.parseDouble(limitDownPrice);
                    if (price_re <= lowPrice) {
                        price_re = lowPrice;
                    }
                }
                priceInput.setText(decimalFormat.format(price_re));
                Editable editable = priceInput.getText();
                if (editable != null) {
                    String str = editable.toString();
                    if (str != null) {
                        Selection.setSelection(editable, str.length());
                    }
                }
            }
        } else if (args == priceAddButton) {
            // Mirror of the minus step: it adds 0.01 and clamps to limitUpPrice. For example,
            // "10.99" with an up limit of "11.00" gives 11.00 and stays there on later taps.
            String amount = priceInput.getText().toString();
            if (amount != null && !"".equals(amount) && !".".equals(amount)) {

                priceInput.requestFocus();

                double price_re = Double.parseDouble(amount);
                price_re += 0.01;
                if (limitUpPrice != null) {
                    double upPrice = Double.parseDouble(limitUpPrice);
                    if (price_re >= upPrice) {
                        price_re = upPrice;
                    }
                }
                priceInput.setText(decimalFormat.format(price_re));

                Editable editable = priceInput.getText();
                if (editable != null) {
                    String str = editable.toString();
                    if (str != null) {
                        Selection.setSelection(editable, str.length());
                    }
                }
            }
        } else if (id == R.id.btnSx) {
            // Registers UpdateAction 2670. In DBP mode it sends ValueSetter(0, 2677 or 2678) with
            // action value 2658, and otherwise ValueSetter(5, 2668 or 2669). 2677 and 2678 are the
            // values parseRuntimeParam turns into the DBP flags. For other types the setter stays
            // null.
            UpdateAction action = new UpdateAction(0, 2670);
            ValueSetter valueSetter = null;
            if (businessType == 1) {
                if (dbpBuyFlag == true) {
                    valueSetter = new ValueSetter(0, 2677);
                    action.setValue(2658);
                } else {
                    valueSetter = new ValueSetter(5, 2668);
                }
            } else if (businessType == 2) {
                if (dbpSellFlag == true) {
                    valueSetter = new ValueSetter(0, 2678);
                    action.setValue(2658);
                } else {
                    valueSetter = new ValueSetter(5, 2669);
                }
            }
            action.setParam(valueSetter);
            AppServiceFacade.registerCallback(action);
        } else if (id == R.id.btnFh) {
            // From the input form, the back button dismisses the panels and exits. From the search
            // view, it returns to the form and clears it.
            if (stockContentLayout.getVisibility() == View.VISIBLE) {
                // 释放输入监视器资源
                resetInputWatchers();
                AppServiceFacade.registerCallback(new ExitAction(1));
            } else {
                resolveFocusIndex(null);
                // 显示主视图
                showStockPanel(true, true);
                clear(true);
                clearFocus();
            }
        } else if (id == R.id.btn_refresh) {
            // 刷新
            if (businessType == 2
                    || businessType == 3) {
                // 刷新持仓数据
                chicangList.requestByRefresh();
            } else if (businessType == 4) {
                // Type 4 asks for its table again: 1978 with control 36647 set to 0, the same body
                // request() sends.
                StringBuffer body = new StringBuffer();
                body.append("reqctrl=5113").append("\n");
                // 控件数量
                body.append("ctrlcount=1").append("\n");

                body.append("ctrlid_0=36647").append("\n");
                body.append("ctrlvalue_0=0");
                AppServiceFacade.sendRequestAuto(
                        2604,
                        1978,
                        getAccountId(),
                        body.toString());
            }

            // 自动刷新数据
            String stockCode = stockCodeInput.getText().toString();
            // Any six-character code is then set again and posted as message 3, so the quote
            // updates along with the lists.
            if (stockCode != null && stockCode.length() == 6) {
                // 设定股票代码
                stockCodeInput.setText(stockCode);
                // 重新请求股票价格
                message.what = 3;
                message.obj = stockCode;
                messageHandler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // View lookups need the inflated children, so initViews runs here rather than in the
        // constructor.
        initViews();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows that field's panel. For the code field it also puts the caret at the
        // end and switches to the search view.
        if (hasFocus) {
            resolveFocusIndex(v);

            if (v == stockCodeInput) {
                Editable editable = stockCodeInput.getText();
                if (editable != null) {
                    String str = editable.toString();
                    if (str != null) {
                        Selection.setSelection(editable, str.length());
                    }
                }

                // 切换到代码输入页面
                hideStockInfoPanel();
                hideStockInputPanels();
            }
        }
    }

    @Override
    public void onForeground() {
        // Types 2 and 3 request holdings again only when the last load didn't succeed. Type 4 adds
        // back the table listener removed in onBackground. The panels are rebuilt on every call,
        // after clearFocus.
        paused = false;

        if (businessType == 2
                || businessType == 3) {
            if (chicangList.isReceiveDataSuccess() == false) {
                // 发送刷新请求
                chicangList.requestByRefresh();
            }
            // 恢复输入界面
            hideStockSearchPanel(false, true);
        } else if (businessType == 4) {
            commonColumnTable.addCommonColumnTableListener(this);
            // 恢复输入界面
            hideStockSearchPanel(false, true);
        }
        clearFocus();
        initInputWatchers();
    }

    /**
     * 输入确认事件分发处理
     *
     * @param actionType - 输入法行为
     */
    @Override
    public void onImeAction(int actionType) {
        // Acts only when the code field's IME action id is 7. If there are suggestions, the first
        // one is saved and sent as message 6, and exceptions from that lookup are dropped.
        // Otherwise a typed code that AppUtils accepts is sent as message 8.
        if (stockCodeInput != null) {
            int imeActionId = stockCodeInput.getImeActionId();
            if (imeActionId == 7) {
                if (suggestAdapter.getCount() > 0) {
                    try {
                        String code = suggestAdapter.getCodeAt(0);
                        saveSearchLog(code);
                        // 发送第一条匹配记录
                        sendStockAction(code, 6);
                    } catch (Exception e) {
                    }
                } else {
                    // 检查数据合法性
                    String code = stockCodeInput.getText().toString();
                    if (AppUtils.isAlphanumericCode(code)) {
                        // 通知
                        sendStockAction(code, 8);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                            long arg3) {
        // The history and holdings lists send message 6. Type 3 reads the code from the holdings
        // adapter and leaves the search log alone. Any other parent is treated as the suggestion
        // dropdown.
        if (parent == stockListView) {
            String code;
            if (businessType != 3) {
                if (searchLogAdapter == null) {
                    return;
                }
                code = searchLogAdapter.getCode(position);
                // 最经常访问股票列表
                saveSearchLog(code);
            } else {
                if (chicangAdapter == null) {
                    return;
                }
                code = chicangAdapter.getItemText(position);
            }
            // 发送选中股票代码
            sendStockAction(code, 6);
        } else {
            if (suggestAdapter == null) {
                return;
            }
            String code = suggestAdapter.getCodeAt(position);
            // 最经常访问股票列表
            saveSearchLog(code);
            // 发送选中股票代码
            sendStockAction(code, 6);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled. Back closes the input panels. If none, or only the
        // code panel, was open, it returns to the main view and reports whether that happened, and
        // if the price or volume panel was open it consumes the key. Other keys report what
        // super.onKeyDown returns.
        boolean handled = true;
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            // 按返回键退出键盘
            boolean superHandled = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int index = resolveFocusIndex(null);
                if (index == -1 || index == 0) {
                    handled = showStockPanel(false, true);
                }
            } else {
                handled = superHandled;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // 重新赋值
        if (suggestAdapter != null) {
            // Sets the suggestion adapter's keyboard helper again, detaches from the type-4 table
            // and releases the id that getAccountId obtained.
            suggestAdapter.setKeyboardHelper(this);
        }

        if (businessType == 4) {
            commonColumnTable.removeCommonColumnTableListener(this);
        }
        InstanceIdPool.releaseId(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Dragging the list closes the panels, and returning false leaves the scrolling to the
        // list.
        if (v == stockListView && MotionEvent.ACTION_MOVE == action) {
            resolveFocusIndex(null);
        }
        return false;
    }

    @Override
    public void parseRuntimeParam(ActionParam params) {
        // Type 5 carries an Integer: 2677 sets the DBP buy flag and 2678 the DBP sell flag, each
        // followed by message 10. Type 6 carries "KEY=value", so "DBPBUY=600000" sets the buy flag
        // and makes 600000 the current code. Any other key with exactly one "=" still sets the
        // code. Type 0 carries a StockInfo and, for types 2 to 4, arms the delayed load on the
        // next field reply.
        if (params != null) {
            if (5 == params.getType()) {
                int value = (Integer) params.getValue();
                if (value == 2677) {
                    dbpBuyFlag = true;
                    messageHandler.sendEmptyMessage(10);
                } else if (value == 2678) {
                    dbpSellFlag = true;
                    messageHandler.sendEmptyMessage(10);
                }
            } else if (6 == params.getType()) {
                String val = (String) params.getValue();
                String[] vals = val.split("=");
                if (vals != null && vals.length == 2) {
                    String key = vals[0];
                    String value = vals[1];
                    if ("DBPSELL".equals(key)) {
                        dbpSellFlag = true;
                        messageHandler.sendEmptyMessage(10);
                    } else if ("DBPBUY".equals(key)) {
                        dbpBuyFlag = true;
                        messageHandler.sendEmptyMessage(10);
                    }
                    stockInfo = new StockInfo(null, value);
                }
            } else if (params.getType() == 0) { // 股票信息同步
                Object tmp = params.getValue();
                if (tmp instanceof StockInfo) {
                    StockInfo stockInfo = (StockInfo) tmp;
                    if (stockInfo != null) {
                        this.stockInfo = stockInfo;
                    }

                    if (businessType == 2
                            || businessType == 3
                            || businessType == 4) {
                        needRefresh = true;
                    }
                }
            }
        }
    }

    @Override
    public void receive(BaseDecoder decoder) {
        // Only wraps replies into messages. Field replies become 1 (dropped while paused, and
        // starting any pending delayed load), errors become 2 and grid packets become 7. Any other
        // decoder is ignored.
        if (decoder instanceof FieldResponse) {
            if (paused == false) {
                FieldResponse response = (FieldResponse) decoder;
                // 设定应答终端
                Message message = new Message();
                message.what = 1; // 股票信息查询响应
                message.obj = response;
                messageHandler.sendMessage(message);

                if (needRefresh) {
                    // 执行刷新
                    scheduleDelayedLoad();
                    // 重置刷新请求标识符
                    needRefresh = false;
                }
            }
        } else if (decoder instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) decoder;
            int status = errorResponse.getCode();
            // 设定应答终端
            Message message = new Message();
            message.what = 2; // 确认编码信息响应
            message.obj = errorResponse;
            messageHandler.sendMessage(message);
        } else if (decoder instanceof GridDataPacket) {
            GridDataPacket dataPacket = (GridDataPacket) decoder;
            // 设定应答终端
            Message message = new Message();
            message.what = 7; // 表格数据响应
            message.obj = dataPacket;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void request() {

        // When the widget manager disallows retry, a refresh goes out. Otherwise a stored stock is
        // queried again through the quote panel and message 3. Type 4 also asks for its table,
        // here through sendRequestTyped.
        String stockCode = stockCodeInput.getText().toString();
        //由缓存器获取全局股票价格数据
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            sendRefreshRequest();
        } else if (stockInfo != null) {
            // 重新请求股票价格
            stockPanel.setStockInfo(stockInfo);
            stockPanel.requestXYWD();
            Message message = new Message();
            message.what = 3;
            message.obj = stockInfo.market;
            messageHandler.sendMessage(message);
        }

        if (businessType == 4) {
            StringBuffer body = new StringBuffer();
            body.append("reqctrl=5113").append("\n");
            // 控件数量
            body.append("ctrlcount=1").append("\n");

            body.append("ctrlid_0=36647").append("\n");
            body.append("ctrlvalue_0=0");
            AppServiceFacade.sendRequestTyped(
                    2604,
                    1978,
                    getAccountId(),
                    body.toString());
        }

    }

    @Override
    public void requestHelp(BaseDecoder message) {

    }

    @Override
    public void unlock() {

    }

    // 信用持仓
    private TextView marketValueText;
    /**
     * Looked up in initViews together with chicangList for types other than 1 and 4.
     */
    private TextView profitLossText;
    private TextView holdingsText;
    private TextView costText;

    // Static accessors for the helper classes in unnamed (TransactionHandler2, the text watchers, ...).
    public static int getAccountIdOf(RzrqTransaction t) {
        // Goes through getAccountId, so each call asks InstanceIdPool again.
        return t.getAccountId();
    }

    public static int getBusinessCode(RzrqTransaction t) {
        return t.businessCode;
    }

    public static int getBusinessType(RzrqTransaction t) {
        return t.businessType;
    }

    public static Button getBuyButton(RzrqTransaction t) {
        return t.buyButton;
    }

    public static String getCanBuyVolume(RzrqTransaction t) {
        return t.canBuyVolume;
    }

    public static String getCanSellVolume(RzrqTransaction t) {
        return t.canSellVolume;
    }

    public static SearchLogAdapter getChicangAdapter(RzrqTransaction t) {
        return t.chicangAdapter;
    }

    public static WeiTuoChicangStockList getChicangList(RzrqTransaction t) {
        return t.chicangList;
    }

    public static BuyQuantityRequester getConfirmHelper(RzrqTransaction t) {
        return t.confirmHelper;
    }

    public static String getCouldBuyDefault(RzrqTransaction t) {
        return t.couldBuyDefaultText;
    }

    public static TextView getCouldBuyText(RzrqTransaction t) {
        // Returns couldBuyVolumeText. getCouldBuyTextView is the one that returns couldBuyText.
        return t.couldBuyVolumeText;
    }

    public static TextView getCouldBuyTextView(RzrqTransaction t) {
        return t.couldBuyText;
    }

    public static TextView getDietingPriceText(RzrqTransaction t) {
        return t.dietingPriceText;
    }

    public static String getLastStockCode(RzrqTransaction t) {
        return t.lastStockCode;
    }

    public static TextView getPendingTextView(RzrqTransaction t) {
        return t.pendingTextView;
    }

    public static EditText getPriceInput(RzrqTransaction t) {
        return t.priceInput;
    }

    public static RelativeLayout getProportionLayout(RzrqTransaction t) {
        return t.proportionLayout;
    }

    public static Button getSellConfirmButton(RzrqTransaction t) {
        // Returns btnSx, the button that registers UpdateAction 2670.
        return t.btnSx;
    }

    public static AutoCompleteTextView getStockCodeInput(RzrqTransaction t) {
        return t.stockCodeInput;
    }

    public static EditText getVolumeInput(RzrqTransaction t) {
        return t.volumeInput;
    }

    public static boolean isDbpBuy(RzrqTransaction t) {
        return t.dbpBuyFlag;
    }

    public static boolean isDbpSell(RzrqTransaction t) {
        return t.dbpSellFlag;
    }

    public static boolean isOrderPending(RzrqTransaction t) {
        return t.orderPending;
    }

    public static void onErrorInfo(RzrqTransaction t, TransactionStateHolder holder) {
        // Shows the validation alert for a holder posted as message 4.
        t.showErrorDialog(holder);
    }

    public static void onMessageResponse(RzrqTransaction t, ErrorResponse response) {
        // Opens either the plain alert or the confirm dialog, depending on the reply code.
        t.showMessageResponse(response);
    }

    public static void onQueryResponse(RzrqTransaction t, FieldResponse response) {
        // Copies a field reply, posted as message 1, into the form.
        t.applyQueryResponse(response);
    }

    public static void onTableResponse(RzrqTransaction t, GridDataPacket packet) {
        // Fills the column table or the holdings list from a grid reply posted as message 7.
        t.applyTableResponse(packet);
    }

    public static void sendStockSelection(RzrqTransaction t, String code, int messageType) {
        // Hides the panels and posts the code with the given message type.
        t.sendStockAction(code, messageType);
    }

    public static boolean toggleStockPanel(RzrqTransaction t, boolean handleFocus, boolean animate) {
        // Returns whether the main view was restored.
        return t.showStockPanel(handleFocus, animate);
    }

    public static void setBusinessCode(RzrqTransaction t, int code) {
        // Replaces the code set in init. Later orders and quote requests use the new code.
        t.businessCode = code;
    }

    public static void setBuyLimitText(RzrqTransaction t, String text) {
        // Sets canBuyVolume directly. The next reply that carries field 36614 overwrites it.
        t.canBuyVolume = text;
    }

    public static void setCanSellText(RzrqTransaction t, String text) {
        t.canSellVolume = text;
    }

    public static void setConfirmHelper(RzrqTransaction t, BuyQuantityRequester helper) {
        t.confirmHelper = helper;
    }

    public static void setLastSearch(RzrqTransaction t, String code) {
        t.lastStockCode = code;
    }

    public static void setOrderPending(RzrqTransaction t, boolean pending) {
        t.orderPending = pending;
    }

    public static void setPendingStockCode(RzrqTransaction t, String code) {
        t.pendingStockCode = code;
    }

    public static void queryStockQuote(RzrqTransaction t, String code) {
        // Requests a quote for the text now in the code field. The argument only has to be
        // non-null.
        t.onStockCodeChanged(code);
    }

    public static void setPendingTextView(RzrqTransaction t, TextView view) {
        t.pendingTextView = view;
    }
}
