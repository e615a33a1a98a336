/*
 * Dialog button listener for the product query screen whose onClick is empty, so a click runs no
 * code of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductQuery;

public class QueryCancelListener implements DialogInterface.OnClickListener
{
	final JhlcProductQuery query;
	public QueryCancelListener(JhlcProductQuery paramJhlcProductQuery)
	{
		query = paramJhlcProductQuery;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	
	}

}
