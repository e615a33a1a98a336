/*
 * Stores a date picked for the end of the mark's range in a compact and a dashed form, then shows
 * the dashed one in the end date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class MarkEndDateListener implements DatePickerDialog.OnDateSetListener {
    final RzrqFinancingMark mark;

    
    public MarkEndDateListener(final RzrqFinancingMark mark) {
        this.mark = mark;
    }

    
    @Override
    public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        // DatePickerDialog gives a zero-based month, which is passed unchanged to both of the
        // mark's format helpers.
        RzrqFinancingMark.setEndDate(this.mark, RzrqFinancingMark.getCompactDate(this.mark, year, month, day));
        RzrqFinancingMark.setEndDateText(this.mark, RzrqFinancingMark.getDashedDate(this.mark, year, month, day));
        // The field shows the stored dashed text.
        RzrqFinancingMark.getEndDateEdit(this.mark).setText(RzrqFinancingMark.getEndDateText(this.mark));
    }
}
