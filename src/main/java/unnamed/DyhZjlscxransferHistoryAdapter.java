/*
 * Adapter that shows DyhZjlscxransferHistoryItem rows for a DYHZjlscxransferHistory. It uses the
 * same row layout as the stock and bank history but shows only four of the seven text fields.
 * setItems copies the given list. getView maps the item's four columns to result0, result2,
 * result4 and result6 and hides the other three. getItem returns null for every position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.DYHZjlscxransferHistory;

import java.util.ArrayList;
import java.util.List;

public class DyhZjlscxransferHistoryAdapter extends BaseAdapter {

    final DYHZjlscxransferHistory history;
    int selectedPosition = -1;
    String emptyText = "--";
    private List items = new ArrayList();
    int layoutResId = R.layout.view_dyh_nbhzls_list_item;

    public DyhZjlscxransferHistoryAdapter(final DYHZjlscxransferHistory history) {
        this.history = history;
    }

    /**
     * The list is replaced in place; a null argument empties the adapter, and notifyDataSetChanged
     * is not called here.
     */
    public void setItems(List items) {
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(this.history.getContext(), this.layoutResId, null);

        String text;
        // Positions outside the list show "--" in each visible column.
        boolean hasItem = this.items != null && position >= 0 && position < this.items.size();
        TextView textView;

        text = emptyText;
        textView = (TextView) convertView.findViewById(R.id.result0);
        text = hasItem ? ((DyhZjlscxransferHistoryItem) this.items.get(position)).getFirstColumn() : emptyText;
        // A null or "--" first column falls back to emptyText, and spaces are then removed, so "A
        // B" shows as "AB".
        if (text == null || text.equals("--")) {
            text = emptyText;
        }
        textView.setText(text != null ? text.replaceAll(" ", "") : text);

        text = emptyText;
        textView = (TextView) convertView.findViewById(R.id.result1);
        // result1, result3 and result5 are hidden on every row, so the four item columns land in
        // alternating slots.
        textView.setVisibility(View.GONE);

        textView = (TextView) convertView.findViewById(R.id.result2);
        // Unlike result0, the other columns are set as they are, so a null value shows as empty
        // text rather than "--".
        text = hasItem ? ((DyhZjlscxransferHistoryItem) this.items.get(position)).getSecondColumn() : emptyText;
        textView.setText(text);

        textView = (TextView) convertView.findViewById(R.id.result3);
        textView.setVisibility(View.GONE);

        text = emptyText;
        textView = (TextView) convertView.findViewById(R.id.result4);
        text = hasItem ? ((DyhZjlscxransferHistoryItem) this.items.get(position)).getThirdColumn() : emptyText;
        textView.setText(text);

        textView = (TextView) convertView.findViewById(R.id.result5);
        textView.setVisibility(View.GONE);

        text = emptyText;
        textView = (TextView) convertView.findViewById(R.id.result6);
        text = hasItem ? ((DyhZjlscxransferHistoryItem) this.items.get(position)).getFourthColumn() : emptyText;
        textView.setText(text);

        return convertView;
    }
}
