/*
 * List adapter for a menu of MenuItem2 entries, where type 0 marks a section title and any other
 * type a selectable row. setItems copies the given array into a new list and notifies the list
 * view. getView inflates a title label for type 0 and a ListMenuItem row for other types.
 * isEnabled uses the same type test, so titles cannot be selected. Items start as an empty list,
 * so the adapter reports no rows until setItems is called.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.ListMenuItem;
import com.evtanix.android.weituo.component.WeituoHost;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
   final WeituoHost host;
   private ArrayList items;
   private Context context;

   public MenuAdapter(WeituoHost host, Context context) {
      this.items = new ArrayList();
      this.host = host;
      this.context = context;
      return;
   }
   
   /**
    * A null array is ignored and the current items stay; an empty array clears the menu.
    */
   public void setItems(MenuItem2[] menuItems) {
      if (menuItems != null) {
         ArrayList list = new ArrayList();
         int index = 0;
         while (index < menuItems.length) {
            list.add(menuItems[index]);
            index++;
         }
         // The list is replaced rather than edited in place, and notifyDataSetChanged follows so
         // the list redraws.
         this.items = list;
         this.notifyDataSetChanged();
      }
      return;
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
      return ((long) position);
   }
   
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      MenuItem2 menuItem = ((MenuItem2) this.items.get(position));
      if (menuItem.type != 0) {
         LayoutInflater.from(this.context);
         ListMenuItem itemView;
         if (convertView == null) {
            // A recycled view is reused only if it is a ListMenuItem; a recycled title layout is
            // replaced by a freshly inflated row.
            convertView = itemView = (ListMenuItem) LayoutInflater.from(this.context).inflate(R.layout.view_list_menu_item, null);
         } else if (convertView instanceof ListMenuItem) {
            itemView = (ListMenuItem) convertView;
         } else {
            convertView = itemView = (ListMenuItem) LayoutInflater.from(this.context).inflate(R.layout.view_list_menu_item, null);
         }
         // The tag holds the position as a string, e.g. "3" for the fourth entry.
         itemView.setTag("" + position);
         itemView.setValue(((MenuItem2) this.items.get(position)));
         return convertView;
      } else {
         // type 0 is a section title, not a selectable entry
         LinearLayout titleLayout = (LinearLayout) LayoutInflater.from(this.host.getContext()).inflate(R.layout.view_teji_title_label, null);
         ((TextView) titleLayout.findViewById(R.id.teji_title_label)).setText(menuItem.title);
         // Title rows are always freshly inflated, even when convertView is given, and they use
         // the host's context rather than the adapter's.
         titleLayout.setTag("" + position);
         return titleLayout;
      }
   }
   
   @Override
   public boolean isEnabled(int position) {
      return ((MenuItem2) this.items.get(position)).type != 0;
   }
}
