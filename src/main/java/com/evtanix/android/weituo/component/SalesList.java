/*
 * A list that shows SalesInfo records through a SalesListAdapter and narrows them by text. init
 * must be called first: it stores the adapter, registers this list as the adapter's filter
 * listener and attaches the adapter. After that, setData refills the adapter from an array and
 * changeSalesList passes filter text to it.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.ListView;

import unnamed.SalesInfo;
import unnamed.SalesListAdapter;
import unnamed.SalesListListener;

public class SalesList extends ListView implements Filter.FilterListener, SalesListListener {
    private SalesListAdapter adapter;
    private SalesInfo[] items;

	public SalesList(Context context) {
		super(context);
	}

	public SalesList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SalesList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void populateAdapter() {
		// A null or empty array leaves the adapter's current contents in place, so an empty array
		// does not clear the list.
		if (items != null && items != null) {
			int len = items.length;
			if (len > 0) {
				adapter.clear();
				for (int i = 0; i < len; i++) {
					SalesInfo item = items[i];
					adapter.addItem(item);
				}
                // Filtering is turned on, and the adapter is attached again so the list rebuilds
                // from the new contents.
                adapter.setFiltering(true);
				setAdapter(adapter);
			}
		}
	}

	@Override
	public void changeSalesList(String filter) {
		adapter.filterItems(filter);
	}

	public SalesListAdapter getAndroidSalseAdapter() {
		return adapter;
	}

    public void init(SalesListAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setFilterListener(this);
        setAdapter(this.adapter);
    }

    @Override
    protected void layoutChildren() {
        // An IllegalStateException during child layout is printed and dropped instead of
        // propagating.
        try {
            super.layoutChildren();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(SalesInfo[] data) {
		items = data;
		populateAdapter();
	}
}
