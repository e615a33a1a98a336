/*
 * Runnable for an empty query result: it toasts the no_record_return string, then sets both the
 * company spinner and the product spinner to the register's empty hint.
 */
package unnamed;

import android.widget.Toast;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.JhlcCashProductRegister;

public class RegisterNoRecordTask implements Runnable {
    final JhlcCashProductRegister register;

    public RegisterNoRecordTask(JhlcCashProductRegister register) {
        this.register = register;
    }

    @Override
    public void run() {
        Toast.makeText(this.register.getContext(), this.register.getResources().getString(R.string.no_record_return), 4000).show();
        // getEmptyHint is fetched once for each spinner, and the spinners are reset in order:
        // company first, then product.
        JhlcCashProductRegister.setCompanySpinnerFor(this.register, JhlcCashProductRegister.getEmptyHint(this.register));
        JhlcCashProductRegister.setProductSpinnerFor(this.register, JhlcCashProductRegister.getEmptyHint(this.register));
    }
}
