/*
 * Receives the start date chosen in a date picker and keeps it in the owner in two forms, a
 * request parameter and display text. The display text is then written into the start-date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.KFSJJlscj;

public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final KFSJJlscj owner;
	
	public StartDateSetListener(KFSJJlscj historyView) {
		owner = historyView;
	}
	
	@Override
	public void onDateSet(DatePicker picker, int year,
			int month, int day) {
		// The picker's month is zero-based (0 is January) and is passed through as is; formatting
		// is left to the owner.
		KFSJJlscj.setStartDateParam(owner,
				KFSJJlscj.formatDateParam(owner, year, month, day));
		KFSJJlscj.setStartDateText(owner,
				KFSJJlscj.formatDisplayDate(owner, year, month, day));
		KFSJJlscj.getStartEdit(owner).setText(KFSJJlscj.getStartDateText(owner));
	}
}
