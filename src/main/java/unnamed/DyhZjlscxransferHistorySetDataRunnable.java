/*
 * Runnable that calls setData on a DYHZjlscxransferHistory with a captured BaseDecoder, putting
 * off the update until the runnable is run, for example after it is posted to a handler.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHZjlscxransferHistory;

public class DyhZjlscxransferHistorySetDataRunnable implements Runnable {

    final DYHZjlscxransferHistory history;
    final BaseDecoder data;

    public DyhZjlscxransferHistorySetDataRunnable(final DYHZjlscxransferHistory history, final BaseDecoder data) {
        this.history = history;
        this.data = data;
    }

    @Override
    public void run() {
        this.history.setData(this.data);
    }
}
