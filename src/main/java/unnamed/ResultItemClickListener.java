/*
 * Opens the detail for a tapped row by passing its list position to requestDetail; the id argument
 * is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.v14.WithDrawals;

public class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final WithDrawals withdrawals;

    public ResultItemClickListener(WithDrawals withdrawals) {
        this.withdrawals = withdrawals;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        this.withdrawals.requestDetail(i);
    }
}
