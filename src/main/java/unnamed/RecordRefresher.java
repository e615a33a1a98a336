/*
 * Runnable that copies the record's title into its title view.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqWeituoRecord;

public class RecordRefresher implements Runnable {
    final RzrqWeituoRecord record;
    public RecordRefresher(RzrqWeituoRecord record) {
        this.record = record;
    }
    public void run() {
        // Modes -1 and 3 leave the title view unchanged.
        if (RzrqWeituoRecord.getMode(record) != -1 && RzrqWeituoRecord.getMode(record) != 3)
            RzrqWeituoRecord.getTitleView(record).setText(RzrqWeituoRecord.getTitle(record));
    }
}
