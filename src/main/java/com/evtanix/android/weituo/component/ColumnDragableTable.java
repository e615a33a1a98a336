/*
 * A LinearLayout that owns the list, its header and the TableData window the rows show, and turns
 * list scroll and touch events into refresh requests. Subclasses wire the views and override
 * refreshItems and onDragableItemSelect. Scroll states set mBusy. Vertical touch moves are
 * classified in the list's shared dragState fields. The model's end index serves as the list
 * position of the first loaded row, and from it getDataStartPos and getDataSize work out a request
 * window around the visible rows.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import unnamed.ResourceIds;
import unnamed.TableAdapter;
import unnamed.TableData;
import unnamed.TableMessageHandler;
import unnamed.TouchListener;

public class ColumnDragableTable extends LinearLayout implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TouchListener {
	
	public static final int REQUEST_DEFAULT = 102;
	
	public static final int SORT_ORDER_CHANGED = 101;
	
	public static final int SORT_ID_BY_EXTDATA = 33283;
	
	public static final String TAG = "AndroidColumnDragableTable";
	
	protected TableMessageHandler handler = new TableMessageHandler(this);
	
	/**
	 * Rows requested above the first visible row when the loaded window misses the visible rows.
	 */
	public static final int OFFSET = 20;
	
	public static final int MAX_REQUEST_COUNT = 40;
	
	public static final int HQ_CODE = 5;
	
	public String toast;
	
	public String loading;
	
	public LayoutInflater inflater;
	
	public DragableListViewItemExt header;
	
	public ColumnDragableListView listview;
	
	public TableAdapter simpleListAdapter;
	
	public boolean mBusy, isHeadSortable;
	
	public int scrollState;
	
	public int curVisibleItemCount;
	
	public int mFirstVisibleItem = 0;
	
	/**
	 * Volatile, so a newly assigned TableData is seen by any thread that reads the field
	 * afterward.
	 */
	public volatile TableData model;
	
	public ColumnDragableTable(Context context) {
		super(context);
		init(context, null);
	}

	public ColumnDragableTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	protected void refreshItems() {
	}

	public void dataSetChanged() {
		
	}
	
	public void defaultRequest() {
		
	}
	
	/**
	 * get when onscroll method invoked visibaleItemCount.
	 * @return
	 */
	public int getCurVisibleItemCount() {
		return curVisibleItemCount;
	}
	
	/**
	 * cal data size by visible item
	 */
	public int getDataSize() {
		int firstVisPos = listview.getFirstVisiblePosition();
		int lastVisPos = listview.getLastVisiblePosition();
		int endIndex = model.getEndIndex();
		//set 40 to max data size
		if (firstVisPos < endIndex || lastVisPos > endIndex+model.getRowCount()) {
			return Math.min(lastVisPos-firstVisPos+MAX_REQUEST_COUNT, MAX_REQUEST_COUNT);
		}
		return MAX_REQUEST_COUNT;
	}
	
	public int getDataStartPos() {
		int startPos = 0;
		int firstVisPos = listview.getFirstVisiblePosition();
		int lastVisPos = listview.getLastVisiblePosition();
		int endIndex = model.getEndIndex();
		
		// With a window starting at 100 with 40 rows, first 60 and last 75 give max(60 - 20, 0) =
		// 40, while first 110 and last 130 fit the window and give 100.
		if (firstVisPos < endIndex || lastVisPos >= endIndex+model.getRowCount()) {
			startPos = Math.max(firstVisPos-OFFSET, 0);
		}
		else {
			startPos = endIndex;
		}
		return startPos;
	}
	
	public String getValueById(int rowIndex, int id) {
		if (model == null) return null;
		int startIdx = model.getEndIndex();
		// rowIndex is a list position, so it is shifted into the window: start 100 and position
		// 105 read model row 5. Positions outside the window, or a missing model, give null.
		if (startIdx > 0) rowIndex -= startIdx;
		if (rowIndex < 0 || rowIndex >= model.getRowCount()) return null;
		return model.getCell(rowIndex, id);
	}
	
	public void init(Context context, AttributeSet attrs) {
		TypedArray t = context.obtainStyledAttributes(attrs,
				ResourceIds.columnDragableTable);
		// The current field, false unless set earlier, is the default when the attribute is
		// absent.
		setHeadSortable(t.getBoolean(0,
				isHeadSortable));
		t.recycle();
	}

	public boolean isHeadSortable() {
		return isHeadSortable;
	}

	public void onDragableItemSelect(int pos) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = LayoutInflater.from(getContext());
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only positions inside the loaded window, on a model of kind 5000, reach
		// onDragableItemSelect, which gets the list position.
		if (model != null && position >= model.endIndex && position < (model.endIndex+model.rowCount)) {
			int pos = position;
			if (model.getKind() == 5000) {
				onDragableItemSelect(pos);
			}
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// A change in the visible row count re-applies the horizontal scroll so the rows now shown
		// line up.
		if (visibleItemCount != getCurVisibleItemCount()) {
			setCurVisibleItemCount(visibleItemCount);
			listview.computeItemsScroll();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		switch (scrollState) {
		// Settling to idle triggers a refresh and records the new first visible position.
		case SCROLL_STATE_IDLE:
			mBusy = false;
			refreshItems();
			if (mFirstVisibleItem != listview.getFirstVisiblePosition()) {
				mFirstVisibleItem = listview.getFirstVisiblePosition();
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			mBusy = true;
			break;
		case SCROLL_STATE_FLING:
			mBusy = true;
			break;
		default:
			mBusy = false;
			break;
		}
	}
	
	
	public void onTouch(MotionEvent event) {
		int action = event.getAction();
		int yPos = 0;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			listview.touchFirstPosition = listview.getFirstVisiblePosition();
			listview.touchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			yPos = listview.getFirstVisiblePosition();
			float y = event.getY();
			// Once the first visible position changes, the sign of position change times finger
			// movement sets dragState: first 10 to 12 (giving -2) with y from 500 to 300 (giving
			// 200) is negative, so 2. Until the position changes, touchY follows the finger.
			if (listview.dragState == 0) {
				if (listview.touchFirstPosition != yPos) {
					if ((listview.touchFirstPosition - yPos) * ( listview.touchY - y) > 0)
						listview.dragState = 1;
					else if ((listview.touchFirstPosition - yPos) * ( listview.touchY - y) < 0)
						listview.dragState = 2;
				} else if (listview.touchFirstPosition == yPos) {
					/**
					 * 首个可见项未变化时，在此处更新滑动进度
					 */
					listview.touchY = y;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:				
			// A release refreshes when dragState is 1 or the list is still in touch scroll, then
			// resets the markers so the next touch starts undecided.
			if (listview.dragState == 1) {
				refreshItems();
			} else if (mBusy && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				refreshItems();
			}			
			listview.touchFirstPosition = -1;
			listview.touchY = -1;
			listview.dragState = 0;			
			break;

		default:
			break;
		}
		
	}
	

	public void setCurVisibleItemCount(int curVisibleItemCount) {
		this.curVisibleItemCount = curVisibleItemCount;
	}

	public void setHeadSortable(boolean isHeadSortable) {
		this.isHeadSortable = isHeadSortable;
	}
}
