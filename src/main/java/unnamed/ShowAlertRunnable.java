/*
 * Shows the dialog of a page. The page must implement DialogComponent, or the cast throws.
 */
package unnamed;

import com.evtanix.plat.android.LandscapeActivity;

public class ShowAlertRunnable implements Runnable {
    final LandscapeActivity activity;
    final BasePage page;

    public ShowAlertRunnable(LandscapeActivity activity, BasePage page) {
        this.activity = activity;
        this.page = page;
    }

    public void run() {
        ((DialogComponent) this.page).getDialog().show();
    }
}
