/*
 * Shows TodayWeituo's result table with one row per entry of getTexts. Each row has eight cells
 * that take text from getTexts and a text color from getValues at the same indexes. A null text
 * array counts as zero rows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.TodayWeituo;

public class TodayWeituoTableAdapter extends BaseAdapter {

    final TodayWeituo weituo;

    public TodayWeituoTableAdapter(TodayWeituo weituo) {
        this.weituo = weituo;
    }

    private void setCellText(TextView view, String str, int i) {
        // Cells missing from the layout are skipped; the int is used as an ARGB text color.
        if (view != null) {
            view.setText(str);
            view.setTextColor(i);
        }
    }

    public int getCount() {
        // Null texts give a count of 0, so the list has no rows to draw in that state.
        return TodayWeituo.getTexts(this.weituo) == null ? 0 : TodayWeituo.getTexts(this.weituo).length;
    }

    public Object getItem(int position) {
        // With no rows, Integer 0 is returned in place of a row; otherwise the row's String array
        // is returned.
        if (TodayWeituo.getTexts(this.weituo) == null || TodayWeituo.getTexts(this.weituo).length == 0) {
            return Integer.valueOf(0);
        }
        return TodayWeituo.getTexts(this.weituo)[position];
    }

    public long getItemId(int position) {
        // The id is the position itself, e.g. row 3 has id 3.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row is reused; a new one is inflated only when none is offered.
        if (convertView == null) {
            view = LayoutInflater.from(this.weituo.getContext()).inflate(R.layout.view_result_table_item, null);
        } else {
            view = convertView;
        }
        if (view != null) {
            // Each text row and value row needs at least eight columns, mapped in order to result0
            // through result7.
            setCellText((TextView) view.findViewById(R.id.result0), TodayWeituo.getTexts(this.weituo)[position][0], TodayWeituo.getValues(this.weituo)[position][0]);
            setCellText((TextView) view.findViewById(R.id.result1), TodayWeituo.getTexts(this.weituo)[position][1], TodayWeituo.getValues(this.weituo)[position][1]);
            setCellText((TextView) view.findViewById(R.id.result2), TodayWeituo.getTexts(this.weituo)[position][2], TodayWeituo.getValues(this.weituo)[position][2]);
            setCellText((TextView) view.findViewById(R.id.result3), TodayWeituo.getTexts(this.weituo)[position][3], TodayWeituo.getValues(this.weituo)[position][3]);
            setCellText((TextView) view.findViewById(R.id.result4), TodayWeituo.getTexts(this.weituo)[position][4], TodayWeituo.getValues(this.weituo)[position][4]);
            setCellText((TextView) view.findViewById(R.id.result5), TodayWeituo.getTexts(this.weituo)[position][5], TodayWeituo.getValues(this.weituo)[position][5]);
            setCellText((TextView) view.findViewById(R.id.result6), TodayWeituo.getTexts(this.weituo)[position][6], TodayWeituo.getValues(this.weituo)[position][6]);
            setCellText((TextView) view.findViewById(R.id.result7), TodayWeituo.getTexts(this.weituo)[position][7], TodayWeituo.getValues(this.weituo)[position][7]);
        }
        return view;
    }
}
