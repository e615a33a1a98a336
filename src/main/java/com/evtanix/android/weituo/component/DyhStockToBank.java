/*
 * Builds the securities-to-bank transfer form. onFinishInflate binds the spinner, the two password
 * fields, the amount field, the balance label and both buttons, and request() asks for the form
 * state under FRAME_ID and PAGE_ID. receive() walks the five control ids: it hides controls whose
 * style has the hide bit and otherwise hands the bank list and balance to tasks posted to the UI
 * thread, while error replies go to one of two posted tasks by code. The transfer button checks
 * the visible inputs and sends a key/value request body. Instance ids are taken from
 * InstanceIdPool on each send and released in onRemove.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.DyhStockToBankCloseListener;
import unnamed.DyhStockToBankDelayedVisibilityRunnable;
import unnamed.DyhStockToBankDismissNoopListener;
import unnamed.DyhStockToBankNoopClickListener;
import unnamed.DyhStockToBankOnDismissListener;
import unnamed.DyhStockToBankQueryListener;
import unnamed.BankLinesTask;
import unnamed.BankSetTextTask;
import unnamed.BankRecordTask;
import unnamed.BankInfoTask;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.FieldResponse;
import unnamed.ActionParam;
import unnamed.InstanceIdPool;
import unnamed.FrameParseException;
import unnamed.RequestHandler;

//证券转银证

public class DyhStockToBank extends LinearLayout implements View.OnClickListener, ComponentLifecycle, RequestHandler
{
    public static final int PAGE_ID = 1828;
    public static final int FRAME_ID = 2621;
    /**
     * Control ids checked in receive, in this order: 118 bank spinner, 99 bank password, 100 money
     * password, 101 transfer amount and 102 bank balance. The first four also key the transfer
     * request body.
     */
    private static int[] controlIds = new int[]{118, 99, 100, 101, 102};
    
    private Button transferButton;
    
    private Button backButton;
    
    private Spinner bankRowSpinner;
    
    private EditText bankPassword;
    
    private EditText moneyPassword;
    
    private EditText transferMoney;
    
    private TextView bankMoneyValue;
    
    /**
     * Last raw value seen for control 118; receive compares new values against it so the bank list
     * task is posted only when a value first arrives or changes.
     */
    private String bankRowValue;
    
    /**
     * Stays -1 until an allocation succeeds.
     */
    private int instanceId = -1;
    
    /**
     * Allocates a fresh id from InstanceIdPool on every call, so request() and transferBank each
     * register this view again. If allocateId throws, the stack trace is printed and the last
     * stored id (initially -1) is returned.
     */
    public int getInstanceid()
    {
        try
        {
            instanceId = InstanceIdPool.allocateId(this);
        }
        catch (FrameParseException e)
        {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    public DyhStockToBank(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public DyhStockToBank(Context context)
    {
        this(context, null);
    }
    
    /**
     * 供外部回调类访问银行余额控件
     */
    public static TextView getBankMoneyView(DyhStockToBank bank)
    {
        return bank.bankMoneyValue;
    }
    
    /**
     * 供外部回调类弹出转账确认框
     */
    public static void showConfirm(DyhStockToBank bank, BaseDecoder decoder)
    {
        bank.showConfirmDialog(decoder);
    }
    
    /**
     * 供外部回调类弹出消息框
     */
    public static void showDialog(DyhStockToBank bank, String title, String message)
    {
        bank.showMessageDialog(title, message);
    }
    
    /**
     * 供外部回调类填充银行列表
     */
    public static void fillBankSpinner(DyhStockToBank bank, String[] items)
    {
        bank.fillSpinner(items);
    }
    
    @Override
    public void lock()
    {
    }
    
    @Override
    public void onActivity()
    {
    }
    
    @Override
    public void onBackground()
    {
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_transfer:
                //转银证
                transferBank();
                break;
            
            case R.id.btnBack:
                //按钮返回功能
                ExitAction dyh_ExitBackAction = new ExitAction(1);
                // The back button does no local cleanup; it only hands an ExitAction built with 1
                // to the facade.
                AppServiceFacade.registerCallback(dyh_ExitBackAction);
                
                break;
            
            default:
                break;
        }
    }
    
    /**
     * 方法描述：转银证
     */
    void transferBank()
    {
        //输入需要验证
        String bankPasswordValue = bankPassword.getText().toString();
        // Each check applies only while its field is VISIBLE, so fields hidden by receive may be
        // sent empty. The first failing check shows its message and nothing is sent.
        if (bankPassword.getVisibility() == View.VISIBLE && (null == bankPasswordValue || "".equals(bankPasswordValue)))
        {
            //请输入银行密码
            showMessage(getResources().getString(R.string.wt_bank_password));
            
        }
        else
        {
            String moneyPasswordValue = moneyPassword.getText().toString();
            if (moneyPassword.getVisibility() == View.VISIBLE
                    && (null == moneyPasswordValue || "".equals(moneyPasswordValue)))
            {
                //请输入资金密码
                showMessage(getResources().getString(R.string.wt_zijin_password));
            }
            else
            {
                String transferMoneyValue = transferMoney.getText().toString();
                if (transferMoney.getVisibility() == View.VISIBLE
                        && (null == transferMoneyValue || "".equals(transferMoneyValue)))
                {
                    //请输入划转金额
                    showMessage(getResources().getString(R.string.wt_transfer_money));
                }
                else
                {
                    // The body is CRLF-separated key=value lines: ctrlcount=4, then a ctrlid_n
                    // line and a ctrlvalue_n line for each control, ending with reqctrl=6012 and
                    // no trailing CRLF. For example, spinner position 2, passwords a and b and
                    // amount 100 give ctrlvalue_0=2, ctrlvalue_1=a, ctrlvalue_2=b and
                    // ctrlvalue_3=100. Control 102 is only read in receive, which is why the count
                    // is 4.
                    StringBuffer requestStrBuffer = new StringBuffer();
                    requestStrBuffer.append("ctrlcount=4").append("\r\n");
                    // The spinner's selected index is sent for control 118, not its text; with no
                    // selection Spinner reports -1.
                    requestStrBuffer.append("ctrlid_0=118").append("\r\n").append("ctrlvalue_0=")
                            .append(bankRowSpinner.getSelectedItemPosition()).append("\r\n");
                    requestStrBuffer.append("ctrlid_1=99").append("\r\n").append("ctrlvalue_1=")
                            .append(bankPasswordValue).append("\r\n");
                    requestStrBuffer.append("ctrlid_2=100").append("\r\n").append("ctrlvalue_2=")
                            .append(moneyPasswordValue).append("\r\n");
                    requestStrBuffer.append("ctrlid_3=101").append("\r\n").append("ctrlvalue_3=")
                            .append(transferMoneyValue).append("\r\n");
                    //reqctrl
                    requestStrBuffer.append("reqctrl=6012");
                    AppServiceFacade.sendRequestAuto(FRAME_ID, PAGE_ID, getInstanceid(), requestStrBuffer.toString());
                }
            }
        }
    }
    
    /**
     * 描述：消息对话框
     */
    private void showMessage(String message)
    {
        showMessageDialog(null, message);
    }
    
    /**
     * A null or empty message shows nothing, and a null or empty title falls back to the default
     * prompt title. Both the OK button and dismissal go to listeners that are given this view.
     */
    private void showMessageDialog(String title, String message)
    {
        if (null == message || "".equals(message))
        {
            return;
        }
        if (title == null || "".equals(title))
        {
            title = "提示：";
        }
        Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DyhStockToBankCloseListener(this)).create();
        dialog.setOnDismissListener(new DyhStockToBankDismissNoopListener(this));
        dialog.show();
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The views must be bound here before receive, transferBank or the posted tasks touch
        // them. Both buttons route back to onClick.
        bankRowSpinner = (Spinner)findViewById(R.id.bank_row);
        bankPassword = (EditText)findViewById(R.id.bank_password);
        moneyPassword = (EditText)findViewById(R.id.money_password);
        transferMoney = (EditText)findViewById(R.id.transfer_money);
        bankMoneyValue = (TextView)findViewById(R.id.bank_money_value);
        transferButton = (Button)findViewById(R.id.button_transfer);
        transferButton.setOnClickListener(this);
        backButton = (Button)findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
    }
    
    @Override
    public void onForeground()
    {
    }
    
    @Override
    public void onPageFinishInflate()
    {
    }
    
    /**
     * Releases the id the pool holds for this view, pairing with the allocations made by
     * getInstanceid.
     */
    @Override
    public void onRemove()
    {
        //注销instanceid
        InstanceIdPool.releaseId(this);
    }
    
    @Override
    public void parseRuntimeParam(ActionParam arg)
    {
        // Only an ErrorResponse carried in the parameter is acted on; a null parameter or any
        // other value is ignored.
        Object object = null;
        if (arg != null)
        {
            object = arg.getValue();
        }
        if (object instanceof ErrorResponse)
        {
            ErrorResponse res = (ErrorResponse)object;
            String message = res.getMessage();
            String title = res.getTitle();
            //弹出对话框
            showMessageDialog(title, message);
        }
        
    }
    
    private void showConfirmDialog(BaseDecoder decoder)
    {
        // Decoders that are not errors show nothing. The error message becomes the body under a
        // fixed confirmation title; OK goes to DyhStockToBankQueryListener and Cancel to a
        // separate listener.
        if (decoder instanceof ErrorResponse)
        {
            ErrorResponse error = (ErrorResponse)decoder;
            String message = error.getMessage();
            String title = "证券转银证确认";
            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                    .setPositiveButton("确定", new DyhStockToBankQueryListener(this))
                    .setNegativeButton("取消", new DyhStockToBankNoopClickListener(this)).create();
            dialog.setOnDismissListener(new DyhStockToBankOnDismissListener(this));
            
            dialog.show();
        }
    }
    
    @Override
    public void receive(BaseDecoder decoder)
    {
        // Every view change in this method is posted with post(), so it runs later on the view's
        // UI thread.
        if (decoder != null && decoder instanceof FieldResponse)
        {
            FieldResponse response = (FieldResponse)decoder;
            int ctrlstyle = 0;
            boolean isEndit = false;
            int size = controlIds.length;
            for (int i = 0; i < size; i++)
            {
                ctrlstyle = response.getFieldFlags(controlIds[i]);
                //控件样式含0x8000000(134217728)标志时隐藏该控件
                isEndit = ((ctrlstyle & 0x8000000) == 0x8000000);
                if (isEndit)
                {
                    // This method only ever hides controls; nothing here makes a hidden control
                    // visible again.
                    switch (controlIds[i])
                    {
                        case 99:
                            setViewVisibility(bankPassword, View.GONE);
                            break;
                        case 100:
                            setViewVisibility(moneyPassword, View.GONE);
                            break;
                        case 101:
                            setViewVisibility(transferMoney, View.GONE);
                            break;
                    
                        case 118:
                            //银行列表下拉
                            setViewVisibility(bankRowSpinner, View.GONE);
                            break;
                        case 102:
                            //银行余额
                            setViewVisibility(bankMoneyValue, View.GONE);
                            break;
                        default:
                            
                            break;
                    }
                }
                else
                {
                    //表示显示内容
                    String val = response.getFieldValue(controlIds[i]);
                    switch (controlIds[i])
                    {
                        // The condition below amounts to val being non-null and different from
                        // bankRowValue, so a repeat of the same value posts nothing.
                        case 118:
                            //銀行列表下拉
                            if (((bankRowValue != null && !bankRowValue.equals(val)) || bankRowValue == null)
                                    && val != null)
                            {
                                //第一次赋值或bankRowValue和val不相等
                                bankRowValue = val;
                                post(new BankLinesTask(this, val));
                            }
                            break;
                        case 102:
                            //银行余额处理
                            if (val != null && !"".equals(val))
                            {
                                try
                                {
                                    // The balance is the text between the first and second
                                    // newline; for example, "x\n1024.50\nend" yields 1024.50. With
                                    // fewer than two newlines, substring gets a negative end and
                                    // throws. The exception is swallowed, so the label keeps its
                                    // old text. The literal string null is also skipped.
                                    int index = val.indexOf('\n');
                                    String moneyStr = val.substring(index + 1, val.indexOf('\n', index + 1));
                                    if (moneyStr != null && !"null".equals(moneyStr))
                                    {
                                        post(new BankSetTextTask(this, moneyStr));
                                    }
                                }
                                catch (Exception e)
                                {
                                    
                                }
                            }
                            break;
                        default:
                            
                            break;
                    }
                }
            }
        }
        else if (decoder instanceof ErrorResponse)
        {
            ErrorResponse error = (ErrorResponse)decoder;
            // Error code 3015 hands the whole decoder to BankRecordTask and any other code goes to
            // BankInfoTask; both run on the UI thread.
            if (error.getCode() == 3015)
            {
                post(new BankRecordTask(this, decoder));
            }
            else
            {
                post(new BankInfoTask(this, error));
            }
            
        }
    }
    
    @Override
    public void unlock()
    {
        
    }
    
    /**
     * Sends an empty body under a newly allocated instance id; the reply arrives in receive.
     */
    @Override
    public void request()
    {
        //获取银行列表
        AppServiceFacade.sendRequestTyped(FRAME_ID, PAGE_ID, getInstanceid(), "");
    }
    
    /**
     * 描述：添充banklines 到Spinner
     */
    private void fillSpinner(String[] arr)
    {
        // Replaces any previous spinner adapter with one built from the given items.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, arr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankRowSpinner.setAdapter(arrayAdapter);
    }
    
    /**
     * 描述：控件显示隐藏方法
     * 
     * @param v
     *            显示隐藏的view
     * @param viewVisiable
     *            要设置的可见性
     */
    private void setViewVisibility(View v, int viewVisiable)
    {
        // Visibility changes in a posted runnable rather than directly, so it takes effect later
        // on the UI thread.
        post(new DyhStockToBankDelayedVisibilityRunnable(this, v, viewVisiable));
    }
    
    public int OnNotifyProcess(String name)
    {
        return 0;
    }
}
