/*
 * List adapter for the fund first page that mixes section-title rows with tappable menu rows.
 * setItems copies an array of FirstPageItem into a fresh list and notifies observers; getView
 * inflates a title layout or a menu layout by each item's kind; isEnabled uses the same kind test
 * so only menu rows can be tapped. Row ids are simply the row positions.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJFirstPage;

import java.util.ArrayList;

public class FirstPageAdapter extends BaseAdapter
{
	/**
	 * Raw list of FirstPageItem; it starts empty, so getCount is 0 until setItems runs.
	 */
	private ArrayList items = new ArrayList();
	final KFSJJFirstPage page;
	private FirstPageAdapter(KFSJJFirstPage paramKFSJJFirstPage)
	{
		page = paramKFSJJFirstPage;
	}

	/**
	 * The marker argument is not kept; this only delegates to the private constructor.
	 */
	public FirstPageAdapter(KFSJJFirstPage paramKFSJJFirstPage, FirstPageAccessMarker paramMarker)
	{
		this(paramKFSJJFirstPage);
	}

	public void setItems(FirstPageItem[] paramArrayOfJHLCProductSettingItem)
	{
		// A null array keeps the current rows and sends no change notification.
		if (paramArrayOfJHLCProductSettingItem == null)
			return;
		ArrayList localArrayList = new ArrayList();
		for (int i = 0; i < paramArrayOfJHLCProductSettingItem.length; i++)
			localArrayList.add(paramArrayOfJHLCProductSettingItem[i]);
		// A new list replaces the old one whole, so an empty array clears every row.
		items = localArrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int paramInt)
	{
		return items.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		FirstPageItem localFirstPageItem = (FirstPageItem) items.get(paramInt);
		// kind 0 is a section title, anything else a menu entry
		if (localFirstPageItem.kind == 0)
		{
			paramView = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_teji_title_label, null);
			((TextView) paramView.findViewById(R.id.teji_title_label)).setText(localFirstPageItem.title);
			// Title rows are tagged with their position as a String, e.g. row 3 gets the tag "3".
			paramView.setTag(paramInt + "");
		}
		else
		{
			paramView = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
			((TextView) paramView.findViewById(R.id.kfsjj_menu_name)).setText(localFirstPageItem.title);
		}
		return paramView;
	}

	@Override
	public boolean isEnabled(int paramInt)
	{
		// Must match the test in getView: kind 0 rows are titles and cannot be selected.
		return ((FirstPageItem) items.get(paramInt)).kind != 0;
	}
}
