/*
 * Runnable that refreshes the fund list and then scrolls to a row index saved in the application
 * object; it does nothing while the list has no adapter.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;
import com.evtanix.plat.android.HexinApplication;

public class SortTask implements Runnable
{
	final KFSJJKeRenGouJJ list;
	public SortTask(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ)
	{
		list = paramKFSJJKeRenGouJJ;
	}

	@Override
	public void run()
	{
		if(list.simpleListAdapter!=null)
		{
			list.simpleListAdapter.notifyDataSetChanged();
			SelectionState selectionState = ((HexinApplication) list.getContext().getApplicationContext()).getPageSettings();
			// -1 means no saved position; the setting is cleared once applied so a later refresh
			// keeps the current scroll.
			if(selectionState!=null&&selectionState.rowIndex!=-1)
			{
				list.listview.setSelection(selectionState.rowIndex);
				((HexinApplication) list.getContext().getApplicationContext()).setPageSettings(null);
			}
		}
	}

}
