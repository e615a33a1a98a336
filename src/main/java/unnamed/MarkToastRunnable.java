/*
 * Shows a toast whose text is the mark's sort column value, in the mark's context.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class MarkToastRunnable implements Runnable {
    final RzrqFinancingMark mark;

    
    public MarkToastRunnable(final RzrqFinancingMark mark) {
        this.mark = mark;
    }

    
    @Override
    public void run() {
        Toast.makeText(this.mark.getContext(), RzrqFinancingMark.getSortColumn(this.mark), 4000).show();
    }
}
