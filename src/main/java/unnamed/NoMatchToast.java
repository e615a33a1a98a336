/*
 * Runnable that shows a fixed toast saying no fund matched the query conditions.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class NoMatchToast implements Runnable {
	final KFSJJKeShenGouJJ component;

	public NoMatchToast(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}

	@Override
	public void run() {
		Toast.makeText(component.getContext(), "没有查询到符合条件的基金", 3000).show();
	}

}
