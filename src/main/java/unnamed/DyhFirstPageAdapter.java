/*
 * List adapter for the DyhFirstPage menu. setItems copies an array of DyhFirstPageMenuItem into a
 * new list and refreshes the view, and getView inflates one of two layouts depending on the item
 * type. Items of type 0 are title labels that isEnabled reports as not selectable; any other type
 * is a menu entry showing its label.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.DyhFirstPage;

import java.util.ArrayList;

public class DyhFirstPageAdapter extends BaseAdapter {

    final DyhFirstPage page;

    private ArrayList items = new ArrayList();

    public DyhFirstPageAdapter(final DyhFirstPage page) {
        this.page = page;
    }

    public void setItems(DyhFirstPageMenuItem[] array) {
        // A null array is ignored and the current items stay; a non-null array, even an empty one,
        // replaces them and triggers notifyDataSetChanged.
        if (array != null) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length; i++) {
                list.add(array[i]);
            }
            this.items = list;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linearLayout;
        // convertView is never reused, so a fresh layout is inflated on every call.
        DyhFirstPageMenuItem item = (DyhFirstPageMenuItem) this.items.get(position);
        if (item.itemType == 0) {
            linearLayout = (LinearLayout) LayoutInflater.from(this.page.getContext()).inflate(R.layout.view_teji_title_label, null);
            ((TextView) linearLayout.findViewById(R.id.teji_title_label)).setText(item.label);
            // Only title rows get a tag: the position as a string, such as "3" for position 3.
            linearLayout.setTag(position + "");
        } else {
            linearLayout = (LinearLayout) LayoutInflater.from(this.page.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
            ((TextView) linearLayout.findViewById(R.id.kfsjj_menu_name)).setText(item.label);
        }
        return linearLayout;
    }

    public boolean isEnabled(int position) {
        return ((DyhFirstPageMenuItem) this.items.get(position)).itemType != 0;
    }
}
