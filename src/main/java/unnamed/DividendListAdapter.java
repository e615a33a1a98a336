/*
 * List adapter over the list component's dividend data. Each entry is drawn as a FundRecord
 * through the component's applyPlainRow.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJList;

public class DividendListAdapter extends BaseAdapter {
	final KFSJJList list;

	private DividendListAdapter(KFSJJList list) {
		super();
		this.list = list;

	}
	public DividendListAdapter(KFSJJList list, ConfirmDialogTask2 process) {
		this(list);
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return (KFSJJList.getDividendData(list) == null
				|| KFSJJList.getDividendData(list).size() <= 0) ? 0
						: KFSJJList.getDividendData(list).size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null instead of throwing.
		if (KFSJJList.getDividendData(list) != null
				&& KFSJJList.getDividendData(list).size() > 0
				&& KFSJJList.getDividendData(list).size() > position) {
			return KFSJJList.getDividendData(list).get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (KFSJJList.getDividendData(list) != null
				&& KFSJJList.getDividendData(list).size() > 0
				&& KFSJJList.getDividendData(list).size() > position) {
			// A recycled row view is reused. A new one is inflated only when none is offered, with
			// no parent, so it takes no layout params from the list.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(list.getContext());
				view = inflater.inflate(R.layout.view_kfsjj_fh_list_item, null);
			}
			// Entries must be FundRecord instances, or this cast throws ClassCastException.
			FundRecord data = (FundRecord) KFSJJList.getDividendData(list).get(position);
			KFSJJList.applyPlainRow(list, view, data);
			return view;
		}
		view = null;
		return view;
	}
}
