/*
 * When run, passes the stored response to the layout's showConfirmFor, so the confirmation dialog
 * appears wherever this task is posted.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * 接收到返回消息后的任务
 * 
 */
public class ReceiveMessageRunnable implements Runnable {
	
	final WeiTuoBankToStockLayout layout;
	final BaseDecoder message;
	
	public ReceiveMessageRunnable(WeiTuoBankToStockLayout layout_, BaseDecoder message_) {
		this.layout = layout_;
		this.message = message_;
	}
	
	public void run() {
		WeiTuoBankToStockLayout.showConfirmFor(layout, message); //消息确认对话框
	}
	
}
