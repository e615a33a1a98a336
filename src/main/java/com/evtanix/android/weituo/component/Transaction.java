/*
 * Runs a stock order-entry screen in buy or sell mode, with the mode taken from a styled
 * attribute. A code is picked from typed suggestions, a search log or a holdings list, and
 * loadStockInfo then requests its five-level quote and posts a message to messageHandler. Server
 * replies enter through receive, which only posts to messageHandler; the static accessors at the
 * end expose private state and steps such as updateQuote, updateHoldings and showOrderConfirm to
 * other classes. Submitting validates the code, then the price, then the volume, and sends a
 * newline-separated request; a confirmation dialog sends a second request. Three custom input
 * helpers, one per field, stand in for the keyboard: onFinishInflate builds the views once,
 * onForeground builds the helpers and registers listeners, and onBackground and onRemove undo that
 * work.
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
import com.evtanix.android.weituo.component.v14.WeiTuoActionbarFrame;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActionData;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.FieldResponse;
import unnamed.FrameParseException;
import unnamed.GridDataPacket;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.StockInfo;
import unnamed.SearchCursorAdapter;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.RequestHandler;
import unnamed.SearchLogAdapter;
import unnamed.LogItem;
import unnamed.SelfCodeAdapter;
import unnamed.StockInputMethod;
import unnamed.ImeActionListener;
import unnamed.ResourceIds;
import unnamed.SoftKeyboardHost;
import unnamed.PriceSelectListener;
import unnamed.TransactionTextWatcher;
import unnamed.TransactionDismissListener3;
import unnamed.TransactionFocusClickListener;
import unnamed.TransactionCloseListener;
import unnamed.TotalAmountWatcher;
import unnamed.PriceInputWatcher;
import unnamed.DismissDialogListener3;
import unnamed.ConfirmOrderClickListener;
import unnamed.HideKeyboardRunnable3;
import unnamed.AnimationEndListener2;
import unnamed.DialogDismissListener3;
import unnamed.EmptyClickListener;
import unnamed.ItemHolder3;
import unnamed.TransactionMessageHandler;
import unnamed.PriceRequestClient;
import unnamed.PriceValueHolder;
import unnamed.StockSelectListener;
import unnamed.PushPacket;

public class Transaction
  extends WeiTuoActionbarFrame
  implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, ComponentLifecycle, RequestHandler, ImeActionListener, SoftKeyboardHost, PriceSelectListener, StockSelectListener
{
  /**
   * Shared formatter for the +/- price buttons. "#0.00" always yields two decimals and at least
   * one integer digit, so 0.5 becomes "0.50", even for codes whose prices allow three decimals.
   */
  public DecimalFormat priceFormat = new DecimalFormat("#0.00");
  /**
   * Static, so one value is shared by every Transaction instance. showMessage overwrites it with
   * 2682 in sell mode.
   */
  private static int requestCode = 2604;
  /**
   * Accepts positive integers with no leading zero: "100" matches, while "0", "012" and "" do not.
   * isDigital uses it for volumes.
   */
  private static final Pattern positiveIntPattern = Pattern.compile("[1-9]\\d*");
  /**
   * Matches any run of digits, including the empty string. validatePrice pairs it with
   * pricePattern so that whole numbers like "12" pass.
   */
  private static final Pattern digitsPattern = Pattern.compile("[0-9]*");
  /**
   * Not final: validatePrice reassigns it on every call, to one or two decimals for market type 2
   * and to one to three decimals otherwise.
   */
  private static Pattern pricePattern = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
  private AutoCompleteTextView stockCodeInput;
  private EditText priceInput;
  private EditText volumeInput;
  private TextView couldBuyText;
  private TextView couldBuyVolumeText;
  private TextView downLimitText;
  private TextView upLimitText;
  private Button submitButton;
  private Button confirmOkButton;
  private Button confirmCancelButton;
  private Button priceSubButton;
  private Button priceAddButton;
  /**
   * Read from the styled attribute in init, default true. The one-argument constructor does not
   * call init, so there it keeps false. It selects the buy or sell requests, adapters, labels and
   * volume rules throughout.
   */
  private boolean buyMode;
  private String stockName;
  /**
   * Both limits hold the formatted values from the last quote reply, and clear resets them to
   * null. While either is null or empty, validatePrice returns 0 (or 3 for an interest price), and
   * the +/- buttons skip clamping.
   */
  private String downLimitPrice;
  private String upLimitPrice;
  /**
   * Written from two reply fields in updateQuote, where the later one wins, and settable through
   * setCouldBuyAmount. It is shown together with volumeUnit.
   */
  private String couldBuyAmount;
  private String volumeUnit;
  private ListView searchListView;
  private Animation slideOutAnimation;
  private StockWDMMView fiveLevelView;
  private TextView stockNameView;
  /**
   * Code prefixes split from a resource string in initViews. getMarketType returns 3 for a code
   * that starts with any of them.
   */
  private String[] stockCodePrefixes = null;
  private SelfCodeAdapter searchLogAdapter;
  private SearchLogAdapter stockListAdapter;
  private WeiTuoChicangStockList holdingStockList;
  private SearchCursorAdapter stockCodeAdapter;
  /**
   * Right margins in pixels for content_stock: the hidden one is used while searching and the
   * shown one while the quote panel is visible. Both are computed once in initViews from
   * scaledDensity.
   */
  private int hiddenRightMargin;
  private int shownRightMargin;
  /**
   * Guards initViews so that view lookups and listener wiring happen only once.
   */
  private boolean initialized = false;
  /**
   * Holds one ItemHolder3 per input field, rebuilt by initInputHelpers on each onForeground. Each
   * holder's position (0 code, 1 price, 2 volume) is what resolveFocus reports back.
   */
  private ArrayList inputHelpers;
  /**
   * Set by onBackground and cleared by onForeground. While it is true, receive drops field
   * replies.
   */
  private boolean inBackground;
  private TransactionMessageHandler messageHandler;
  private String selectedCode;
  /**
   * True when the last of the four price fields handled in updateQuote was the interest or
   * full-price field. validatePrice then accepts a numeric price even when the limits are missing.
   */
  private boolean priceIsInterest = false;
  private String interestPrice;
  private String fullPrice;
  /**
   * Only set through setCallback. onRemove unregisters it if present.
   */
  private PriceRequestClient callback;
  /**
   * The confirmation dialog from showOrderConfirm, kept so that onClick and onRemove can dismiss
   * it.
   */
  private Dialog confirmDialog;
  /**
   * Last stock picked from the five-level view, the holdings list or a runtime parameter. request
   * reloads it, and the confirm OK button resets it to null.
   */
  private StockInfo selectedStock = null;

  public Transaction(Context paramContext)
  {
    super(paramContext);
  }

  public Transaction(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Reads buyMode before onFinishInflate runs initViews, which branches on it.
    init(paramContext, paramAttributeSet);
  }

  public Transaction(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init(paramContext, paramAttributeSet);
  }

  // Shows the input helper of the given view and hides the others; returns the position of the last one hidden, or -1.
  private int resolveFocus(View paramView)
  {
    // Stays -1 when no helper was hidden; hideSoftKeyboard and onKey test for that value.
    int i = -1;
    if ((this.inputHelpers != null) && (this.inputHelpers.size() > 0)){
	    for (int j = 0; j < this.inputHelpers.size(); ++j) {
	      ItemHolder3 localItemHolder3 = (ItemHolder3)this.inputHelpers.get(j);
	      if (localItemHolder3 != null) {
	        StockInputMethod localStockInputMethod = localItemHolder3.listener;
	        if (localStockInputMethod != null)
	          if (localItemHolder3.view == paramView) {
	            // Posts HideKeyboardRunnable3 for the view so that it runs after the current event
	            // rather than inline.
	            post(new HideKeyboardRunnable3(this,paramView));
	            enableInputHelper(localStockInputMethod);
	            // Below API 14, raw input type 0 (InputType.TYPE_NULL) is set on the field itself.
	            if (Build.VERSION.SDK_INT < 14) {
	              if ((paramView instanceof AutoCompleteTextView))
	                ((AutoCompleteTextView)paramView).setRawInputType(0);
	              else if ((paramView instanceof EditText))
	                ((EditText)paramView).setRawInputType(0);
	            }

	          } else if (disableInputHelper(localStockInputMethod)) {
	            // Records only helpers that were actually visible. If several were open, the last
	            // in list order wins: price (1) and volume (2) both showing gives 2.
	            i = localItemHolder3.position;
	          }
	      }
	    }
    }
    	return i;
  }

  /**
   * Counts the characters after the first '.', whatever they are: "1.234" gives 3, while "12.",
   * "12" or null gives 0.
   */
  private int getDecimalPlaces(String paramString) {
    int i = 0;
    if ((paramString != null) && (paramString.length() > 0)) {
      int j = paramString.indexOf('.');
      if (j != -1)
        i = paramString.substring(j + 1).length();
    }
    return i;
  }

  // Returns 3 for a valid price, 1 when out of range, 2 on a bad format, 0 when empty or the price limits are unknown.
  private int validatePrice(String paramString, int paramInt)
  {
    // Starts at 2, so a price that fails both patterns reports a bad format.
    int i = 2;
    if ((paramString == null) || (paramString.length() <= 0) || (this.upLimitPrice == null) || (this.upLimitPrice.length() <= 0) || (this.downLimitPrice == null) || (this.downLimitPrice.length() <= 0))
    {
      // When the limits are missing, an interest or full price only has to look numeric with up to
      // three decimals; no range check is made.
      if ((this.priceIsInterest) && (paramString != null) && (paramString.length() > 0)){
        pricePattern = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
        Matcher localMatcher1 = digitsPattern.matcher(paramString);
        Matcher localMatcher2 = pricePattern.matcher(paramString);
        if ((localMatcher1.matches()) || (localMatcher2.matches()))
          return 3;
      }
      i = 0;
    }
    else if (paramInt == 2){
      pricePattern = Pattern.compile("[0-9]\\d*\\.\\d{1,2}");
      Matcher localMatcher3 = digitsPattern.matcher(paramString);
      Matcher localMatcher4 = pricePattern.matcher(paramString);
      if ((localMatcher3.matches()) || (localMatcher4.matches())){
        try {
	          // The range is fixed at above 0 and up to 1000; it does not use the up and down
	          // limits. "0" or "0.00" gives 1, and so does "1500".
	          if ((Float.parseFloat(paramString) <= 0)|| (Float.parseFloat(paramString) > 1000)) {
	            i = 1;
	            return i;
	          }
        } catch (Exception localException1) {
        }
        // A parse failure also falls through to 3, so a string that matched the patterns counts as
        // valid.
        i = 3;
      }
    }else{
      // Every other market type, including 3 from getMarketType for a null or prefix-matching
      // code, allows up to three decimals.
      pricePattern = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
      Matcher localMatcher3 = digitsPattern.matcher(paramString);
      Matcher localMatcher4 = pricePattern.matcher(paramString);
      if ((localMatcher3.matches()) || (localMatcher4.matches())){
        try {
          if ((Float.parseFloat(paramString) <= 0) || (Float.parseFloat(paramString) > 1000)) {
        	  i = 1;
            return i;
          }
        } catch (Exception localException2) {
        }
        i = 3;
      }
    }
    return i;
  }

  /**
   * Checks the code, then the price, then the volume, and stops at the first failure. On failure
   * it posts a what=4 message carrying a PriceValueHolder whose value marks the field (0 code, 1
   * price, 2 volume) along with a notice text, and returns null. paramString1 is the volume
   * control id and paramString2 the reqctrl value, both supplied by sendBuyOrder or sendSellOrder.
   */
  private String buildOrderRequest(String paramString1, String paramString2, boolean isBuy){
	    String requestStr = null;
	    
	    String stockCodeInputStr = this.stockCodeInput.getText().toString();
	    String stockPriceInputStr = this.priceInput.getText().toString();
	    String volumeInputStr = this.volumeInput.getText().toString();
	    // One holder and one message are built up front, and only the failing branch fills them.
	    PriceValueHolder localPriceValueHolder = new PriceValueHolder(this);
	    Message localMessage = new Message();
	    localMessage.what = 4;
	    // Only the length is checked, so any six characters pass, "60000A" included.
	    if (!isValidStockCode(stockCodeInputStr)) {
	      PriceValueHolder.setValue(localPriceValueHolder, 0);
	      PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.stock_not_exist));
	      localMessage.obj = localPriceValueHolder;
	      this.messageHandler.sendMessage(localMessage);
	    } else {
	      // The market type picks both the decimal rule in validatePrice and the format notice
	      // shown for a bad price.
	      int i = getMarketType(stockCodeInputStr);
	      int k = validatePrice(stockPriceInputStr, i);
	      if (k != 3) {
	        PriceValueHolder.setValue(localPriceValueHolder, 1);
	        if (k == 0) {
	          if (isBuy)
	            PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.buy_price_notice));
	          else
	            PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.sale_price_notice));
	        }
	        else if (k == 1) {
	          PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.transaction_price_notice1));
	        } else if (k == 2) {
	          // Type 3 codes and type 2 codes get different format texts, matching the
	          // three-decimal and two-decimal patterns.
	          if (i == 3)
	            PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.transaction_price_notice2));
	          else
	            PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.transaction_price_notice3));
	        }
	        localMessage.obj = localPriceValueHolder;
	        this.messageHandler.sendMessage(localMessage);
	      } else if (!isValidOrder(volumeInputStr)) {
	        PriceValueHolder.setValue(localPriceValueHolder, 2);
	        if (isBuy) {
	          if (getBuyVolumeCode(volumeInputStr) == 1)
	            PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.transaction_volume_notice));
	          else if (getBuyVolumeCode(volumeInputStr) == 2)
	            PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.buy_volume_notice1));
	          else if (getBuyVolumeCode(volumeInputStr) == 0)
	            PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.buy_volume_notice));
	        }
	        else if (getSaleVolumeCode(volumeInputStr) == 1) {
	          PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.transaction_volume_notice));
	        } else if (getSaleVolumeCode(volumeInputStr) == 0) {
	          PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.buy_volume_notice));
	        }
	        localMessage.obj = localPriceValueHolder;
	        this.messageHandler.sendMessage(localMessage);
	      } else {
	        // For code "600000", price "10.50", volume "100" and the buy arguments, the text has
	        // eight lines: ctrlcount=3, ctrlid_0=2102, ctrlvalue_0=600000, ctrlid_1=2127,
	        // ctrlvalue_1=10.50, ctrlid_2=36615, ctrlvalue_2=100, reqctrl=4507.
	        StringBuilder localToString = new StringBuilder("ctrlcount=3").append("\n").append("ctrlid_0=2102").append("\n").append("ctrlvalue_0=").append(stockCodeInputStr).append("\n").append("ctrlid_1=2127").append("\n").append("ctrlvalue_1=").append(stockPriceInputStr).append("\n").append("ctrlid_2=").append(paramString1).append("\n").append("ctrlvalue_2=").append(volumeInputStr).append("\n").append("reqctrl=").append(paramString2);
	        requestStr = localToString.toString();
	        // Submit stays disabled until the confirmation dialog's OK or cancel button sets it
	        // clickable again.
	        this.submitButton.setClickable(false);
	      }
	    }
	    return requestStr;
  }

  private void initViews() {
    // onFinishInflate calls this, and the flag makes the body run only once.
    if (!this.initialized) {
      this.initialized = true;
      Resources localResources = getContext().getResources();
      DisplayMetrics localDisplayMetrics = localResources.getDisplayMetrics();
      // With scaledDensity 2.0, the hidden margin is 1 + 8 = 9 px and the shown margin 1 + 20 = 21
      // px; the int cast truncates.
      this.hiddenRightMargin = ((int)(1 + 4 * localDisplayMetrics.scaledDensity));
      this.shownRightMargin = ((int)(1 + 10 * localDisplayMetrics.scaledDensity));
      // The resource holds a ':'-separated list. The literal array is the fallback used when the
      // lookup returns null.
      String strStockCodeTemp = localResources.getString(R.string.stock_codes);
      if (strStockCodeTemp == null) {
        this.stockCodePrefixes = new String[] { "1846", "1847", "500", "201", "202", "15", "16", "51", "58", "03", "9" };
      }
      else {
        this.stockCodePrefixes = strStockCodeTemp.split(":");
      }
      // Created before any listener is attached, because handlers such as onItemClick and receive
      // post to it.
      this.messageHandler = new TransactionMessageHandler(this);
      this.fiveLevelView = ((StockWDMMView)findViewById(R.id.five_buy_sale));
      this.fiveLevelView.addStockWDMMSelectChangeListner(this);
      this.stockCodeInput = ((AutoCompleteTextView)findViewById(R.id.auto_stockcode));
      this.stockCodeInput.setOnKeyListener(this);
      this.stockCodeInput.setOnFocusChangeListener(this);
      this.stockCodeInput.setOnItemClickListener(this);
      this.stockCodeInput.setOnClickListener(this);
      this.stockCodeInput.addTextChangedListener(new TransactionTextWatcher(this));
      // Starts with no cursor and also gets this view as its keyboard helper.
      this.stockCodeAdapter = new SearchCursorAdapter(getContext(), null, true);
      this.stockCodeAdapter.setShowMessages(false);
      this.stockCodeAdapter.setKeyboardHelper(this);
      this.stockCodeInput.setAdapter(this.stockCodeAdapter);
      this.stockNameView = ((TextView)findViewById(R.id.stockname));
      this.searchListView = ((ListView)findViewById(R.id.listView));
      this.searchListView.setOnItemClickListener(this);
      this.searchListView.setOnTouchListener(this);
      // Buy mode lists the search log cursor. Sell mode lists the holdings rows that
      // updateHoldings puts into stockListAdapter.
      Cursor localCursor = getSearchLogCursor();
      this.searchLogAdapter = new SelfCodeAdapter(getContext(), localCursor);
      if (this.buyMode) {
        this.searchListView.setAdapter(this.searchLogAdapter);
        // 8 is View.GONE, so the search panel drops out of the layout when the log is empty.
        if (this.searchLogAdapter.getCount() <= 0)
          ((LinearLayout)findViewById(R.id.stock_search)).setVisibility(8);
      }
      else {
        this.stockListAdapter = new SearchLogAdapter(getContext());
        this.searchListView.setAdapter(this.stockListAdapter);
      }
      this.slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
      this.priceSubButton = ((Button)findViewById(R.id.content_price_sub));
      this.priceAddButton = ((Button)findViewById(R.id.content_price_add));
      this.priceSubButton.setOnClickListener(this);
      this.priceAddButton.setOnClickListener(this);
      this.couldBuyText = ((TextView)findViewById(R.id.couldbuy));
      this.couldBuyVolumeText = ((TextView)findViewById(R.id.couldbuy_volumn));
      this.downLimitText = ((TextView)findViewById(R.id.dietingprice));
      this.upLimitText = ((TextView)findViewById(R.id.zhangtingprice));
      this.volumeInput = ((EditText)findViewById(R.id.stockvolume));
      this.volumeInput.setOnKeyListener(this);
      this.volumeInput.setOnFocusChangeListener(this);
      this.volumeInput.setOnClickListener(this);
      // Volume and price each get their own watcher; changes to the stock code go to
      // TransactionTextWatcher.
      this.volumeInput.addTextChangedListener(new TotalAmountWatcher(this));
      this.submitButton = ((Button)findViewById(R.id.btn_transaction));
      this.submitButton.setOnClickListener(this);
      this.holdingStockList = ((WeiTuoChicangStockList)findViewById(R.id.chicang_stock_list));
      // Marks the holdings list as embedded here and routes its item clicks to notifySelectStock.
      this.holdingStockList.setInTransaction(true);
      this.holdingStockList.addItemClickStockSelectListner(this);
      this.priceInput = ((EditText)findViewById(R.id.stockprice));
      this.priceInput.setOnKeyListener(this);
      this.priceInput.setOnFocusChangeListener(this);
      this.priceInput.setOnClickListener(this);
      this.priceInput.addTextChangedListener(new PriceInputWatcher(this));
    }
  }

  /**
   * Each reply field is a newline-separated string, and element 1 is used as its value. Fields are
   * handled in a fixed order, and several share a target: 36617 and 36657 both write
   * downLimitText, 36616 and 36656 both write upLimitText, and 36620 and 36614 both write
   * couldBuyText. A later field therefore overwrites the label and flag set by an earlier one.
   */
  private void updateQuote(FieldResponse paramFieldResponse) {
	    if (paramFieldResponse != null) {
	      this.stockName = paramFieldResponse.getFieldValue(2103);
	      if (this.stockName != null) {
	        String[] arrayOfString11 = this.stockName.split("\n");
	        if (arrayOfString11.length > 0) {
	          // Field 2103 becomes the stock name shown above the quote.
	          this.stockName = arrayOfString11[1];
	        }
	        if (this.stockNameView != null) {
	          this.stockNameView.setText(this.stockName);
	        }
	      }
	      // Defaults to 3, which means formatPrice leaves prices as sent, when there is no code
	      // input.
	      int i = 3;
	      if (this.stockCodeInput != null) {
	        i = getMarketType(this.stockCodeInput.getText().toString());
	      }

	      this.downLimitPrice = paramFieldResponse.getFieldValue(36617);
	      if (this.downLimitPrice != null) {
	    	  String[] arrayOfString1 = this.downLimitPrice.split("\n");
	        if (arrayOfString1.length > 0) {
	          // formatPrice pads or cuts the value to two decimals for type 2 codes and leaves
	          // type 3 values unchanged.
	          this.downLimitPrice = formatPrice(arrayOfString1[1], i);
	        }
	        if (this.downLimitText != null) {
	          // Each of the four price fields that is present rewrites priceIsInterest, so the
	          // final value comes from the last one handled. With only 36617 and 36616 it ends
	          // false; whenever 36656 is present it ends true.
	          this.priceIsInterest = false;
	          // -16711936 is opaque green (0xFF00FF00); the interest branch below uses -65536,
	          // opaque red (0xFFFF0000).
	          this.downLimitText.setTextColor(-16711936);
	          this.downLimitText.setText("跌停" + this.downLimitPrice);
	        }
	      }
	      this.interestPrice = paramFieldResponse.getFieldValue(36657);
	      if (this.interestPrice != null) {
	    	  String[] arrayOfString2 = this.interestPrice.split("\n");
	        if (arrayOfString2.length > 0) {
	          // Interest and full price are kept unformatted, unlike the limits.
	          this.interestPrice = arrayOfString2[1];
	        }
	        if (this.downLimitText != null) {
	          this.priceIsInterest = true;
	          this.downLimitText.setTextColor(-65536);
	          this.downLimitText.setText("利息" + this.interestPrice);
	        }
	      }
	      this.upLimitPrice = paramFieldResponse.getFieldValue(36616);
	      if (this.upLimitPrice != null) {
	    	  String[] arrayOfString3 = this.upLimitPrice.split("\n");
	        if (arrayOfString3.length > 0) {
	          this.upLimitPrice = formatPrice(arrayOfString3[1], i);
	        }
	        if (this.upLimitText != null) {
	          this.priceIsInterest = false;
	          this.upLimitText.setText("涨停" + this.upLimitPrice);
	        }
	      }
	      this.fullPrice = paramFieldResponse.getFieldValue(36656);
	      if (this.fullPrice != null) {
	    	  String[] arrayOfString4 = this.fullPrice.split("\n");
	        if (arrayOfString4.length > 0) {
	          this.fullPrice = arrayOfString4[1];
	        }
	        if (this.upLimitText != null) {
	          this.priceIsInterest = true;
	          this.upLimitText.setText("全价" + this.fullPrice);
	        }
	      }
	      this.couldBuyAmount = paramFieldResponse.getFieldValue(36620);
	      if (this.couldBuyAmount != null) {
	    	  String[] arrayOfString5 = this.couldBuyAmount.split("\n");
	        // Three or more parts give the amount from part 1 and the unit from part 2. Fewer
	        // parts take the last part and a fixed unit, so "x\n500" gives 500 with the default
	        // unit.
	        if (arrayOfString5.length > 2) {
	          this.couldBuyAmount = arrayOfString5[1];
	          this.volumeUnit = arrayOfString5[2];
	        }else{
	          this.couldBuyAmount = arrayOfString5[arrayOfString5.length - 1];
	          this.volumeUnit = "股";
	        }

            if (this.couldBuyText != null) {
	          this.couldBuyText.setText("可卖" + this.couldBuyAmount + this.volumeUnit);
	          this.couldBuyText.setVisibility(View.VISIBLE);
	        }
	      }
	      // Overwrites what field 36620 set, so when both fields are present the label shows this
	      // field's amount with its own prefix.
	      this.couldBuyAmount = paramFieldResponse.getFieldValue(36614);
	      if (this.couldBuyAmount != null) {
	    	  String[] arrayOfString6 = this.couldBuyAmount.split("\n");
	        if (arrayOfString6.length > 2) {
	          this.couldBuyAmount = arrayOfString6[1];
	          this.volumeUnit = arrayOfString6[2];
	        }else{
	          this.couldBuyAmount = arrayOfString6[arrayOfString6.length - 1];
	          this.volumeUnit = "股";
	        }

	        if (this.couldBuyText != null) {
	          this.couldBuyText.setText("可买" + this.couldBuyAmount + this.volumeUnit);
	          this.couldBuyText.setVisibility(View.VISIBLE);
	        }
	      }

	      String str1 = paramFieldResponse.getFieldValue(2127);
	      if (str1 != null){
	    	  String[] arrayOfString7 = str1.split("\n");
	        if (arrayOfString7.length > 0) {
	          // Field 2127 pre-fills the price input, formatted the same way as the limits.
	          str1 = formatPrice(arrayOfString7[1], i);
	        }
	        if (this.priceInput != null) {
	          this.priceInput.setText(str1);
	        }
	      }
	      str1 = paramFieldResponse.getFieldValue(36619);
	      if (str1 != null) {
	        // Field 36619 goes to the five-level view with argument 1, and field 36618 with
	        // argument 2.
	        this.fiveLevelView.getTableInterpret(str1, 1);
	      }
	      str1 = paramFieldResponse.getFieldValue(36618);
	      if (str1 != null) {
	        this.fiveLevelView.getTableInterpret(str1, 2);
	      }
	      // Moving focus to the volume field runs onFocusChange, which shows the volume helper and
	      // hides the others.
	      this.volumeInput.requestFocus();
	    }
   }

  /**
   * Rebuilds the sell-mode list from a grid packet, one LogItem per row, holding columns 2103 and
   * 2102.
   */
  private void updateHoldings(GridDataPacket paramGridDataPacket){
    if ((this.stockListAdapter != null) && (paramGridDataPacket != null)){
    	int[] arrayOfInt = { 2103, 2102 };
    ArrayList localArrayList = this.stockListAdapter.getItems();
      if (localArrayList != null){
        // An empty packet leaves the previous rows in place, because the list is cleared only when
        // new rows exist.
        int i = paramGridDataPacket.getRowCount();
        if (i > 0)
          localArrayList.clear();
        for (int j = 0; j < i; ++j) {
          LogItem localLogItem = new LogItem(this.stockListAdapter);
          for (int k = 0; k < arrayOfInt.length; ++k) {
            String[] arrayOfString = paramGridDataPacket.getData(arrayOfInt[k]);
            String str = null;
            if ((arrayOfString != null) && (arrayOfString.length > 0)) {
              // A column with data but a null cell stores ""; a column missing from the packet
              // stores null.
              str = arrayOfString[j];
              if (str == null) {
                str = "";
              }
            }
            localLogItem.setValue(arrayOfInt[k], str);
          }
          localArrayList.add(localLogItem);
        }
        // Notified once, after all rows are added.
        this.stockListAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Shown only when the error carries a message. The positive button goes to
   * ConfirmOrderClickListener and the negative one to DismissDialogListener3, each given this
   * view.
   */
  private void showDangerDialog(ErrorResponse paramErrorResponse){
  	 if (paramErrorResponse != null) {
         String str = paramErrorResponse.getMessage();
         if (str != null) {
           AlertDialog localAlertDialog = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.danger_prompt)).setMessage(str).setPositiveButton("继续买入", new ConfirmOrderClickListener(this)).setNegativeButton("取消", new DismissDialogListener3(this)).create();
           localAlertDialog.show();
         }
       }
  }

  /**
   * Opens the helper only if it is closed, so repeated focus events do not open it again.
   */
  private void enableInputHelper(StockInputMethod paramStockInputMethod) {
    if (!paramStockInputMethod.isShowing())
      paramStockInputMethod.showWindow(true, getContext());
  }

  /**
   * Returns true only when the helper was open and got hidden; resolveFocus uses this to tell
   * which helper it closed.
   */
  private boolean disableInputHelper(StockInputMethod paramStockInputMethod) {
    boolean bool = false;
    if (paramStockInputMethod.isShowing()) {
      paramStockInputMethod.hideWindowInternal();
      bool = true;
    }
    return bool;
  }

  /**
   * Null, or any string that is not exactly six characters long, fails.
   */
  private boolean isValidStockCode(String paramString) {
    return (paramString != null) && (paramString.length() == 6);
  }

  // Number of price decimals: 3 for codes starting with a known prefix, otherwise 2.
  private int getMarketType(String paramString) {
    // Null input, empty input or an empty prefix list returns 3 without checking. With prefixes
    // "15" and "51", "150001" gives 3 and "600000" gives 2.
    int i = 3;
    if ((paramString != null) && (paramString.length() != 0) && (this.stockCodePrefixes != null) && (this.stockCodePrefixes.length != 0)) {
      int j = this.stockCodePrefixes.length;
      for (int k = 0; k < j; ++k) {
        if (paramString.startsWith(this.stockCodePrefixes[k]))
          return i;
      }
      i = 2;
    }
    return i;
  }

  /**
   * Returns the input unchanged for type 3 or for null. Otherwise, with paramInt 2: "10.5" is
   * copied and gets one "0" to become "10.50"; "10.567" is cut to "10.56"; and "10" becomes
   * "10.00".
   */
  private String formatPrice(String paramString, int paramInt){
    if ((paramString != null) && (paramInt != 3)){
      int i = paramString.indexOf(".");
      StringBuffer localStringBuffer = new StringBuffer();
      int j;
      if (i > 0) {
        localStringBuffer.append(paramString.substring(0, Math.min(paramString.length(), i + paramInt + 1)));
        for (j = paramString.length(); j < i + paramInt + 1; ++j)
          localStringBuffer.append("0");
      }else if (i < 0) {
          localStringBuffer.append(paramString).append(".");
          for (j = 0; j < paramInt;
               ++j)
            localStringBuffer.append("0");
      }else{
          localStringBuffer.append("0.");
          for (j = 0; j < paramInt;
               ++j)
            localStringBuffer.append("0");
      }
      paramString = localStringBuffer.toString();
    }
    return paramString;
  }

  /**
   * buildOrderRequest returns null after posting its error message, so only a fully valid order
   * reaches sendRequestAuto. The id from allocateIdForThis is -1 if allocation failed.
   */
  private void sendBuyOrder(){
    String str = buildOrderRequest("36615", "4507", true);
    
    if (str != null)
      AppServiceFacade.sendRequestAuto(2682, 1804, allocateIdForThis(), str);
  }

  /**
   * Same flow, with the sell control id, the sell reqctrl and the other pair of sendRequestAuto
   * arguments.
   */
  private void sendSellOrder(){
    String str = buildOrderRequest("36621", "4530", false);
    if (str != null)
      AppServiceFacade.sendRequestAuto(2604, 1805, allocateIdForThis(), str);
  }

  /**
   * Needs both a title and a trimmed message. Codes 3016 and 3020 get the custom confirmation
   * dialog, whose buttons route back to onClick through confirmOkButton and confirmCancelButton.
   * Any other code gets a plain alert with a single OK button.
   */
  private void showOrderConfirm(ErrorResponse paramErrorResponse) {
    if (paramErrorResponse != null) {
      int i = paramErrorResponse.getCode();
      String str1 = paramErrorResponse.getTitle();
      String str2 = (paramErrorResponse.getMessage() != null) ? paramErrorResponse.getMessage().trim() : null;
      if ((str1 != null) && (str2 != null)) {
        Resources localResources = getResources();
        if ((i == 3016) || (i == 3020)) {
          // The OK button's drawable and text, and the type label, follow buyMode.
          int j = this.buyMode ? R.drawable.button_buy_confirm : R.drawable.button_sell_confirm;
          String str3 = this.buyMode ? "确认买入" : "确认卖出";
          this.confirmDialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
          this.confirmDialog.setContentView(R.layout.component_weituo_confirm_new);
          this.confirmCancelButton = ((Button)this.confirmDialog.findViewById(R.id.dialog_button_cancle));
          // The instanceof check also filters out null when the layout lacks the button.
          if ((this.confirmCancelButton instanceof Button)) {
            this.confirmCancelButton
            .setOnClickListener(this);
          }
          this.confirmOkButton = ((Button)this.confirmDialog.findViewById(R.id.dialog_button_ok));
          if ((this.confirmOkButton instanceof Button)) {
            this.confirmOkButton.setText(str3);
            this.confirmOkButton.setBackgroundResource(j);
            this.confirmOkButton.setOnClickListener(this);
          }
          TextView localTextView1 = (TextView)this.confirmDialog.findViewById(R.id.weituo_confirm_type);
          if (localTextView1 != null) {
            localTextView1.setText(str3);
          }
          TextView localTextView2 = (TextView)this.confirmDialog.findViewById(R.id.weituo_confirm_text);
          if (localTextView2 != null) {
            localTextView2.setText(str2);
          }
          // DialogDismissListener3 gets this view and runs however the dialog is dismissed.
          this.confirmDialog.setOnDismissListener(new DialogDismissListener3(this));
          this.confirmDialog.show();
        }else{
          AlertDialog localAlertDialog = new AlertDialog.Builder(getContext()).setTitle(str1).setMessage(str2).setNegativeButton(localResources.getString(R.string.label_ok_key), new EmptyClickListener(this)).create();
          localAlertDialog.setOnDismissListener(new TransactionDismissListener3(this));
          localAlertDialog.show();
        }
      }
    }
  }

  /**
   * The common path after a code is chosen: it closes any helper, asks the five-level view for
   * that code's quote, and posts what=paramInt with the code. Callers pass 6 for a picked item and
   * 8 for a typed code.
   */
  private void loadStockInfo(String paramString, int paramInt) {
    resolveFocus(null);
    StockInfo localStockInfo = new StockInfo(null, paramString);
    this.fiveLevelView.setStockInfo(localStockInfo);
    this.fiveLevelView.request();
    if (paramString != null) {
      Message localMessage = new Message();
      localMessage.what = paramInt;
      localMessage.obj = paramString;
      this.messageHandler.sendMessage(localMessage);
    }
  }

  /**
   * Acts only while the five-level view is GONE (8), which happens after hideStockPanel. It
   * returns true when it switched back, so onKey can consume the back key.
   */
  private boolean toggleStockSearch(boolean paramBoolean){
    boolean bool = false;
    if (this.fiveLevelView.getVisibility() == 8) {
      showStockPanel();
      hideSearchPanel(paramBoolean);
      bool = true;
    }
    return bool;
  }

  /**
   * Reads the code from the input field, not from an argument. For "600000" and "4491" it yields
   * reqtype=262144, ctrlcount=1, ctrlid_0=2102, ctrlvalue_0=600000 and reqctrl=4491, one per line.
   */
  private String buildQueryRequest(String paramString){
    String strStockCodeInput = this.stockCodeInput.getText().toString();
    StringBuilder localToString = new StringBuilder();
    localToString.append("reqtype=262144").append("\n").append("ctrlcount=1").append("\n").append("ctrlid_0=2102").append("\n").append("ctrlvalue_0=").append(strStockCodeInput).append("\n").append("reqctrl=").append(paramString);
    return localToString.toString();
  }

  private void queryBuyQuote(){
    String str = buildQueryRequest("4491");
    if (str != null)
      AppServiceFacade.sendRequestAuto(2682, 1804, allocateIdForThis(), str);
  }

  private void querySellQuote(){
    String str = buildQueryRequest("4514");
    if (str != null)
      AppServiceFacade.sendRequestAuto(2604, 1805, allocateIdForThis(), str);
  }

  /**
   * paramString is only checked for null; the request uses whatever the code input holds.
   */
  private void queryStockQuote(String paramString){
    if ((this.stockCodeInput != null) && (paramString != null))
      if (this.buyMode)
        queryBuyQuote();
      else
        querySellQuote();
  }

  /**
   * The suggestion cursor is closed only when paramBoolean is true, which onRemove passes;
   * onBackground passes false and keeps it. The search log adapter is cleared in both cases.
   */
  private void refreshAdapters(boolean paramBoolean){
    if ((paramBoolean) && (this.stockCodeAdapter != null)) {
      this.stockCodeAdapter.closeCursor();
      this.stockCodeAdapter.notifyDataSetChanged();
    }
    if (this.searchLogAdapter != null) {
      this.searchLogAdapter.clear();
      this.searchLogAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Restores the order area when it is INVISIBLE (4). If the search panel is VISIBLE (0), it plays
   * the slide-out animation and hands the panel and paramBoolean to AnimationEndListener2.
   */
  private void hideSearchPanel(boolean paramBoolean){
    RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.content_buy_stock);
    if (localRelativeLayout.getVisibility() == 4) {
      localRelativeLayout.setVisibility(0);
      ((RelativeLayout)findViewById(R.id.stock_list)).setVisibility(0);
    }
    LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.stock_search);
    if (localLinearLayout.getVisibility() == 0) {
      this.slideOutAnimation.setAnimationListener(new AnimationEndListener2(this, localLinearLayout, paramBoolean));
      localLinearLayout.startAnimation(this.slideOutAnimation);
    }
  }

  /**
   * INVISIBLE keeps the order area's space in the layout. Buy mode then reloads the search log,
   * while sell mode sends a request with an empty body.
   */
  private void hideBuyPanel(){
    RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.content_buy_stock);
    localRelativeLayout.setVisibility(4);
    ((RelativeLayout)findViewById(R.id.stock_list)).setVisibility(4);
    if (this.buyMode)
      refreshSearchLog();
    else
      AppServiceFacade.sendRequestAuto(2605, 1808, allocateIdForThis(), "");
  }

  /**
   * Switches to the search layout; showStockPanel undoes each step, including setting
   * setShowMessages back to false.
   */
  private void hideStockPanel(){
    this.fiveLevelView.setVisibility(8);
    this.stockNameView.setVisibility(8);
    RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.content_stock);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localRelativeLayout.getLayoutParams();
    localLayoutParams.rightMargin = this.hiddenRightMargin;
    localRelativeLayout.setLayoutParams(localLayoutParams);
    this.stockCodeAdapter.setShowMessages(true);
  }

  private void showStockPanel(){
    this.stockCodeAdapter.setShowMessages(false);
    this.fiveLevelView.setVisibility(0);
    this.stockNameView.setVisibility(0);
    RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.content_stock);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localRelativeLayout.getLayoutParams();
    localLayoutParams.rightMargin = this.shownRightMargin;
    localRelativeLayout.setLayoutParams(localLayoutParams);
  }

  /**
   * Reuses the existing adapter by swapping its cursor. This method only ever makes the panel
   * visible, and only when the log has rows; it never hides it.
   */
  private void refreshSearchLog(){
    Cursor localCursor = getSearchLogCursor();
    if (this.searchLogAdapter != null)
      this.searchLogAdapter.changeCursor(localCursor);
    else {
      this.searchLogAdapter = new SelfCodeAdapter(getContext(), localCursor);
      this.searchLogAdapter.notifyDataSetChanged();
    }
    if (this.searchLogAdapter.getCount() > 0)
      ((LinearLayout)findViewById(R.id.stock_search)).setVisibility(0);
  }

  private void clearFiveLevelData() {
    this.fiveLevelView.clearData();
  }

  /**
   * Both hides and dismisses every helper, so initInputHelpers must run again in onForeground
   * before the helpers are used.
   */
  private void resetInputHelpers(){
    if ((this.inputHelpers != null) && (this.inputHelpers.size() > 0)){
    for (int i = 0; i < this.inputHelpers.size(); ++i) {
      ItemHolder3 localItemHolder3 = (ItemHolder3)this.inputHelpers.get(i);
        if (localItemHolder3 != null) {
          StockInputMethod localStockInputMethod = localItemHolder3.listener;
          if (localStockInputMethod != null) {
            localStockInputMethod.hideWindowInternal();
            localStockInputMethod.dismissWindow();
          }
        }
      }
    }
  }

  /**
   * Helper modes 0, 1 and 2 serve the code, price and volume fields. Only the code helper has this
   * view registered as its ImeActionListener.
   */
  private void initInputHelpers(){
    if (this.inputHelpers == null)
      this.inputHelpers = new ArrayList();
    // Clearing drops the holders left over from a previous onForeground.
    this.inputHelpers.clear();
    StockInputMethod localStockInputMethod1 = new StockInputMethod(getContext(), 0);
    localStockInputMethod1.startInputFor(this.stockCodeInput);
    localStockInputMethod1.setImeActionListener(this);
    ItemHolder3 localItemHolder31 = new ItemHolder3(this, null);
    localItemHolder31.view = this.stockCodeInput;
    localItemHolder31.listener = localStockInputMethod1;
    localItemHolder31.position = 0;
    this.inputHelpers.add(localItemHolder31);
    StockInputMethod localStockInputMethod2 = new StockInputMethod(getContext(), 1);
    localStockInputMethod2.startInputFor(this.priceInput);
    ItemHolder3 localItemHolder32 = new ItemHolder3(this, null);
    localItemHolder32.view = this.priceInput;
    localItemHolder32.listener = localStockInputMethod2;
    localItemHolder32.position = 1;
    this.inputHelpers.add(localItemHolder32);
    StockInputMethod localStockInputMethod3 = new StockInputMethod(getContext(), 2);
    localStockInputMethod3.startInputFor(this.volumeInput);
    ItemHolder3 localItemHolder33 = new ItemHolder3(this, null);
    localItemHolder33.view = this.volumeInput;
    localItemHolder33.position = 2;
    localItemHolder33.listener = localStockInputMethod3;
    this.inputHelpers.add(localItemHolder33);
  }

  /**
   * The holder's value goes to TransactionFocusClickListener on the OK button; buildOrderRequest
   * and onClick set 0, 1 and 2 for code, price and volume failures.
   */
  private void showMessage(PriceValueHolder paramPriceValueHolder){
    if (paramPriceValueHolder != null){
      int i = PriceValueHolder.getValue(paramPriceValueHolder);
      String str = PriceValueHolder.getText(paramPriceValueHolder);
      AlertDialog localAlertDialog = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.system_info)).setMessage(str).setNegativeButton(getResources().getString(R.string.label_ok_key), new TransactionFocusClickListener(this,i)).create();
      // requestCode is static, so this changes it for every instance.
      if (!this.buyMode)
        requestCode = 2682;
      localAlertDialog.setOnDismissListener(new TransactionCloseListener(this));
      localAlertDialog.show();
    }
  }

  /**
   * Returns -1 when InstanceIdPool throws FrameParseException; callers still send their request
   * with that id.
   */
  private int allocateIdForThis(){
    int i = -1;
    try {
      i = InstanceIdPool.allocateId(this);
    } catch (FrameParseException localFrameParseException) {
      localFrameParseException.printStackTrace();
    }
    return i;
  }

  /**
   * Null fails. Otherwise it delegates to the buy or sell volume check and accepts only code 3.
   */
  private boolean isValidOrder(String paramString){
    return (paramString != null) && ((this.buyMode) ? getBuyVolumeCode(paramString) == 3 : getSaleVolumeCode(paramString) == 3);
  }

  private int getBuyVolumeCode(String paramString){
    return ((isDigital(paramString)) ? 3 : 0);
  }

  /**
   * Returns 3 when valid, 1 when above 1,000,000, and 0 otherwise. A pattern-matching number too
   * big for an int, such as "99999999999", throws in parseInt and ends as 0.
   */
  private int getSaleVolumeCode(String paramString){
    if (isDigital(paramString)) {
      try {
        return ((Integer.parseInt(paramString) > 1000000) ? 1 : 3);
      } catch (NumberFormatException localNumberFormatException) {
        localNumberFormatException.printStackTrace();
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
    return 0;
  }

  /**
   * Posts what=5, then registers an invisible UpdateAction(0, 2602) with the facade.
   */
  private void requestAccountInfo(){
    Message localMessage = new Message();
    localMessage.what = 5;
    this.messageHandler.sendMessage(localMessage);
    UpdateAction localAction = new UpdateAction(0, 2602);
    localAction.setVisible(false);
    AppServiceFacade.registerCallback(localAction);
  }

  /**
   * Pattern.matcher throws NullPointerException on null, so the volume checks reach it only with
   * non-null text.
   */
  public boolean isDigital(String paramString){
    Matcher localMatcher = positiveIntPattern.matcher(paramString);
    return localMatcher.matches();
  }

  /**
   * Calls deleteItem with the code, then swaps in a fresh log cursor so the list shows the change.
   * Null is ignored.
   */
  private void addSearchLog(String paramString){
    if (paramString != null) {
      AppServiceFacade.deleteItem(paramString);
      this.searchLogAdapter.changeCursor(getSearchLogCursor());
    }
  }

  /**
   * Attribute index 0 of transactionStyleable sets buyMode, default true. The TypedArray is
   * recycled right after reading, as the platform requires.
   */
  public void init(Context paramContext, AttributeSet paramAttributeSet){
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, ResourceIds.transactionStyleable);
    this.buyMode = localTypedArray.getBoolean(0, true);
    localTypedArray.recycle();
  }

  /**
   * Fetches cursor id 10 from the facade. The adapters take it through their constructor or
   * through changeCursor.
   */
  public Cursor getSearchLogCursor(){
    return AppServiceFacade.getCursorById(10);
  }

  /**
   * Resets the labels to placeholders and both limits to null, so validatePrice returns 0 until a
   * new quote arrives, unless the interest flag is set. The stock code is kept unless paramBoolean
   * is true. The pending request on the shared app info is also cleared.
   */
  public void clear(boolean paramBoolean){
    this.stockNameView.setText("股票名称");
    this.downLimitText.setText("跌停价");
    this.upLimitText.setText("涨停价");
    this.downLimitPrice = null;
    this.upLimitPrice = null;
    this.couldBuyText.setVisibility(4);
    this.couldBuyVolumeText.setVisibility(4);
    if (paramBoolean){
    	this.stockCodeInput.setText(null);
    }
    this.priceInput.setText(null);
    this.volumeInput.setText(null);
    clearFocus();
    PushPacket localAppInfo = AppServiceFacade.getAppInfo();
    if (localAppInfo != null)
      localAppInfo.setRequest(null);
  }

  /**
   * Hides every helper through resolveFocus(null). Both branches return false, so the key is never
   * reported as consumed.
   */
  public boolean hideSoftKeyboard(){
    if (resolveFocus(null) != -1) {
      return false;
    }
    return false;
  }

  public void lock(){
  }

  /**
   * Ignores empty values and the dash placeholders "--" and "---". Otherwise it fills in the
   * price, focuses the field and puts the caret at the end.
   */
  public void notifySelectPrice(String paramString){
    if ((paramString != null) && (!("".equals(paramString))) && (!("--".equals(paramString))) && (!("---".equals(paramString)))) {
      this.priceInput.setText(paramString);
      this.priceInput.requestFocus();
      Editable localEditable = this.priceInput.getText();
      if (localEditable != null) {
        String str = localEditable.toString();
        if (str != null)
          Selection.setSelection(localEditable, str.length());
      }
    }
  }

  /**
   * Clears focus first, then posts what=3 with the market field of the picked stock.
   */
  public void notifySelectStock(StockInfo paramStockInfo){
    this.selectedStock = paramStockInfo;
    clearFocus();
    Message localMessage = new Message();
    localMessage.what = 3;
    localMessage.obj = paramStockInfo.market;
    this.messageHandler.sendMessage(localMessage);
  }

  public void onActivity(){
  }

  /**
   * Sets inBackground first, so field replies that arrive during teardown are dropped. It then
   * returns to the quote layout, hides the helpers, clears the search log adapter and stops
   * real-time data.
   */
  public void onBackground(){
    this.inBackground = true;
    toggleStockSearch(false);
    resetInputHelpers();
    refreshAdapters(false);
    this.fiveLevelView.requestStopRealTimeData();
  }

  /**
   * One holder and one message are prepared for the error branches; which branch runs depends on
   * which view was clicked.
   */
  public void onClick(View paramView){
    PriceValueHolder localPriceValueHolder = new PriceValueHolder(this);
    Message localMessage = new Message();
    if (paramView == this.submitButton) {
      resolveFocus(null);
      String str1 = this.stockCodeInput.getText().toString();
      if ((str1 == null) || ("".equals(str1))) {
        PriceValueHolder.setValue(localPriceValueHolder, 0);
        PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.stock_input_first));
        localMessage.what = 4;
        localMessage.obj = localPriceValueHolder;
        this.messageHandler.sendMessage(localMessage);
      }else{
        // The typed code goes into the shared app info before sending, through setContent in buy
        // mode and setTitle in sell mode.
        if (this.buyMode) {
    	  PushPacket localAppInfo = AppServiceFacade.getAppInfo();
          if (localAppInfo != null) {
            localAppInfo.setContent(str1);
          }
          sendBuyOrder();
        }else{
    	  PushPacket localAppInfo = AppServiceFacade.getAppInfo();
          if (localAppInfo != null) {
            localAppInfo.setTitle(str1);
          }
          sendSellOrder();
        }

        // The volume is cleared whether or not buildOrderRequest accepted the order.
        this.volumeInput.setText(null);
      }
    }else { if (paramView == this.stockCodeInput) {
        // Tapping the code field switches to search: it hides the quote panel, shows the code
        // helper and hides the order area.
        hideStockPanel();
        resolveFocus(paramView);
        hideBuyPanel();
      } else if ((paramView == this.priceInput) || (paramView == this.volumeInput))
        resolveFocus(paramView);
      else if (paramView == this.confirmOkButton)
      {
        // OK in the confirmation dialog makes submit clickable again, sends this mode's confirm
        // request and resets the whole form, code included.
        this.submitButton.setClickable(true);
        if (this.buyMode)
          AppServiceFacade.sendRequestAuto(2617, 1820, allocateIdForThis(), "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1");
        else
          AppServiceFacade.sendRequestAuto(2618, 1821, allocateIdForThis(), "reqctrl=4626");
        clearFiveLevelData();
        clear(true);
        this.selectedStock = null;
        if (this.confirmDialog != null)
        {
          this.confirmDialog.dismiss();
        }
      }else if (paramView == this.confirmCancelButton)
      {
        if (this.confirmDialog != null)
        {
          this.confirmDialog.dismiss();
        }
        this.submitButton.setClickable(true);
        // Cancel checks the code length again. A code of six or more characters is posted as
        // what=3 to reload its quote; a shorter one posts the not-exist notice.
        if (this.stockCodeInput.getText().toString().length() < 6){
            PriceValueHolder.setValue(localPriceValueHolder, 0);
            PriceValueHolder.setText(localPriceValueHolder, getResources().getString(R.string.stock_not_exist));
            localMessage.obj = localPriceValueHolder;
            this.messageHandler.sendMessage(localMessage);
        }else{
          localMessage.what = 3;
          localMessage.obj = this.stockCodeInput.getText().toString();
          this.messageHandler.sendMessage(localMessage);
        } } else if (paramView == this.priceSubButton){
			
        // The minus button steps the price down by 0.01 and clamps it at the down limit: "10.00"
        // with limit "9.99" gives 9.99, and "9.99" stays 9.99.
        String str2 = this.priceInput.getText().toString();
        // "" and "." are skipped, since Double.parseDouble throws on them.
        if ((str2 != null) && (!("".equals(str2))) && (!(".".equals(str2)))){
          this.priceInput.requestFocus();
          double d1 = Double.parseDouble(str2) - 0.01D;
          if (this.downLimitPrice != null){
              double d2 = Double.parseDouble(this.downLimitPrice);
              if (d1 <= d2) {
                d1 = d2;
              }
          }
          // priceFormat always writes two decimals, so a three-decimal price loses its third
          // decimal here.
          this.priceInput.setText(this.priceFormat.format(d1));
          Editable localEditable = this.priceInput.getText();
          if (localEditable != null){
              String str3 = localEditable.toString();
              if (str3 != null)
                Selection.setSelection(localEditable, str3.length());
          }
        }
      }else if (paramView == this.priceAddButton){
		// The plus button mirrors the minus button: it steps up by 0.01 and clamps at the up
		// limit.
		String str4 = this.priceInput.getText().toString();
        if ((str4 != null) && (!("".equals(str4))) && (!(".".equals(str4)))) {
          this.priceInput.requestFocus();
          double d3 = Double.parseDouble(str4) + 0.01D;
          if (this.upLimitPrice != null){
              double d4 = Double.parseDouble(this.upLimitPrice);
              if (d3 >= d4) {
                d3 = d4;
              }
          }
          this.priceInput.setText(this.priceFormat.format(d3));
          Editable localEditable = this.priceInput.getText();
          if (localEditable != null){
              String str5 = localEditable.toString();
              if (str5 != null)
                Selection.setSelection(localEditable, str5.length());
          }
        }
      }
    }
  }

  /**
   * initViews must run first, because disableSoftInput receives the three input fields that it
   * looks up.
   */
  protected void onFinishInflate(){
    super.onFinishInflate();
    initViews();
    AppUtils.disableSoftInput(this.stockCodeInput, this.priceInput, this.volumeInput);
  }

  /**
   * Only gaining focus does anything. For the code field it also moves the caret to the end and
   * switches to the search layout, as a tap does.
   */
  public void onFocusChange(View paramView, boolean paramBoolean){
    if (paramBoolean) {
      resolveFocus(paramView);
      if (paramView == this.stockCodeInput) {
        Editable localEditable = this.stockCodeInput.getText();
        if (localEditable != null) {
          String str = localEditable.toString();
          if (str != null)
            Selection.setSelection(localEditable, str.length());
        }
        hideStockPanel();
        hideBuyPanel();
      }
    }
  }

  /**
   * Registers the two adapters with the facade, which onRemove undoes, and clears inBackground. It
   * re-requests holdings if the last load did not succeed, then rebuilds the helpers that
   * onBackground dismissed.
   */
  public void onForeground(){
    AppServiceFacade.addListener(this.searchLogAdapter);
    AppServiceFacade.addListener(this.stockCodeAdapter);
    this.inBackground = false;
    if (!this.holdingStockList.isReceiveDataSuccess()) {
      this.holdingStockList.requestByRefresh();
    }
    if (this.stockCodeAdapter != null) {
      this.stockCodeAdapter.setShowMessages(false);
    }
    hideSearchPanel(false);
    clearFocus();
    initInputHelpers();
  }

  /**
   * Acts only when the code field's IME action id is 7, whatever paramInt is. If there are
   * suggestions, the first is logged and loaded with what=6; otherwise a typed code that passes
   * isAlphanumericCode is loaded with what=8. Exceptions from the adapter are swallowed.
   */
  public void onImeAction(int paramInt){
    if ((this.stockCodeInput != null) && (this.stockCodeInput.getImeActionId() == 7)){
      if (this.stockCodeAdapter.getCount() > 0) {
        try {
          String str1 = this.stockCodeAdapter.getCodeAt(0);
          addSearchLog(str1);
          loadStockInfo(str1, 6);
        }catch (Exception localException) { 
        }
    }else{
        String str2 = this.stockCodeInput.getText().toString();
        if (AppUtils.isAlphanumericCode(str2))
          loadStockInfo(str2, 8);
      }
    }
  }

  /**
   * Handles three sources: the buy-mode search log, the sell-mode holdings list, and, in the else
   * branch, the code field's suggestion dropdown. Only search-log and suggestion picks go through
   * addSearchLog.
   */
  public void onItemClick(AdapterView parent, View view, int position, long id){
	  String str1=null;
    if (parent == this.searchListView){
      if (this.buyMode) {
        if (this.searchLogAdapter == null)
          return;
        str1 = this.searchLogAdapter.getCode(position);
        addSearchLog(str1);
        loadStockInfo(str1, 6);
      }
      else{
        if (this.stockListAdapter == null)
          return;
        str1 = this.stockListAdapter.getItemText(position);
        loadStockInfo(str1, 6);
      }

    }else{
        if (this.searchLogAdapter == null)
          return;
        str1 = this.stockCodeAdapter.getCodeAt(position);
        addSearchLog(str1);
    loadStockInfo(str1, 6);
    }
  }

  /**
   * Handles key-down only (action 0). For back (key code 4): if the helper just closed was price
   * or volume (position 1 or 2), the key is consumed. If it was the code helper or no helper, the
   * key is consumed only when toggleStockSearch switched back to the quote layout.
   */
  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent){
    boolean bool = false;
    if (paramKeyEvent.getAction() == 0) {
      bool = super.onKeyDown(paramInt,paramKeyEvent);
      if (paramInt == 4) {
        int i = resolveFocus(null);
        if ((i != -1) && (i != 0)) {
          bool = true;
        } else {
          bool = toggleStockSearch(false);
        }
      }
    }
    return bool;
  }

  public void onPageFinishInflate(){
  }

  /**
   * Undoes the registrations made in onForeground and initViews. It removes the adapters, detaches
   * the keyboard helper, dismisses the helpers and the dialog, and closes the suggestion cursor.
   * It also releases the network client and callback, and forwards removal to the holdings list.
   */
  public void onRemove(){
    Logger.logDebug("KOP", "==TransactionNew==onRemove()");
    InstanceIdPool.releaseId(this);
    AppServiceFacade.removeListener(this.searchLogAdapter);
    AppServiceFacade.removeListener(this.stockCodeAdapter);
    if (this.stockCodeAdapter != null) {
      this.stockCodeAdapter.setKeyboardHelper((SoftKeyboardHost)null);
    }
    resetInputHelpers();
    refreshAdapters(true);
    if (this.confirmDialog != null) {
      this.confirmDialog.dismiss();
    }
    if (this.fiveLevelView != null)
      this.fiveLevelView.removeNetworkClient();
    InstanceIdPool.releaseId(this);
    if (this.callback != null) {
      this.callback.unregister();
    }
    if (this.holdingStockList != null)
      this.holdingStockList.onRemove();
  }

  public int OnNotifyProcess(String paramString){
    return 0;
  }

  /**
   * Action 2 is MotionEvent.ACTION_MOVE, so dragging the list closes any helper. Returning false
   * lets the list handle the touch as usual.
   */
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent){
    int i = paramMotionEvent.getAction();
    if ((paramView == this.searchListView) && (2 == i)) {
      resolveFocus(null);
    }
    return false;
  }

  /**
   * Type 30 carries an ActionData id: 6812 registers UpdateAction(1, 1722), and 6813 closes
   * helpers, re-queries the quote when the code has six characters, and refreshes holdings.
   * Separately, a StockInfo value loads that stock and posts what=3; from API 14 on, it also sends
   * message 1 (buy) or 2 (sell) to the inherited handler.
   */
  public void parseRuntimeParam(ActionParam paramActionParam){
    if (paramActionParam != null){
      Object localData;
      if (paramActionParam.getType() == 30){
        int i = ((ActionData)paramActionParam.getValue()).getId();
        switch (i){
          case 6812:
            AppServiceFacade.registerCallback(new UpdateAction(1, 1722));
            break;
          case 6813:
            resolveFocus(null);
        	if (this.stockCodeInput.getText().toString().length() == 6){
        		queryStockQuote(this.stockCodeInput.getText().toString());
        	}
            this.holdingStockList.requestByRefresh();
        }
      }
      localData = paramActionParam.getValue();
      if ((localData instanceof StockInfo)){
        this.selectedStock = ((StockInfo)localData);
        this.fiveLevelView.setStockInfo(this.selectedStock);
        this.fiveLevelView.request();
        Message localMessage = new Message();
        localMessage.what = 3;
        localMessage.obj = this.selectedStock.market;
        this.messageHandler.sendMessage(localMessage);
        if (AppUtils.isSdkAtLeast14()){
          if (this.buyMode) {
            this.handler.obtainMessage(1).sendToTarget();
          }else{
            this.handler.obtainMessage(2).sendToTarget();
          }
        }
      }
    }
  }

  /**
   * Only posts to messageHandler; no views are touched on the calling thread. Field replies that
   * arrive while in the background are dropped. Errors 3016, 3020 and 3047 go to what=9 and every other error to
   * what=2.
   */
  public void receive(BaseDecoder paramBaseDecoder){
    if ((paramBaseDecoder instanceof FieldResponse)){
      if (!this.inBackground) {
        FieldResponse localFieldResponse = (FieldResponse)paramBaseDecoder;
        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.obj = localFieldResponse;
        this.messageHandler.sendMessage(localMessage);
      }
    }else if ((paramBaseDecoder instanceof ErrorResponse)){
      ErrorResponse localErrorResponse = (ErrorResponse)paramBaseDecoder;
      int i = localErrorResponse.getCode();
     Message localMessage = new Message();
      switch (i) {
        case 3016:
        case 3020:
        case 3047:
          localMessage.what = 9;
          localMessage.obj = localErrorResponse;
          this.messageHandler.sendMessage(localMessage);
          break;
        default:
          localMessage.what = 2;
          localMessage.obj = localErrorResponse;
          this.messageHandler.sendMessage(localMessage);
      }
    }else if ((paramBaseDecoder instanceof GridDataPacket))
    {
      // Grid packets are posted as what=7 even while in the background, unlike field replies.
      GridDataPacket localGridDataPacket = (GridDataPacket)paramBaseDecoder;
      Message localMessage = new Message();
      localMessage.what = 7;
      localMessage.obj = localGridDataPacket;
      this.messageHandler.sendMessage(localMessage);
    }
  }

  /**
   * If app info exists and retry is disabled, only account info is requested. Otherwise, including
   * when there is no app info, a previously selected stock is reloaded.
   */
  public void request(){
    PushPacket localAppInfo = AppServiceFacade.getAppInfo();
    if ((localAppInfo != null) && (!localAppInfo.isRetryEnabled())) {
      requestAccountInfo();
    }else if (this.selectedStock != null) {
      this.fiveLevelView.setStockInfo(this.selectedStock);
      this.fiveLevelView.request();
      Message localMessage1 = new Message();
      localMessage1.what = 3;
      localMessage1.obj = this.selectedStock.market;
      this.messageHandler.sendMessage(localMessage1);
    }
  }

  public void unlock(){
  }

  // Accessors used by the helper listeners and the message handler.
  public static EditText getPriceInput(Transaction transaction){
    return transaction.priceInput;
  }

  /**
   * Like the other setters below, it returns the value it assigns.
   */
  public static String setSelectedCode(Transaction transaction, String code){
    transaction.selectedCode = code;
    return code;
  }

  public static PriceRequestClient setCallback(Transaction transaction, PriceRequestClient client){
    transaction.callback = client;
    return client;
  }

  public static void updateQuote(Transaction transaction, FieldResponse response){
    transaction.updateQuote(response);
  }

  public static void updateHoldings(Transaction transaction, GridDataPacket packet){
    transaction.updateHoldings(packet);
  }

  public static void showOrderConfirm(Transaction transaction, ErrorResponse response){
    transaction.showOrderConfirm(response);
  }

  public static void showMessage(Transaction transaction, PriceValueHolder holder){
    transaction.showMessage(holder);
  }

  public static boolean toggleStockSearch(Transaction transaction, boolean paramBoolean){
    return transaction.toggleStockSearch(paramBoolean);
  }

  public static int getDecimalPlaces(Transaction transaction, String paramString){
    return transaction.getDecimalPlaces(paramString);
  }

  public static TextView getCouldBuyVolumeText(Transaction transaction){
    return transaction.couldBuyVolumeText;
  }

  public static void showDangerDialog(Transaction transaction, ErrorResponse response){
    transaction.showDangerDialog(response);
  }

  public static void queryStockQuote(Transaction transaction, String paramString){
    transaction.queryStockQuote(paramString);
  }

  public static boolean isPriceInterest(Transaction transaction){
    return transaction.priceIsInterest;
  }

  public static String getInterestPrice(Transaction transaction){
    return transaction.interestPrice;
  }

  public static String setCouldBuyAmount(Transaction transaction, String amount){
    transaction.couldBuyAmount = amount;
    return amount;
  }

  public static String getDownLimitPrice(Transaction transaction){
    return transaction.downLimitPrice;
  }

  public static String setVolumeUnit(Transaction transaction, String unit){
    transaction.volumeUnit = unit;
    return unit;
  }

  public static EditText getVolumeInput(Transaction transaction){
    return transaction.volumeInput;
  }

  public static TextView getCouldBuyText(Transaction transaction){
    return transaction.couldBuyText;
  }

  public static boolean isBuyMode(Transaction transaction){
    return transaction.buyMode;
  }

  public static PriceRequestClient getCallback(Transaction transaction){
    return transaction.callback;
  }

  public static int allocateIdForThis(Transaction transaction){
    return transaction.allocateIdForThis();
  }

  public static AutoCompleteTextView getStockCodeInput(Transaction transaction){
    return transaction.stockCodeInput;
  }

  public static SearchLogAdapter getStockListAdapter(Transaction transaction){
    return transaction.stockListAdapter;
  }

  public static Button getSubmitButton(Transaction transaction){
    return transaction.submitButton;
  }

  public static String getCouldBuyAmount(Transaction transaction){
    return transaction.couldBuyAmount;
  }

  public static String getVolumeUnit(Transaction transaction){
    return transaction.volumeUnit;
  }
}
