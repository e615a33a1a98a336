/*
 * Draws a ten-row order book for the stock given to setStockInfo: five sell rows above five buy
 * rows, each with a price and a volume. request and requestXYWD send requests tagged with an id
 * from InstanceIdPool. Replies come in through receive, which passes each table text to
 * getTableInterpret; that method parses the text into grids and hands them to a WdmmDataBuffer.
 * onDraw paints the values and colors grids, which clearData or the static setters set. A touch on
 * a row selects it and sends that row's price to the registered PriceSelectListeners.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.VelraVio.weituo.android.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Logger;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.PriceSelectListener;
import unnamed.FrameParseException;
import unnamed.RequestHandler;
import unnamed.StockInfo;
import unnamed.WdmmDataBuffer;

/**
 * 委托买卖界面上的五档价格显示控件
 * 主要用于显示实时委托买卖的五个卖价，五个买价，和与此相对应的委托量和委卖量
 * 根据当前选中的股票实时更新显示
 */
public class StockWDMMView extends View implements RequestHandler {
    /**
     * getFieldIds returns this same array instance, not a copy, so a caller that writes to it
     * changes it for every view.
     */
    private static final int[] fieldIds = {
        156, 157, 152, 153, 34, 35, 32, 33, 30, 31,
        24, 25, 26, 27, 28, 29, 150, 151, 154, 155
        };
    /**
     * Its length, ten, sets both the number of rows drawn and the touch range 0 to 9. Row r reads
     * its price from values[2r] and its volume from values[2r+1].
     */
    private static final String[] rowLabels = {"卖⑤", "卖④", "卖③", "卖②", "卖①", "买①", "买②", "买③", "买④", "买⑤"}; //五个买价，五个卖价
    private StockInfo stockInfo;
    /**
     * Field initialisers run before any constructor body, so the buffer already exists when the
     * constructors finish.
     */
    private WdmmDataBuffer dataManager = new WdmmDataBuffer(this);//数据处理的管理者（buff数据并通知显示）
    /**
     * state 1, the start, clears at once on clear(); state 3 only moves to 2.
     */
    private int rowHeight, state = 1;
    /**
     * Indexed [entry][column], and onDraw reads only column 0 of entries 0 to 19. It stays null
     * until onFinishInflate calls clearData, and onDraw paints nothing while it or colors is null.
     */
    private String[][] values;
    private int[][] colors;
    /**
     * -1 means no row is selected. clearData, setStockInfo and any touch made without data reset
     * it.
     */
    private int selectedIndex = -1;  //当前用户选中的行
    private Paint paint;
    /**
     * Created by the first add call. Entries are cast to PriceSelectListener when notified.
     */
    private ArrayList listeners; //数据监听类
    /**
     * Set to true only after a type 2 table is parsed. While false, touches go to View's handler
     * and select nothing.
     */
    private boolean hasData = false;

    public StockWDMMView(Context context) {
        super(context);
    }

    public StockWDMMView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockWDMMView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Height from the font's top to its descent, rounded up, plus 2 pixels. onDraw uses it to
     * centre each baseline in its row.
     */
    private int measureTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.top) + 2;
    }

    /**
     * Builds newline-separated key=value lines with a single control whose value is the stock
     * code. For code X and ctrl 4514, the last two lines are ctrlvalue_0=X and reqctrl=4514.
     */
    private String buildRequest(String stockCode, String ctrl) {
        StringBuilder buf = new StringBuilder();
        buf.append("reqtype=262144").append("\n")
           .append("ctrlcount=1").append("\n")
           .append("ctrlid_0=2102").append("\n")
           .append("ctrlvalue_0=").append(stockCode).append("\n")
           .append("reqctrl=").append(ctrl);
        return buf.toString();
    }

    public static int[] getFieldIds() {
        return fieldIds;
    }

    /**
     * Neither setter invalidates the view, so new grids appear only at the next redraw.
     */
    public static int[][] setColors(StockWDMMView view, int[][] colors) {
        view.colors = colors;
        return colors;
    }

    public static String[][] setValues(StockWDMMView view, String[][] values) {
        view.values = values;
        return values;
    }

    /**
     * Allocates a fresh id from InstanceIdPool on every request. If allocation throws
     * FrameParseException, the error is printed and 0 is returned. removeNetworkClient releases
     * the ids held for this view.
     */
    private int getNetworkStatus() {
        int id = 0;
        try {
            id = InstanceIdPool.allocateId(this);
        } catch(FrameParseException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 添加买卖价格选择事件监听
     *
     * @param listener
     */
    public void addStockWDMMSelectChangeListner(PriceSelectListener listener) {
		// There is no duplicate check, so a listener added twice is notified twice.
		if (null == listeners) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}

    /**
     * 类似于清理数据buff（缓存）
     */
    public void clear() {
        // In the starting state 1, clear wipes the display at once. In state 3 it only moves to
        // state 2 and leaves the data shown. Any other state does nothing.
        if (state == 1) {
            clearData();
        } else if (state == 3) {
            state = 2;
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Resets to twenty one-column entries of "--" with color -1, which as an Android color int
        // is opaque white. postInvalidate allows this to be called off the UI thread.
        hasData = false;
        selectedIndex = -1;
        values = (new String[][] {
			    {"--"}, {"--"}, {"--"}, {"--"}, {"--"}, 
				{"--"}, {"--"}, {"--"}, {"--"}, {"--"}, 
				{"--"}, {"--"}, {"--"}, {"--"}, {"--"}, 
				{"--"}, {"--"}, {"--"}, {"--"}, {"--"}
		});
		colors = (new int[][] {
			{-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, 
			{-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}
		});
        // Redraw is requested through postInvalidate, which works from any thread.
        postInvalidate();
    }

    /**
     * Expected text: a hex row count line, a hex column count line, then, for each cell in
     * row-major order, a text value ending in a newline followed by a hex color code ending in a
     * tab. The grids go to the buffer tagged with type. Only type 2 also refreshes the view and
     * enables touch selection.
     */
    public void getTableInterpret(String data, int type) {
        int i = 0;
        String values_default[][] = (new String[][] {
            {
                "", "", "", ""
            }
        });
        int colors_default[][] = (new int[][] {
            {
                -1, -1, -1, -1
            }
        });
        // Text of two characters or fewer is ignored.
        if (data != null && data.length() > 2) {
            int cols;
            int rows;
            String kv[][];
            int clrs[][];
            int cWDMM;
            int pos = data.indexOf("\n", 0);
            int startPos, endPos;
            String tempStr;
            // If the text has no newline, or starts with one, or the first line is not hex, the
            // row count is 0 and the table is dropped.
            if (pos > 0) {
                startPos = 0;
                endPos = pos;
                tempStr = data.substring(startPos, endPos).trim();
                try {
                    rows = Integer.parseInt(tempStr, 16);
                } catch (Exception e) {
                    rows = 0;
                }
                startPos = endPos + 1;
            } else {
                rows = 0;
                startPos = 0;
            }
            pos = data.indexOf("\n", startPos);
            // If the second newline is missing, the column count is 0 and startPos stays put.
            if (pos > 0) {
                endPos = pos;
                tempStr = data.substring(startPos, endPos).trim();
                cols = 0;
                try {
                    cols = Integer.parseInt(tempStr, 16);
                } catch (Exception e) {

                }
                startPos = endPos + 1;
            } else {
                cols = 0;
            }
            // Both counts must be from 1 to 50. For example, lines "a" and "4" give a 10-by-4 grid
            // of 40 cells.
            if (rows > 0 && cols > 0 && (rows <= 50) && (cols <= 50)) {
                cWDMM = rows * cols;
                kv = (String[][]) Array.newInstance(String.class, new int[] {
                        rows, cols
                    });
                clrs = (int[][]) Array.newInstance(int.class, new int[] {
                        rows, cols
                    });
                int colIndex = 0, rowIndex = 0;//用于二维数组的下标索引
                // i moves on once per cell even when that cell's text or color is missing, so a
                // short input leaves later cells null in kv and 0 in clrs instead of shifting
                // them.
                for (i = 0; i < cWDMM; ) {
                    int colorType;
                    pos = data.indexOf("\n", startPos);
                    if (pos > 0) {
                        endPos = pos;
                        tempStr = data.substring(startPos, endPos).trim();
                        if (tempStr != null) {
                            // The literal text "null" becomes a single space, so it draws as
                            // blank.
                            if ("null".equals(tempStr)) {
                                tempStr = " ";
                            }
                            kv[rowIndex][colIndex] = tempStr;
                            startPos = endPos + 1;
                        }
                    }
                    // The color code runs up to the next tab, is parsed as hex and mapped through
                    // AppServiceFacade.getColor. A code that does not parse leaves the color at 0,
                    // but the read still moves past the tab.
                    pos = data.indexOf("\t", startPos);
                    if (pos > 0) {
                        endPos = pos;
                        tempStr = data.substring(startPos, endPos).trim();
                        try {
                            colorType = Integer.parseInt(tempStr, 16);
                            clrs[rowIndex][colIndex] = AppServiceFacade.getColor(colorType);
                        } catch (Exception ignored) {

                        }
                        startPos = endPos + 1;
                    }
                    i++;
                    // Row-major order: with 4 columns, i = 6 gives row 1, column 2.
                    colIndex = i % cols;
                    rowIndex = i / cols;
                }
                if (dataManager != null) {
                    dataManager.fillRows(type, kv, clrs, rows, cols);
                }
                if (type == 2) {
                    dataManager.refreshView();
                    hasData = true;
                }
            }
        }
    }

    /**
     * 通知监听者当前选中行的价格
     */
    public void notifySelectPrice() {
        // Nothing is sent when no row is selected or when entry 2r is outside the grid. For
        // example, touching row 5, the first buy row, reads values[10].
        if (values == null || values.length <= 0 || selectedIndex < 0 || selectedIndex * 2 >= values.length) {
            return;
        }
        String prices[] = values[selectedIndex * 2];
        if (listeners != null && listeners.size() > 0) {
            Iterator iterator = listeners.iterator();
            // Visits listeners in insertion order and skips null entries. It also sends nothing
            // when the price entry is null or empty.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                Object listener = iterator.next();
                if (listener != null && prices != null && prices.length > 0) {
                    ((PriceSelectListener) listener).notifySelectPrice(prices[0]);
                }
            } while (true);
        }
    }

    protected void onDraw(Canvas canvas) {
        //使用try表示再没有价格和数据的时候也不会报错
        try {
            if (values != null && colors != null) {
                int xOffset = getPaddingLeft();
                int yOffset = getPaddingTop();
                int width = (getWidth() - xOffset) - getPaddingRight();
                int height = (getHeight() - yOffset) - getPaddingBottom();
                if (paint == null) {
                    paint = new Paint();
                    paint.setAntiAlias(true);
                    float f1 = getResources().getDimension(R.dimen.font_smallest);
                    paint.setTextSize(f1);
                }
                // The grey outline runs 4 pixels past the content's right edge. Everything after
                // it is drawn inside a 1-pixel inset.
                paint.setStyle(android.graphics.Paint.Style.STROKE);
                paint.setColor(0xff323232);
                int right = xOffset + width;
                canvas.drawRect(xOffset, yOffset, right + 4, yOffset + height, paint);
                width -= 2;
                xOffset++;
                yOffset++;
                // Ten equal rows fill the inner height. For example, a height of 202 gives
                // rowHeight 20. onTouchEvent maps touches with this same value.
                rowHeight = (height - 2) / rowLabels.length;
                if (values == null || values.length < 2) {
                    return;
                }
                String value0 = values[0][0];
                String value1 = values[1][0];
                if (value0 == null || value1 == null) {
                    return;
                }
                // Finds the widest price string among even entries and the widest volume string
                // among odd entries, using them to split the width between the two columns.
                for (int l4 = 1; l4 < rowLabels.length; l4++) {
                    String string0 = values[2 * l4][0];
                    if (paint.measureText(string0) > paint.measureText(value0))
                        value0 = string0;
                    string0 = values[2 * l4 + 1][0];
                    if (paint.measureText(string0) > paint.measureText(value1))
                        value1 = string0;
                }
                int l5 = (int) paint.measureText(value0);
                int i6 = (int) paint.measureText(value1);
                // The price column's right edge sits l6 pixels left of the volume column's right
                // edge, where l6 is the volume's share of the width left after a label. For
                // example, widths 40 and 60 with 200 pixels left give l6 = 60 * 200 / 100 = 120.
                int l6 = (int) (i6 * (width - paint.measureText(rowLabels[0])) / (l5 + i6));
                // The first baseline is half a row plus half a text height below the top, which
                // centres the text in row 0.
                int i7 = (rowHeight + measureTextHeight(paint)) / 2 + yOffset;
                int i8 = 0;
                while (i8 < rowLabels.length) {
                    paint.setColor(0xffbdbebd);
                    paint.setTextAlign(android.graphics.Paint.Align.LEFT);
                    canvas.drawText(rowLabels[i8], xOffset + 3, i7, paint);
                    paint.setTextAlign(android.graphics.Paint.Align.RIGHT);
                    String tmpValues[] = values[i8 * 2];
                    int tmpColors[] = colors[i8 * 2];
                    if (tmpValues != null && tmpValues.length > 0 && tmpColors != null && tmpColors.length > 0) {
                        // Prices use their own cell color. Volumes below ignore their color entry
                        // and use a fixed color.
                        paint.setColor(tmpColors[0]);
                        canvas.drawText(tmpValues[0], width - l6, i7, paint);
                    }
                    tmpValues = values[i8 * 2 + 1];
                    tmpColors = colors[i8 * 2 + 1];
                    if (tmpValues != null && tmpValues.length > 0 && tmpColors != null && tmpColors.length > 0) {
                        paint.setColor(0xff02e2f4);
                        canvas.drawText(tmpValues[0], width, i7, paint);
                    }
                    // After the fifth row, the last sell row, a separator line is drawn a quarter
                    // row below its baseline to split sells from buys.
                    if (i8 == 4) {
                        Paint paint1 = new Paint();
                        paint1.setAntiAlias(true);
                        paint1.setTextSize(getResources().getDimension(R.dimen.font_large));
                        paint1.setColor(0xff4b4b4b);
                        paint1.setFakeBoldText(true);
                        int k6 = rowHeight / 4 + i7;
                        canvas.drawLine(xOffset, k6, right + 4, k6, paint1);
                    }
                    // A white box marks the selected row around its baseline.
                    if (i8 != -1 && i8 == selectedIndex) {
                        paint.setStyle(android.graphics.Paint.Style.STROKE);
                        paint.setColor(-1);
                        canvas.drawRect(xOffset + 1, (i7 - rowHeight / 2) - 5, right - 1, i7 + 5, paint);
                    }
                    i7 += rowHeight;
                    i8++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        clearData();
    }

    /**
     * Touches are ignored for selection until a type 2 table has arrived.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData) {  //无数据时不响应选择
            selectedIndex = -1;
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, with rowHeight 20 and no top padding, y = 45 gives row 2. Results
                // outside 0 to 9 are clamped below.
                int currentIndex = (int) ((event.getY() - getPaddingTop()) / rowHeight);
                Logger.logDebug("KOP", "onTouchEvent currentIndex" + currentIndex);
                if (currentIndex <= 0) {
                    currentIndex = 0;
                } else if (currentIndex >= rowLabels.length) {
                    currentIndex = rowLabels.length - 1;
                }
                if (currentIndex != selectedIndex) {
                    selectedIndex = currentIndex;
                    postInvalidate();
                }
                // 按下和移动时同样通知选中的价格
            case MotionEvent.ACTION_UP:
                // ACTION_UP reuses the last selected row without working it out again. Each DOWN,
                // MOVE and UP sends the price, so a drag notifies repeatedly.
                Logger.logDebug("KOP", "MotionEvent.ACTION_UP");
                notifySelectPrice();
            default:
                break;
        }
        // Returning true consumes the event, so later MOVE and UP events keep coming to this view.
        return true;
    }

    /**
     * A FieldResponse can carry two tables: field 36619 is parsed as type 1, then field 36618 as
     * type 2. Other decoder types are ignored.
     */
    public void receive(BaseDecoder baseDecoder) {
        if (baseDecoder instanceof FieldResponse) {
            FieldResponse resp = (FieldResponse) baseDecoder;
            String key = resp.getFieldValue(36619);
            if (key != null) {
                getTableInterpret(key, 1);
            }
            key = resp.getFieldValue(36618);
            if (key != null) {
                getTableInterpret(key, 2);
            }
            return;
        }
    }

    public void removeNetworkClient() {
        InstanceIdPool.releaseId(this);
    }

    /**
     * 移除买卖价格选择产生的监听事件
     *
     * @param listener
     */
    public void removeStockWDMMSelectChangeListner(PriceSelectListener listener) {
        listeners.remove(listener);
    }

    /**
     * 发送请求
     */
    public void request() {
        // Sends only when the stock has a non-empty market. The body is a CRLF-prefixed stockcode
        // line holding that market value.
        if (stockInfo != null) {
            String market = stockInfo.market;
            if (market != null && !"".equals(market)) {
                String content = "\r\nstockcode=" + market;
                AppServiceFacade.sendRequestEx(2205, 1211, getNetworkStatus(), content, true, false);
            }
        }
    }

    /**
     * 清除显示的数据
     */
    public void requestStopRealTimeData() {
        clearData();
    }

    /**
     * 发送五档请求
     */
    public void requestXYWD() {
        // Sends the buildRequest text for the stock's market with control 4514 through
        // sendRequestAuto, tagged with a newly allocated id.
        if (stockInfo != null) {
            String code = stockInfo.market;
            String content = buildRequest(code, "4514");
            if (content != null) {
                AppServiceFacade.sendRequestAuto(2604, 1834, getNetworkStatus(), content);
            }
        }
    }

    /**
     * 设置显示的股票
     *
     * @param res
     */
    public void setStockInfo(StockInfo res) {
        // Resets selection and touch state but keeps the old values drawn until new data arrives
        // or clearData runs.
        hasData = false;
        selectedIndex = -1;
        stockInfo = res;
    }
}
