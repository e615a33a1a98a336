/*
 * List adapter for the XinSBFirstPage menu. It holds the ListItem rows given through setItems,
 * inflates a title layout for type 0 rows and a menu-item layout for every other type, and
 * disables title rows through isEnabled so that only menu rows respond to taps.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.XinSBFirstPage;

import java.util.ArrayList;

public class MenuAdapter2 extends BaseAdapter {
    final XinSBFirstPage page;
    private ArrayList items = new ArrayList<>();

    public MenuAdapter2(XinSBFirstPage page) {
        this.page = page;
    }

    public void setItems(ListItem[] items) {
        // A null array is ignored and the current rows stay. Otherwise the items are copied into a
        // new list before notifying, so later writes to the array do not show.
        if (items != null) {
            ArrayList list = new ArrayList();

            for (int i = 0; i < items.length; ++i) {
                list.add(items[i]);
            }

            this.items = list;
            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ListItem item = (ListItem) this.items.get(i);
        LinearLayout layout;
        // The passed-in view is never reused: each call inflates a fresh layout, so recycling
        // cannot hand a title layout to a menu row. A title row is tagged with its position as a
        // string, so row 3 gets "3".
        if (item.type == 0) {
            layout = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_teji_title_label, (ViewGroup) null);
            ((TextView) layout.findViewById(R.id.teji_title_label)).setText(item.label);
            layout.setTag("" + i);
        } else {
            layout = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, (ViewGroup) null);
            ((TextView) layout.findViewById(R.id.kfsjj_menu_name)).setText(item.label);
        }

        return layout;
    }

    @Override
    public boolean isEnabled(int i) {
        return ((ListItem) this.items.get(i)).type != 0;
    }
}
