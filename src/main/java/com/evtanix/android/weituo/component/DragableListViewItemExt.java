/*
 * Header row for a draggable table, where setValue builds or refreshes one cell per column and a
 * click on a column cell makes it the sort column. Scrolling cells carry their column index as
 * view id. onClick reads that id back to look up the sort key and header text in the model, then
 * sends message 101 to the handler. The fixed-column cell is kept as restoreView; for model kinds
 * 4052 and 4983 it becomes a resume button that a click reveals. Static accessors read and write
 * the private sort state from outside an instance.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.TableData;
import unnamed.DragableListViewItemExtClickListener;
import unnamed.DragableListViewItemExtHandler;
import unnamed.DragableListViewItemExtHolder;
import unnamed.ResourceIds;

/**
 * 可拖动的子项中的头部视图
 */
public class DragableListViewItemExt extends DragableListViewItem implements
        View.OnClickListener {

    public final static int RESET_CLICKVIEW_BY_SORTID =0;
    public final static int RESET_ALL_CLICKVIEW =1;
    
    private TableData model;

    /**
     * Index of the current sort column, compared with cell view ids; -1 means no column is chosen
     * yet, so every newly built sortable cell gets the default background.
     */
    private int sortId = -1;

    private Handler mhandler;
    
    private String sortText;
    
    private int sortKey;
    
    private View clickedView;

    /**
     * 0 shows the descending drawable and 1 the ascending one; a repeat click on the current
     * column flips it, and a click on another column resets it to 0.
     */
    private int sortOrder = 0;

    private boolean sortable = true;
    /**
     * 还原按钮视图
     */
    private TextView restoreView;
    
    private DragableListViewItemExtHolder itemHelper;
    private DragableListViewItemExtHandler headerHelper;
    
    protected boolean showRestore = false;
    /**
     * Set to 1 by onClick for model kinds 4052 and 4983 and not reset here; setValue hides the
     * restore cell only while this is 0 and showRestore is true.
     */
    public int isRestore = 0;

    public DragableListViewItemExt(Context context) {
        super(context);
        itemHelper = new DragableListViewItemExtHolder(this);
    }

    public DragableListViewItemExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取控制属性信息
        final TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.dragableItemAttrs, 0, 0);
        showRestore=a.getBoolean(0, false);
        a.recycle();
        itemHelper = new DragableListViewItemExtHolder(this);
    }

    public Handler getMhandler() {
        return mhandler;
    }

    public TableData getModel() {
        return model;
    }

    public boolean isSortable() {
        return sortable;
    }

    @Override
    public void onClick(View v) {
        Log.e("ken", "onClick ->===================");
        // model is read without a null check, so setModel must run before a click arrives; for
        // kinds 4052 and 4983 the restore cell is revealed even when v is null.
        if(model.getKind()==4052 || model.getKind()==4983)
        {
            isRestore=1;
            restoreView.setVisibility(View.VISIBLE);
            Log.e("ken", "onClick ->===================isRestoreButton  = "+showRestore);
        }
        if (v != null) {
            // 点击列头效果
            // 处理点击反馈样式
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                contentLayout.getChildAt(i).setBackgroundResource(
                        R.drawable.sort_default);
            }
            clickedView = v;
            // Example: clicking cell 2 while sortId is 5 gives order 0 with the descending arrow;
            // clicking cell 2 again flips to 1 and ascending, and a third click goes back to 0.
            if (sortId == v.getId()) {
                if (sortOrder == 1) {
                    sortOrder = 0;
                    v.setBackgroundResource(R.drawable.sort_desc);
                } else {
                    sortOrder = 1;
                    v.setBackgroundResource(R.drawable.sort_asc);
                }
            } else {
                sortOrder = 0;
                v
                        .setBackgroundResource(R.drawable.sort_desc);
            }
            sortId = v.getId();
            // Keys and headers are read one slot past the cell id, so cell 0 maps to entry 1 and
            // both arrays need at least id + 2 entries.
            sortKey = model.getKeys()[sortId+1];
            sortText = model.getHeaders()[sortId+1];
            // The message goes out only after sortId, sortKey and sortText are updated, so its
            // receiver sees the new state; with no handler set, only the visuals change.
            if (mhandler != null) {
                Message msg = new Message();
                msg.what = 101;
                mhandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // headerHelper is created only here, so it exists only for views inflated from XML, while
        // itemHelper is made in both constructors.
        headerHelper = new DragableListViewItemExtHandler (this);
    }

    /**
     * 设置当前的处理handler
     */
    public void setMhandler(Handler mhandler) {
        this.mhandler = mhandler;
    }

    /**
     * 设置当前的模型
     */
    public void setModel(TableData model) {
        this.model = model;
    }

    /**
     * 设置是否可以排序
     */
    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /**
     * Cells are matched to columns by child position: an existing child only gets new text and
     * color and keeps its id, listener and background. A missing one is inflated and appended, so
     * it lands at index only when index equals the current child count, and columns must be filled
     * in order.
     */
    public void setValue(ViewGroup container, int index, String val, int color) {
        if (container.getChildCount() > index) {
            TextView tv = ((TextView) container.getChildAt(index));
            tv.setText(val);
            tv.setTextColor(color);
        } else {
            TextView currentCell = null;
            currentCell = (TextView) inflater.inflate(
                    R.layout.column_dragable_list_item_header_cell, null);
            if (container == contentLayout) {
                // 列头之列头模式 ||
                // 列头之数据内容模式
                currentCell.setId(index);
                currentCell.setTag("" + index);
                if (isSortable()) {
                    currentCell.setOnClickListener(this);
                    // Rebuilding a cell restores the arrow of the current sort column and points
                    // clickedView at the new cell; unsortable cells get neither a listener nor a
                    // background.
                    if (index == sortId) {
                        if (sortOrder == 0) {
                            currentCell
                                    .setBackgroundResource(R.drawable.sort_desc);
                        } else if (sortOrder == 1) {
                            currentCell
                                    .setBackgroundResource(R.drawable.sort_asc);
                        }
                        clickedView = currentCell;
                    } else {
                        currentCell
                                .setBackgroundResource(R.drawable.sort_default);
                    }
                }
                currentCell.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        minColumnWidth, cellHeight);
                currentCell.setText(val);
                currentCell.setTextColor(color);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                container.addView(currentCell, layoutParams);
            } else {
                // 固定列部分
                currentCell.setText(val);
                currentCell.setTextColor(color);
                currentCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        fixMinWidth, cellHeight);
                // For kinds 4052 and 4983 the passed text is replaced by the resume string, the
                // height wraps the content with an 8 pixel right margin, and clicks go to
                // DragableListViewItemExtClickListener.
                if (model != null && (model.getKind()==4052 || model.getKind()==4983)) {
                    currentCell.setGravity(Gravity.CENTER);
                    lp = new LinearLayout.LayoutParams(fixMinWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = 8;
                    currentCell.setText( getResources().getString(R.string.btn_resume));
                    currentCell.setClickable(true);
                    
                    currentCell.setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.button_resume));
                    currentCell.setOnClickListener(new DragableListViewItemExtClickListener(this));
                }
                // Each new fixed cell replaces restoreView, so only the most recently created one
                // is tracked.
                restoreView= currentCell;
                if(model!=null)
                {
                    
                }
                // INVISIBLE keeps the cell's space in the row, so revealing it later does not
                // shift the other columns.
                if(isRestore == 0 && showRestore)
                {
                    restoreView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    restoreView.setVisibility(View.VISIBLE);
                }
                lp.gravity = Gravity.CENTER_VERTICAL;
                container.addView(restoreView, lp);
            }
        }
    }

    

	/**
	 * These static helpers expose private fields; each set*Of stores its value and returns it
	 * unchanged.
	 */
	public static View getClickedViewOf(DragableListViewItemExt self) {
		return self.clickedView;
	}

	public static TextView getRestoreViewOf(DragableListViewItemExt self) {
		return self.restoreView;
	}

	public static Handler getHandlerOf(DragableListViewItemExt self) {
		return self.mhandler;
	}

	public static TableData getModelOf(DragableListViewItemExt self) {
		return self.model;
	}

	public static int getSortIdOf(DragableListViewItemExt self) {
		return self.sortId;
	}

	public static int setSortIdOf(DragableListViewItemExt self, int value) {
		self.sortId = value;
		return value;
	}

	public static int setSortKeyOf(DragableListViewItemExt self, int value) {
		self.sortKey = value;
		return value;
	}

	public static int setSortOrderOf(DragableListViewItemExt self, int value) {
		self.sortOrder = value;
		return value;
	}

	public static String setSortTextOf(DragableListViewItemExt self, String value) {
		self.sortText = value;
		return value;
	}
}
