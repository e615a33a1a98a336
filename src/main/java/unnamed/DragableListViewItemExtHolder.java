/*
 * Holds a reference to one DragableListViewItemExt and does nothing else with it.
 */
package unnamed;

import com.evtanix.android.weituo.component.DragableListViewItemExt;

public class DragableListViewItemExtHolder {

    final DragableListViewItemExt ext;

    public DragableListViewItemExtHolder(final DragableListViewItemExt ext) {
        this.ext = ext;
    }
}
