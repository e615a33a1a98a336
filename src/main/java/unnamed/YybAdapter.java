/*
 * List adapter that shows UserAccountInfo entries for a ChooseSaleYYB, inflating view_sales_item
 * rows and binding each through setWeituoUserinfoModel. Entries go in through addItem, which
 * notifies the list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.ChooseSaleYYB;
import com.evtanix.android.weituo.component.SalesItem;

import java.util.ArrayList;

public class YybAdapter extends BaseAdapter {

	private ArrayList items;

	final ChooseSaleYYB yyb;

	public YybAdapter(ChooseSaleYYB yyb) {
		super();
		this.yyb = yyb;
		this.items = new ArrayList();
	}

	/**
	 * Does not notify the list, so the old rows stay on screen until the next addItem.
	 */
	public void clear() {
		this.items.clear();
	}

	public void addItem(UserAccountInfo uai) {
		this.items.add(uai);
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
		LayoutInflater layoutInflater = LayoutInflater.from(this.yyb
				.getContext());
		// This branch is skipped only when the list is empty, and then convertView is returned as
		// given.
		if (this.getCount() > 0) {
			if (convertView == null) {
				itemView = (SalesItem) layoutInflater.inflate(
						R.layout.view_sales_item, null);
				convertView = itemView;
			} else {
				itemView = (SalesItem) convertView;
			}
			itemView.setWeituoUserinfoModel((UserAccountInfo) this.items
					.get(position));

		}
		return convertView;
	}

}
