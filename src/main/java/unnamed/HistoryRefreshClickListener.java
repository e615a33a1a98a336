/*
 * Click handler that refreshes the history query only when validateDates accepts its dates. Unlike
 * HistoryQueryClickListener, it leaves the keyboard alone and needs no Button.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoHistoryQuery;

public class HistoryRefreshClickListener implements View.OnClickListener {
   final WeituoHistoryQuery query;

   public HistoryRefreshClickListener(WeituoHistoryQuery query) {
      this.query = query;
   }
   
   @Override
   public void onClick(View view) {
      if (WeituoHistoryQuery.validateDates(this.query)) {
         this.query.requestRefresh();
      }
      return;
   }
}
