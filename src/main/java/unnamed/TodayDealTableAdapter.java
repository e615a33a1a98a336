/*
 * Shows TodayDeal's result table with one row per entry of getTexts. Each row fills eight cells
 * with text from getTexts and a text color from getValues at the same indexes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.TodayDeal;

public class TodayDealTableAdapter extends BaseAdapter {

    final TodayDeal deal;

    public TodayDealTableAdapter(TodayDeal deal) {
        this.deal = deal;
    }

    private void setCellText(TextView view, String str, int i) {
        // Cells missing from the layout are skipped; the int is applied as an ARGB text color.
        if (view != null) {
            view.setText(str);
            view.setTextColor(i);
        }
    }

    public int getCount() {
        // getTexts must be non-null here, since its length is read directly.
        return TodayDeal.getTexts(this.deal).length;
    }

    public Object getItem(int position) {
        // Rows carry no item object or stable id; getView reads the arrays directly.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused, and a new one is inflated only when the list offers none.
        if (view == null) {
            view = LayoutInflater.from(this.deal.getContext()).inflate(R.layout.view_result_table_item, null);
        }
        // Each row of both arrays needs at least eight columns; indexes 0 to 7 go to result0
        // through result7.
        setCellText((TextView) view.findViewById(R.id.result0), TodayDeal.getTexts(this.deal)[position][0], TodayDeal.getValues(this.deal)[position][0]);
        setCellText((TextView) view.findViewById(R.id.result1), TodayDeal.getTexts(this.deal)[position][1], TodayDeal.getValues(this.deal)[position][1]);
        setCellText((TextView) view.findViewById(R.id.result2), TodayDeal.getTexts(this.deal)[position][2], TodayDeal.getValues(this.deal)[position][2]);
        setCellText((TextView) view.findViewById(R.id.result3), TodayDeal.getTexts(this.deal)[position][3], TodayDeal.getValues(this.deal)[position][3]);
        setCellText((TextView) view.findViewById(R.id.result4), TodayDeal.getTexts(this.deal)[position][4], TodayDeal.getValues(this.deal)[position][4]);
        setCellText((TextView) view.findViewById(R.id.result5), TodayDeal.getTexts(this.deal)[position][5], TodayDeal.getValues(this.deal)[position][5]);
        setCellText((TextView) view.findViewById(R.id.result6), TodayDeal.getTexts(this.deal)[position][6], TodayDeal.getValues(this.deal)[position][6]);
        setCellText((TextView) view.findViewById(R.id.result7), TodayDeal.getTexts(this.deal)[position][7], TodayDeal.getValues(this.deal)[position][7]);
        return view;
    }
}
