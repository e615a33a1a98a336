/*
 * List item click handler that passes the clicked position, not the row id, to
 * WithDrawals.requestDetailAt.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.WithDrawals;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    final WithDrawals withDrawals;

    public ItemClickListener(WithDrawals classfour) {
        this.withDrawals = classfour;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int index, long id) {
        withDrawals.requestDetailAt(index);

    }
}
