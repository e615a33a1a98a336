/*
 * Date picker callback for the start of the financing debt query range: it stores a compact form
 * of the picked date, stores a display form, then copies that display text into the start-date
 * field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.RzrqFinancingDebtQuery;

public class StartDateListener implements DatePickerDialog.OnDateSetListener {
    final RzrqFinancingDebtQuery query;

    public StartDateListener(RzrqFinancingDebtQuery query) {
        this.query = query;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        // month is passed on unchanged in the picker's 0-based form, where 0 is January.
        RzrqFinancingDebtQuery.setStartDate(this.query, RzrqFinancingDebtQuery.toCompactDate(this.query, year, month, day));
        RzrqFinancingDebtQuery.setStartDateText(this.query, RzrqFinancingDebtQuery.toDisplayDate(this.query, year, month, day));
        RzrqFinancingDebtQuery.getStartDateEdit(this.query).setText(RzrqFinancingDebtQuery.getStartDateText(this.query));
    }
}
