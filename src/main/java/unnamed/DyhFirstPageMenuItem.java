/*
 * Plain menu entry for DyhFirstPage that holds a label and a type; type 0 marks a title row in the
 * adapter.
 */
package unnamed;

import com.evtanix.android.weituo.component.DyhFirstPage;

public class DyhFirstPageMenuItem {

    final DyhFirstPage page;

    public int itemType;
    public String label;

    public DyhFirstPageMenuItem(final DyhFirstPage page, String label, int itemType) {
        this.page = page;
        this.label = label;
        this.itemType = itemType;
    }
}
