/*
 * Runnable that shows the owner's result message as a toast; the message is read when run
 * executes, not when the task is created.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class ShowToastTask2 implements Runnable {
	final KFSJJjjzh owner;
	
	public ShowToastTask2(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void run() {
		Toast.makeText(owner.getContext(), KFSJJjjzh.getResultMessage(owner), 4000).show();
	}
}
