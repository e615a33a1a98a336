/*
 * Runnable that BaseToast keeps as hideTask so removeViewFromWindow runs on the main thread.
 */
package unnamed;

class ViewRemover implements Runnable {

    ViewRemover(BaseToast baseToast) {
        this.toast = baseToast;
    }

    @Override
    public void run() {
        this.toast.removeViewFromWindow();
    }

    final BaseToast toast;
}
