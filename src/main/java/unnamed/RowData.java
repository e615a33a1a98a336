/*
 * Plain holder filled field by field by its user: firstText pairs with firstNumber, and so on by
 * position; the public constructor forwards only the query to the private one.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqRqfzhzQuery;

/**
 * One row of the securities-borrowing summary list: four column texts, each with its colour
 * (-1 when the reply has no colour column).
 */
public class RowData {
	public String firstText;
	public String secondText;
	public String thirdText;
	public String fourthText;
	public int firstNumber;
	public int secondNumber;
	public int thirdNumber;
	public int fourthNumber;
	final RzrqRqfzhzQuery query;

	private RowData(RzrqRqfzhzQuery query) {
		this.query = query;
	}

	public RowData(RzrqRqfzhzQuery query, RefreshListRunnable unused) {
		this(query);
	}
}
