/*
 * Shows an alert with the given title and message, built on the deal's context, with a single OK
 * button that only closes it. Because it builds and shows a dialog, run() has to execute on the UI
 * thread. The attached TodayDealDismissListener does nothing on dismiss.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.TodayDeal;

public class TodayDealDialogRunnable implements Runnable {

    final TodayDeal deal;
    final String title;
    final String message;

    public TodayDealDialogRunnable(TodayDeal deal, String str, String str2) {
        this.deal = deal;
        this.title = str;
        this.message = str2;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.deal.getContext());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton(R.string.button_ok, null);
        Dialog dialogObj = builder.create();
        dialogObj.setOnDismissListener(new TodayDealDismissListener(this));
        dialogObj.show();
    }

}
