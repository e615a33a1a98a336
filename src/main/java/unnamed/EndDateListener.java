/*
 * Date picker callback for the end of the financing debt query range: it stores a compact form of
 * the picked date, stores a display form, then copies that display text into the end-date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.RzrqFinancingDebtQuery;

public class EndDateListener implements DatePickerDialog.OnDateSetListener {
    final RzrqFinancingDebtQuery query;

    public EndDateListener(RzrqFinancingDebtQuery query) {
        this.query = query;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        // month is passed on unchanged in the picker's 0-based form, where 0 is January.
        RzrqFinancingDebtQuery.setEndDate(this.query, RzrqFinancingDebtQuery.toCompactDate(this.query, year, month, day));
        RzrqFinancingDebtQuery.setEndDateText(this.query, RzrqFinancingDebtQuery.toDisplayDate(this.query, year, month, day));
        RzrqFinancingDebtQuery.getEndDateEdit(this.query).setText(RzrqFinancingDebtQuery.getEndDateText(this.query));
    }
}
