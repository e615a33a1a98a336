/*
 * Date picker callback for DYHInternalTransferQuery that formats the picked date, stores it as the
 * start date, and then shows the stored value in the start-date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.DYHInternalTransferQuery;

public class InternalTransferStartDateListener implements
		DatePickerDialog.OnDateSetListener {
	final DYHInternalTransferQuery owner;

	public InternalTransferStartDateListener(DYHInternalTransferQuery owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePickerDialog gives monthOfYear zero-based, so January is 0, and formatDateFor
		// receives it unadjusted.
		DYHInternalTransferQuery.setStartDate(owner,
				DYHInternalTransferQuery.formatDateFor(owner, year,
						monthOfYear, dayOfMonth));
		DYHInternalTransferQuery.getStartDateEdit(owner).setText(
				DYHInternalTransferQuery.getStartDate(owner));
	}
}
