/*
 * Filter behind SalesListAdapter. performFiltering picks entries of allItems whose code starts
 * with the typed text, ignoring case. publishResults copies them into visibleItems and shows
 * either the list or AddSales' hint view, depending on whether anything matched.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.Filter;

import com.evtanix.android.weituo.component.AddSales;

class SalesListFilter extends Filter {

	final SalesListAdapter adapter;
	SalesListFilter(SalesListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
    	String filterString = null;
		if (constraint != null) {
			filterString = constraint.toString();
		}
        FilterResults results = new FilterResults();
        // visibleItems is changed on the UI thread in publishResults, just before it notifies
        // the adapter.
        List<SalesInfo> matched = new ArrayList<SalesInfo>();

		// A null or empty constraint returns the whole of allItems, so clearing the search
		// restores every entry.
		if (filterString == null || filterString.length()==0) {
    		results.values = adapter.allItems;
    		results.count = adapter.allItems.size();
		} else {

        	String lowercase = filterString.toLowerCase();

        	int count = adapter.allItems.size();
        	for (int i = 0; i < count; i++) {
    			SalesInfo cio  = (SalesInfo) adapter.allItems.get(i);


        	    // Prefix match on the code only, after lowercasing both sides. For example, "60"
        	    // matches "600519" but not "160060".
        	    if (cio.getCode().toLowerCase().startsWith(lowercase)) {
        	    	matched.add(cio);
        	    }

        	}
            results.values = matched;
            results.count = matched.size();
        }
        return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.visibleItems.clear();
		adapter.visibleItems.addAll((List) results.values);
		// With no matches the adapter is invalidated, the hint is shown and the list is hidden.
		// With matches, the list is shown again.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
			AddSales.getHintView(this.adapter.owner).setVisibility(View.INVISIBLE);
			AddSales.getSalesList(this.adapter.owner).setVisibility(View.VISIBLE);
		} else {
			adapter.notifyDataSetInvalidated();
			AddSales.getHintView(this.adapter.owner).setVisibility(View.VISIBLE);
			AddSales.getSalesList(this.adapter.owner).setVisibility(View.INVISIBLE);
		}
	}

}
