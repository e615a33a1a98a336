/*
 * Holds one help entry's title, content and expanded flag, which HelpListAdapter reads and
 * HelpListItemClickListener flips. The constructor always sets expanded to true.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoHelpList;

public class HelpItem {

    final WeiTuoHelpList list;
    public String title;
    public String content;
    public boolean expanded;

    public HelpItem(WeiTuoHelpList list, String s, String s1, boolean flag) {
        this.list = list;
        title = "null";
        content = "null";
        expanded = true;
        title = s;
        content = s1;
    }
}
