/*
 * Calls refreshRequest on the held TodayWeituo whenever the view it is set on is clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TodayWeituo;

public class TodayWeituoRefreshClickListener implements View.OnClickListener {

    final TodayWeituo weituo;

    public TodayWeituoRefreshClickListener(TodayWeituo weituo) {
        this.weituo = weituo;
    }

    public void onClick(View v) {
        this.weituo.refreshRequest();
    }
}
