/*
 * List adapter that shows a table of eight text columns for a WithDrawals view, each cell with its
 * own color. Rows come from setTexts and colors from setColors, and the two arrays are read in
 * step by row and column.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.v14.WithDrawals;

import java.lang.reflect.Array;

public class ResultTableAdapter extends BaseAdapter {
    /**
     * Null until setColors is called. getView reads it, so it must be set with at least as many
     * rows as texts before the list draws.
     */
    private int[][] colors;
    private String[][] texts;
    final WithDrawals withdrawals;

    public ResultTableAdapter(WithDrawals withdrawals) {
        super();
        this.withdrawals = withdrawals;
        int[] dimensions = new int[]{0, 0};
        // Starts as a zero-by-zero array, so getCount returns 0 before setTexts.
        this.texts = (String[][]) Array.newInstance(String.class, dimensions);
    }

    /**
     * Skips a cell whose TextView is missing from the layout.
     */
    private void bindCell(TextView textView, String text, int color) {
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(color);
        }
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }

    public void setTexts(String[][] texts) {
        this.texts = texts;
    }

    @Override
    public int getCount() {
        // A null passed to setTexts also counts as empty.
        return this.texts == null ? 0 : texts.length;
    }

    /**
     * Rows are not exposed as items, and every id is 0.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses the recycled view when one is given and fills columns 0 to 7, so every text and color
     * row needs at least eight entries.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(withdrawals.getContext()).inflate(R.layout.view_result_table_item, null);
        }
        bindCell((TextView) view.findViewById(R.id.result0), this.texts[i][0], this.colors[i][0]);
        bindCell((TextView) view.findViewById(R.id.result1), this.texts[i][1], this.colors[i][1]);
        bindCell((TextView) view.findViewById(R.id.result2), this.texts[i][2], this.colors[i][2]);
        bindCell((TextView) view.findViewById(R.id.result3), this.texts[i][3], this.colors[i][3]);
        bindCell((TextView) view.findViewById(R.id.result4), this.texts[i][4], this.colors[i][4]);
        bindCell((TextView) view.findViewById(R.id.result5), this.texts[i][5], this.colors[i][5]);
        bindCell((TextView) view.findViewById(R.id.result6), this.texts[i][6], this.colors[i][6]);
        bindCell((TextView) view.findViewById(R.id.result7), this.texts[i][7], this.colors[i][7]);
        return view;
    }
}
