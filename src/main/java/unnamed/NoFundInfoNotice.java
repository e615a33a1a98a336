/*
 * Runnable that shows a fixed toast, saying no fund product information exists, on the component's
 * context.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class NoFundInfoNotice implements Runnable {
	final KFSJJKeShenGouJJ component;
	public NoFundInfoNotice(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}

	public void run() {
		Toast.makeText(component.getContext(), "无基金产品信息", 3000).show();
	}
}
