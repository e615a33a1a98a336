/*
 * Runnable that writes text into one field, moves focus to a second field, lets WeituoHost apply
 * its focus handling to that field, and ticks the save-account checkbox. Because it changes views,
 * it must run on the UI thread.
 */
package unnamed;

import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHost;

public class FillAndCheckTask implements Runnable {
   final WeituoHost host;
   final EditText editText;
   final String text;
   final EditText focusEdit;

   public FillAndCheckTask(WeituoHost host, EditText editText, String text, EditText focusEdit) {
      this.host = host;
      this.editText = editText;
      this.text = text;
      this.focusEdit = focusEdit;
      return;
   }
   
   @Override
   public void run() {
      this.editText.setText(this.text);
      this.focusEdit.requestFocus();
      WeituoHost.focusInputView(this.host, this.focusEdit);
      WeituoHost.getSaveAccountCheckBox(this.host).setChecked(true);
      return;
   }
}
