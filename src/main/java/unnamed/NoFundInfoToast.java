/*
 * Runnable that shows a fixed toast on the component's context saying no fund product information
 * is available.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class NoFundInfoToast implements Runnable {
	final KFSJJKeShenGouJJ component;

	public NoFundInfoToast(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}

	@Override
	public void run() {
		Toast.makeText(component.getContext(), "无基金产品信息", 3000).show();
	}

}
