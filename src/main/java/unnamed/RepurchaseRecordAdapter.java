/*
 * List adapter over the list component's history data. Each entry is drawn as a QueryParams
 * through applySimpleRow, using the repurchase row layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJList;

public class RepurchaseRecordAdapter extends BaseAdapter {
	final KFSJJList list;

	private RepurchaseRecordAdapter(KFSJJList list) {
		super();
		this.list = list;
	}

	public RepurchaseRecordAdapter(KFSJJList list, ConfirmDialogTask2 process) {
		this(list);
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return (KFSJJList.getHistoryData(list) == null || KFSJJList.getHistoryData(list)
				.size() <= 0) ? 0 : KFSJJList.getHistoryData(list).size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null instead of throwing.
		if (KFSJJList.getHistoryData(list) != null
				&& KFSJJList.getHistoryData(list).size() > 0
				&& KFSJJList.getHistoryData(list).size() > position) {
			return KFSJJList.getHistoryData(list).get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (KFSJJList.getHistoryData(list) != null
				&& KFSJJList.getHistoryData(list).size() > 0
				&& KFSJJList.getHistoryData(list).size() > position) {
			// A recycled row view is reused. A new one is inflated only when none is offered, with
			// no parent, so it takes no layout params from the list.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(list.getContext());
				view = inflater.inflate(R.layout.view_repurchase_list_item,
						null);
			}
			// Entries must be QueryParams instances, or this cast throws ClassCastException.
			QueryParams data = (QueryParams) KFSJJList.getHistoryData(list).get(position);
			KFSJJList.applySimpleRow(list, view, data);
			return view;
		}
		view = null;
		return view;
	}
}
