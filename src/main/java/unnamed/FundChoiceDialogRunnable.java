/*
 * Shows a single-choice list of the status names under the title "please choose a fund", with the
 * query's current page index preselected.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.RzrqFinancingDebtQuery;

// 功能：弹出基金单选对话框
public class FundChoiceDialogRunnable implements Runnable {
    final RzrqFinancingDebtQuery query;

    public FundChoiceDialogRunnable(RzrqFinancingDebtQuery query) {
        this.query = query;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.query.getContext());
        builder.setTitle("请选择基金");
        // The query's load handler receives both item taps and the "取消" (cancel) button, so that
        // one listener must handle item indices and the negative button code.
        builder.setSingleChoiceItems(RzrqFinancingDebtQuery.getStatusNames(), RzrqFinancingDebtQuery.getPageIndex(this.query), RzrqFinancingDebtQuery.getLoadHandler(this.query));
        builder.setNegativeButton("取消", RzrqFinancingDebtQuery.getLoadHandler(this.query));
        builder.show();
    }
}
