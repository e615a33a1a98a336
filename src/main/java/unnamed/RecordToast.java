/*
 * Runnable that shows the record's data title as a toast in the record's context, passing 4000 as
 * the duration.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.RzrqWeituoRecord;

public class RecordToast implements Runnable {
    final RzrqWeituoRecord record;
    public RecordToast(RzrqWeituoRecord record) {
        this.record = record;
    }
    public void run() {
        Toast.makeText(record.getContext(), RzrqWeituoRecord.getDataTitle(record), 4000).show();
    }
}
