/*
 * Redraws the TodayWeituo list and shows its empty note with the ErrorResponse message minus its
 * last character. The message must be non-null and non-empty, and getMessage is read twice.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TodayWeituo;

public class TodayWeituoHintUpdater implements Runnable {

    final TodayWeituo weituo;
    final ErrorResponse data;

    public TodayWeituoHintUpdater(TodayWeituo weituo, ErrorResponse data) {
        this.weituo = weituo;
        this.data = data;
    }

    public void run() {
        TodayWeituo.getAdapter(this.weituo).notifyDataSetChanged();
        TodayWeituo.getEmptyNote(this.weituo).setVisibility(View.VISIBLE);
        TodayWeituo.getEmptyNote(this.weituo).setText(this.data.getMessage().substring(0, this.data.getMessage().length() - 1));
    }
}
