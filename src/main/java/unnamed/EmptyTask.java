/*
 * Runnable that shows a toast on the fund list screen's context saying that no fund product
 * information is available.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class EmptyTask implements Runnable
{
	final KFSJJKeRenGouJJ list;
	public EmptyTask(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ)
	{
		list = paramKFSJJKeRenGouJJ;
	}
	@Override
	public void run()
	{
		Toast.makeText(list.getContext(), "无基金产品信息", 3000).show();
	}
}
