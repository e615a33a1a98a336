/*
 * Draws a centred horizontal row of count rectangular page markers. The marker at currentIndex is
 * filled with activePaint and the rest with inactivePaint, and both setters trigger a redraw.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.VelraVio.weituo.android.R;

public class PageIndex extends View{

    private float indicateWidth = 16;   // 指示器宽度
    private float indicateHeight = 8;   // 指示器高度
    private float indicateSpace = 8;   // 指示器间距

    private Paint activePaint = new Paint();   // 用于保存已激活的指示器颜色
    private Paint inactivePaint = new Paint(); // 用于保存未激活的指示器颜色
    private int count = 0;// 页脚个数
    private int currentIndex = 0;// 当前激活的页脚

    public PageIndex(Context context) {
        this(context, null);
    }

    public PageIndex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndex(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // The resource dimensions override the field initialisers, so the marker sizes come from
        // the dimens resources.
        initFromResources();
    }

    /**
     * 获取设置资源信息.
     */
    private void initFromResources() {
        indicateHeight = getResources().getDimension(R.dimen.indicate_height);
        indicateWidth = getResources().getDimension(R.dimen.indicate_width);
        indicateSpace = getResources().getDimension(R.dimen.indicate_space);
        activePaint.setColor(0xffffffff);
        inactivePaint.setColor(0xff878787);
    }

    public int getCount() {
        return count;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left offset that centres the row: width 200, marker 16, spacing 8 and three markers give
        // (200 - 48 - 16) / 2 = 68, so the markers start at 68, 92 and 116.
        float cx = (canvas.getWidth() - (float)indicateWidth * count
                - (float)indicateSpace * (count - 1)) / 2;
        float top = 0;
        float left = 0;
        // With count 0 nothing is drawn, and a currentIndex outside 0..count-1 leaves every marker
        // inactive.
        for (int i = 0; i < count; i++) {
            if (i == currentIndex) {
                // 激活状态
                canvas.drawRect(cx + left, top, cx + left + indicateWidth,
                        top + indicateHeight, activePaint);
            } else {
                // 未激活状态
                canvas.drawRect(cx + left, top, cx + left + indicateWidth,
                        top + indicateHeight, inactivePaint);
            }
            left += indicateWidth + indicateSpace;
        }
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    /**
     * No range check is made; the index is only compared against marker positions while drawing.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }
}
