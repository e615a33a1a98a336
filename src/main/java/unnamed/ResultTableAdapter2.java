/*
 * Adapter that shows WithDrawals results as rows of eight coloured text cells. The setters replace
 * cells and colors as whole tables, and the row count comes from cells alone.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WithDrawals;

public class ResultTableAdapter2 extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before the first setCells, and a null passed in later
     * also counts as 0 rows.
     */
    private String[][] cells = new String[0][0];
    /**
     * This has no default. getView reads colors[row][0..7], so every row that is shown needs eight
     * cells and eight colours.
     */
    private int[][] colors;
    final WithDrawals withDrawals;

    public ResultTableAdapter2(WithDrawals classfour) {
        this.withDrawals = classfour;
    }

    private void setCellText(TextView textView, String text, int color) {
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(color);
        }

    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }

    public void setCells(String[][] cells) {
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return this.cells == null ? 0 : this.cells.length;
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed by object or id: null and 0 are returned for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused, and all eight texts and colours are rewritten each time, so no
        // stale cell survives.
        if (view == null) {
            view = LayoutInflater.from(withDrawals.getContext()).inflate(R.layout.view_result_table_item, (ViewGroup) null);
        }

        this.setCellText((TextView) view.findViewById(R.id.result0), this.cells[row][0], this.colors[row][0]);
        this.setCellText((TextView) view.findViewById(R.id.result1), this.cells[row][1], this.colors[row][1]);
        this.setCellText((TextView) view.findViewById(R.id.result2), this.cells[row][2], this.colors[row][2]);
        this.setCellText((TextView) view.findViewById(R.id.result3), this.cells[row][3], this.colors[row][3]);
        this.setCellText((TextView) view.findViewById(R.id.result4), this.cells[row][4], this.colors[row][4]);
        this.setCellText((TextView) view.findViewById(R.id.result5), this.cells[row][5], this.colors[row][5]);
        this.setCellText((TextView) view.findViewById(R.id.result6), this.cells[row][6], this.colors[row][6]);
        this.setCellText((TextView) view.findViewById(R.id.result7), this.cells[row][7], this.colors[row][7]);
        return view;
    }
}
