/*
 * List adapter that shows the help items of a WeiTuoHelpList, one row each with title and content
 * text. It fetches the item list from WeiTuoHelpList on every call instead of holding it, so
 * notifyDataSetChanged shows whatever the list holds at that moment.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeiTuoHelpList;

public class HelpListAdapter extends BaseAdapter {

    final WeiTuoHelpList list;

    public HelpListAdapter(WeiTuoHelpList list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return WeiTuoHelpList.getHelpItems(list) == null ? 0 : WeiTuoHelpList.getHelpItems(list).size();
    }

    @Override
    public Object getItem(int i) {
        // Returns Integer 0 instead of throwing when the items are null or the position is past
        // the end.
        return WeiTuoHelpList.getHelpItems(list) != null && WeiTuoHelpList.getHelpItems(list).size() > i ? WeiTuoHelpList.getHelpItems(list).get(i) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply the positions.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // Only a position inside the item list fills the row; otherwise the view passed in is
        // returned unfilled.
        if (WeiTuoHelpList.getHelpItems(list) != null && WeiTuoHelpList.getHelpItems(list).size() > i) {
            if (view == null) {
                view = View.inflate(list.getContext(), R.layout.view_wt_help_item, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.help_name);
            TextView textView1 = (TextView) view.findViewById(R.id.help_content);
            String s = ((HelpItem) WeiTuoHelpList.getHelpItems(list).get(i)).content;
            // When expanded is true and the content is longer than 35 chars, the row shows the
            // first 35 chars plus the wt_detail string. Otherwise it shows the trimmed full
            // content plus wt_breviary. For example, 50-char content with expanded true shows 35
            // chars and wt_detail; after a tap flips the flag, it shows all 50.
            String s2 = ((HelpItem) WeiTuoHelpList.getHelpItems(list).get(i)).expanded && ((HelpItem) WeiTuoHelpList.getHelpItems(list).get(i)).content
                    .length() > 35 ? (new StringBuilder()).append(s.substring(0, 35))
                    .append(list.getContext().getResources().getString(R.string.wt_detail)).toString() :
                    (new StringBuilder())
                            .append(s.trim())
                            .append(list.getContext().getResources().getString(R.string.wt_breviary)).toString();
            String s1 = ((HelpItem) WeiTuoHelpList.getHelpItems(list).get(i)).title;
            textView.setText(s1);
            textView1.setText((new StringBuilder()).append(s2).append("\n").toString());
        }
        // Tags every returned view with its position as a string, such as "3".
        view.setTag((new StringBuilder()).append(i).append("").toString());
        return view;
    }
}
