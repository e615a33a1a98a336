/*
 * Lays out the candidate strings left to right in one strip that can be wider than the view, draws
 * them at the current scroll offset, and turns a tap into a commit on the input method.
 * setSuggestions measures every word once into wordX and wordWidth. onDraw both paints and finds
 * the word under the finger, storing it in selectedIndex, which onTouchEvent reads on ACTION_UP. A
 * ScrollGestureListener changes the drag state through the static helpers, and onDraw then steps
 * the scroll towards targetScrollX a little on each frame.
 */
package com.evtanix.android.view.inputmethod;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ScrollGestureListener;
import unnamed.StockInputMethod;

/**
 * 候选词条：键盘上方横向排列的候选文字，可左右拖动，点击一项即提交给输入法。
 */
public class CandidateView extends View {

    /**
     * Sentinel shared by selectedIndex and touchX, meaning no selected word and no active touch.
     */
    private static final int OUT_OF_BOUNDS = -1;

    /** 每个候选词左右留白 */
    private static final int X_GAP = 10;

    /** 拖动结束后每次回滚的步长 */
    private static final int SCROLL_PIXELS = 20;

    private StockInputMethod service;

    private List<String> suggestions = new ArrayList<String>();

    /**
     * Left edge of each word in strip coordinates, before scrolling. layoutWords keeps it the same
     * length as suggestions.
     */
    private int[] wordX = new int[0];

    private int[] wordWidth = new int[0];

    /**
     * Set by onDraw, not by the touch handling, so it reflects the last frame drawn. onTouchEvent
     * commits whatever that frame picked.
     */
    private int selectedIndex = OUT_OF_BOUNDS;

    /**
     * Finger x in view coordinates. onDraw adds getScrollX to compare it with wordX.
     */
    private int touchX = OUT_OF_BOUNDS;

    private boolean typedWordValid;

    /**
     * The first word is drawn bold and blue only when both typedWordValid and this flag hold.
     */
    private boolean highlightFirst;

    /** 正在拖动时松手不提交 */
    private boolean scrolling;

    /** 所有候选词的总宽度，即可滚动的上限 */
    private int totalWidth;

    /**
     * Scroll position the view eases towards. It equals getScrollX when no scroll is under way.
     */
    private int targetScrollX;

    private final Paint paint = new Paint();

    private final Paint highlightPaint = new Paint();

    private final GestureDetector gestureDetector;

    private final int verticalPadding;

    public CandidateView(Context context) {
        super(context);
        // Text size and padding are given in dp and scaled by density; at density 2 the text is 36
        // px and the padding 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18 * density);
        highlightPaint.setColor(0xFFC8D7F0);
        verticalPadding = (int) (8 * density);
        setBackgroundColor(0xFFF0F0F0);
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // onTouchEvent offers every event to this detector first. The listener gets this view so
        // it can reach the static helpers below.
        gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
    }

    /**
     * 设置接收选中候选词的输入法
     */
    public void setService(StockInputMethod service) {
        this.service = service;
    }

    /**
     * 设置候选词
     *
     * @param suggestions 候选词，可为null
     * @param correction 第一项（即已输入的文字）是否有效
     * @param highlightFirst 是否突出显示第一项
     */
    public void setSuggestions(List<String> suggestions, boolean correction, boolean highlightFirst) {
        // Clearing first means a null list leaves the strip empty rather than keeping the old
        // words.
        clear();
        if (suggestions != null) {
            // The list is copied, so later changes by the caller do not shift the laid-out
            // positions.
            this.suggestions = new ArrayList<String>(suggestions);
        }
        this.typedWordValid = correction;
        this.highlightFirst = highlightFirst;
        // New words always start from the left edge. targetScrollX is reset as well, or onDraw
        // would scroll back to the old offset.
        scrollTo(0, 0);
        targetScrollX = 0;
        layoutWords();
        invalidate();
        requestLayout();
    }

    /**
     * 清空候选词
     */
    public void clear() {
        suggestions = new ArrayList<String>();
        wordX = new int[0];
        wordWidth = new int[0];
        totalWidth = 0;
        touchX = OUT_OF_BOUNDS;
        selectedIndex = OUT_OF_BOUNDS;
        invalidate();
    }

    private void layoutWords() {
        int count = suggestions.size();
        wordX = new int[count];
        wordWidth = new int[count];
        int x = 0;
        for (int i = 0; i < count; i++) {
            String word = suggestions.get(i);
            // Each width is the measured text plus X_GAP on both sides. For example, text 40 px
            // wide gives 60, so the next word starts 60 px further on. A null word is measured as
            // empty.
            int width = (int) paint.measureText(word == null ? "" : word) + X_GAP * 2;
            wordX[i] = x;
            wordWidth[i] = width;
            x += width;
        }
        // Right edge of the last word, or 0 when there are no words.
        totalWidth = x;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width falls back to 50 px only when the spec leaves the choice to the view; an exact
        // width from the parent wins.
        int width = resolveSize(50, widthMeasureSpec);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Fits exactly one line of text: font ascent to descent, plus verticalPadding above and
        // below.
        int height = (int) (fm.descent - fm.ascent) + verticalPadding * 2;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int scrollX = getScrollX();
        // Baseline that centres the text vertically. Because ascent is negative, (height - ascent
        // - descent) / 2 puts the middle of the glyph box at height / 2.
        float y = (height - paint.ascent() - paint.descent()) / 2;
        // Reset on every frame, so a word stays selected only while a touch is over it and no drag
        // is under way.
        selectedIndex = OUT_OF_BOUNDS;
        for (int i = 0; i < wordX.length; i++) {
            int left = wordX[i];
            int right = left + wordWidth[i];
            // 触摸点落在该词范围内即选中并加底色
            if (touchX != OUT_OF_BOUNDS && !scrolling && touchX + scrollX >= left && touchX + scrollX < right) {
                // The rectangle uses strip coordinates because the canvas is already translated by
                // the scroll offset. It spans the full height of the view.
                canvas.drawRect(left, 0, right, height, highlightPaint);
                selectedIndex = i;
            }
            boolean strong = i == 0 && typedWordValid && highlightFirst;
            paint.setFakeBoldText(strong);
            paint.setColor(strong ? 0xFF1E50A0 : Color.BLACK);
            canvas.drawText(suggestions.get(i), left + X_GAP, y, paint);
        }
        // Each frame moves at most SCROLL_PIXELS and invalidates again, so the scroll animates
        // frame by frame until it reaches targetScrollX.
        if (targetScrollX != scrollX) {
            scrollToTarget();
        }
    }

    private void scrollToTarget() {
        int sx = getScrollX();
        // The step is clamped so the last one does not overshoot; going from 0 towards 50 passes
        // through 20, 40, then 50.
        if (targetScrollX > sx) {
            sx = Math.min(sx + SCROLL_PIXELS, targetScrollX);
        } else {
            sx = Math.max(sx - SCROLL_PIXELS, targetScrollX);
        }
        scrollTo(sx, getScrollY());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event the detector reports as handled skips everything below, so it neither moves
        // touchX nor commits.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        int x = (int) event.getX();
        touchX = x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts out as a tap. setScrolling can mark it as a drag later.
                scrolling = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only a tap commits. A drag, a release over no word, or a missing service sends
                // nothing. The index comes from the last onDraw, not from this event's x.
                if (!scrolling && selectedIndex != OUT_OF_BOUNDS && service != null) {
                    service.commitCandidate(selectedIndex);
                }
                // Cleared so the highlight is gone on the next draw.
                selectedIndex = OUT_OF_BOUNDS;
                touchX = OUT_OF_BOUNDS;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 供手势监听设置拖动状态
     */
    public static void setScrolling(CandidateView view, boolean scrolling) {
        view.scrolling = scrolling;
    }

    /**
     * 供手势监听取得可滚动上限
     */
    public static int getScrollLimit(CandidateView view) {
        return view.totalWidth;
    }

    /**
     * 供手势监听记录拖动后的位置
     */
    public static void setLastScrollX(CandidateView view, int x) {
        view.targetScrollX = x;
    }
}
