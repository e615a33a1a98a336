/*
 * Table data for JhlcCashProductRegister whose kind, column keys and header names are set once in
 * the constructor, read from the register's getColumnIds and getCachedNames at that moment.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcCashProductRegister;

public class RegisterTableAdapter extends TableData {
    final JhlcCashProductRegister register;

    public RegisterTableAdapter(JhlcCashProductRegister register) {
        this.register = register;
        this.kind = 5000;
        this.keys = JhlcCashProductRegister.getColumnIds(register);
        this.headers = JhlcCashProductRegister.getCachedNames(register);
    }
}
