/*
 * Records, for each touch press, a dot-separated path of tags taken from the views under the
 * finger, then hands the event on to normal child dispatch. On a press, dispatchTouchEvent clears
 * tagPath, stores the press position and times, and calls hitTest. hitTest walks from this layout
 * down through the topmost child under the point at each level and appends each usable tag through
 * appendTag.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;

import unnamed.AppServiceFacade;

/**
 * 记录触摸命中视图标签路径的布局
 */
public class HexinLandBaseLayout extends RelativeLayout {
    private int downX;
    private int upX;
    private int downY;
    private int upY;
    private long downTime;
    private long downTimeMillis;
    private int swipeDirection;
    /**
     * Holds the tag path of the current press, e.g. "12.3" after the tags "12" and then "3";
     * shared by hitTest, appendTag and dispatchTouchEvent.
     */
    private StringBuffer tagPath = new StringBuffer();
    
    public HexinLandBaseLayout(Context context) {
        super(context);
    }
    
    public HexinLandBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public HexinLandBaseLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 
     * @param x1 开始的X坐标
     * @param y1 开始的Y坐标
     * @param x2 结束的X坐标
     * @param y2 结束的Y坐标
     * @return 始终返回-1
     */
    private int calcSwipeDirection(int x1, int y1, int x2, int y2) {
        int dwidth = (x2 - x1);
        int dheight = (y2 - y1);
        if ((dwidth * dwidth + dheight * dheight) > (5*5)
                && Math.abs(dwidth) <= Math.abs(dheight) && dheight > 0) {
        }
        return -1;
    }

    /**
     * 点击事件
     * @param vg view
     * @param event MotionEvent
     * @return view or null
     */
    private Object hitTest(View vg, MotionEvent event) {
        // Returns one of three things: the deepest view whose hit rectangle holds the point, the
        // group itself when it has no children, or null when nothing is hit or the action is not a
        // press. x and y are saved because the event is shifted into each child's coordinates on
        // the way down and must be put back before returning.
        Object obj = vg;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        float scrolledX = x + vg.getScrollX();
        float scrolledY = y + vg.getScrollY();
        Rect localRect = new Rect();
        if (action == MotionEvent.ACTION_DOWN) {
            int hitX = (int)scrolledX;
            int hitY = (int)scrolledY;
            if (vg instanceof ViewGroup) {
                ViewGroup viewgroup = (ViewGroup)vg;
                vg = viewgroup;
                obj = vg;
                int i = viewgroup.getChildCount();
                if (i == 0)
                    return obj;
                i--;
                // Children are scanned from last to first, so the one drawn on top wins where
                // children overlap; an invisible child still counts while it carries an animation.
                for (; i>=0; i--) {
                    View childView = viewgroup.getChildAt(i);
                    if ((childView.getVisibility() == View.VISIBLE)
                            || null != childView.getAnimation()) {
                        childView.getHitRect(localRect);
                        if (localRect.contains(hitX, hitY)) {
                            // Only a String tag is used; a child carrying any other tag is
                            // treated as untagged.
                            Object tag = childView.getTag();
                            String szTag = tag instanceof String ? (String)tag : null;
                            if (null != szTag) {
                                // Two reserved tags are replaced by page ids read from the host,
                                // so the path records a page number rather than the literal word;
                                // any other tag is kept only if isNumeric accepts it.
                                if (szTag.equals("pagequeue")) {
                                    szTag = "" + AppServiceFacade.getHost().getPageView().getPageId();
                                    this.appendTag(szTag);
                                } else if (szTag.equals("page")) {
                                    szTag = "" + AppServiceFacade.getHost().getCurrentPageState().getPageId();
                                    this.appendTag(szTag);
                                } else if (isNumeric(szTag)) {
                                    this.appendTag(szTag);
                                }
                            }
                            // Moves the point into the child's own coordinates, e.g. x 120 in an
                            // unscrolled group over a child whose left edge is 100 becomes 20.
                            event.setLocation(scrolledX - childView.getLeft(), scrolledY - childView.getTop());
                            obj = hitTest(childView, event);
                            if (null != obj) {
                                event.setLocation(x, y);
                                return obj;
                            }
                            // A child group with no hit child yields null, so the child itself is
                            // returned as the deepest hit.
                            event.setLocation(x, y);
                            return childView;
                        }
                    }
                }
                obj = null;
            } else {
                // The event is already in this leaf's local coordinates; adding its left and top
                // returns the point to parent coordinates, the space that getHitRect reports in.
                hitX += vg.getLeft();
                hitY += vg.getTop();
                vg.getHitRect(localRect);
                if (!localRect.contains(hitX, hitY)) {
                    obj = null;
                }
            }
        } else {
            obj = null;
        }
        event.setLocation(x, y);
        return obj;
    }
    
    /**
     * Gives whole seconds since a fixed reference instant, parsed in the default locale and time
     * zone; integer division drops the fraction, and a parse failure leaves the result at 0.
     */
    public long getActimeTime() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        long l = 0L;
        try {
            long l2 = simpledateformat.parse("01/01/2011 00:00:00").getTime();
            l = System.currentTimeMillis() - l2;
            l /= 1000L;
        } catch (Exception exception) {
            // 解析失败时返回0
        }
        return l;
    }
    
    /**
     * True when the press-to-release gap in milliseconds exceeds the system long-press timeout;
     * with a 500 ms timeout, a 600 ms hold counts and exactly 500 ms does not.
     */
    private boolean isLongPress(long l, long l2) {
        return l2 - l > (long) ViewConfiguration.getLongPressTimeout();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) { 
        super.dispatchDraw(canvas);
    }
    
    /**
     * Character.isDigit also accepts non-ASCII digits, and an empty string passes because the loop
     * never runs.
     */
    private boolean isNumeric(String message) {
        int size = message.length();
        int i = size-1; 
        for (; i >=0; i--) {
            char c = message.charAt(i);
            if (!(Character.isDigit(c))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Adds a separator only when the buffer already holds something, so the first tag has no
     * leading dot.
     */
    private void appendTag(String message) {
        if (tagPath.length() > 0) {
            tagPath.append(".");
        }
        tagPath.append(message);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //鼠标点击区域定位
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The path is rebuilt from scratch on every press.
                tagPath.setLength(0);
                // The press time is kept twice: as seconds from getActimeTime and as epoch
                // milliseconds for the long-press check on release.
                downTime = getActimeTime();
                downTimeMillis = System.currentTimeMillis();
                downX = x;
                downY = y;
                hitTest(this, event);
                break;
            case MotionEvent.ACTION_UP:
                upX = x;
                upY = y;
                //检测滑动操作
                int i = calcSwipeDirection(downX, downY, upX, upY);
                boolean flag = false;
                if (i != -1) {
                    flag = true;
                }
                long l = System.currentTimeMillis();
                isLongPress(downTimeMillis, l);
                downTimeMillis = 0L;
                if (flag) {
                    swipeDirection = i;
                }
                tagPath.toString();
                break;
            default:
                break;
         }
        // Returning true whatever the children did keeps this layout receiving the rest of the
        // gesture, including the release, even when no child consumed the press.
        super.dispatchTouchEvent(event);
        return true;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tagPath = new StringBuffer();
    }
    
    
}
