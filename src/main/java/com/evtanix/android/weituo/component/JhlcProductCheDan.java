/*
 * Shows a table for one of several product kinds, and for two of those kinds lets the user cancel
 * an entrusted order from a row. parseRuntimeParam uses the type-5 parameter to choose
 * productType, the request function id, the title and whether the refresh button is visible.
 * request then sends the first query under a newly allocated session id. receive turns each
 * GridDataPacket into a TableModel that is shared with the adapter, and refreshItems asks for
 * another 40-row window when scrolling leaves the rows held. Row taps build a confirmation dialog
 * from the row's cells. The calls must come in order: onPageFinishInflate, then parseRuntimeParam,
 * which writes to titleView, then request.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.CheDanCancelListener;
import unnamed.CheDanConfirmListener;
import unnamed.EmptyDataTask;
import unnamed.ErrorDisplayTask;
import unnamed.ExitAction;
import unnamed.ErrorResponse;
import unnamed.GridDataPacket;
import unnamed.ModelUpdateTask;
import unnamed.ActionParam;
import unnamed.UpdateAction;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.AppServiceFacade;
import unnamed.RequestHandler;
import unnamed.ResultDismissListener;
import unnamed.TableAdapter;
import unnamed.TableModel;
import unnamed.ValueSetter;

/**
 * 产品撤单
 * 
 */
public class JhlcProductCheDan extends ColumnDragableTable implements
		View.OnClickListener, ComponentLifecycle, RequestHandler {

	/**
	 * Only ever null in the code shown here; exposed through getColumnNames.
	 */
	private String[] columnNames = null;

	/**
	 * Both fields stay -1 until parseRuntimeParam recognises a value, and requests then go out
	 * with these -1 values.
	 */
	private int productType = -1;
	private int requestFunctionId = -1;;
	private Button moreButton;
	private Button refreshButton;
	private TextView titleView;
	/**
	 * Request parameters are CRLF-separated text: a ctrlcount line, then ctrlid_i and ctrlvalue_i
	 * pairs numbered from 0.
	 */
	private static String countPrefix = "ctrlcount=";
	private static String ctrlPart0 = "\r\nctrlid_0=36676\r\nctrlvalue_0=";
	private static String ctrlPart1 = "\r\nctrlid_1=2135\r\nctrlvalue_1=";
	private static String ctrlPart2 = "\r\nctrlid_2=2141\r\nctrlvalue_2=";
	private static String ctrlPart3 = "\r\nctrlid_3=36811\r\nctrlvalue_3=";
	private static String queryCountPrefix = "ctrlcount=2\r\nctrlid_0=36694\r\nctrlvalue_0=";
	private static String queryCtrlPart = "\r\nctrlid_1=36695\r\nctrlvalue_1=";
	/**
	 * The only type value for which resolveFunctionId returns an id.
	 */
	private static int typeFlag = 1;
	/**
	 * Rebuilt on each grid reply, filled with -1.
	 */
	private int[] columnIndexes;
	private int[] columnFlags;
	/**
	 * Holds the server's total row count, or 0 if the packet lacks it.
	 */
	private int totalRows;
	private int sessionId;
	private StringBuffer confirmMessage = null;

	public JhlcProductCheDan(Context context) {
		super(context);
	}

	public JhlcProductCheDan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Follow-up function id for the current page, or -1 if there is none
	private int resolveFunctionId(int type) {
		int functionId = -1;
		if (type == typeFlag) {
			if (productType == 2988) {
				functionId = 20234;
			} else if (productType == 2975) {
				functionId = 20213;
			}
		}
		return functionId;
	}

	public static int resolveFunctionIdOf(JhlcProductCheDan self, int type) {
		return self.resolveFunctionId(type);
	}

	/**
	 * Example: (20, 40) gives ctrlcount=2, ctrlid_0=36694 with value 20, and ctrlid_1=36695 with
	 * value 40.
	 */
	private String buildPagedQuery(int offset, int count) {
		StringBuffer sb = new StringBuffer();
		sb.append(queryCountPrefix).append(offset).append(queryCtrlPart)
				.append(count);
		return sb.toString();
	}

	public static String buildCheDanParamsOf(JhlcProductCheDan self, String cpdm, String cpmc,
			String gqdm, String amount) {
		return self.buildCheDanParams(cpdm, cpmc, gqdm, amount);
	}
	
	/**
	 * Four pairs, with values appended unescaped; a null argument is appended as the text "null"
	 * by StringBuffer.
	 */
	private String buildCheDanParams(String cpdm, String cpmc,
			String gqdm, String amount) {
		StringBuffer sb = new StringBuffer();
		sb.append(countPrefix).append(4).append(ctrlPart0).append(cpdm)
				.append(ctrlPart1).append(cpmc).append(ctrlPart2).append(gqdm)
				.append(ctrlPart3).append(amount);
		return sb.toString();
	}

	private void showResultDialog(final BaseDecoder data) {
		// Only an ErrorResponse with a non-null message opens a dialog, and its title falls back
		// to a fixed text when it is null.
		if (data != null && data instanceof ErrorResponse) {
			ErrorResponse info = (ErrorResponse) data;
			String title = info.getTitle();
			String message = info.getMessage();
			if (message != null) {
				if (title == null) {
					title = "\u63d0\u793a:";
				}
				// Code 3004 re-sends the initial query with the stored session id before the
				// dialog is shown.
				if (info.getCode() == 3004) {
					AppServiceFacade.sendRequestAuto(
							productType,
							requestFunctionId, sessionId, "");
				}
				new AlertDialog.Builder(getContext()).setTitle(title)
						.setMessage(message)
						.setNegativeButton(getResources().getString(R.string.label_ok_key),
										new ResultDismissListener(this))
								.create().show();
			}
		}
	}

	public static void showResultDialogOf(JhlcProductCheDan self, BaseDecoder data) {
		self.showResultDialog(data);
	}

	private void showConfirmDialog(String title, String message, String cpdm,
			String prodid, String actid, String entruse) {
		new AlertDialog.Builder(getContext())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(
						getResources().getString(R.string.button_ok),
						new CheDanConfirmListener(this, cpdm, prodid, actid,
								entruse))
				.setNegativeButton(
						getResources().getString(R.string.button_cancel),
						new CheDanCancelListener(this)).create().show();
	}

	public static int[] getColumnIndexes(JhlcProductCheDan self) {
		return self.columnIndexes;
	}
	
	public static int getTypeFlag() {
		return typeFlag;
	}
	
	public static int getProductType(JhlcProductCheDan self) {
		return self.productType;
	}

	/**
	 * Overwrites the shared sessionId that paging and refresh reuse; it is -1 if allocation
	 * throws.
	 */
	private int refreshSessionId() {
		sessionId = -1;
		try {
			sessionId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return sessionId;
	}

	public static int getSessionId(JhlcProductCheDan self) {
		return self.sessionId;
	}

	/**
	 * Sets up the inherited list, adapter and header fields; every other handler dereferences
	 * them.
	 */
	private void initViews() {
		simpleListAdapter = new TableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(handler);

		titleView = (TextView) findViewById(R.id.product_subscription_title);

		moreButton = (Button) findViewById(R.id.btnMore);
		moreButton.setOnClickListener(this);
		
		refreshButton = (Button) findViewById(R.id.refreshMore);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * @return the columnFlags
	 */
	public static int[] getColumnFlags(JhlcProductCheDan self) {
		return self.columnFlags;
	}

	public static String[] getColumnNames(JhlcProductCheDan self) {
		return self.columnNames;
	}

	public int OnNotifyProcess(String paramJson) {
		return 0;
	}

	@Override
	protected void refreshItems() {

		if (model != null) {
			super.refreshItems();
			int firstVisiblePosition = listview.getFirstVisiblePosition();
			int lastVisiblePosition = listview.getLastVisiblePosition();

			// The model keeps the server offset in endIndex and the total in startIndex, so the
			// cached window is endIndex up to endIndex plus rowCount.
			int modelCacheFirstVisiblePosition = model.endIndex;
			int modelCacheLastVisiblePosition = model.endIndex + model.rowCount;

			if (firstVisiblePosition < modelCacheFirstVisiblePosition
					|| (lastVisiblePosition >= modelCacheLastVisiblePosition && model.rowCount > 0)) {
				mBusy = true;
				// Example: rows 0 to 39 are held and rows 30 to 40 are visible, so row 40 is
				// outside and rows 10 to 49 are requested, offset 10 and count 40. When last is
				// not below first the count is always 40.
				int queryOffset = Math.max(firstVisiblePosition
						- 20, 0);
				int queryCount = Math.min(lastVisiblePosition
						- firstVisiblePosition + 40, 40);
				AppServiceFacade.sendRequestAuto(productType, requestFunctionId,
						sessionId, buildPagedQuery(queryOffset, queryCount));
			}
			super.refreshItems();
		}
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
	public void onClick(View view) {
		if (view.getId() == R.id.btnMore) {
			AppServiceFacade.registerCallback(new ExitAction(1));
		} else if (view.getId() == R.id.refreshMore) {
			// Re-sends the unpaged initial query under the current session id.
			AppServiceFacade.sendRequestAuto(productType, requestFunctionId,
					sessionId, "");
		}
	}

	@Override
	public void onDragableItemSelect(int position) {
		// The dialog is only shown when the model has rows, although the cells are read before
		// that check.
		if (productType == 2975) {
			String cpmc = model.getCell(position, 2607);
			String cpdm = model.getCell(position, 2606);
			String act = model.getCell(position, 2201);
			String amount = model.getCell(position, 2624);
			String entruse = model.getCell(position, 2139);
			String prodid = model.getCell(position, 2135);
			if (model.rowCount > 0) {
				confirmMessage = new StringBuffer("\u4ea7\u54c1\u4ee3\u7801\uff1a")
						.append(cpdm)
						.append("\n\u4ea7\u54c1\u540d\u79f0\uff1a")
						.append(cpmc).append("\n\u64cd\u4f5c\uff1a")
						.append(act).append("\n\u59d4\u6258\u91d1\u989d\uff1a")
						.append(amount).append("\n\u4f60\u662f\u5426\u786e\u8ba4\u4ee5\u4e0a\u64a4\u5355\u59d4\u6258\uff1f");
				// The confirm listener receives cpdm, prodid, entruse and amount in that order.
				showConfirmDialog("\u4ea7\u54c1\u64a4\u5355\u786e\u8ba4",
						confirmMessage.toString(), cpdm, prodid, entruse,
						amount);
			}
		} else if (productType == 2976) {
			// The position is passed on as a type-8 ValueSetter to the page opened for 2974; the
			// kinds not handled here ignore taps.
			UpdateAction request = new UpdateAction(0,
					2974);
			request.setParam(new ValueSetter(8, position));
			AppServiceFacade.registerCallback(request);
		} else if (productType == 2988) {
			String cpmc = model.getCell(position, 2607);
			String cpdm = model.getCell(position, 2606);
			String act = model.getCell(position, 2201);
			String amount = model.getCell(position, 2625);
			String entruse = model.getCell(position, 2139);
			String exchangefromtype = model.getCell(position,
					2126);
			String prodid = model.getCell(position, 2135);
			if (model.rowCount > 0) {
				confirmMessage = new StringBuffer("\u4ea7\u54c1\u4ee3\u7801\uff1a")
						.append(cpdm)
						.append("\n\u4ea7\u54c1\u540d\u79f0\uff1a")
						.append(cpmc).append("\n\u64cd\u4f5c\uff1a")
						.append(act).append("\n\u59d4\u6258\u91d1\u989d\uff1a")
						.append(amount).append("\n\u4f60\u662f\u5426\u786e\u8ba4\u4ee5\u4e0a\u64a4\u5355\u59d4\u6258\uff1f");
				// Unlike 2975, the amount comes from column 2625 and the last listener argument is
				// the exchange type from column 2126.
				showConfirmDialog("\u4ea7\u54c1\u8d4e\u56de\u64a4\u5355",
						confirmMessage.toString(), cpdm, prodid,
						entruse, exchangefromtype);
			}
		}
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	@Override
	public void onRemove() {
		// Releases the pool id taken in refreshSessionId and drops the cached model, so
		// refreshItems does nothing afterwards.
		header.removeItemCellWidth();
		InstanceIdPool.releaseId(this);
		if (model != null)
			model = null;
	}

	@Override
	public void parseRuntimeParam(ActionParam data) {
		// Values not listed keep the previous kind and title; for 2975 the refresh button keeps
		// whichever visibility it already had.
		if (data != null && data.getType() == 5) {
			int value = ((Integer) data.getValue()).intValue();
			switch (value) {
			case 2975:
				productType = 2975;
				requestFunctionId = 20212;
				titleView.setText("\u7406\u8d22\u4ea7\u54c1\u64a4\u5355");
				break;
			case 2976:
				productType = 2976;
				requestFunctionId = 20214;
				titleView.setText("\u7406\u8d22\u4ea7\u54c1\u6301\u4ed3");
				refreshButton.setVisibility(View.GONE);
				break;
			case 2979:
				productType = 2979;
				requestFunctionId = 20217;
				titleView.setText("\u7406\u8d22\u4ea7\u54c1\u4fe1\u606f");
				refreshButton.setVisibility(View.GONE);
				break;
			case 2981:
				productType = 2981;
				requestFunctionId = 20222;
				titleView.setText("\u7535\u5b50\u5408\u540c\u72b6\u6001\u67e5\u8be2");
				refreshButton.setVisibility(View.GONE);
				break;
			case 2984:
				productType = 2984;
				requestFunctionId = 20226;
				titleView.setText("\u73b0\u91d1\u4ea7\u54c1\u67e5\u8be2");
				refreshButton.setVisibility(View.GONE);
				break;
			case 2988:
				productType = 2988;
				requestFunctionId = 20233;
				titleView.setText("\u73b0\u91d1\u4ea7\u54c1\u8d4e\u56de\u64a4\u5355");
				refreshButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void receive(BaseDecoder data) {

		if (data instanceof GridDataPacket) {
			final GridDataPacket tmpData = (GridDataPacket) data;
			final int rows = tmpData.getRowCount();
			final int cols = tmpData.getColumnCount();
			final String[] title_tmp_array = tmpData.getHeaders();
			final int[] title_index_array_tmp = tmpData.getColumnIds();

			if (title_index_array_tmp != null) {
				// Every slot is set to -1 and nothing in the shown code fills it further.
				this.columnIndexes = new int[title_index_array_tmp.length];
				final int iLen_0 = title_index_array_tmp.length;
				for (int i = 0; i < iLen_0; i++) {
					columnIndexes[i] = -1;
				}
				String cellTexts[][] = new String[rows][title_index_array_tmp.length];
				int cellColors[][] = new int[rows][title_index_array_tmp.length];

				Object total = tmpData.getExtraData(34056);
				totalRows = (total != null) ? ((Integer) total).intValue() : 0;

				Object offset = tmpData.getExtraData(34055);
				int currentOffset = (offset != null) ? ((Integer) offset)
						.intValue() : 0;
				int count = title_index_array_tmp.length;
				for (int j = 0; j < count; j++) {
					String[] array = (String[]) tmpData
							.getData(title_index_array_tmp[j]);
					int[] colorarray = tmpData.getColors(title_index_array_tmp[j]);
					// A column missing either its texts or its colours keeps null texts and zero
					// colours; each array is read for every row, so it needs at least rows
					// entries.
					if (array != null && colorarray != null) {
						for (int i = 0; i < rows; i++) {
							cellTexts[i][j] = array[i];
							cellColors[i][j] = colorarray[i];
						}
					}
				}
				TableModel tmp_table_model = new TableModel(this);
				tmp_table_model.keys = title_index_array_tmp;
				tmp_table_model.rowCount = rows;
				tmp_table_model.columnCount = cols;
				tmp_table_model.cells = cellTexts;
				tmp_table_model.extras = cellColors;
				tmp_table_model.startIndex = totalRows;
				tmp_table_model.endIndex = currentOffset;
				tmp_table_model.headers = title_tmp_array;
				// The adapter and the model field share one model, while the header update is
				// posted to the handler.
				simpleListAdapter.setModel(tmp_table_model);
				model = tmp_table_model;
				handler.post(new ModelUpdateTask(this, title_tmp_array,
						tmp_table_model));
				// An empty reply still installs the empty model before EmptyDataTask is posted.
				if (rows == 0 || cols == 0) {
					post(new EmptyDataTask(JhlcProductCheDan.this));
				}
			}
		} else if (data instanceof ErrorResponse) {
			handler.post(new ErrorDisplayTask(this, data));
		}

	}

	@Override
	public void request() {
		// Each call allocates a new session id; only 2979 asks for an explicit first window of 40
		// rows from offset 0.
		if (productType == 2979) {
			AppServiceFacade.sendRequestAuto(productType, requestFunctionId,
					refreshSessionId(), buildPagedQuery(0, 40));
		} else {
			AppServiceFacade.sendRequestAuto(productType, requestFunctionId,
					refreshSessionId(), "");
		}
	}

	@Override
	public void unlock() {
	}

}
