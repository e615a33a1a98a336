/*
 * List adapter that renders the record's items as three-column rows, reading them from
 * RzrqYzzzTransferRecord.getItems on every call. Count and items come straight from that list, so
 * a change shows only after notifyDataSetChanged, which TransferListHandler calls on message 1.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqYzzzTransferRecord;

public class TransferListAdapter extends BaseAdapter {
    final RzrqYzzzTransferRecord record;
    private TransferListAdapter(RzrqYzzzTransferRecord record) {
        this.record = record;
    }
    public TransferListAdapter(RzrqYzzzTransferRecord record, TransferListShower ignored) {
        this(record);
    }
    /**
     * Each item must be a TransferItem; its three column strings fill result1 to result3.
     */
    private void bindView(View itemView, int position) {
        TextView result1 = (TextView)itemView.findViewById(R.id.result1);
        TextView result2 = (TextView)itemView.findViewById(R.id.result2);
        TextView result3 = (TextView)itemView.findViewById(R.id.result3);
        result1.setText(((TransferItem) RzrqYzzzTransferRecord.getItems(record).get(position)).firstColumn);
        result2.setText(((TransferItem) RzrqYzzzTransferRecord.getItems(record).get(position)).secondColumn);
        result3.setText(((TransferItem) RzrqYzzzTransferRecord.getItems(record).get(position)).thirdColumn);
    }
    public int getCount() {
        return RzrqYzzzTransferRecord.getItems(record).size();
    }
    public Object getItem(int position) {
        return RzrqYzzzTransferRecord.getItems(record).get(position);
    }
    /**
     * Ids are just positions, so they are not stable across list changes.
     */
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused and only rebound; a new row is inflated with no parent.
        if (view == null)
            view = record.inflater.inflate(R.layout.view_three_item_list_item, null);
        bindView(view, position);
        return view;
    }
}
