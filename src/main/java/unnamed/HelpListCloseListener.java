/*
 * Click listener that reports state 4 to the host through AppServiceFacade, whatever view was
 * clicked; it does not read the stored list.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoHelpList;

public class HelpListCloseListener implements View.OnClickListener {

    final WeiTuoHelpList list;

    public HelpListCloseListener(WeiTuoHelpList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        AppServiceFacade.getHost().onStateChanged(4);
    }
}
