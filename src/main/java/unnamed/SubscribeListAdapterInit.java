/*
 * Describes a table for the host as kind 4444, with the host's column ids as keys and its column
 * titles as headers.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class SubscribeListAdapterInit extends TableData {
	final KFSJJjjxxcx host;

	public SubscribeListAdapterInit(KFSJJjjxxcx outer) {
		this.host = outer;
		this.kind = 4444;
		this.keys = KFSJJjjxxcx.getColumnIds(outer);
		this.headers = KFSJJjjxxcx.getColumnTitles(outer);
	}
}
