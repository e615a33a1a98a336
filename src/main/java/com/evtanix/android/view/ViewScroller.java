/*
 * Horizontal pager whose ViewGroup children sit side by side, one display width apart, with one
 * child shown per screen. onInterceptTouchEvent starts a drag once the finger moves mostly
 * sideways, onTouchEvent scrolls with the finger, and on release a fling or the nearest-screen
 * rule picks a target for snapToScreenAnimate. computeScroll steps the Scroller and commits the
 * target to currentScreen when the offset lands on it. Dragging past either end moves a child to
 * the other end so paging wraps; childIndexMap then turns positions back into original indexes for
 * the listener and the page indicator. The Scroller is created only in initWorkspace, so that call
 * must come before the view is touched or drawn.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import java.util.HashMap;

import unnamed.AbstractUiManager;
import unnamed.AppServiceFacade;
import unnamed.Logger;
import unnamed.ResourceIds;
import unnamed.ScrollMessageHandler;
import unnamed.ScrollerRunnable;
import unnamed.SavedState2;
import unnamed.StatusListener;

/**
 * 
 * ViewScroller 左右切换的view
 *
 */
public class ViewScroller extends ViewGroup {

    /**
     * Set true on each down event and cleared once the finger moves past the touch slop or lifts,
     * so children can check allowLongPress() before acting on a long press.
     */
    private boolean allowLongPress;
	/**
     * 当前屏幕
     */
    private int currentScreen;
    
    /**
     * 缺省屏幕
     */
    private int defaultScreen; 
    /**
     * 是否第一次布局。
     */
    private boolean firstLayout = true;
    
    /**
     * 按下时的纵坐标
     */
    private float downY;  
    /**
     * 按下时的横坐标
     */
    private float downX;     
    /**
     * 是否忽略本次滑动
     */
    private boolean ignoreTouch;

    /**
     * touch状态：静止
     */
    private static final int TOUCH_STATE_REST = 0;
    /**
     * touch状态：滚动中
     */
    private static final int TOUCH_STATE_SCROLLING = 1;
    
    /**
     * Value of nextScreen when no snap target is pending; computeScroll and dispatchDraw test for
     * it.
     */
    private static final int INVALID_SCREEN = -1;
    
    /**
     * touch事件处理Scroller
     */
    private Scroller scroller;
    /**
     * 滚动速度追踪
     */
    private VelocityTracker velocityTracker2;
    /**
     * indexListener
     */
    private StatusListener viewChangeListener;    
    /**
     * 当前touch状态
     */
    private int touchState = TOUCH_STATE_REST;

    /**
     * 是否能向左滑动
     */
    private boolean ableMoveToLeft = true;  
    /**
     * 是否能向右滑动
     */
    private boolean ableMoveToRight = true;


    final Rect firstRect = new Rect();
    final Rect secondRect = new Rect();
    /**
     * While true, every touch is intercepted and then ignored by onTouchEvent, so neither the
     * children nor the pager react.
     */
    private boolean locked;
    /**
     * Becomes true on the first wrap and is never reset, so from then on positions go through
     * childIndexMap.
     */
    private boolean childrenReordered;
    
    /**
     * Set by a secondary pointer going down and cleared when it lifts; while set, move events are
     * not intercepted.
     */
    private boolean multiPointerDown;

    /**
     * Touch slop in pixels, read in initWorkspace; until then it is 0, so any movement counts as a
     * move.
     */
    private int flagR;

    /**
     * Screen that a running snap animation is heading for; computeScroll turns it into
     * currentScreen once the scroll ends there.
     */
    private int nextScreen = INVALID_SCREEN;

    /**
     * ignoreTouch stops move events from being intercepted; each ACTION_DOWN resets it to false.
     * The value passed in is returned unchanged.
     */
    public static boolean setIgnoreTouch(ViewScroller viewScroller, boolean ignoreTouch) {
        viewScroller.ignoreTouch = ignoreTouch;
        return ignoreTouch;
    }

    /**
     * Created lazily on the first draw that needs it.
     */
    private PageIndex pageIndicator = null;   
    /**
     * 子view到其原始序号的映射，子view重新排序后使用
     */
    private HashMap childIndexMap = new HashMap<>();
    
    /**
     * 是否显示页面指示点
     */
    private boolean childIndexMap2 = true;
    
    /**
     * Returns the child position, which can differ from the original index once children have been
     * wrapped.
     */
    public static int getCurrentScreen(ViewScroller viewScroller) {
        return viewScroller.currentScreen;
    }
    
    /**
     * Jumps to the position without animation.
     */
    public static void moveToScreenOf(ViewScroller viewScroller,int index){
    	viewScroller.moveToScreen(index);
    }

     /**
     * 构造函数
     * @param context 上下文
     */
    public ViewScroller(Context context) {
        this(context, null);
    }

     /**
     * 构造函数
      * @param context 上下文
      * @param attrs attr
     */
    public ViewScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

     /**
      * 构造函数
      * @param context 上下文
      * @param attrs attr
      * @param defStyle defStyle
      */
    public ViewScroller(Context context, AttributeSet attrs, int defStyle) {
        // Styled attribute 0 is read as the default screen and attribute 1 as whether to draw the
        // page indicator, with defaults of 0 and true.
        super(context, attrs, defStyle);
        TypedArray a;
        a = context.obtainStyledAttributes(attrs,
                ResourceIds.viewScrollerAttrs, defStyle, 0);
        defaultScreen = a.getInt(0, 0);
        childIndexMap2 = a.getBoolean(1, true);
        a.recycle();
        // Each down event schedules message 2 on this handler.
        scrollHandler = new ScrollMessageHandler(this);
    }


    /**
     * Jumps straight to a position. The position is clamped to the child range; with no children,
     * min(x, -1) is -1 and max(0, -1) gives 0. The scroll offset is set at once and the listener
     * is then notified. Example: with 3 children, a request for 5 becomes 2 and scrollX becomes 2
     * × screen width.
     */
    private void moveToScreen(int currentScreen) {
        currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
         View view = getFocusedChild();
        boolean changingScreens = currentScreen != this.currentScreen;
         // Focus is dropped only when it sits in the screen being left, so focus elsewhere
         // survives the jump.
         if (view != null && changingScreens && view == getChildAt(this.currentScreen)) {
             view.clearFocus();
        }
        this.currentScreen = currentScreen;
        scrollTo(currentScreen * getScreenWidth(), 0);
        invalidate();
        // Despite its name, this reports the original index of the screen to the listener and
        // clears the loading flag.
        findScreenForIndex(this.currentScreen);
    }
    
    /**
     * Draws the dots only when the attribute allows it and there are at least two children.
     */
    private void drawPageIndicator(Canvas canvas) {
    	if(!childIndexMap2){
    		return;
    	}
        int count = getChildCount();

        if (count > 1) {

            if (pageIndicator == null) {
                pageIndicator = new PageIndex(getContext());
            }

            pageIndicator.setCount(count);
            pageIndicator.setCurrentIndex(getIndexForScreen(currentScreen));

            // Shifting by scrollX keeps the dots on the visible page instead of on child 0.
            int leftDrawPos = getScrollX();

            int height = getHeight();
            // The dots sit at 95% of the height; for example, a height of 800 gives y = 760.
            int realHeight = (int) (height * 0.95);

            canvas.translate(leftDrawPos, realHeight);

            pageIndicator.draw(canvas);

            // Translating back restores the canvas for any drawing after this.
            canvas.translate(-leftDrawPos, -realHeight);
        }
    }



    /**
     * 循环滑动时把首/尾的子view移到另一端
     * @param reverse reverse
     */
    private void wrapChildren(boolean reverse) {

        // Finger moving right at position 0 with no room left: child 0 moves to the end and the
        // view jumps to that last slot, so it still shows the same child. Example: order A B C at
        // A becomes B C A at position 2, and C is now to its left, which wraps the paging.
        if (reverse && getScrollX() <= 0 && currentScreen == 0) {
            if (!childrenReordered) {
                // The map is built only before the first reorder, so it keeps the original
                // positions across later wraps.
                rebuildChildIndexMap();
            }
            childrenReordered = true;
            View childAt = getChildAt(0);
            removeView(childAt);
            addView(childAt);
            currentScreen = getChildCount() - 1;

            scrollTo(currentScreen * getScreenWidth(), 0);

            // Requests a new layout so that onLayout places each child at the x offset of its new
            // index.
            requestLayout();
        } else if (!reverse && getCurrentIndex() == getChildCount() - 1) {
            if (!childrenReordered) {
                rebuildChildIndexMap();
            }
            childrenReordered = true;
            View childAt = getChildAt(getChildCount() - 1);
            removeView(childAt);
            addView(childAt, 0);

            currentScreen = 0;

            scrollTo(currentScreen * getScreenWidth(), 0);

            requestLayout();
        }

    }


    /**
     * 
     * @param index index
     * @return int
     */
    private int getIndexForScreen(int index) {
        // Turns a current position into the child's original index. For example, after B C A came
        // from A B C, position 2 holds A, which maps to 0. If no reorder has happened or the child
        // is not in the map, the position itself is returned.
        if (childrenReordered && childIndexMap.size() > 0) {
            Integer findIndex = (Integer) childIndexMap.get(getChildAt(index));
            if (findIndex != null) {
                return findIndex.intValue();
            }
        }

        return index;
    }

    private int getCurrentIndex() {

        return currentScreen;
    }

    /**
     * Calls the listener with the original index and catches anything it throws. It then hides the
     * keyboard and reports loading as false.
     */
    private void findScreenForIndex(int index) {
        if (viewChangeListener != null) {
            try {
                viewChangeListener.onStatusChanged(getIndexForScreen(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
            hideKeyboard();
        }
        notifyViewChange(false);

    }
    /**
     * 
     * @param loading loading
     */
    private void notifyViewChange(boolean loading) {
        if (viewChangeListener != null) {
            viewChangeListener.onLoadingChanged(loading);
        }

    }
    /**
     * Maps each child, by identity, to its current position.
     */
    private void rebuildChildIndexMap() {
        childIndexMap.clear();
        for (int i = getChildCount()-1; i >= 0; i--) {
            childIndexMap.put(getChildAt(i), Integer.valueOf(i));
        }
    }

    /**
     * 
     * @param pageIndex page index
     */
    public void setCurrentView(int pageIndex) {
        // Takes an original index, clamps it, and turns it into the current position. For example,
        // in B C A, index 0 maps to position 2. Clearing nextScreen first stops computeScroll from
        // later moving to an older snap target.
        int screenByIndex = getScreenByIndex(Math.max(0, Math.min(pageIndex, getChildCount() - 1)));
        nextScreen = INVALID_SCREEN;

        moveToScreen(screenByIndex);
    }

    /**
     * 
     * @param viewChangeListener viewChangeListener
     */
    public void setViewChangeListener(StatusListener viewChangeListener) {
        // Set this before initWorkspace if the listener should hear the first screen report.
        this.viewChangeListener = viewChangeListener;
    }


    private void snapToNearestScreen() {
    	int screenWidth=getWidth();
    	//已滚动屏幕数
        int whichScreen = (screenWidth/2+getScrollX())/screenWidth;
        snapToScreenAnimate(whichScreen);
    }

    /**
     * 
     * @param whichScreen whichScreen
     */
    public void snapToScreenAnimate(int whichScreen) {    	
        // 允许draw child cache
        enableChildDrawingCache();
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

        boolean changingScreens = whichScreen != this.currentScreen;
        nextScreen = whichScreen;

        View view = getFocusedChild();
        if (view != null && changingScreens
                && view == getChildAt(this.currentScreen)) {
            view.clearFocus();
        }

        final int newX = whichScreen * getScreenWidth();
        final int delta = newX - getScrollX();
        // The duration in ms is twice the distance in pixels. From scrollX 1200 to screen 2 at a
        // width of 1080, delta is 960 and the animation takes 1920 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);

        // Invalidating causes a draw, and the draw calls computeScroll, which drives the
        // animation.
        invalidate();

    }

    /**
     * 
     * @return int
     */
    private int getScreenWidth() {
        // The width comes from the host activity's display, not from this view. It is 0 when there
        // is no host, which puts every child at x 0 and makes every scroll target 0.
        int screenWidth = 0;

        DisplayMetrics dm = new DisplayMetrics();
        AbstractUiManager manager = AppServiceFacade.getHost();
        if (manager != null) {
        	manager.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }

        return screenWidth;
    }

    private void hideKeyboard() {
    	InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inputManager!=null){
			// HIDE_NOT_ALWAYS leaves the keyboard open if the user showed it explicitly.
			inputManager.hideSoftInputFromWindow(getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState2 state = new SavedState2(super.onSaveInstanceState());
        // Only the current position is stored.
        state.currentScreen = currentScreen;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state that onSaveInstanceState built. -1 means no screen was saved.
        // No scroll happens here; the offset is applied only if onLayout has not yet run its first
        // layout.
        SavedState2 savedState = (SavedState2) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.currentScreen != -1) {
            currentScreen = savedState.currentScreen;
            findScreenForIndex(currentScreen);
        }
    }

    @Override
    public void addView(View child) {
        // Only ViewGroup children are accepted, because the drawing-cache methods cast every child
        // to ViewGroup. All five addView overloads check this.
        if (!(child instanceof ViewGroup)) {
            throw new IllegalArgumentException("A Workspace can only have ViewGroup children.");
        }
        super.addView(child);
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(child instanceof ViewGroup)) {
            throw new IllegalArgumentException("A Workspace can only have ViewGroup children.");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int index, int width) {
        if (!(child instanceof ViewGroup)) {
            throw new IllegalArgumentException("A Workspace can only have ViewGroup children.");
        }
        super.addView(child, index, width);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (!(child instanceof ViewGroup)) {
            throw new IllegalArgumentException("A Workspace can only have ViewGroup children.");
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index) {
        if (!(child instanceof ViewGroup)) {
            throw new IllegalArgumentException("A Workspace can only have ViewGroup children.");
        }
        super.addView(child, index);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // Nothing is scrolled here. The result is true while the child is off the current screen
        // or a snap is still running, and false otherwise.
        int page = indexOfChild(child);
        if (page != currentScreen || !scroller.isFinished()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions must be EXACTLY, or measuring throws. Each child then gets the same
        // specs as this view.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        // The children are given the same width and height as the workspace
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus goes to the page being snapped to, if there is one, and otherwise to the current
        // page. The method returns false whether or not focus was taken, and exceptions are
        // logged.
        int focusableScreen;
        if (nextScreen != -1) {
            focusableScreen = nextScreen;
        } else {
            focusableScreen = currentScreen;
        }
        View v = getChildAt(focusableScreen);
        if (v != null) {
        	try {
        		v.requestFocus(direction, previouslyFocusedRect);
        	} catch (Exception e) {
        		Logger.logException("ViewGroup", "onRequestFocusInDescendants", e);
        	}
        }
        return false;
    }

    /**
     * Returns the position of the screen that is the direct parent of v. Deeper descendants and
     * null both give -1.
     */
    public int getScreenForView(View v) {
        int result = -1;
        if (v != null) {
            ViewParent vp = v.getParent();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (vp == getChildAt(i)) {
                    return i;
                }
            }
        }
        return result;
    }

    @Override
        public boolean dispatchUnhandledMove(View focused, int direction) {
        // When arrow-key focus has nowhere left to go inside a screen, the pager animates to the
        // neighbouring screen. This does not wrap at either end; those cases go to super.
        if (direction == View.FOCUS_LEFT) {
            if (getCurrentIndex() > 0) {
            	snapToScreenAnimate(getCurrentIndex() - 1);
                return true;
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (getCurrentIndex() < getChildCount() - 1) {
            	snapToScreenAnimate(getCurrentIndex() + 1);
                return true;
            }
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * 初始化滚动器及起始屏幕
     * @param defaultScreen 起始屏幕
     */
    public void initWorkspace(int defaultScreen) {
        // Creates the Scroller that the touch handling and computeScroll rely on. It sets both the
        // default and the current screen and reports the screen to the listener. No scroll happens
        // here; onLayout applies the offset on the first layout.
        scroller = new Scroller(getContext());
        this.defaultScreen = defaultScreen;
        currentScreen = defaultScreen;
        findScreenForIndex(currentScreen);
        flagR = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
     
        /*
         * This method JUST determines whether we want to intercept the motion. If we return true,
         * onTouchEvent will be called and we do the actual scrolling there.
         */
        if (locked) {
            return true;
        }
        final int action = ev.getAction();

        // getAction() is compared unmasked, so this fast path only matches a plain move. Once a
        // drag has started, every move is taken.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }
        if (velocityTracker2 == null) {
            velocityTracker2 = VelocityTracker.obtain();
        }
        // Moves seen before the takeover are also tracked, so the fling velocity includes them.
        velocityTracker2.addMovement(ev);

        final float x = ev.getX();
        final float y = ev.getY();

        // Masking the action lets the pointer down and up cases match here.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                allowLongPress = true;
                MotionEvent message = MotionEvent.obtain(ev);
                ignoreTouch = false;
                scrollHandler.removeMessages(2);
                // Drops any earlier message 2 and schedules one for 600 ms after this down, so
                // only one is pending at a time.
                scrollHandler.sendEmptyMessageAtTime(2, message.getDownTime() + 600L);
                // A touch that lands during a snap animation is taken over at once.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker2 != null) {
                    // Recycling returns the tracker to the system pool. Setting the field to null
                    // makes the next gesture obtain a new one.
                    velocityTracker2.recycle();
                    velocityTracker2 = null;
                }
                disableChildDrawingCache();
                touchState = TOUCH_STATE_REST;
                allowLongPress = false;
                notifyViewChange(false);
                break;

            case MotionEvent.ACTION_MOVE:
        		if(ignoreTouch|| multiPointerDown) return false;

                // Scroll
                int dx = (int) Math.abs(x - downX);
                int dy = (int) Math.abs(y - downY);
                int flagR = this.flagR;
                // Movement counts only beyond the touch slop.
                boolean xMoved = dx > flagR;
                boolean yMoved = dy > flagR;
                if (xMoved || yMoved) {
                    // A drag starts only when the horizontal move is more than twice the vertical
                    // one. With a slop of 16, dx 40 and dy 15 starts a drag, while dx 40 and dy 25
                    // does not but still cancels the long press.
                    if (xMoved && dx > dy * 2) {
                        touchState = TOUCH_STATE_SCROLLING;
                        notifyViewChange(true);
                        enableChildDrawingCache();
                    }
                    if (allowLongPress) {
                        allowLongPress = false;
                        // Try canceling the long press. It could also have been scheduled
                        // by a distant descendant, so use the allowLongPress flag to block
                        // everything
                        final View currentScreen = getChildAt(this.currentScreen);
                        // Cancelling on the current screen also covers a long press that a deeper
                        // descendant scheduled.
                        currentScreen.cancelLongPress();
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                multiPointerDown = true;
            	return false;
            case MotionEvent.ACTION_POINTER_UP:
                multiPointerDown = false;
            	return false;
        }
        // Taking the events once a drag has started sends the rest of the gesture to onTouchEvent.
        return touchState != TOUCH_STATE_REST;
    }

    /**
     * 设置是否接受滑动事件
     */
    public void lock() {
        locked = true;
    }



    public void unlock() {
        locked = false;
    }

    /**
     * Makes the pages draw from cached bitmaps while they move. disableChildDrawingCache undoes
     * this after a snap or at the end of a touch.
     */
    void enableChildDrawingCache() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup screen = (ViewGroup) getChildAt(i);
            screen.setAlwaysDrawnWithCacheEnabled(true);
            screen.setDrawingCacheEnabled(true);
        }
    }


    void disableChildDrawingCache() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup screen = (ViewGroup) getChildAt(i);
            screen.setAlwaysDrawnWithCacheEnabled(false);
            screen.setDrawingCacheEnabled(false);
        }
    }
    /**
     * 
     * @return boolean
     */
    public boolean isAbleMoveToLeft() {
        return ableMoveToLeft;
    }

    /**
     * 
     * @param ableMoveToLeft ableMoveToLeft
     */
    public void setAbleMoveToLeft(boolean ableMoveToLeft) {
        // Controls the finger moving left, which advances to the next screen. onTouchEvent checks
        // it for both drags and flings.
        this.ableMoveToLeft = ableMoveToLeft;
    }

    /**
     * 
     * @param isallowLongPress allowLongPress
     */
    public void setAllowLongPress(boolean isallowLongPress){
    	allowLongPress = isallowLongPress;
    }

    /**
     * 
     * @return boolean
     */
    public boolean allowLongPress() {
		return allowLongPress;
	}   


    /**
     * 
     * @return boolean
     */
    public boolean isAbleMoveToRight() {
        return ableMoveToRight;
    }

    /**
     * 
     * @param ableMoveToRight ableMoveToRight
     */
    public void setAbleMoveToRight(boolean ableMoveToRight) {
        // Controls the finger moving right, which goes back to the previous screen, for both drags
        // and flings.
        this.ableMoveToRight = ableMoveToRight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, events are still consumed but do nothing.
        if (!locked) {
            if (velocityTracker2 == null) {
                velocityTracker2 = VelocityTracker.obtain();
            }
            velocityTracker2.addMovement(ev);

            final int action = ev.getAction();
            final float x = ev.getX();
            // The action is not masked, so secondary-pointer events match no case here.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Remember where the motion event started
                    if (scroller.isFinished() == false) {
                        // Aborting lets the finger take over from wherever the animation had
                        // reached.
                        scroller.abortAnimation();

                    }
                    downX = x;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchState == TOUCH_STATE_SCROLLING) {
                        // 向左滑动，offset为正数
                        final int deltaX = (int) (downX - x);
                        // downX is updated on every move, so deltaX is the change since the last
                        // event, not since the down.
                        downX = x;
                        if (deltaX < 0) {

                                if (isAbleMoveToRight()) {
                                	// Runs before the clamp below, so at position 0 with scrollX 0
                                	// the wrap first makes room to the left.
                                	wrapChildren(true);
                                	final int availableToScroll = getScrollX();
                                    if (availableToScroll > 0) {
                                        // Never scrolls below 0. For example, with scrollX 30 and
                                        // deltaX -50, the scroll is by -30.
                                        scrollBy(Math.max(-availableToScroll, deltaX), 0);
                                        notifyViewChange(true);
                                    }
                                }

                        } else if (deltaX > 0) {
                            if (isAbleMoveToLeft()) {

                            		wrapChildren(false);

                                // Measures how far the last child's right edge is past the view's
                                // right edge. For example, with 3 children each 1080 wide, scrollX
                                // 2000 and a width of 1080: 3240 − 2000 − 1080 = 160, so a deltaX
                                // of 200 scrolls by 160.
                                final int lastPageRight = (getChildAt(getChildCount() - 1)
                                        .getRight() - getScrollX()) - getWidth();
                                if (lastPageRight > 0) {
                                    scrollBy(Math.min(lastPageRight, deltaX), 0);
                                    notifyViewChange(true);
                                }
                            }
                        }

                    } else {                      
                    	notifyViewChange(false);         	
                    } 
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchState == TOUCH_STATE_SCROLLING) {
                        final VelocityTracker velocityTrackers = velocityTracker2;
                        // Velocity is in pixels per 100 ms, so the threshold of 50 equals 500
                        // px/s. A positive value means the finger moved right, which goes to the
                        // previous screen.
                        velocityTrackers.computeCurrentVelocity(100);
                        int velocityX = (int) velocityTrackers.getXVelocity();

                        if (velocityX > 50 && currentScreen > 0) {
                            if (isAbleMoveToRight()) {
                            	snapToScreenAnimate(currentScreen - 1);
                            } else {
                                break;
                            }
                        } else if (velocityX < -50 && currentScreen < getChildCount() - 1) {
                            if (isAbleMoveToLeft()) {
                            	snapToScreenAnimate(currentScreen + 1);
                            } else {
                                break;
                            }
                        } else {
                        	// A slow release settles on whichever screen is nearer.
                        	snapToNearestScreen();
                        }


                        if (velocityTracker2 != null) {
                            velocityTracker2.recycle();
                            velocityTracker2 = null;
                        }

                    } else {
                    	notifyViewChange(false);
                    }

                    touchState = TOUCH_STATE_REST;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    notifyViewChange(false);
                    touchState = TOUCH_STATE_REST;
                    break;
            }
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // While animating, the view moves to the Scroller's position and posts another draw so the
        // next frame runs.
        if (scroller.computeScrollOffset()) {
            notifyViewChange(true);
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != INVALID_SCREEN) {
            final int screen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
            nextScreen = INVALID_SCREEN;
            if (currentScreen != screen) {
                
                // The target is committed only if the offset sits exactly on it; otherwise a new
                // snap starts toward it and returns before the loading report.
                if (checkScreenPosition(screen)) {
                    currentScreen = screen;
                    findScreenForIndex(currentScreen);
                    disableChildDrawingCache();
                }else{
               	 snapToScreenAnimate(screen);
                   return;
                }
            } else {
                disableChildDrawingCache();
            }
              // Loading stays true only while a drag is in progress.
              notifyViewChange(touchState != TOUCH_STATE_REST);
        }
    }
    public boolean checkScreenPosition(int currentScreen){
  	   int screen= Math.max(0, Math.min(currentScreen, getChildCount() - 1));  	   
  	   // True only when scrollX equals screen × display width. For example, screen 2 at a width of
  	   // 1080 needs scrollX 2160.
  	   int moveWidth=getScreenWidth() *screen- getScrollX();
  	   return moveWidth==0;
     }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // At rest only the current screen is drawn. During a snap between two neighbouring
        // screens, both are drawn. In other cases every child is drawn.
        if (touchState != TOUCH_STATE_SCROLLING && nextScreen == INVALID_SCREEN) {
            drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
        } else {
            final long drawingTime = getDrawingTime();
            if (nextScreen >= 0 && nextScreen < getChildCount()
                    && Math.abs(currentScreen - nextScreen) == 1) {
                drawChild(canvas, getChildAt(currentScreen), drawingTime);
                drawChild(canvas, getChildAt(nextScreen), drawingTime);
            } else {
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    drawChild(canvas, getChildAt(i), drawingTime);
                }
            }
        }

        // The indicator is drawn last, so it lies over the pages.
        drawPageIndicator(canvas);
    }

    /**
     * 
     * @param screen screen
     * @return int
     */
    public int getScreenByIndex(int screen) {
        // 如果排序过且有排序后的id->index的map且map不为空，进行先还原换序在进行设置
        if (childrenReordered && childIndexMap.size() > 0) {
            // The reverse of getIndexForScreen: it finds the position whose child has this
            // original index. If no child matches, the input is returned unchanged.
            int count = getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View child = getChildAt(i);
                Integer findIndex = (Integer) childIndexMap.get(child);
                if (findIndex == null) {
                    continue;
                }
                if (screen == findIndex.intValue()) {
                    screen = i;
                    break;
                }
            }
        }
        return screen;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right at multiples of the display width. GONE children take
        // no slot, so with any of them present a position no longer equals its x offset divided by
        // the width.
        int childLeft = 0;
        int childCount = getChildCount();
        int screenWidth = getScreenWidth();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = screenWidth;
                try {
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                childLeft += screenWidth;
            }
        }
        // Only the first layout scrolls to currentScreen. Later layouts keep the current offset.
        if (firstLayout) {
            // 计算出scroller偏移量，然后进行偏移
            final int newX = currentScreen * screenWidth;
            scrollTo(newX, 0);
            firstLayout = false;
        }
    }


	/**
	 * Receives the delayed message 2 that each down event schedules.
	 */
	private Handler scrollHandler;

    /**
     * 当前不是最后一屏时，投递滚动任务
     * @param newPage newPage
     */
    public void onScreenChange(int newPage) {
    	// Posts a ScrollerRunnable to this view's queue unless the current position is the last
    	// one.
    	int currentScreen = ViewScroller.getCurrentScreen(this);
		if(currentScreen < getChildCount() - 1)	{			
			post(new ScrollerRunnable(this));	
		}
	}



}
