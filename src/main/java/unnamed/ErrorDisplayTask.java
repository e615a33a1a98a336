/*
 * Holds a cancel page and one decoded reply, and on run hands both to the page's static
 * showResultDialogOf, so the dialog is built on the thread that runs this task.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductCheDan;

/**
 * Carries one decoded response back to the cancel page, posted to the UI thread.
 */
public class ErrorDisplayTask implements Runnable {
	final JhlcProductCheDan cheDan;
	final BaseDecoder response;

	public ErrorDisplayTask(JhlcProductCheDan cheDan, BaseDecoder response) {
		this.cheDan = cheDan;
		this.response = response;
	}

	@Override
	public void run() {
		JhlcProductCheDan.showResultDialogOf(cheDan, response);
	}
}
