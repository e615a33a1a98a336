/*
 * On confirmation, sends a request under the layout's instance id, then at once sends a second
 * request with an empty body to reload the data. Both requests go through AppServiceFacade in that
 * order.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

public class BankToStockConfirmListener2 implements DialogInterface.OnClickListener {

	final WeiTuoBankToStockLayout layout;
	
	public BankToStockConfirmListener2(WeiTuoBankToStockLayout layout_) {
		this.layout = layout_;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The body is the single pair reqctrl=6013, built by string concatenation.
		String reqctrl = "reqctrl="+6013;
		AppServiceFacade.sendRequestAuto(2622, 1830, layout.getInstanceid(), reqctrl);
		// 刷新数据
		AppServiceFacade.sendRequestAuto(2621, 1826, layout.getInstanceid(), ""); 
	}

}
