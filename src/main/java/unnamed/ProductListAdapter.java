/*
 * List adapter over the list component's redemption data. Each entry is drawn as a FundInfo
 * through the component's applyProfitRow, using the repurchase row layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJList;

public class ProductListAdapter extends BaseAdapter {
	final KFSJJList list;

	private ProductListAdapter(KFSJJList list) {
		super();
		this.list = list;
	}

	public ProductListAdapter(KFSJJList list, ConfirmDialogTask2 process) {
		this(list);
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return KFSJJList.getRedemptionData(list) != null
				&& KFSJJList.getRedemptionData(list).size() > 0 ? KFSJJList.getRedemptionData(list).size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null instead of throwing.
		if (KFSJJList.getRedemptionData(list) != null
				&& KFSJJList.getRedemptionData(list).size() > 0
				&& KFSJJList.getRedemptionData(list).size() > position) {
			return KFSJJList.getRedemptionData(list).get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (KFSJJList.getRedemptionData(list) != null
				&& KFSJJList.getRedemptionData(list).size() > 0
				&& KFSJJList.getRedemptionData(list).size() > position) {
			// A recycled row view is reused. A new one is inflated only when none is offered, with
			// no parent, so it takes no layout params from the list.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(list.getContext());
				view = inflater.inflate(R.layout.view_repurchase_list_item,
						null);
			}
			// Entries must be FundInfo instances, or this cast throws ClassCastException.
			FundInfo data = (FundInfo) KFSJJList.getRedemptionData(list).get(position);
			KFSJJList.applyProfitRow(list, view, data);
			return view;
		}
		view = null;
		return view;
	}
}
