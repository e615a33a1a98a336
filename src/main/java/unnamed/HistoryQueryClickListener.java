/*
 * Click handler for the history query button. Only when WeituoHistoryQuery.validateDates accepts
 * the query's dates does it request a refresh and then hide the soft keyboard; otherwise nothing
 * happens.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.evtanix.android.weituo.component.WeituoHistoryQuery;

public class HistoryQueryClickListener implements View.OnClickListener {
   final WeituoHistoryQuery query;

   public HistoryQueryClickListener(WeituoHistoryQuery query) {
      this.query = query;
   }
   
   @Override
   public void onClick(View view) {
      // The clicked view is cast to Button to get its window token, so this listener must be
      // attached to a Button or the cast throws.
      if (WeituoHistoryQuery.validateDates(this.query)) {
         this.query.requestRefresh();
         ((InputMethodManager) this.query.getContext().getSystemService("input_method")).hideSoftInputFromWindow(((Button) view).getWindowToken(), 2);
      }
      return;
   }
}
