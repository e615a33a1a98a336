/*
 * Handler that updates the sort state held by a DragableListViewItemExt. Message 0 carries a
 * column index in msg.obj and gives that column the sort_desc background, copying the column's key
 * and header from the ext's model. Message 1 clears the sort state. Both cases first reset the
 * clicked view's background, and both do nothing when there is no clicked view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.DragableListViewItemExt;

public class DragableListViewItemExtHandler extends Handler {

    final DragableListViewItemExt ext;

    public DragableListViewItemExtHandler(final DragableListViewItemExt ext) {
        this.ext = ext;
    }

    @Override
    public void handleMessage(Message msg) {
        int intValue;
        View childAt;
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (DragableListViewItemExt.getClickedViewOf(this.ext) != null) {
                    DragableListViewItemExt.getClickedViewOf(this.ext).setBackgroundResource(R.drawable.sort_default);
                    // If obj is not an Integer, handling ends after the background reset and the
                    // sort fields stay as they were.
                    if (msg.obj instanceof Integer) {
                        intValue = (Integer) msg.obj;
                        if (this.ext.contentLayout != null) {
                            childAt = this.ext.contentLayout.getChildAt(intValue);
                            // A missing child at that index only skips the order and background
                            // change; the sort id, key and text are still set below.
                            if (childAt != null) {
                                DragableListViewItemExt.setSortOrderOf(this.ext, 0);
                                childAt.setBackgroundResource(R.drawable.sort_desc);
                            }
                            DragableListViewItemExt.setSortIdOf(this.ext, intValue);
                            // The model arrays are read at sortId + 1, so column index 2 maps to
                            // keys[3] and headers[3]; the index must be below the array length
                            // minus one.
                            DragableListViewItemExt.setSortKeyOf(this.ext, DragableListViewItemExt.getModelOf(this.ext).getKeys()[DragableListViewItemExt.getSortIdOf(this.ext) + 1]);
                            DragableListViewItemExt.setSortTextOf(this.ext, DragableListViewItemExt.getModelOf(this.ext).getHeaders()[DragableListViewItemExt.getSortIdOf(this.ext) + 1]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (DragableListViewItemExt.getClickedViewOf(this.ext) != null) {
                    DragableListViewItemExt.getClickedViewOf(this.ext).setBackgroundResource(R.drawable.sort_default);
                    // Clearing sets the key and id to -1, the order to 0 and the text to an empty
                    // string.
                    DragableListViewItemExt.setSortKeyOf(this.ext, -1);
                    DragableListViewItemExt.setSortOrderOf(this.ext, 0);
                    DragableListViewItemExt.setSortIdOf(this.ext, -1);
                    DragableListViewItemExt.setSortTextOf(this.ext, "");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
