/*
 * Adapter that shows DyhStockAndBkHistoryItem rows for a DYHStockAndBKTransferHistory. setItems
 * copies the given list into the adapter's own list. getView fills six text fields of a reused or
 * newly inflated row, hides result5, and uses "--" for rows that do not exist. getItem returns
 * null for every position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.DYHStockAndBKTransferHistory;

import java.util.ArrayList;
import java.util.List;

public class DyhStockAndBkHistoryAdapter extends BaseAdapter {

    final DYHStockAndBKTransferHistory history;
    int selectedPosition = -1;
    String emptyText = "--";
    private List items = new ArrayList();
    int layoutResId = R.layout.view_dyh_nbhzls_list_item;

    public DyhStockAndBkHistoryAdapter(final DYHStockAndBKTransferHistory history) {
        this.history = history;
    }

    /**
     * The list is cleared first, so a null argument leaves the adapter empty; notifyDataSetChanged
     * is not called here, so the caller has to refresh the list view.
     */
    public void setItems(List items) {
        this.items.clear();

        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
            convertView = View.inflate(history.getContext(), this.layoutResId, null);

        String text;
        // hasItem guards against positions outside the list; an out-of-range row shows "--" in
        // every visible column.
        boolean hasItem = items != null && position >=0 && position < items.size();

        text = emptyText;
        TextView textView = (TextView) convertView.findViewById(R.id.result0);
        text = hasItem ? ((DyhStockAndBkHistoryItem) items.get(position)).getFirstColumn() : emptyText;
        // A null or "--" first column falls back to emptyText, and spaces are then removed, so "12
        // 34" shows as "1234".
        if (text == null || text.equals("--")) {
            text = emptyText;
        }
        textView.setText(text != null ? text.replaceAll(" ", "") : text);

        text = emptyText;
        textView = (TextView) convertView.findViewById(R.id.result1);
        // The remaining columns are set as they are, without the null or space handling applied to
        // result0.
        text = hasItem ? ((DyhStockAndBkHistoryItem) items.get(position)).getSecondColumn() : emptyText;
        textView.setText(text);

        text = emptyText;
        textView = (TextView) convertView.findViewById(R.id.result2);
        // Screen order differs from the item's numbering: result2 shows the fourth column and
        // result3 shows the third.
        text = hasItem ? ((DyhStockAndBkHistoryItem) items.get(position)).getFourthColumn() : emptyText;
        textView.setText(text);

        text = emptyText;
        textView = (TextView) convertView.findViewById(R.id.result3);
        text = hasItem ? ((DyhStockAndBkHistoryItem) items.get(position)).getThirdColumn() : emptyText;
        textView.setText(text);

        text = emptyText;
        textView = (TextView) convertView.findViewById(R.id.result4);
        // The fifth column is read straight from the field, because the item has no getter for it.
        text = hasItem ? ((DyhStockAndBkHistoryItem) items.get(position)).fifthColumn: emptyText;
        textView.setText(text);

        textView = (TextView) convertView.findViewById(R.id.result5);
        // result5 is hidden on every row, leaving six of the seven text views visible.
        textView.setVisibility(View.GONE);

        text = emptyText;
        textView = (TextView) convertView.findViewById(R.id.result6);
        text = hasItem ? ((DyhStockAndBkHistoryItem) items.get(position)).getSixthColumn() : emptyText;
        textView.setText(text);

        return convertView;
    }
}
