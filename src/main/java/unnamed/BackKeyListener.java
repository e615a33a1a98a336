/*
 * Key listener that forwards only the back key to XinSBYXDCX.callHandleBackKey and returns its
 * result as the consumed flag; every other key returns false so normal handling continues.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class BackKeyListener implements View.OnKeyListener {
    final XinSBYXDCX component;

    public BackKeyListener(XinSBYXDCX component) {
        this.component = component;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return XinSBYXDCX.callHandleBackKey(this.component);
        }
        return false;
    }
}
