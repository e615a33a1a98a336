/*
 * Caches the eight text cells of one result row so FundResultAdapter can refill a recycled row
 * without looking up its views again.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.weituo.component.KFSJJjjcd;

public class FundResultViewHolder {
    TextView cell1;
    TextView cell2;
    TextView cell3;
    TextView cell4;
    TextView cell5;
    TextView cell6;

    FundResultViewHolder(KFSJJjjcd owner) {
        this.owner = owner;
    }

    TextView cell0;
    TextView cell7;
    final KFSJJjjcd owner;
}
