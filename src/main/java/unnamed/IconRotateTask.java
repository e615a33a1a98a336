/*
 * Spins the icon of a ProgressDialog2: each run rotates the image matrix 20 degrees about a point
 * 1.5 px up and left of the view's center, redraws, and reposts itself after 80 ms. At 18 steps
 * per turn, that gives a full turn about every 1.44 s until onStop removes the callback.
 */
package unnamed;

class IconRotateTask implements Runnable {
    IconRotateTask(ProgressDialog2 dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void run() {
        // A null icon ends the chain, because nothing is reposted.
        if (this.dialog.iconView != null) {
            this.dialog.iconView.getImageMatrix().postRotate(20.0f, ((1.0f * ((float) this.dialog.iconView.getWidth())) / 2.0f) - 1.5f, ((1.0f * ((float) this.dialog.iconView.getHeight())) / 2.0f) - 1.5f);
            this.dialog.iconView.invalidate();
            this.dialog.handler.postDelayed(this.dialog.rotateTask, 80);
        }
    }

    final ProgressDialog2 dialog;
}
