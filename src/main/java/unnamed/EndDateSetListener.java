/*
 * Receives the end date chosen in a date picker and stores it in the owner twice: formatted as a
 * request parameter and as display text. The display text is then shown in the end-date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.KFSJJlscj;

public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
	final KFSJJlscj owner;
	
	public EndDateSetListener(KFSJJlscj historyView) {
		owner = historyView;
	}
	
	@Override
	public void onDateSet(DatePicker picker, int year,
			int month, int day) {
		// The picker's month is zero-based and passes through unchanged; all formatting is left to
		// the owner.
		KFSJJlscj.setEndDateParam(owner,
				KFSJJlscj.formatDateParam(owner, year, month, day));
		KFSJJlscj.setEndDateText(owner,
				KFSJJlscj.formatDisplayDate(owner, year, month, day));
		KFSJJlscj.getEndEdit(owner).setText(KFSJJlscj.getEndDateText(owner));
	}
}
