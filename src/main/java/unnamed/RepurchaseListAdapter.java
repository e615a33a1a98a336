/*
 * List adapter over the list component's default data. Each entry is drawn as a RepurchaseItem
 * through applyStyledRow, and one switch lets all rows be made untappable together.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJList;

public class RepurchaseListAdapter extends BaseAdapter {
	/**
	 * When false, isEnabled reports every row disabled, so the list ignores taps on all rows at
	 * once. It starts as true.
	 */
	private boolean enabled = true;
	final KFSJJList list;
	private RepurchaseListAdapter(KFSJJList list) {
		super();
		this.list = list;
	}

	public RepurchaseListAdapter(KFSJJList list, ConfirmDialogTask2 process) {
		this(list);
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return (KFSJJList.getDefaultData(list) == null || KFSJJList.getDefaultData(list)
				.size() <= 0) ? 0 : KFSJJList.getDefaultData(list).size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null instead of throwing.
		if (KFSJJList.getDefaultData(list) != null
				&& KFSJJList.getDefaultData(list).size() > 0
				&& KFSJJList.getDefaultData(list).size() > position) {
			return KFSJJList.getDefaultData(list).get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (KFSJJList.getDefaultData(list) != null
				&& KFSJJList.getDefaultData(list).size() > 0
				&& KFSJJList.getDefaultData(list).size() > position) {
			// A recycled row view is reused. A new one is inflated only when none is offered, with
			// no parent, so it takes no layout params from the list.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(list.getContext());
				view = inflater.inflate(R.layout.view_repurchase_list_item,
						null);
			}
			// Entries must be RepurchaseItem instances, or this cast throws ClassCastException.
			RepurchaseItem data = (RepurchaseItem) KFSJJList.getDefaultData(list).get(position);
			KFSJJList.applyStyledRow(list, view, data);
			return view;
		}
		view = null;
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		return enabled;
	}

}
