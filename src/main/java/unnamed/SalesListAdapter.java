/*
 * Filterable list adapter for AddSales' sales entries. It keeps two lists: allItems, the full set,
 * and visibleItems, what the list shows. SalesListFilter rebuilds visibleItems from allItems by
 * code prefix and toggles AddSales' hint and list views. addItem writes to both lists unless the
 * filtering flag is set, and clear empties both lists and resets that flag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.AddSales;
import com.evtanix.android.weituo.component.SalesItem;

import java.util.ArrayList;

public class SalesListAdapter extends BaseAdapter implements Filterable {

	private SalesListFilter filter;

	/**
	 * While true, addItem puts new entries in visibleItems only, so they vanish the next time a
	 * filter runs.
	 */
	private boolean filtering = false;

	ArrayList visibleItems;

	/**
	 * Source list that SalesListFilter scans. An empty filter publishes this very list object as
	 * its result.
	 */
	ArrayList allItems;

	private Filter.FilterListener filterListener;

	final AddSales owner;

	public SalesListAdapter(AddSales owner) {
		super();
		this.owner = owner;
		this.visibleItems = new ArrayList();
		this.allItems = new ArrayList();
	}

	/**
	 * Out-of-range indexes, including negative ones, return null instead of throwing. getItem and
	 * getView rely on this.
	 */
	public SalesInfo getItemAt(int i) {
		if (i > -1 && i < getCount()) {
			return (SalesInfo) this.visibleItems.get(i);
		}
		return null;
	}

	public void clear(){
		this.visibleItems.clear();
		this.allItems.clear();
		this.filtering = false;
		notifyDataSetChanged();
	}

	public void setFilterListener(Filter.FilterListener listener) {
		this.filterListener = listener;
	}

	/**
	 * Example: with filtering off, adding A puts it in both lists. With filtering on, A is added
	 * to visibleItems only.
	 */
	public void addItem(SalesInfo object) {
		this.visibleItems.add(object);
		if(!filtering){
			this.allItems.add(object);
		}
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Null text is ignored. Filtering runs on Filter's worker thread, and results reach
	 * visibleItems later in publishResults.
	 */
	public void filterItems(String filterText) {
		if (filterText != null) {
			getFilter().filter(filterText);
		}
	}

	public void setFiltering(boolean filtering) {
		this.filtering = filtering;
	}

	@Override
	public int getCount() {
		return this.visibleItems == null ? 0 : this.visibleItems.size();
	}

	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("getView " + position + " " + convertView);

		SalesItem itemView = null;
		LayoutInflater layoutInflater = LayoutInflater
				.from(owner.getContext());

		// For positions outside visibleItems nothing is bound, and the passed convertView,
		// possibly null, is returned.
		if (this.getItemAt(position) instanceof SalesInfo) {

			if (convertView == null) {
				itemView = (SalesItem) layoutInflater.inflate(R.layout.view_sales_item, null);
				convertView = itemView;
			} else {
				itemView = (SalesItem) convertView;
			}
			itemView.setSaleItemModel((SalesInfo) this.visibleItems.get(position));
		}
		return convertView;
	}

	public Filter getFilter() {
		if (this.filter == null) {
			this.filter = new SalesListFilter(this);
		}
		return this.filter;
	}

	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

}
