/*
 * Table model for the fund list: kind 4444, with column keys and header titles fetched from the
 * owning screen once, in the constructor.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class ListModel extends TableData
{
	final KFSJJKeRenGouJJ list;
	public ListModel(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ)
	{
		list = paramKFSJJKeRenGouJJ;
		kind = 4444;
		keys = KFSJJKeRenGouJJ.getColumnIds(paramKFSJJKeRenGouJJ);
		headers = KFSJJKeRenGouJJ.getTitleNames(paramKFSJJKeRenGouJJ);
	}
}
