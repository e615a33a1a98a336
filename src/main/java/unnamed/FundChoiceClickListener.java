/*
 * Handles both item taps and the Cancel button of the single-choice list shown by
 * FundChoiceDialogRunnable.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqFinancingDebtQuery;

public class FundChoiceClickListener implements DialogInterface.OnClickListener {
    final RzrqFinancingDebtQuery query;
    // 当前选中索引
    private int selectedIndex;

    public FundChoiceClickListener(RzrqFinancingDebtQuery query, int selectedIndex) {
        this.query = query;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A tapped item index, for example 2, becomes the query's page index, and the type button
        // then shows getStatusNames()[2]. The dialog closes right away.
        if (which >= 0) {
            this.selectedIndex = which;
            RzrqFinancingDebtQuery.setPageIndex(this.query, this.selectedIndex);
            RzrqFinancingDebtQuery.getTypeButton(this.query).setText(RzrqFinancingDebtQuery.getStatusNames()[RzrqFinancingDebtQuery.getPageIndex(this.query)]);
            dialog.dismiss();
        } else if (which != -1 && which == -2) {
            this.selectedIndex = RzrqFinancingDebtQuery.getPageIndex(this.query);
        }

    }
}
