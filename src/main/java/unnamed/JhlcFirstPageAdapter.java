/*
 * Backs the wealth-product menu list. The page passes an array of MenuItem through setItems, and
 * getView inflates one of two layouts for each row, depending on whether the item is a section
 * title. Title rows are also disabled through isEnabled, so the list ignores taps on them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.JhlcFirstPage;

import java.util.ArrayList;

/**
 * List adapter of the wealth-product menu, mixing section titles (id 0) and menu entries.
 */
public class JhlcFirstPageAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	final JhlcFirstPage page;

	/**
	 * The public two-argument constructor ignores its second argument and delegates here.
	 */
	private JhlcFirstPageAdapter(JhlcFirstPage page) {
		this.page = page;
	}

	public JhlcFirstPageAdapter(JhlcFirstPage page, Object access) {
		this(page);
	}

	/**
	 * A null array leaves the current items as they are; otherwise a fresh list replaces them.
	 */
	public void setItems(MenuItem[] menuItems) {
		if (menuItems == null)
			return;
		ArrayList list = new ArrayList();
		for (int i = 0; i < menuItems.length; i++)
			list.add(menuItems[i]);
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		MenuItem item = (MenuItem) items.get(position);
		if (item.id == 0) {
			// A fresh view is inflated on every call and the recycled view argument is
			// overwritten, so a title layout is never reused for an entry row or the reverse.
			view = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_teji_title_label, null);
			((TextView) view.findViewById(R.id.teji_title_label)).setText(item.title);
			// Title rows are tagged with their position as a string.
			view.setTag(position + "");
		} else {
			view = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
			((TextView) view.findViewById(R.id.kfsjj_menu_name)).setText(item.title);
		}
		return view;
	}

	/**
	 * Section titles (id 0) are not clickable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return ((MenuItem) items.get(position)).id != 0;
	}
}
