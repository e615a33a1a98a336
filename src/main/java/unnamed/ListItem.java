/*
 * Plain row record for MenuAdapter2: a label and a type, where type 0 marks a title row.
 */
package unnamed;

import com.evtanix.android.weituo.component.XinSBFirstPage;

public class ListItem {
    final XinSBFirstPage page;
    public String label;
    public int type;

    public ListItem(XinSBFirstPage page, String label, int type) {
        this.page = page;
        this.label = label;
        this.type = type;
    }
}
