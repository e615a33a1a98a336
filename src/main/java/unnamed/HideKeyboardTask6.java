/*
 * Runnable that hides the soft keyboard for the window holding the given view, reaching the input
 * method service through the host's context. Flag 2 is HIDE_NOT_ALWAYS, so a keyboard the user
 * opened explicitly can stay up.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.WeituoHost;

public class HideKeyboardTask6 implements Runnable {
   final WeituoHost host;
   final View view;

   public HideKeyboardTask6(WeituoHost host, View view) {
      this.host = host;
      this.view = view;
      return;
   }
   
   @Override
   public void run() {
      ((InputMethodManager) this.host.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.view.getWindowToken(), 2);
      return;
   }
}
