/*
 * Runnable that shows a StyledToast with the login_first string resource on the fund list's
 * context, passing 4000 and 1 to makeText.
 */
package unnamed;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class LoginTask implements Runnable
{
	final KFSJJKeRenGouJJ list;
	public LoginTask(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ)
	{
		list = paramKFSJJKeRenGouJJ;
	}

	@Override
	public void run()
	{
		StyledToast.makeText(list.getContext(),list.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
	}
}
