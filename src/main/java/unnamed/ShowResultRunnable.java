package unnamed;

import com.evtanix.plat.android.Hexin;

/**
 * Publishes the page's dialog as pending and shows it unless the activity is finishing.
 */
public class ShowResultRunnable implements Runnable {
    final Hexin activity;
    final BasePage page;

    public ShowResultRunnable(Hexin activity, BasePage page) {
        this.activity = activity;
        this.page = page;
    }

    public void run() {
        Hexin.setPendingDialog(this.activity, ((DialogComponent) this.page).getDialog());
        if (!this.activity.isFinishing() && Hexin.getPendingDialog(this.activity) != null) {
            Hexin.getPendingDialog(this.activity).show();
        }
    }
}
