/*
 * Runnable that BaseToast posts so addViewToWindow runs on the main thread.
 */
package unnamed;

class ViewAdder implements Runnable {
	ViewAdder(BaseToast t) {
		this.toast = t;
	}
	
	@Override
	public void run() {
		this.toast.addViewToWindow();
	}
	final BaseToast toast;
}
