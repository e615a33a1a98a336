/*
 * Fills a spinner with the given names through a fresh ArrayAdapter and selects one entry. The
 * owner is used only for its context.
 */
package unnamed;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.evtanix.android.weituo.component.KFSJJjjsg;

public class StockSpinnerRunnable implements Runnable {
    @Override
    public void run() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.owner.getContext(), 17367048, this.spinnerNames);
        arrayAdapter.setDropDownViewResource(17367049);
        this.spinner.setAdapter(arrayAdapter);
        // listIndex must fall within spinnerNames. The selection is set after the adapter so that
        // it points into the new list.
        this.spinner.setSelection(this.listIndex);
    }

    public StockSpinnerRunnable(KFSJJjjsg owner, String[] strArr, Spinner spinner, int i) {
        this.owner = owner;
        this.spinnerNames = strArr;
        this.spinner = spinner;
        this.listIndex = i;
    }

    final KFSJJjjsg owner;
    final String[] spinnerNames;
    final Spinner spinner;
    final int listIndex;
}
