/*
 * Dialog click listener for DYHZjlscxransferHistory; onClick is empty, so a click leaves the
 * history and its data as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHZjlscxransferHistory;

public class DyhZjlscxransferHistoryNoopListener implements DialogInterface.OnClickListener {

    final DYHZjlscxransferHistory history;

    public DyhZjlscxransferHistoryNoopListener(final DYHZjlscxransferHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
