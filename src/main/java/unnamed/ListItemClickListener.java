/*
 * Item click listener shared by the search history list and the stock code list of a XinSBYXDCX
 * component: it reads the code at the clicked position from the matching adapter, records it in
 * search history and sends it as search message 2. A null adapter for the clicked list ends the
 * click with no effect.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
    final XinSBYXDCX component;

    public ListItemClickListener(XinSBYXDCX component) {
        this.component = component;
    }

    public void onItemClick(AdapterView adapter, View itemView, int position, long cellValue) {
        String info;
        // Any adapter view other than the search list is treated as the stock code list.
        if (adapter == XinSBYXDCX.getSearchList(this.component)) {
            if (XinSBYXDCX.getSearchLogAdapter(this.component) == null) {
                return;
            }
            info = XinSBYXDCX.getSearchLogAdapter(this.component).getCode(position);
            XinSBYXDCX.addSearchHistory(this.component, info);
        } else if (XinSBYXDCX.getStockCodeAdapter(this.component) == null) {
            return;
        } else {
            info = XinSBYXDCX.getStockCodeAdapter(this.component).getCodeAt(position);
            XinSBYXDCX.addSearchHistory(this.component, info);
        }
        XinSBYXDCX.sendSearchMessage(this.component, info, 2);
    }
}
