/*
 * Implements a cash-product registration form on top of a draggable table. request() sends the
 * list query, and receive() turns the returned grid into a RegisterTableAdapter model, then posts
 * refresh tasks to the UI. The company and product spinners are built from that model.
 * groupByCompany fills companyToProducts and companyToIndexes, so a product position picked under
 * a filtered company can be traced back to a model row. Tapping a table row resets the company
 * filter to position 0 and selects that row in the full product list. On confirm, onClick
 * validates the input, and sendQuery sends a four-control parameter string built from the chosen
 * row, using the resultCode that request() allocated.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.TableAdapter;
import unnamed.RegisterRefreshTask;
import unnamed.RegisterNoRecordTask;
import unnamed.RegisterRecordTask;
import unnamed.RegisterCloseClickListener;
import unnamed.RegisterConfirmClickListener;
import unnamed.RegisterClickIgnoreListener;
import unnamed.RegisterDialogClickIgnoreListener;
import unnamed.RegisterDismissListener;
import unnamed.RegisterTableAdapter;

public class JhlcCashProductRegister extends ColumnDragableTable implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, ComponentLifecycle, RequestHandler {
    /**
     * The four prefixes are appended in order 0 to 3, each followed by its value, to form the
     * "ctrlcount=4" text in buildRegisterParams. The CRLF separators belong to the prefixes, so
     * the values carry none.
     */
    private static String ctrlValuePrefix0 = "ctrlcount=4\r\nctrlid_0=36801\r\nctrlvalue_0=";
    private static String ctrlValuePrefix1 = "\r\nctrlid_1=36803\r\nctrlvalue_1=";
    private static String ctrlValuePrefix2 = "\r\nctrlid_2=36804\r\nctrlvalue_2=";
    private static String ctrlValuePrefix3 = "\r\nctrlid_3=36802\r\nctrlvalue_3=";

    /**
     * Only read through getMode(). No shown code changes it, so getMode() always returns 1.
     */
    private static int mode = 1;
    /**
     * Passed to sendQuery as delay, which getQueryCode ignores.
     */
    private static int index = 0;

    /**
     * 展现模式State
     */
    private static final int STATE_BACK_SUBSCRIBE = 1;
    /**
     * 列自定义标志ID
     */
    private int itemIds[];
    /**
     * 列功能定义标志ID
     */
    private int columnIds[];

    /**
     * Never assigned in the shown code, so getCachedNames returns null.
     */
    private String[] cachedNames = null; // 保存查询后的表结构
    private EditText amountEdit; // 金额

    /**
     * Single-item hint arrays fill a spinner before data arrives. The hint occupies position 0
     * until the adapter is replaced.
     */
    private String[] productHint = {"请产品名称"}; // 产品名称
    private String[] companyHint = {"请产品公司"}; // 产品公司
    private Spinner productCodeSpinner; // 产品代码
    private Spinner companyCodeSpinner; // 产品公司
    private String[] emptyHint = {"没有可登记产品"}; // 没有可登记产品

    private String[] productNames;
    private String[] companyNames; // 公司列表
    private Button optionButton; // 确认按钮
    private Button moreButton;
    /**
     * 请求参数
     */
    private int functionId = 2983;
    /**
     * Page id for the list query only. The registration request takes its page id from
     * getQueryCode instead.
     */
    private int requestId = 20224;
    /**
     * Set by queryResultCode during request() and reused by sendQuery, so registration replies
     * come back under the same id as the list query.
     */
    private int resultCode;

    /**
     * 按公司取产品列表（公司到产品的映射）
     */
    private HashMap companyToProducts = new HashMap();

    /**
     * 按公司取产品索引列表(公司到索引的映射)
     */
    private HashMap companyToIndexes = new HashMap();

    /**
     * 点击表格行时已设置产品列表，公司回调不再重置
     */
    private boolean productPreset = false;

    /**
     * Views are not looked up here. initViews runs from onPageFinishInflate, once the layout
     * children exist.
     */
    public JhlcCashProductRegister(Context context) {
        super(context);

    }

    public JhlcCashProductRegister(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        this.simpleListAdapter = new TableAdapter(this);
        this.listview = (ColumnDragableListView) this.findViewById(R.id.dragable_listview);
        this.listview.setAdapter(this.simpleListAdapter);
        this.listview.setOnScrollListener(this);
        this.listview.setOnItemClickListener(this);
        this.listview.setDragableListViewTouchListener(this);
        this.header = (DragableListViewItemExt) this.findViewById(R.id.dragable_listview_header);
        this.header.setSortable(false);
        // The header shares the table's handler, the same one receive() posts refresh tasks to.
        this.header.setMhandler(this.handler);

        // 分组对应的产品列表
        productCodeSpinner = (Spinner) this.findViewById(R.id.product_code_spinner);
        productCodeSpinner.setOnItemSelectedListener(this);
        productCodeSpinner.setOnTouchListener(this);
        // The hint adapter is replaced once product names are available, either through
        // setProductSpinnerFor or through the company callback.
        setProductSpinner(productHint);

        // 公司列表
        companyCodeSpinner = (Spinner) this.findViewById(R.id.company_code_spinner);
        companyCodeSpinner.setOnItemSelectedListener(this);
        companyCodeSpinner.setOnTouchListener(this);
        setCompanySpinner(companyHint);

        // 委托金额
        amountEdit = (EditText) this.findViewById(R.id.subscription_money_value);

        // 选择按钮
        optionButton = (Button) this.findViewById(R.id.button_option);
        optionButton.setOnClickListener(this);
        // 更多按钮
        moreButton = (Button) this.findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void request() {
        // 发送查询请求
        AppServiceFacade.sendRequestTyped(functionId, requestId, queryResultCode(), "");
    }

    /**
     * 重要:请求参数时，必须定义一个resultCode 如果有url请求，可能有很多个实例，不用的实例发送请求时，需要不同的resultCode
     *
     * @return resultCode
     */
    private int queryResultCode() {
        // Resetting to -1 first means a failed allocation returns -1 rather than the id from an
        // earlier request.
        resultCode = -1;
        try {
            resultCode = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    private void showMessage(BaseDecoder decoder) {
        // Only an ErrorResponse with a non-null message produces a dialog. A missing title falls
        // back to "提示:".
        if (decoder != null && decoder instanceof ErrorResponse) {
            ErrorResponse error = (ErrorResponse) decoder;
            String header = error.getTitle();
            String message = error.getMessage();
            if (message != null) {
                if (header == null) {
                    header = "提示:";
                }
                android.app.Dialog dialog;
                // This error code gets a confirm/cancel pair of buttons; every other code gets a
                // single dismiss button.
                if (error.getCode() == 3016) {
                    dialog = new android.app.AlertDialog.Builder(getContext()).setTitle(header).setMessage(message)
                            .setPositiveButton(getResources().getString(R.string.button_ok),
                                    new RegisterConfirmClickListener(this))
                            .setNegativeButton(getResources().getString(R.string.button_cancel),
                                    new RegisterCloseClickListener(this)).create();
                } else {
                    dialog = new android.app.AlertDialog.Builder(getContext()).setTitle(header).setMessage(message)
                            .setNegativeButton(getResources().getString(R.string.label_ok_key),
                                    new RegisterClickIgnoreListener(this)).create();
                }
                dialog.show();
            }

        }
    }

    @Override
    public void receive(BaseDecoder decoder) {
        if (decoder instanceof GridDataPacket) {
            GridDataPacket packet = (GridDataPacket) decoder;
            int rowCount = packet.getRowCount();
            int columnCount = packet.getColumnCount();
            String[] headers = packet.getHeaders(); // 头部名称列表
            int[] cIds = packet.getColumnIds();
            if (cIds != null) {
                // Every entry is set to -1 and never overwritten here.
                itemIds = new int[cIds.length];
                for (int i = 0; i < cIds.length; i++) {
                    itemIds[i] = -1;
                }

                int[][] indexList = new int[rowCount][cIds.length];
                String[][] items = new String[rowCount][cIds.length];
                // Both arrays follow the model's row order, unsorted. companyNames is later
                // replaced by the sorted list from buildCompanyList.
                productNames = (String[]) packet.getData(2607);
                companyNames = (String[]) packet.getData(2623);
                // cLength advances in step with cIndex, so the loop ends after cIds.length
                // columns. A column missing its data or colors leaves null text and 0 in its
                // slots.
                for (int cLength = 0, cIndex = 0; cLength < cIds.length && cIndex < cIds.length; cIndex++) {
                    String[] cItems = (String[]) packet.getData(cIds[cIndex]);
                    int[] cIndexes = packet.getColors(cIds[cIndex]);
                    if (cItems != null && cIndexes != null) {
                        for (int i = 0; i < rowCount; i++) {
                            // Assumes each column array holds at least rowCount entries.
                            items[i][cIndex] = cItems[i];
                            indexList[i][cIndex] = cIndexes[i];
                        }
                    }
                    cLength++;
                }
                RegisterTableAdapter model = new RegisterTableAdapter(this);
                model.keys = cIds;
                model.rowCount = rowCount;
                model.columnCount = columnCount;
                model.cells = items;
                model.extras = indexList;
                model.headers = headers;
                // The same model is kept in this.model, which groupByCompany, buildRegisterParams,
                // selectItem and onClick all read.
                simpleListAdapter.setModel(model);
                this.model = model;

                // The refresh goes through the handler. The no-record task uses View.post instead
                // and fires only when rows or columns are zero.
                handler.post(new RegisterRefreshTask(this, headers, model));
                if (rowCount == 0 || columnCount == 0) {
                    post(new RegisterNoRecordTask(this));
                }
            }

        } else if (decoder instanceof ErrorResponse) {
            // Errors are handed to a posted task rather than shown here, so any dialog opens on
            // the UI thread.
            handler.post(new RegisterRecordTask(this, decoder));
        }
    }

    /**
     * Example: rows whose companies are B, A, B give companyToProducts B→[p0,p2], A→[p1] and
     * companyToIndexes B→[0,2], A→[1]. Both lists grow in step, so a product position equals an
     * index position. Rows whose company is not in companyLists are skipped.
     */
    private void groupByCompany(String[] companyLists) {
        // 公司
        buildCompanyList(companyLists);

        // 产品
        int productRows = this.model.rowCount;
        String company, prodName;
        for (int i = 0; i < productRows; i++) {
            company = model.getCell(i, 2623);
            prodName = model.getCell(i, 2607);
            // The break adds each row once, even if companyLists repeats a name.
            for (int j = 0; j < companyLists.length; j++) {
                // 当前产品属于当前公司
                if (companyLists[j].equals(company)) {
                    if (companyToProducts.containsKey(company)) {
                        ((ArrayList) companyToProducts.get(company)).add(prodName);
                        ((ArrayList) companyToIndexes.get(company)).add(i);
                    } else {
                        ArrayList productLists = new ArrayList();
                        productLists.add(prodName);
                        companyToProducts.put(company, productLists);
                        ArrayList indexList = new ArrayList();
                        indexList.add(i);
                        companyToIndexes.put(company, indexList);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 构建产品公司列表
     *
     * @param companyString
     */
    private void buildCompanyList(String[] companyString) {

        // A null or empty input leaves companyNames as it was.
        if (companyString != null && companyString.length >= 1) {
            // 对象自动排序，并且不重复
            Set<String> companySet = new TreeSet<String>();
            companySet.add("所有公司");
            for (String string : companyString) {
                companySet.add(string);
            }

            if (!companySet.isEmpty()) {
                // Removing "所有公司" stops a copy from the data appearing among the sorted names; it
                // is then forced into slot 0. Example: [B, A, B] becomes ["所有公司", "A", "B"].
                // Position 0 therefore means "no filter" throughout.
                companySet.remove("所有公司");
                companyNames = new String[companySet.size() + 1];
                companyNames[0] = "所有公司";
                System.arraycopy(companySet.toArray(), 0, companyNames, 1, companySet.size());
            } else {
                companyNames = null;
            }
        }
    }

    /**
     * 构造登记请求参数
     *
     * @return
     */
    private String buildRegisterParams() {
        StringBuffer buffer = new StringBuffer();
        String param;
        // 获取某行
        int productRow = -1;

        // With no filter, the product spinner holds productNames in model row order, so the
        // spinner position is the row.
        if (companyCodeSpinner.getSelectedItemPosition() == 0) {
            // 所有公司
            productRow = productCodeSpinner.getSelectedItemPosition();
        } else {
            // 按某个公司筛选
            int companyIndex = companyCodeSpinner.getSelectedItemPosition();
            int productIndex = productCodeSpinner.getSelectedItemPosition();
            String company = companyNames[companyIndex];
            // Example: company "B" at position 2 with product position 1 maps through
            // companyToIndexes B→[0,2] to row 2.
            productRow = (Integer) ((ArrayList) companyToIndexes.get(company)).get(productIndex);
        }

        // This is reached only when no product is selected under "所有公司".
        if (productRow == -1) {
            showAlert("数据处理异常");
            param = null;
        } else {
            // 请求参数
            buffer.append(ctrlValuePrefix0).append(model.getCell(productRow, 2606));
            buffer.append(ctrlValuePrefix1).append(amountEdit.getText().toString()).append(ctrlValuePrefix2)
                    .append(1).append(ctrlValuePrefix3).append(model.getCell(productRow, 2631));
            param = buffer.toString();
        }
        return param;
    }

    private void setProductSpinner(String[] string) {
        // A new adapter is built on every call, which resets the product spinner's selection.
        ArrayAdapter nameAdapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, string);
        nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.productCodeSpinner.setAdapter(nameAdapter);
    }

    private void setCompanySpinner(String[] string) {

        // A null list keeps the previous company adapter.
        if (string != null) {
            ArrayAdapter nameAdapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, string);
            nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.companyCodeSpinner.setAdapter(nameAdapter);
        }
    }

    private void selectItem(final int select) {
        // select must lie between -1 and rowCount-1; anything else is ignored.
        if (null != model && model.rowCount > select && select >= -1) {
            // Set only when the filter is not already at 0, because only then does setSelection(0)
            // change the selection and trigger the company callback. That callback must not
            // overwrite the product list installed below.
            productPreset = companyCodeSpinner.getSelectedItemPosition() != 0;
            companyCodeSpinner.setSelection(0); // 默认选择第一项：公司
            setProductSpinner(productNames);
            productCodeSpinner.setSelection(select); // 产品项
        }
    }

    @Override
    public void onClick(View v) {

        // Leaves the page through ExitAction with STATE_BACK_SUBSCRIBE.
        if (v.getId() == R.id.btnMore) {
            AppServiceFacade.registerCallback(new ExitAction(STATE_BACK_SUBSCRIBE));
        } else if (v.getId() == R.id.button_option) {
            // Checks run in order: empty amount, then no product selected, then an empty table.
            // Only the first failure is reported.
            if (amountEdit.getText().toString() == null || "".equals(amountEdit.getText().toString())) {
                // 提交验证
                showAlert("请输入触发金额!");
            } else if (productCodeSpinner.getSelectedItemPosition() < 0) {
                showAlert("请选择产品代码!");
            } else if (model.rowCount < 1) {
                showAlert("没有可登记的现金产品!");
            } else {
                sendQuery(index);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the spinners still receive and handle the touch.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == companyCodeSpinner) {
            int companyPosition = companyCodeSpinner.getSelectedItemPosition();
            if (productNames != null) {
                // Position 0 shows every product unless selectItem has just set the list; in that
                // case the flag is consumed once and cleared.
                if (companyPosition == 0) {
                    if (productPreset) {
                        productPreset = false;
                    } else {
                        setProductSpinner(productNames); // 全部产品
                    }
                } else {
                    // Looks the company up by its display position in companyNames. Its product
                    // list has the same order as companyToIndexes, which buildRegisterParams
                    // relies on.
                    ArrayList productList = (ArrayList) companyToProducts.get(companyNames[companyPosition]);
                    setProductSpinner((String[]) productList.toArray(new String[productList.size()]));
                }
            }
        } else if (parent == productCodeSpinner) {
            // 产品列表项目
            if (companyCodeSpinner.getSelectedItemPosition() == -1) {
                showAlert("请先选择产品公司");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onRemove() {
        // 避免内存泄露
        View tempView = AppHolder.getFrame().getHost().getActivity().getCurrentFocus();
        if (tempView != null) {
            InputMethodManager imm = (InputMethodManager) JhlcCashProductRegister.this.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tempView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        this.header.removeItemCellWidth();
        // Releases the id taken in queryResultCode. The maps and the model are then cleared, so no
        // other method may run after removal.
        InstanceIdPool.releaseId(this);
        this.companyToProducts = null;
        this.companyToIndexes = null;
        this.model = null;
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

    @Override
    public void onDragableItemSelect(int column) {
        // The tapped position is passed to selectItem as a model row index before the base class
        // handles the selection.
        selectItem(column);
        super.onDragableItemSelect(column);
    }

    @Override
    public void onPageFinishInflate() {
        this.initViews();
    }

    public int OnNotifyProcess(String notifyCode) {
        return 0;
    }

    private void showAlert(String message) {
        // Null or empty messages are ignored without showing anything.
        if (message != null && !"".equals(message)) {
            android.app.Dialog dialog = new android.app.AlertDialog.Builder(getContext())
                    .setTitle("提示！").setMessage(message)
                    .setPositiveButton("确定", new RegisterDialogClickIgnoreListener(this)).create();

            dialog.setOnDismissListener(new RegisterDismissListener(this));
            dialog.show();
        }
    }

    /**
     * 发送登记请求
     *
     * @param delay
     */
    private void sendQuery(int delay) {
        // buildRegisterParams runs once as a check, which shows the alert on failure, and again to
        // produce the text that is sent.
        if (buildRegisterParams() != null) {
            AppServiceFacade.sendRequestAuto(functionId, getQueryCode(delay), resultCode, buildRegisterParams());
        }
    }

    /**
     * 登记请求的页面id
     *
     * @param delay
     * @return 页面id
     */
    private int getQueryCode(int delay) {
        // Always returns 20225, whatever delay is.
        return 20225;
    }

	/**
	 * These static accessors expose private fields and methods to outside code through an instance
	 * passed in.
	 */
	public static String[] getCachedNames(JhlcCashProductRegister self) {
		return self.cachedNames;
	}

	public static int[] getColumnIds(JhlcCashProductRegister self) {
		return self.columnIds;
	}

	public static int[] getItemIds(JhlcCashProductRegister self) {
		return self.itemIds;
	}

	public static String[] getCompanyNames(JhlcCashProductRegister self) {
		return self.companyNames;
	}

	public static String[] getEmptyHint(JhlcCashProductRegister self) {
		return self.emptyHint;
	}

	public static int getFunctionId(JhlcCashProductRegister self) {
		return self.functionId;
	}

	public static int getResultCode(JhlcCashProductRegister self) {
		return self.resultCode;
	}

	public static int getQueryCodeFor(JhlcCashProductRegister self, int arg0) {
		return self.getQueryCode(arg0);
	}

	public static void groupByCompanyFor(JhlcCashProductRegister self, String[] arg0) {
		self.groupByCompany(arg0);
	}

	public static void setCompanySpinnerFor(JhlcCashProductRegister self, String[] arg0) {
		self.setCompanySpinner(arg0);
	}

	public static void setProductSpinnerFor(JhlcCashProductRegister self, String[] arg0) {
		self.setProductSpinner(arg0);
	}

	public static void showMessageFor(JhlcCashProductRegister self, BaseDecoder arg0) {
		self.showMessage(arg0);
	}

	public static int getMode() {
		return mode;
	}
}
