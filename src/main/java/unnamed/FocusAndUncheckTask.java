/*
 * Runnable that focuses the given field, lets WeituoHost handle the focused input, and clears the
 * save-account checkbox. Unlike FillAndCheckTask, it writes no text. It changes views, so it must
 * run on the UI thread.
 */
package unnamed;

import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHost;

public class FocusAndUncheckTask implements Runnable {
   final WeituoHost host;
   final EditText editText;

   public FocusAndUncheckTask(WeituoHost host, EditText editText) {
      this.host = host;
      this.editText = editText;
      return;
   }
   
   @Override
   public void run() {
      this.editText.requestFocus();
      WeituoHost.focusInputView(this.host, this.editText);
      WeituoHost.getSaveAccountCheckBox(this.host).setChecked(false);
      return;
   }
}
