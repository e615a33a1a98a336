/*
 * List adapter over LogItem rows, each inflated from a layout and filled with title, value and
 * extra. getItems hands out the internal list itself, so callers that change it must call
 * notifyDataSetChanged for the list to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;

public class SearchLogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;

    public SearchLogAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * No bounds check here, so position must be a valid index.
     */
    public String getItemText(int position) {
        String ret = null;
        if (this.items != null) {
            ret = ((LogItem) this.items.get(position)).title;
        }
        return ret;
    }

    public ArrayList getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;
        // Only the upper bound is checked, so a negative position still throws.
        if (this.items != null && this.items.size() > position) {
            ret = this.items.get(position);
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, but its three text views are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_simple_table_item2, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.search_log_list_item0);
        TextView value = (TextView) convertView.findViewById(R.id.search_log_list_item1);
        TextView extra = (TextView) convertView.findViewById(R.id.search_log_list_item2);
        // For an out-of-range position the row keeps whatever text it had before.
        if (this.items != null && this.items.size() > position) {
            LogItem log = (LogItem) this.items.get(position);
            title.setText(log.title);
            value.setText(log.value);
            extra.setText(log.extra);
        }
        return convertView;
    }

}
