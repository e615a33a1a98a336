/*
 * List adapter that shows SalesInfo rows for a ChooseSaleArea, inflating view_sales_item rows and
 * binding each to its entry. Entries go in through addItem, which notifies the list, and getView
 * reuses recycled SalesItem views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.ChooseSaleArea;
import com.evtanix.android.weituo.component.SalesItem;

import java.util.ArrayList;

public class SalesAreaAdapter extends BaseAdapter {

	private ArrayList items;

	final ChooseSaleArea area;

	public SalesAreaAdapter(ChooseSaleArea area) {
		super();
		this.area = area;
		this.items = new ArrayList();
	}

	/**
	 * Does not notify the list, so the view refreshes only on the next addItem or
	 * notifyDataSetChanged.
	 */
	public void clear() {
		this.items.clear();
	}

	public void addItem(SalesInfo si) {
		this.items.add(si);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		SalesItem itemView;
		LayoutInflater layoutInflater = LayoutInflater
				.from(this.area.getContext());
		// The guard checks the area's own item array, not this adapter's list. When that array is
		// null, convertView is returned unchanged, which can be null.
		if (ChooseSaleArea.getAreaItems(this.area) != null) {
			if (convertView == null) {
				itemView = (SalesItem) layoutInflater.inflate(
						R.layout.view_sales_item, null);
				convertView = itemView;
			} else {
				itemView = (SalesItem) convertView;
			}
			// position indexes this adapter's items list, which getCount sizes.
			itemView.setSaleItemModel((SalesInfo) this.items.get(position));

		}
		return convertView;
	}
}
