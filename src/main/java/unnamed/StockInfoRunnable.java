/*
 * When run, shows a dialog on the transfer layout with the error response's title and message.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * 银证转账--弹出各种dangerInfo消息对话框,即错误信息对话框
 * 
 */
public class StockInfoRunnable implements Runnable{
	final WeiTuoBankToStockLayout layout;
	final ErrorResponse stockInfo;
	public StockInfoRunnable(WeiTuoBankToStockLayout layout_, ErrorResponse message) {
		this.layout = layout_;
		this.stockInfo = message;
	}
	
	public void run() {
		WeiTuoBankToStockLayout.showDialogFor(layout, stockInfo.getTitle(), stockInfo.getMessage());
	}
	
}
