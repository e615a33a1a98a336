package unnamed;

import com.evtanix.android.weituo.component.JhlcCashProductRegister;

/**
 * Runnable that passes a transfer record to the register component to show as a message.
 */
public class RegisterRecordTask implements Runnable {
    final JhlcCashProductRegister register;
    final BaseDecoder transferData;

    public RegisterRecordTask(JhlcCashProductRegister register, BaseDecoder transferData) {
        this.register = register;
        this.transferData = transferData;
    }

    @Override
    public void run() {
        JhlcCashProductRegister.showMessageFor(this.register, this.transferData);
    }
}
