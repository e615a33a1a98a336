/*
 * Handles taps on help rows. Tapping the selected row flips its expanded flag, while tapping
 * another row sets that row's flag to false, sets the old selection back to true and moves the
 * selection. The adapter is then told to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.WeiTuoHelpList;

public class HelpListItemClickListener implements AdapterView.OnItemClickListener {

    final HelpListAdapter adapter;
    final WeiTuoHelpList list;

    public HelpListItemClickListener(WeiTuoHelpList list, HelpListAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Ignores the tap when there are no items, the index is out of range, or the index is -1.
        if (WeiTuoHelpList.getHelpItems(list) == null || WeiTuoHelpList.getHelpItems(list).size() <= i || i == -1) {
            return;
        }
        HelpItem helpitem = (HelpItem) WeiTuoHelpList.getHelpItems(list).get(i);
        if (i == WeiTuoHelpList.getSelectedIndex(list)) {
            boolean expanded;
            if (helpitem.expanded == true) {
                expanded = false;
            } else {
                expanded = true;
            }
            helpitem.expanded = expanded;
        } else {
            // The adapter truncates rows whose flag is true, so false here shows the tapped row in
            // full, and restoring true on the old row shortens it again. For example, with row 2
            // selected, tapping row 5 sets row 5 false, row 2 true and the selection to 5.
            helpitem.expanded = false;
            if (WeiTuoHelpList.getSelectedIndex(list) != -1 && WeiTuoHelpList.getSelectedIndex(list) < WeiTuoHelpList.getHelpItems(list).size()) {
                ((HelpItem) WeiTuoHelpList.getHelpItems(list).get(WeiTuoHelpList.getSelectedIndex(list))).expanded = true;
            }
            WeiTuoHelpList.setSelectedIndex(list, i);
        }
        adapter.notifyDataSetChanged();
    }
}
