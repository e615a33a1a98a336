/*
 * Shows the text returned by getSessionKey for the component as a toast on its context, with 4000
 * passed as the duration argument.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class ShowMessageToast implements Runnable {
	final KFSJJKeShenGouJJ component;
	public ShowMessageToast(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}

	public void run() {
		Toast.makeText(component.getContext(), KFSJJKeShenGouJJ.getSessionKey(component),
				4000).show();
	}
}
