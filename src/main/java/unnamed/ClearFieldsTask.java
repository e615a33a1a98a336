/*
 * Runnable that empties the in-fund code field and value text and puts the in-fund button back to
 * its default title; it touches views, so it must run on the UI thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjzh;

/**
 * 清除数据
 * 
 */
public class ClearFieldsTask implements Runnable {
	final KFSJJjjzh owner;
	
	public ClearFieldsTask(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void run() {
		KFSJJjjzh.getInCodeEdit(owner).setText("");
		KFSJJjjzh.getInValueText(owner).setText("");
		KFSJJjjzh.getInFundButton(owner).setText("基金名称");
	}
}
