/*
 * Runnable that tells the contract-sign list adapter its data changed, provided an adapter exists.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcContractSign;

public class ContractSignRefreshTask implements Runnable {
    final JhlcContractSign sign;

    public ContractSignRefreshTask(JhlcContractSign sign) {
        this.sign = sign;
    }

    @Override
    public void run() {
        // getListAdapter is called twice, so the check protects only if both calls return the same
        // adapter; a null adapter skips the refresh.
        if (JhlcContractSign.getListAdapter(this.sign) != null) {
            JhlcContractSign.getListAdapter(this.sign).notifyDataSetChanged();
        }
    }
}
