/*
 * A concrete table that finds its list and header by id once inflation ends and passes refreshes
 * and row selections on to its registered DragableItemListener objects. invaliteDate installs a
 * TableData in the adapter and header and links the header to the list for shared horizontal
 * scrolling; it depends on the views that initViews looks up.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DragableItemListener;
import unnamed.TableAdapter;
import unnamed.TableData;

public class CommonColumnTable extends ColumnDragableTable {

	/**
	 * Raw list of DragableItemListener objects; it is assigned only here.
	 */
	private List columnListeners = new ArrayList();
	
	public CommonColumnTable(Context context) {
		super(context);
	}

	public CommonColumnTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The layout must contain children with ids dragable_listview and dragable_listview_header.
	 * The table registers itself as the list's scroll, click and touch listener, and the header
	 * gets sorting off and the table's handler.
	 */
	private void initViews() {
		simpleListAdapter = new TableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(handler);
	}
	
	/**
	 * Runs when scrolling settles or a touch is released, and tells each listener to refresh its
	 * items.
	 */
	protected void refreshItems() {
		if (columnListeners != null && columnListeners.size() > 0) {
			for (Iterator i = columnListeners.iterator(); i.hasNext();) {
				DragableItemListener l = (DragableItemListener) i.next();
				l.notifyRefreshTableItems();
			}
		}
	}

	/**
	 * Duplicates are not checked, so a listener added twice is notified twice.
	 */
	public void addCommonColumnTableListener(
			DragableItemListener l) {
		if (columnListeners != null) {
			columnListeners.add(l);
		}
	}

	public TableData getModel() {
		return model;
	}

	/**
	 * invalidate dragablelistview after initialisation
	 * @param model
	 * @param color
	 */
	public void invaliteDate(TableData model, int[] color) {
		this.model = model;
		simpleListAdapter.setModel(model);
		header.initListItemCellWidth(model.getHeaders(), model.getCells());
		header.setModel(model);
		header.setValues(model.getHeaders(), color);
		listview.setListHeader(header);
		if (simpleListAdapter != null) {
			simpleListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDragableItemSelect(int pos) {
		if (columnListeners != null && columnListeners.size() > 0) {
			for (Iterator i = columnListeners.iterator(); i.hasNext();) {
				DragableItemListener l = (DragableItemListener) i.next();
				l.notifyDragableItemSelect(pos);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}

	public void removeCommonColumnTableListener(
			DragableItemListener l) {
		// Removal is synchronized on the list itself.
		synchronized (columnListeners) {
			if (columnListeners != null && columnListeners.size() > 0) {
				columnListeners.remove(l);
			}
		}
	}
}
