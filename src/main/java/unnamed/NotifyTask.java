/*
 * Runnable that refreshes the fund list and then restores a scroll position saved in the
 * application object; nothing happens while the list has no adapter.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;
import com.evtanix.plat.android.HexinApplication;

public class NotifyTask implements Runnable
{
	final KFSJJKeRenGouJJ list;
	public NotifyTask(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ)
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
			// A rowIndex of -1 means nothing to restore; the setting is cleared after use so the
			// position is applied only once.
			if(selectionState!=null&&selectionState.rowIndex!=-1)
			{
				list.listview.setSelection(selectionState.rowIndex);
				((HexinApplication) list.getContext().getApplicationContext()).setPageSettings(null);
			}
		}
	}

}
