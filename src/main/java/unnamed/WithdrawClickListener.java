/*
 * Click handler that asks its WithDrawals view to request status through callRequestStatus, the
 * same call AlertDismissListener makes.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.v14.WithDrawals;

public class WithdrawClickListener implements View.OnClickListener {
    final WithDrawals withdrawals;

    public WithdrawClickListener(WithDrawals withdrawals) {
        this.withdrawals = withdrawals;
    }

    @Override
    public void onClick(View view) {
        WithDrawals.callRequestStatus(this.withdrawals);
    }
}
