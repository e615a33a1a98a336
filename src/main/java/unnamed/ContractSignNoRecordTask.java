/*
 * Runnable for an empty result: it shows a toast with the no_record_return string, then refills
 * the product spinner with the sign's empty hint.
 */
package unnamed;

import android.widget.Toast;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.JhlcContractSign;

public class ContractSignNoRecordTask implements Runnable {
    final JhlcContractSign sign;

    public ContractSignNoRecordTask(JhlcContractSign sign) {
        this.sign = sign;
    }

    @Override
    public void run() {
        Toast.makeText(this.sign.getContext(), this.sign.getResources().getString(R.string.no_record_return), 4000).show();
        JhlcContractSign.setProductSpinnerFor(this.sign, JhlcContractSign.getEmptyHint(this.sign));
    }
}
