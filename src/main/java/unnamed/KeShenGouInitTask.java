/*
 * Table description with kind fixed at 4444, whose keys and headers are the component's column ids
 * and titles, read once at construction.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class KeShenGouInitTask extends TableData {
	final KFSJJKeShenGouJJ component;
	public KeShenGouInitTask(KFSJJKeShenGouJJ instance) {
		this.component = instance;
		kind = 4444;
		keys = KFSJJKeShenGouJJ.getColumnIds(component);
		headers = KFSJJKeShenGouJJ.getColumnTitles(component);
	}

}
