/*
 * Handler that turns table messages into calls on a ColumnDragableTable on the thread whose looper
 * it is bound to.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.ColumnDragableTable;

public class TableMessageHandler extends Handler {

	final ColumnDragableTable table;

	public TableMessageHandler(ColumnDragableTable table) {
		super();
		this.table = table;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// What 101 refreshes the table and 102 starts its default request; other codes are
		// ignored.
		switch (msg.what) {
		case 101:
			table.dataSetChanged();
			break;
		case 102:
			this.table.defaultRequest();
			break;
		}
	}
}
