/*
 * Handler that turns search messages for a XinSBYXDCX component into requests. Both codes hide the
 * search panel and request a search for the string in msg.obj with arguments 0 and 20; code 2 also
 * clears focus and, when the stock input exists, marks the component as searching and writes the
 * code into that input first.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class ComponentHandler extends Handler {
    final XinSBYXDCX component;

    public ComponentHandler(XinSBYXDCX component) {
        this.component = component;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                XinSBYXDCX.setSearchPanelVisible(this.component, false, null);
                XinSBYXDCX.requestSearch(this.component, (String) msg.obj, 0, 20);
                break;
            case 2:
                XinSBYXDCX.setSearchPanelVisible(this.component, false, null);
                this.component.clearFocus();
                if (XinSBYXDCX.getStockCodeInput(this.component) != null) {
                    XinSBYXDCX.setSearching(this.component, true);
                    XinSBYXDCX.getStockCodeInput(this.component).setText((String) msg.obj);
                }
                XinSBYXDCX.requestSearch(this.component, (String) msg.obj, 0, 20);
                break;
        }
    }
}
