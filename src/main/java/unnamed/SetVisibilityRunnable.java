/*
 * When run, applies the stored visibility to one view; the layout reference is kept but not used
 * by run.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

public class SetVisibilityRunnable implements Runnable {

	final WeiTuoBankToStockLayout layout;
	final View view;
	final int visibility;
	
	public SetVisibilityRunnable(WeiTuoBankToStockLayout layout_, View view_, int visibility_) {
		this.layout = layout_;
		this.view = view_;
		this.visibility = visibility_;
	}
	
	public void run() {
		view.setVisibility(visibility);
	}

}
