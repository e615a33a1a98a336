/*
 * Feeds MenuItem3 rows to a list on the first page. setItems copies the given array into a new
 * list and notifies the view. getView inflates a title layout for type 0 rows and a menu-item
 * layout for all others. isEnabled makes the title rows unselectable.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqFirstPage;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter
{
  final RzrqFirstPage page;
  private ArrayList items = new ArrayList();

  private MenuListAdapter(RzrqFirstPage paramRzrqFirstPage)
  {
    this.page = paramRzrqFirstPage;
  }

  public MenuListAdapter(RzrqFirstPage paramRzrqFirstPage, ExitLabelRunnable paramExitLabelRunnable)
  {
    this(paramRzrqFirstPage);
  }

  /**
   * A null array keeps the current items and sends no notification; an empty array replaces them
   * with an empty list.
   */
  public void setItems(MenuItem3[] paramArrayOfMenuItem)
  {
    if (paramArrayOfMenuItem != null)
    {
      ArrayList localArrayList = new ArrayList();
      for (int i = 0; i < paramArrayOfMenuItem.length; i++)
        localArrayList.add(paramArrayOfMenuItem[i]);
      this.items = localArrayList;
      notifyDataSetChanged();
    }
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int paramInt)
  {
    // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException from the list.
    return this.items.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * A new view is inflated on every call, and the recycled view passed in is not used.
   */
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    MenuItem3 localMenuItem3 = (MenuItem3)this.items.get(paramInt);
    LinearLayout localLinearLayout = null;
    if (localMenuItem3.type == 0)
    {
      localLinearLayout = (LinearLayout) LayoutInflater.from(this.page.getContext()).inflate(R.layout.view_teji_title_label, null);
      ((TextView)localLinearLayout.findViewById(R.id.teji_title_label)).setText(localMenuItem3.label);
      // Title rows carry their position as a string tag.
      localLinearLayout.setTag(paramInt + "");
    }
    else
    {
      localLinearLayout = (LinearLayout) LayoutInflater.from(this.page.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
      ((TextView)localLinearLayout.findViewById(R.id.kfsjj_menu_name)).setText(localMenuItem3.label);
    }
    return localLinearLayout;
  }

  public boolean isEnabled(int paramInt)
  {
    return ((MenuItem3)this.items.get(paramInt)).type != 0;
  }
}
