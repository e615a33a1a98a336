/*
 * Runnable that shows a fixed message as a toast in the component's context, so it can be posted
 * from another thread.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class NoResultToast implements Runnable {
    final XinSBYXDCX component;

    public NoResultToast(XinSBYXDCX component) {
        this.component = component;
    }

    public void run() {
        Toast.makeText(this.component.getContext(), "没有查询到符合条件的证券!", 3000).show();
    }
}
