/*
 * Runnable that rebuilds the register's table header and list from freshly loaded data, then
 * regroups and refills the company spinner. The header is fully configured with cell widths,
 * model, and titles paired with item ids before the list view receives it. The adapter refresh is
 * skipped when no adapter exists.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcCashProductRegister;

public class RegisterRefreshTask implements Runnable {
    final JhlcCashProductRegister register;
    final String[] headers;
    final RegisterTableAdapter model;

    public RegisterRefreshTask(JhlcCashProductRegister register, String[] headers, RegisterTableAdapter model) {
        this.register = register;
        this.headers = headers;
        this.model = model;
    }

    @Override
    public void run() {
        // Widths are sized from the headers and the model's cells, so the model must already hold
        // its rows when this task runs.
        this.register.header.initListItemCellWidth(this.headers, this.model.cells);
        this.register.header.setModel(this.model);
        this.register.header.setValues(this.headers, JhlcCashProductRegister.getItemIds(this.register));
        this.register.listview.setListHeader(this.register.header);
        if (this.register.simpleListAdapter != null) {
            this.register.simpleListAdapter.notifyDataSetChanged();
        }
        // Company names are grouped first, then the same names fill the spinner; each step fetches
        // them again through getCompanyNames.
        JhlcCashProductRegister.groupByCompanyFor(this.register, JhlcCashProductRegister.getCompanyNames(this.register));
        JhlcCashProductRegister.setCompanySpinnerFor(this.register, JhlcCashProductRegister.getCompanyNames(this.register));
    }
}
