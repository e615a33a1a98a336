/*
 * A ListView whose rows each hold a horizontally scrollable part, and a horizontal drag moves
 * every such part together with a separately set header. Touch events go first to the registered
 * listeners; then a mostly horizontal move past the touch slop becomes a drag, and itemScrollBy
 * moves every row by the finger's step, kept between zero and the remaining scroll. On release, a
 * slow drag snaps to a column edge and a fast one flings. The Scroller then animates, and
 * computeScroll copies its position to every row and the header through computeItemsScroll and
 * updates the header arrows. Column geometry and the shared offset come from the first child that
 * is a TableScrollHelper, which findHeader looks up again on every call.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ResourceIds;
import unnamed.TableScrollHelper;
import unnamed.TouchListener;

public class ColumnDragableListView extends ListView implements AbsListView.OnScrollListener {

	public void setListHeader(TableScrollHelper header) {
		this.listHeader = header;
	}

	public TableScrollHelper getListHeader() {
		return listHeader;
	}

	/**
	 * Raw list of TouchListener objects, created on the first registration; each one sees every
	 * touch event before this view handles it.
	 */
	private List touchListeners;

	
	/**
	 * Header kept outside the rows; it is scrolled to the same x as the rows, and its arrows are
	 * updated when it is a DragableListViewItemExt.
	 */
	private TableScrollHelper listHeader;
	

	private Scroller scroller;

	private VelocityTracker velocityTracker;
	private float lastX;
	private float downX;
	private float downY;
	private boolean isDragging;
	private int touchSlop;

	/**
	 * Column a snap is heading for, or -1 when none; computeScroll consumes it once the Scroller
	 * finishes.
	 */
	private int pendingColumn = -1;
	private int currentColumn;
	/**
	 * Last horizontal offset pushed to the rows, by a direct move or by an animation frame.
	 */
	private int scrollTarget;

	int dragOffset;
    /**
     * Package-visible so ColumnDragableTable can write it: 0 while the vertical direction is
     * undecided, then 1 or 2; it is reset to 0 on release.
     */
    int dragState;
    // 1: finger moves left, 2: finger moves right, 0: no direction
    private int dragDirection;
    private Paint paint;

	
    /**
     * Set by the owning table on touch down and reset to -1 on release, so -1 means no touch is
     * being tracked.
     */
    int touchFirstPosition;
    float touchY;
	
	

	/**
	 * Read from the view's attributes; onFinishInflate passes it on to the list.
	 */
	boolean fastScrollEnabled;

	int snapDuration;

	int choiceMode;

	public ColumnDragableListView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public ColumnDragableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public ColumnDragableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private int getItemWidth(int column) {
    	TableScrollHelper view = findHeader();
    	if (view != null && view.getScrollableView() != null) {
    		return view.getWidth(column);
    	}
    	return 0;
    }
    
    private int getWhichColumn(int dragDirection2, int currentColumnStartPos, int scrollableWidth) {
    	TableScrollHelper view = findHeader();
    	if (view != null && view.getScrollableView() != null) {
    		return view.getWhichColum(dragDirection2, currentColumnStartPos,scrollableWidth);
    	}
    	return 0;
	}
    
	/**
	 * 处理自定义属性
	 * 
	 * @param ctx
	 * @param attributeSet
	 */
	private void readAttributes(final Context ctx, final AttributeSet attributeSet) {
		// Created here so views built in code, which never get onFinishInflate, still have a
		// Scroller; inflated views replace it in onFinishInflate.
		scroller = new Scroller(ctx);

		// Indices 0, 1 and 2 follow the order of ResourceIds.columnDragableListView; absent
		// attributes give false, 1500 and 1.
		if (ctx != null && attributeSet != null) {
			TypedArray attribArray = ctx.obtainStyledAttributes(attributeSet,
					ResourceIds.columnDragableListView);
			fastScrollEnabled = attribArray.getBoolean(0, false);
			snapDuration = attribArray.getInteger(1, 1500);
			choiceMode = attribArray.getInteger(2, 1);
			attribArray.recycle();
		}

	}

	/**
	 * Returns true when no row helper exists, but snapToColumnDestination still does nothing then,
	 * because the column width is 0.
	 */
	private boolean canScroll(int scrollableWidth) {
		TableScrollHelper view = findHeader();
		if (view != null && view.getScrollableView() != null) {
			return view.isCanScroll(scrollableWidth);
		}
		return true;
	}
	
	/**
	 * Width of the first row helper's scrollable area, or 0 when no visible child is a
	 * TableScrollHelper.
	 */
	private int getScrollableWidth() {
		final int childCount = getChildCount();
		TableScrollHelper headerView = null;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child instanceof TableScrollHelper) {
            	headerView = (TableScrollHelper) child;
				break;
			}
        }
    	return headerView != null ? headerView.getScrollableView().getWidth() : 0;
	}

	/**
	 * The left arrow shows unless the offset is 0 and the right arrow unless it equals the
	 * header's total; with a total of 300, offset 120 shows both and offset 300 hides the right
	 * one. A total of 0 hides both.
	 */
	private void updateArrows()
	{
		if (listHeader instanceof DragableListViewItemExt) {
			DragableListViewItemExt header = (DragableListViewItemExt)listHeader;
			int totalScroll = header.totalToScroll();			
			if (totalScroll == 0) {
				header.hideArrows();
			} else {
				int scrollX = getScrollOffset();
				if (scrollX == 0) {
					header.setLeftArrowVisiable(false);
				} else {
					header.setLeftArrowVisiable(true);
				}
				
				if (scrollX == totalScroll) {
					header.setRightArrowVisiable(false);
				}else {
					header.setRightArrowVisiable(true);
				}
			}

			
		}
	}
	
	 private int getScrollColumnCount() {
	    	TableScrollHelper view = findHeader();
	    	if (view != null && view.getScrollableView() != null) {
	    		return view.getScrollColumnCount();
	    	}
	    	return 0;
	    }
	  
	    private int getColumnWidth() {
	    	TableScrollHelper view = findHeader();
	    	if (view != null && view.getScrollableView() != null) {
	    		return view.getColumnWidth();
	    	}
	    	return 0;
	    }
	    
	    /**
	     * Room the scrolling part gets within the list: a list 1080 wide whose scrollable area
	     * starts at 300 gives 780.
	     */
	    private int getVisibleWidth() {
	    	TableScrollHelper view = findHeader();
	    	if (view != null && view.getScrollableView() != null) {
	    		return getWidth() - view.getScrollableView().getLeft();
	    	} 
			
			return 0; 
	    }
	    
		/**
		 * The first row's scrollX serves as the shared offset, since every scroll path moves all
		 * rows to the same x.
		 */
		private int getScrollOffset() {
	    	TableScrollHelper view = findHeader();
	    	if (view != null && view.getScrollableView() != null) {
	    		return view.getScrollableView().getScrollX();
	    	} 
			
			return 0; 
	    }
		
		private int getItemScrollWidth() {
	    	TableScrollHelper view = findHeader();
	    	if (view != null && view.getScrollableView() != null) {
	    		return view.getItemScrollWidth();
	    	} 
			
			return 0; 
	    }
		
		/**
		 * Remaining scroll to the right as reported by the first row helper; ACTION_MOVE clamps
		 * rightward steps to it.
		 */
		private int getAvailableScroll()
		{
			final int childCount = getChildCount();
			TableScrollHelper headerView = null;
	        for (int i = 0; i < childCount; i++) {
	            final View child = getChildAt(i);
	            if (child instanceof TableScrollHelper) {
	            	headerView = (TableScrollHelper) child;
					break;
				}
	        }
	    	
	        if(headerView != null) {
	    		return headerView.availableToScroll();
	    	} else {
	    		return 0;
	    	}
		}
		
		private int getTotalScroll()
		{
			
			TableScrollHelper headerView = findHeader();
			  	
			if  (headerView != null && headerView.getScrollableView() != null) {
				return headerView.totalToScroll();
			} else {
				return 0;
			}	
		}
		/**
		 * Returns null when no visible child implements TableScrollHelper; every geometry helper
		 * above then falls back to 0 or true.
		 */
		private TableScrollHelper findHeader()
		{
			TableScrollHelper headerView = null;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
		        final View child = getChildAt(i);
		        if (child instanceof TableScrollHelper) {
		        	headerView = (TableScrollHelper) child;
					break;
				}
		    }
			
			return headerView;
		}
		
		/**
		 * Casts each child to ViewGroup, so every row must be a ViewGroup or this throws
		 * ClassCastException.
		 */
		void enableChildCache() {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final ViewGroup child = (ViewGroup)getChildAt(i);
				child.setAlwaysDrawnWithCacheEnabled(true);
			}
		}
		
		void disableChildCache() {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final ViewGroup child = (ViewGroup)getChildAt(i);			
				child.setAlwaysDrawnWithCacheEnabled(false);
			}
		}
										
		/**
		 * Copies the Scroller's current x and y to every row; the header gets only x and keeps its
		 * own vertical scroll. The table also calls this when the visible row count changes, so
		 * newly shown rows line up.
		 */
		public void computeItemsScroll()
		{
			if (scroller != null) {
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();
				
				final int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) {
			        final View child = getChildAt(i);
			        if (child instanceof TableScrollHelper) {
			        	View scrollableChild = ((TableScrollHelper) child).getScrollableView();
			        	if (scrollableChild != null) {
			        		scrollableChild.scrollTo(x, y);
			        	}
					}
			    }
				
				if (listHeader != null) {
					View view = listHeader.getScrollableView();
					view.scrollTo(x, view.getScrollY());
				}
				
				this.scrollTarget = x;
				postInvalidate();
			}
		}
		
		/**
		 * When the animation ends outside a drag, one snap starts; snapToColumn resets
		 * dragDirection to 0, so the next end finds no direction and the chain stops.
		 */
		@Override
		public void computeScroll() {
			if (scroller != null) {
				if (scroller.computeScrollOffset()) {
					computeItemsScroll();

				} else {
					if (!isDragging) {
						snapToColumnDestination();
					}
				    
					if (pendingColumn != -1) {
						// The pending column is clamped to the child count, and it is cleared only
						// when it differs from the current column.
						int newColumn = Math.max(0, Math.min(pendingColumn, getChildCount() - 1));
						if (currentColumn != newColumn) {
							currentColumn = newColumn;
							pendingColumn = -1;							
							disableChildCache();
						}
					}					
				}
				
				updateArrows();

			}			
		}
		
		/**
		 * Starts at the current offset and is limited to the range 0 to the header's total scroll;
		 * the caller negates the finger velocity, so a leftward swipe moves the offset toward
		 * larger values.
		 */
		public void fling(int velocityX) {
			enableChildCache(); // Fling开始时启用子视图绘制缓存
			int maxX = getTotalScroll();
			scroller.fling(getScrollOffset(), 0, velocityX, 0, 0, maxX, 0, 0);
			invalidate();
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();			
			scroller = new Scroller(getContext());
			currentColumn = 0;
			paint = new Paint();
	        paint.setDither(false);
			ViewConfiguration viewConfiguration = ViewConfiguration
					.get(getContext());
			touchSlop = viewConfiguration.getScaledTouchSlop();
			setChoiceMode(1);
			setFastScrollEnabled(fastScrollEnabled);
			
			touchFirstPosition = -1;
			touchY = -1;
			dragOffset = 0;			
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);			
		}

		
		/**
		 * Moves all rows and the header at once to offset plus amount, without the Scroller.
		 */
		public void itemScrollBy(int amount, int duration) {
			scrollTarget = getScrollOffset() + amount;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
		        final View child = getChildAt(i);
		        if (child instanceof TableScrollHelper) {
		        	View view = ((TableScrollHelper) child).getScrollableView();
		        	if (view != null) {
		        		view.scrollTo(scrollTarget, view.getScrollY());
		        	}		        	
				}
		    }
			
			if (listHeader != null) {
				View view = listHeader.getScrollableView();
				view.scrollTo(scrollTarget, view.getScrollY());
			}
			postInvalidate();
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			
		}


		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {			
		}

		
		/**
		 * Only widening re-clamps the offset, so no blank space is left past the last column.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);			
			if (w > oldw) {
				snapToWindowDestination();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			if (touchListeners != null) {
				for (Iterator i = touchListeners.iterator(); i.hasNext();) {
					TouchListener l = (TouchListener)i.next();
					l.onTouch(event);
				}
			}
			if (velocityTracker == null) {
				// VelocityTracker.obtain is static, so the call through the null field is valid.
				velocityTracker = velocityTracker.obtain();
			}
			
			velocityTracker.addMovement(event);
			
			int action = event.getAction();
			
			float x = event.getX();
			float y = event.getY();
			
			switch (action) {
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				break;
			case MotionEvent.ACTION_DOWN: {
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				isDragging = false;
				lastX = x;
				downX = x;
				downY = y;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int deltaX = (int) Math.abs(x - downX);
				int deltaY = (int) Math.abs(y - downY);
				// A drag needs more than the touch slop and more than twice the vertical travel:
				// with slop 16, dx 40 and dy 15 start a drag, but dy 25 does not (50 > 40).
				if (deltaX > touchSlop && deltaX > deltaY * 2) {					
					isDragging = true;
				}
				if (isDragging) {
					if (x > lastX) {
						dragDirection = 2;
					} else if(x < lastX){
						dragDirection = 1;
					}
					
					// The step is the previous x minus the new x: from 200 to 230 gives -30.
					int scrollBy = (int) (lastX - x);
					lastX = x;
					if (scrollBy < 0) {
						/**
						 * 向左拖动
						 */
						if (getScrollOffset() > 0) {
							/**
							 * 控制右边界，防止视图移动至边界之外
							 */
							scrollBy = Math.max(-getScrollOffset(), scrollBy);
							// With an offset of 20, a step of -30 is cut to -20, so the offset
							// stops at 0.
							itemScrollBy(scrollBy, 0);
							
						}
					} else if (scrollBy > 0) {						
						/**
						 * 向右拖动
						 */
						int available = getAvailableScroll();
						if (available > 0) {
							/**
							 * 控制左边界，防止视图移动至边界之外
							 * 并且只有在滚动到区域大于0时才进行滚动
							 */							
							scrollBy = Math.min(available, scrollBy);
							// With 50 pixels available, a step of 80 is cut to 50.
							itemScrollBy(scrollBy, 0);
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				if (isDragging) {
					final VelocityTracker tracker = velocityTracker;
					// Units of 1000 give pixels per second; under 500 the drag snaps, otherwise it
					// flings.
					tracker.computeCurrentVelocity(1000);
					final int velocityX = (int) tracker.getXVelocity();

					if (Math.abs(velocityX) < 500) {
						snapToColumnDestination();
					} else {
						fling(-velocityX);
					}

					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
					isDragging = false;
					// Passing the release on as a cancel ends the list's own gesture, so it is not
					// taken as a tap on a row.
					event.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(event);
					return true;
				}
				break;
			default:
				isDragging = false;
				break;
			}

			// While dragging, the list gets no events, so it does not also scroll vertically.
			if (!isDragging) {
				super.onTouchEvent(event);
			}
			
			return true;
		}

		 public void removeDragableListViewTouchListener(
					TouchListener touchListener) {
				touchListeners.remove(touchListener);				
		 }

		public void setDragableListViewTouchListener(
				TouchListener touchListener) {
			if (touchListeners == null) {
				touchListeners = new ArrayList();
			}
			// A listener that is already registered is not added a second time.
			if (!touchListeners.contains(touchListener)) {
				touchListeners.add(touchListener);				
			}
		}
		  	
		/**
		 * Direction 2 or 0 scrolls the column's start to the left edge. Direction 1 moves the
		 * start of the next column to the right edge: with that start at 600 and a scrollable
		 * width of 400, the offset ends at 200. The duration is 2 ms per pixel, so 150 pixels take
		 * 300 ms.
		 */
		public void snapToColumn(int whichColumn) {
			enableChildCache();
			whichColumn = Math.max(0, Math.min(whichColumn, getScrollColumnCount() - 1));			
			pendingColumn = whichColumn;
			final int width = getColumnWidth();
			int existY = getItemWidth(whichColumn);
			int which = existY - getScrollOffset();
			
			switch (dragDirection) {
			case 1:
				whichColumn++;
				existY = getItemWidth(whichColumn); 
				which = existY - getScrollOffset() - getScrollableWidth();
				break;
			case 2:
				which = existY - getScrollOffset();
				break;
			default:
				break;
			}
			
			dragDirection = 0;
			scroller.startScroll(getScrollOffset(), 0, which, 0, Math.abs(which) * 2);
			invalidate();
		}
		
		/**
		 * Does nothing without a drag direction; direction 1 passes the scrollable width to the
		 * column lookup and direction 2 passes 0.
		 */
		public void snapToColumnDestination() {
			final int width = getColumnWidth();
			if (width > 0 && canScroll(getScrollableWidth())) {
				int visibleWidth = 0; 
				int whichColomn = 0;
	            switch (dragDirection) {
				case 1:  
					visibleWidth = getScrollableWidth();
					whichColomn = getWhichColumn(1, getScrollOffset(), visibleWidth);
					snapToColumn(whichColomn);
					break;
				case 2:
					visibleWidth = 0;					
					whichColomn = getWhichColumn(2, getScrollOffset(), 0);
					snapToColumn(whichColomn);
					break;
				default:					
					break;
				}
				
				
			}
		}
		
		/**
		 * Content narrower than the visible width goes back to 0; otherwise an offset past the end
		 * is pulled back. With 780 visible, 1000 content and offset 300, the end at 1080 exceeds
		 * 1000, so the offset becomes 220.
		 */
		public void snapToWindowDestination() {
			
			int currentScrollOffset = getScrollOffset();
			int scrollableWidth = getVisibleWidth();
			int scrollColumnWidth = getItemScrollWidth();
			if (currentScrollOffset > 0) {
				if (scrollableWidth > scrollColumnWidth) {
					
					currentScrollOffset = 0;
				} else if (currentScrollOffset + scrollableWidth > scrollColumnWidth && scrollColumnWidth > scrollableWidth){
					currentScrollOffset = scrollColumnWidth- scrollableWidth;
				}
			}
			
			enableChildCache();
			int which = currentScrollOffset - getScrollOffset();
			scroller.startScroll(getScrollOffset(), 0, which, 0, Math.abs(which) * 2);
			invalidate();
		}

		
}
