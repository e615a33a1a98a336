/*
 * Stores a date picked for the start of the mark's range in a compact and a dashed form, then
 * shows the dashed one in the start date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class MarkStartDateListener implements DatePickerDialog.OnDateSetListener {
    final RzrqFinancingMark mark;

    
    public MarkStartDateListener(final RzrqFinancingMark mark) {
        this.mark = mark;
    }

    
    @Override
    public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        // DatePickerDialog gives a zero-based month, which is passed unchanged to both of the
        // mark's format helpers.
        RzrqFinancingMark.setStartDate(this.mark, RzrqFinancingMark.getCompactDate(this.mark, year, month, day));
        RzrqFinancingMark.setStartDateText(this.mark, RzrqFinancingMark.getDashedDate(this.mark, year, month, day));
        // The field shows the stored dashed text.
        RzrqFinancingMark.getStartDateEdit(this.mark).setText(RzrqFinancingMark.getStartDateText(this.mark));
    }
}
