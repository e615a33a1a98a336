/*
 * BaseAdapter that feeds rows of a TableData model to a ColumnDragableTable as
 * DragableListViewItem views. setModel swaps in the data and builds a placeholder row. getView
 * shifts positions by the model's end index, binds real rows with opaque colours and uses the
 * placeholder for rows outside the data. Kind 4816 picks the DYH row layout and the kind-aware
 * setValues overloads.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.ColumnDragableTable;
import com.evtanix.android.weituo.component.DragableListViewItem;

public class TableAdapter extends BaseAdapter {

	private TableData model;
	private int columnCount;
	private String columnValues[];
	private int columnColors[];
	final ColumnDragableTable table;

	/**
	 * Starts from an empty TableData, so getCount and getView work before setModel is called.
	 */
	public TableAdapter(ColumnDragableTable table) {
		super();
		model = new TableData();
		columnCount = 1;
		this.table = table;
	}

	/**
	 * A null model is ignored and the current one is kept.
	 */
	public void setModel(TableData data) {
		if (data != null) {
			model = data;
			// The column count is read from the first row only when the model has rows.
			if (model.rowCount != 0)
				columnCount = model.cells[0].length;
			// Placeholder row: the first column shows the table's loading text, every other column
			// shows "--", and all colours are -1.
			columnValues = new String[model.getColumnCount()];
			columnColors = new int[model.getColumnCount()];
			for (int i = 0; i < model.getColumnCount(); i++) {
				if (i == 0) {
					columnValues[i] = table.loading;
					columnColors[i] = -1;
				} else {
					columnValues[i] = "--";
					columnColors[i] = -1;
				}
			}

		}
	}

	/**
	 * A positive start index is used as the count instead of the row count. For example, start
	 * index 0 with 12 rows gives 12.
	 */
	public int getCount() {
		int startIndex = (model.getStartIndex() > 0) ? model.getStartIndex()
				: model.getRowCount();
		return startIndex;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DragableListViewItem dragableListViewItem = null;
		// Positions are shifted back by a positive end index. For example, end index 20 and
		// position 25 give row 5, while position 15 gives -5 and gets the placeholder.
		int endIndex = model.getEndIndex();
		if (endIndex > 0)
			position -= endIndex;
		int currentRow = position;
		if (model instanceof TableData) {
			if (convertView == null) {
				// Recycled views keep the layout they were first inflated with.
				if (model.getKind() == 4816) {
					dragableListViewItem = (DragableListViewItem) ((ColumnDragableTable) table).inflater
							.inflate(R.layout.column_dyh_dragable_list_item,
									null);
				} else {
					dragableListViewItem = (DragableListViewItem) ((ColumnDragableTable) table).inflater
							.inflate(
									R.layout.column_weituo_dragable_list_item,
									null);
				}
				convertView = dragableListViewItem;
			} else {
				dragableListViewItem = (DragableListViewItem) convertView;
			}
			// Rows outside 0 to getRowCount()-1 show the placeholder built in setModel.
			if (currentRow >= 0 && currentRow < model.getRowCount())
				bindItem(dragableListViewItem, currentRow);
			else
				bindEmptyItem(dragableListViewItem);
		}
		return convertView;
	}

	private void bindEmptyItem(DragableListViewItem dragableListViewItem) {
		if (model.getKind() == 4816) {
			dragableListViewItem.setValues(columnValues, columnColors,
					model.getKind());
		} else {
			dragableListViewItem.setValues(columnValues, columnColors);
		}
	}

	private void bindItem(DragableListViewItem dragableListViewItem,
			int position) {
		if (model.getKind() == 4816) {
			dragableListViewItem.setValues(model.getCells()[position],
					toOpaqueColors(model.getExtras()[position]),
					model.getKind());
		} else {
			dragableListViewItem.setValues(model.getCells()[position],
					toOpaqueColors(model.getExtras()[position]));
		}
	}

	/**
	 * OR-ing with 0xff000000 forces full alpha and keeps the RGB part. For example, 0x00ff0000
	 * becomes 0xffff0000.
	 */
	private int[] toOpaqueColors(int extras[]) {
		int[] opaqueColors = new int[extras.length];
		for (int i = 0; i < extras.length; i++) {
			opaqueColors[i] = extras[i] | 0xff000000;
		}
		return opaqueColors;
	}
}
