/*
 * Adapter that shows the model array of a WeiTuoTransferResult, one row per element. Each row
 * inflates view_weituo_transfer_record_item and passes the element at its position to the row
 * view's setModel. The array is fetched again on every call, so notifyDataSetChanged shows
 * whatever array the result holds then.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeiTuoTransferResult;
import com.evtanix.android.weituo.component.WeiTuoTransferResultItemView;

public class TransferResultAdapter extends BaseAdapter {

    final WeiTuoTransferResult result;

    private TransferResultAdapter(WeiTuoTransferResult result) {
        this.result = result;
    }

    // The second parameter only selects this constructor; it is not used.
    public TransferResultAdapter(WeiTuoTransferResult result, TransferResultRefreshTask task) {
        this(result);
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so getView is not asked for any position.
        return WeiTuoTransferResult.getModels(result) != null ? WeiTuoTransferResult.getModels(result).length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so models must be read from the result itself rather than through
        // the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(result.getContext()).inflate(
                    R.layout.view_weituo_transfer_record_item, null);
        }
        // Only a WeiTuoTransferResultItemView gets its model set; any other view is returned
        // without data.
        if (convertView instanceof WeiTuoTransferResultItemView) {
            ((WeiTuoTransferResultItemView) convertView)
                    .setModel(WeiTuoTransferResult.getModels(result)[position]);
        }
        return convertView;
    }
}
