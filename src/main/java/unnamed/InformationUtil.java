/*
 * Runs one background HTTP request per owner and passes its progress to the registered
 * InfoListener objects. requestByPolicy records the requested URL and skips the start while status
 * is 1, or when a pending URL equals the last one. Otherwise it starts a PolicyRequestThread. That
 * thread calls notifyStatus and notifyStruct and arms a 20-second TimeoutTask3 through
 * startTimeout on a Timer that all instances share. When it ends, it clears both policy fields.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class InformationUtil {

	/**
	 * Zero-length array used only as a monitor guarding the lastPolicy and pendingPolicy update.
	 */
	private byte[] lock = new byte[0];

	String lastPolicy = null;

	String pendingPolicy = null;

	Context context;
	private List listeners;
	String tag;
	private ProgressDialog2 task;

	int status;
	private static Timer timer;
	private TimeoutTask3 timeoutTask;

	public InformationUtil(Context context, String tag) {
		this.context = context;
		this.tag = tag;
		this.status = 0;
		if (timer == null) {

			timer = new Timer("InformationUtil");
		}
	}

	final void cancelRequest() {

		if (task != null) {
			try {
				task.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			task = null;
		}
	}

	void notifyStatus(int status) {

		this.status = status;
		if (listeners != null) {
			Iterator iterator = listeners.iterator();

			while (iterator.hasNext()) {
				InfoListener infoListener = (InfoListener) iterator.next();
				infoListener.changeInfoStatus(status);
			}
		}
	}

	Thread requestThread;

	void notifyStruct(ParsedResponse struct) {
		if (listeners != null) {
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				InfoListener infoListener = (InfoListener) iterator.next();
				infoListener.handleStruct(struct);
			}
		}
	}

	/**
	 * Each call replaces timeoutTask; if the shared timer or task is already cancelled, schedule
	 * throws IllegalStateException, which is only printed.
	 */
	final void startTimeout() {
		if (timer != null) {
			timeoutTask = new TimeoutTask3(this);
			try {
				timer.schedule(timeoutTask, 20000);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	final void cancelTimeout() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	public void addListener(InfoListener infoListener) {
		// The list is created lazily; duplicates are kept, and each copy is notified once per add.
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(infoListener);
	}

	public void requestByPolicy(String policy, LoginProcessor handler) {
		Logger.logDebug(tag, "entry requestByPolicy");
		synchronized (lock) {
			if (lastPolicy == null || "".equals(lastPolicy)) {
				lastPolicy = policy;
			} else {
				this.pendingPolicy = policy;
			}
		}
		
		// 状态 1 表示请求正在进行
		if (status == 1
				|| (pendingPolicy != null && status != 1 && pendingPolicy
						.equals(lastPolicy))) {
			return;
		}

		requestThread = new PolicyRequestThread(this, policy, handler);
		requestThread.start();
	}
}
