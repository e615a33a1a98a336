/*
 * Shows a content view directly through the WindowManager instead of the platform toast. show and
 * hide run their work at once on the main thread and otherwise post ViewAdder or the ViewRemover
 * in hideTask to a main-looper handler. The attached flag records whether the view is currently in
 * the window, and removal clears both it and the view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseToast {

    public BaseToast(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        this.handler = new Handler(Looper.getMainLooper());
        this.params = new WindowManager.LayoutParams();
        // Gravity 17 is Gravity.CENTER and -2 is WRAP_CONTENT; subclasses may replace all of this
        // through setParams.
        this.params.gravity = 17;
        this.params.width = -2;
        this.params.height = -2;
    }

    // Package-private so that ViewRemover can call it from the main thread.
    synchronized void removeViewFromWindow() {
        // The finally block runs even after the early return, so a failed removeView still drops
        // the view and resets attached; a later show does nothing until setView is called again.
        if (this.contentView != null) {
            try {
                this.windowManager.removeView(this.contentView);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            finally {
                this.contentView = null;
                this.attached = false;
            }
        }
    }

    // Package-private so that ViewAdder can call it from the main thread.
    void addViewToWindow() {
        if (this.contentView != null) {
            // An attached view is only made visible again, since adding the same view to the
            // WindowManager a second time throws.
            if (this.attached && this.contentView != null) {
                this.contentView.setVisibility(View.VISIBLE);
            } else {
                this.windowManager.addView(this.contentView, this.params);
                this.attached = true;
            }
        }
    }

    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.handler.post(new ViewAdder(this));
        } else {
            addViewToWindow();
        }
    }

    public void setGravity(int gravity) {
        this.params.gravity = gravity;
    }

    public void setView(View view) {
        this.contentView = view;
    }

    public void setParams(WindowManager.LayoutParams parames) {
        // copyFrom overwrites the fields set in the constructor, including the centered gravity.
        this.params.copyFrom(parames);
    }

    protected void hide() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.handler.post(this.hideTask);
        } else {
            this.hideTask.run();
        }
    }

    final Context context;
    protected Handler handler;
    final WindowManager windowManager;
    View contentView;
    private WindowManager.LayoutParams params;
    private boolean attached;
    /**
     * A single hideTask instance lets a pending delayed hide be cancelled with removeCallbacks.
     */
    protected final Runnable hideTask = new ViewRemover(this);

}
