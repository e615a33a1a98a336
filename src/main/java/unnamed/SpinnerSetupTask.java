/*
 * Runnable that fills a spinner with the given strings, using the platform's simple spinner
 * layouts for the closed and drop-down views, selects an entry, and optionally hides the spinner.
 */
package unnamed;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.evtanix.android.weituo.component.WeituoLogin;

public class SpinnerSetupTask implements Runnable {
   final WeituoLogin login;
   final String[] items;
   final Spinner spinner;
   final int selection;
   final boolean hidden;

   public SpinnerSetupTask(WeituoLogin login, String[] items, Spinner spinner, int selection, boolean hidden) {
      this.login = login;
      this.items = items;
      this.spinner = spinner;
      this.selection = selection;
      this.hidden = hidden;
      return;
   }
   
   @Override
   public void run() {
      ArrayAdapter adapter = new ArrayAdapter(this.login.getContext(), android.R.layout.simple_spinner_item, this.items);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.spinner.setAdapter(adapter);
      // The selection is capped at the last index: with 3 items, a selection of 5 becomes 2. An
      // empty array gives -1, and a negative selection passes through unchanged.
      this.spinner.setSelection(Math.min(this.selection, (this.items.length - 1)));
      // Hidden means View.GONE; a spinner that is already hidden is not made visible again here.
      if (this.hidden) {
         this.spinner.setVisibility(8);
      }
      return;
   }
}
