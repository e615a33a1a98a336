/*
 * TableData preset for the RzrqZjhk screen: kind 5000, with its column widths as keys and its
 * header titles as headers.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqZjhk;

public class ZjhkTimeoutTask extends TableData {
    final RzrqZjhk zjhk;
    public ZjhkTimeoutTask(RzrqZjhk zjhk) {
        this.zjhk = zjhk;
        setKind(5000);
        setKeys(RzrqZjhk.getColumnWidths(zjhk));
        setHeaders(RzrqZjhk.getHeaderTitles(zjhk));
    }
}
