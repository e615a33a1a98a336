/*
 * TableData preset for a RzrqWeituoRecord: kind 5000, keys from its column ids and headers from
 * its column names, all set at construction.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqWeituoRecord;

public class RecordTimeoutTask extends TableData {
    final RzrqWeituoRecord record;
    public RecordTimeoutTask(RzrqWeituoRecord record) {
        this.record = record;
        setKind(5000);
        setKeys(RzrqWeituoRecord.getColumnIds(record));
        setHeaders(RzrqWeituoRecord.getColumnNames(record));
    }
}
