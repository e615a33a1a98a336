/*
 * Click listener for one DragableListViewItemExt. A click hides the view from getRestoreViewOf,
 * sets isRestore to 0 and sends message 102 to the ext's handler if one exists. It then resets the
 * clicked view's background to sort_default.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.DragableListViewItemExt;

public class DragableListViewItemExtClickListener implements View.OnClickListener {

    final DragableListViewItemExt ext;

    public DragableListViewItemExtClickListener(final DragableListViewItemExt ext) {
        this.ext = ext;
    }

    @Override
    public void onClick(View view) {
        DragableListViewItemExt.getRestoreViewOf(this.ext).setVisibility(View.INVISIBLE);
        this.ext.isRestore = 0;
        // The handler lookup can return null, so the message is sent only when a handler is
        // present; the background reset below runs in both cases.
        if (DragableListViewItemExt.getHandlerOf(this.ext) != null) {
            Message msg = new Message();
            msg.what = 102;
            DragableListViewItemExt.getHandlerOf(this.ext).sendMessage(msg);
        }
        DragableListViewItemExt.getClickedViewOf(this.ext).setBackgroundResource(R.drawable.sort_default);
    }
}
