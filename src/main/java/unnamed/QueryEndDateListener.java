/*
 * Date-set callback for the end-date picker: it turns the picked date into a key through
 * buildDateKeyOf, stores it as the query's end date, then shows that stored value.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.JhlcProductQuery;

/**
 * Receives the picked end date and stores it on the query before showing it.
 */
public class QueryEndDateListener implements DatePickerDialog.OnDateSetListener
{
	final JhlcProductQuery query;
	public QueryEndDateListener(JhlcProductQuery paramJhlcProductQuery)
	{
		query = paramJhlcProductQuery;
	}

	/**
	 * The picker passes year, zero-based month (0 to 11) and day, and all three reach
	 * buildDateKeyOf unchanged.
	 */
	@Override
	public void onDateSet(DatePicker paramDatePicker, int paramInt1,
			int paramInt2, int paramInt3)
	{
		// Stores first so the edit box below shows the key buildDateKeyOf produced, not the raw
		// picker values.
		JhlcProductQuery.setEndDate(query,JhlcProductQuery.buildDateKeyOf(query,paramInt1, paramInt2,paramInt3));
		JhlcProductQuery.getEndDateEdit(query).setText(JhlcProductQuery.getEndDate(query));
	}
}
