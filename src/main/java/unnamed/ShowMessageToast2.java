/*
 * Runnable that shows the component's last notice as a toast, reading getLastNotice when it runs
 * rather than when it is created.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class ShowMessageToast2 implements Runnable {
    final XinSBYXDCX component;

    public ShowMessageToast2(XinSBYXDCX component) {
        this.component = component;
    }

    public void run() {
        Toast.makeText(this.component.getContext(), XinSBYXDCX.getLastNotice(this.component), 4000).show();
    }
}
