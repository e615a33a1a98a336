/*
 * Runnable that shows, as a toast, the string returned by the fund list's getSortKey at the moment
 * it runs.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class ReloadTask implements Runnable
{
	final KFSJJKeRenGouJJ list;
	public ReloadTask(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ)
	{
		list = paramKFSJJKeRenGouJJ;
	}

	@Override
	public void run()
	{
		Toast.makeText(list.getContext(),KFSJJKeRenGouJJ.getSortKey(list), 4000).show();
	}
}
