/*
 * Runnable that shows a toast on the fund list's context saying that no fund matched the query
 * conditions.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class RefreshTask implements Runnable
{
	final KFSJJKeRenGouJJ list;
	public RefreshTask(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ)
	{
		list = paramKFSJJKeRenGouJJ;
	}

	@Override
	public void run()
	{
		Toast.makeText(list.getContext(), "没有查询到符合条件的基金", 3000).show();
	}
}
