/*
 * Stores a DialogComponent page's dialog as the activity's PdDialog. It shows that dialog unless
 * the activity is finishing or the dialog is null.
 */
package unnamed;

import com.evtanix.plat.android.Hexin;

public class ShowResultRunnable implements Runnable {
    final Hexin activity;
    final BasePage page;

    public ShowResultRunnable(Hexin activity, BasePage page) {
        this.activity = activity;
        this.page = page;
    }

    public void run() {
        Hexin.setPdDialog(this.activity, ((DialogComponent) this.page).getDialog());
        if (!this.activity.isFinishing() && Hexin.getPdDialog(this.activity) != null) {
            Hexin.getPdDialog(this.activity).show();
        }
    }
}
