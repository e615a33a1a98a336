/*
 * Lays out one list row as fixed columns in headerLayout and horizontally scrollable columns in
 * contentLayout, with arrow images and a check marker. Column widths live in static fields shared
 * by every row: initListItemCellWidth measures header and value text to fill them, setValue sizes
 * new cells from them, and the TableScrollHelper methods use them to measure the scroll range and
 * snap to columns. onFinishInflate must run before setValues or initListItemCellWidth, since it
 * sets the layouts and the inflater they use.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ResourceIds;
import unnamed.TableScrollHelper;

public class DragableListViewItem extends LinearLayout implements Checkable,
		TableScrollHelper {
	public LinearLayout contentLayout;
	protected LinearLayout headerLayout;
	protected ImageView leftArrow, rightArrow;
	protected TextView checkView;
	protected LayoutInflater inflater;

	protected int columnCount = 0;
	protected int fixColumnCount = 1; // 默认固定列为1
	protected int minColumnWidth = 125; // 默认最小长度为125px
	protected int fixMinWidth = 60;

	protected int cellHeight = 50; // 默认高度为50px

	protected boolean checked = false;
	/**
	 * Static, so one width calculation or removal applies to every row; slots below fixColumnCount
	 * belong to fixed columns and the rest to scrollable ones.
	 */
	protected static int[] columnWidths;

	protected int screenWidth = -1;
	/**
	 * Row span divided by column count, set by initListItemCellWidth; while it is 0, the minimum
	 * widths apply.
	 */
	protected static int sharedColumnWidth;

	public DragableListViewItem(Context context) {
		super(context);
	}

	public DragableListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerLayout = (LinearLayout) findViewById(R.id.item_header);
		contentLayout = (LinearLayout) findViewById(R.id.item_content);
		leftArrow = (ImageView) findViewById(R.id.item_left_arrow);
		rightArrow = (ImageView) findViewById(R.id.item_right_arrow);
		checkView = (TextView) findViewById(R.id.item_check);
		inflater = LayoutInflater.from(getContext());
		screenWidth = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext()
				.obtainStyledAttributes(attrs, ResourceIds.resourceIdsY, 0, 0);
		// Indices into the styled attribute array: 0 is the minimum column width, 1 the cell
		// height, 2 the fixed-column minimum and 3 the fixed-column count, with the field defaults
		// as fallbacks.
		cellHeight = (int) a.getDimension(1, 50);
		minColumnWidth = (int) a.getDimension(0, 125);
		fixMinWidth = (int) a.getDimension(2, 60);
		fixColumnCount = a.getInteger(3, 1);
		a.recycle();
	}

	private void setCheckVisible(boolean checked) {
		if (checkView != null)
			checkView.setVisibility((checked) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Sums the first n scrollable widths. Example: fixColumnCount 1, widths 80, 130, 150, 125 and
	 * n 2 give 280; n 4 overruns the array and falls back to 4 times getColumnWidth.
	 */
	public int getWidth(int n) {
		int w = 0;
		if ((columnWidths != null)
				&& (n + fixColumnCount <= columnWidths.length)) {
			for (int i = 0; i < n; i++)
				w += columnWidths[fixColumnCount + i];
		}
		if (w == 0)
			w = n * getColumnWidth();
		return w;
	}

	public void hideArrows() {
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	public void initListItemCellWidth(String[] headers, String[][] values) {
		// The cell is inflated only to borrow its TextPaint for measuring.
		TextView v = (TextView) inflater.inflate(
				R.layout.column_dragable_list_item_cell, null);
		if ((headers != null) && (values != null) && (values.length >= 1)
				&& (values[0] != null) && (headers.length == values[0].length)) {
			// 计算共享字段的长度
			int fixCount = headers.length;

			// Example: a span of 600px over 4 headers gives 150, above the default 125, so both
			// minimums become 150.
			sharedColumnWidth = (contentLayout.getRight() - headerLayout
					.getLeft()) / fixCount;

			if (sharedColumnWidth > minColumnWidth) {
				minColumnWidth = sharedColumnWidth;
				fixMinWidth = sharedColumnWidth;
			}

			TextPaint tp = v.getPaint();
			columnWidths = new int[fixCount];
			for (int i = 0; i < fixCount; i++) {
				// 查找内容最多的行
				int temp = 0;
				if (values.length > 1) {
					// Keeps the widest row found so far.
					for (int j = 0; j < values.length - 1; j++) {
						if (tp.measureText(values[temp][i]) < tp
								.measureText(values[j + 1][i])) {
							temp = j + 1;
						}
					}
				}
				// Takes the wider of the longest value and the header; below the minimum it is
				// raised to the minimum, otherwise 10px is added, so with minimum 150, 90 becomes
				// 150 and 170 becomes 180.
				columnWidths[i] = (int) Math.max(tp.measureText(values[temp][i]),
						tp.measureText(headers[i]));
				columnWidths[i] = (columnWidths[i] < minColumnWidth) ? 
						minColumnWidth: columnWidths[i] + 10;
			}
		}
	}

	public void removeItemCellWidth() {
		if (columnWidths != null)
			columnWidths = null;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setCheckVisible(this.checked);
	}

	public void toggle() {
		this.checked = (!this.checked);
		setCheckVisible(this.checked);
	}

	public void setLeftArrowVisiable(boolean visiable) {
		// The arrow is always made visible; the flag only picks the normal or pressed image.
		leftArrow.setVisibility(View.VISIBLE);
		if (visiable)
			leftArrow.setImageResource(R.drawable.horizon_left_normal);
		else
			leftArrow.setImageResource(R.drawable.horizon_left_click);
	}

	public void setRightArrowVisiable(boolean visiable) {
		rightArrow.setVisibility(View.VISIBLE);
		if (visiable)
			rightArrow.setImageResource(R.drawable.horizon_right_normal);
		else
			rightArrow.setImageResource(R.drawable.horizon_right_click);
	}

	public void setColumnCount(int count) {
		this.columnCount = count;
	}

	public int getColumnCount() {
		return this.columnCount;
	}

	public LinearLayout getScrollableView() {
		return this.contentLayout;
	}

	public void setValue(ViewGroup root, int index, String value, int color,
			int align) {
		TextView vValue = null;

		// Existing children are reused by index, so width and gravity are set only when a cell is
		// first created.
		if (root.getChildCount() > index)
			vValue = (TextView) root.getChildAt(index);
		else {
			vValue = (TextView) inflater.inflate(
					R.layout.column_dragable_list_item_cell, null);

			LayoutParams lp;
			if (root == contentLayout) {
				if (align == 4816) {
					vValue.setGravity(Gravity.CENTER);
				} else {
					vValue.setGravity(Gravity.CENTER);
				}
				if ((columnWidths != null)
						&& (fixColumnCount + index < columnWidths.length))
					lp = new LayoutParams(
							columnWidths[(fixColumnCount + index)], cellHeight);
				else
					lp = new LayoutParams(getColumnWidth(), cellHeight);
			} else {
				vValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				// Header cells overwrite their slot in the shared array with the fixed-column
				// width.
				if (columnWidths != null)
					columnWidths[index] = getFixColumnWidth();
				lp = new LayoutParams(getFixColumnWidth(), cellHeight);
			}
			root.addView(vValue, lp);
		}
		vValue.setText(value);
		vValue.setTextColor(color);
	}

	public void setValues(String[] values, int[] colors) {
		setValues(values, colors, -1);
	}

	public void setValues(String[] values, int[] colors, int align) {
		if ((values == null) || (colors == null)
				|| (colors.length != values.length))
			return;
		// A change in value count clears only contentLayout; header cells are reused by index.
		if (columnCount != values.length) {
			contentLayout.removeAllViews();
			columnCount = values.length;
		}

		// Example: fixColumnCount 1 and four values put value 0 in the header at 0 and values 1 to
		// 3 in the content at 0 to 2.
		for (int i = 0; i < columnCount; i++) {
			if (i >= fixColumnCount) {
				if (align == 4816)
					setValue(contentLayout, i - fixColumnCount, values[i],
							colors[i], align);
				else
					setValue(contentLayout, i - fixColumnCount, values[i],
							colors[i], align);
			} else
				setValue(headerLayout, i, values[i], colors[i], align);
		}
	}

	// 获取固定列的宽度
	public int getFixColumnWidth() {
		if (sharedColumnWidth > fixMinWidth)
			return sharedColumnWidth;
		return fixMinWidth;
	}

	// 获取放大缩小的列的最小
	public int getColumnWidth() {
		if (sharedColumnWidth > minColumnWidth)
			return sharedColumnWidth;
		return minColumnWidth;
	}

	// 获取控件的可滚动宽度
	private int getScrollableWidth() {
		int width = 0;
		if (columnWidths == null)
			width = (columnCount - fixColumnCount) * getColumnWidth();
		else {
			for (int i = fixColumnCount; i < columnWidths.length; i++) {
				width += columnWidths[i];
			}
		}
		return width;
	}

	@Override
	public int availableToScroll() {
		int space = 0;
		if (contentLayout != null) {
			// Pixels still hidden to the right. Example: scrollable width 500, visible width 300
			// and scrollX 100 give 100. This can go negative, while totalToScroll clamps to 0.
			space = getScrollableWidth() - contentLayout.getScrollX()
					- contentLayout.getWidth();
		}
		return space;
	}

	@Override
	public int totalToScroll() {
		int total = 0;
		if (contentLayout != null) {
			total = getScrollableWidth() - contentLayout.getWidth();
		}
		return total < 0 ? 0 : total;
	}

	@Override
	public int getItemScrollWidth() {
		return getScrollableWidth();
	}

	public int getFixCount() {
		return this.fixColumnCount;
	}

	@Override
	public int getScrollColumnCount() {
		return columnCount - fixColumnCount;
	}

	@Override
	public int getWhichColum(int flag, int scrollX, int fix) {
		int index = 0;
		int temp = 0;
		// Flag 1 finds the column at fix plus scrollX and steps back one when the boundary lies at
		// least half a column beyond it. Flag 2 uses scrollX alone and steps forward when the
		// boundary is within half a column. Other flags return 0, and running past every width
		// returns the scrollable column count.
		if (flag == 1) {
			// 相加
			if ((fix + scrollX) == 0) {
				return 0;
			}
			if (columnWidths != null) {
				for (int i = fixColumnCount; i < columnWidths.length; i++) {
					temp += columnWidths[i];
					if (temp >= (fix + scrollX)) {
						break;
					}
					index++;
				}

				if (index == columnWidths.length - fixColumnCount) {
					return index;
				}

				if ((temp - (fix + scrollX)) >= (columnWidths[fixColumnCount
						+ index] / 2))
					index -= 1;
			} else {
				index = (scrollX + fix + getColumnWidth() / 2)
						/ getColumnWidth() - 1;
			}
		} else if (flag == 2) {
			// 相减
			if (scrollX == 0) {
				return 0;
			}
			if (columnWidths != null) {
				for (int i = fixColumnCount; i < columnWidths.length; i++) {
					// Example: scrollable widths 130, 150, 125 and scrollX 200 stop at index 1
					// with a sum of 280; 80 exceeds half of 150, so 1 is kept, while scrollX 220
					// leaves 60 and gives 2.
					temp += columnWidths[i];
					if (temp >= scrollX)
						break;
					index++;
				}
				if (index == columnWidths.length - fixColumnCount) {
					return index;
				}
				if ((temp - scrollX) <= (columnWidths[fixColumnCount + index] / 2))
					index += 1;
			} else {
				// Rounds to the nearest column: width 125 and scrollX 200 give 262/125 = 2.
				index = (scrollX + getColumnWidth() / 2) / getColumnWidth();
			}
		}
		return index;
	}

	@Override
	public boolean isCanScroll(int curScrollX) {

		// getWidth over all scrollable slots gives their total width; scrolling is allowed while
		// that total exceeds curScrollX, or always when widths are unmeasured.
		if ((columnWidths == null)
				|| (getWidth(columnWidths.length - fixColumnCount) > curScrollX))
			return true;
		return false;
	}

}
