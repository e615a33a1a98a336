/*
 * Shows a three-second toast in the mark's context saying that no data matched the query.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class NoResultToastRunnable implements Runnable {
    final        RzrqFinancingMark mark;

    
    public NoResultToastRunnable(final RzrqFinancingMark mark) {
        this.mark = mark;
    }

    
    @Override
    public void run() {
        Toast.makeText(this.mark.getContext(), "没有查询到符合条件的数据", 3000).show();
    }
}
