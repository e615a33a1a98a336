/*
 * Runnable that captures a decoded response and, when run, hands it with the JhlcContractSign
 * component to showMessageFor.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcContractSign;

public class ContractSignRecordTask implements Runnable {
    final JhlcContractSign sign;
    final BaseDecoder transferData;

    public ContractSignRecordTask(JhlcContractSign sign, BaseDecoder transferData) {
        this.sign = sign;
        this.transferData = transferData;
    }

    @Override
    public void run() {
        JhlcContractSign.showMessageFor(this.sign, this.transferData);
    }
}
