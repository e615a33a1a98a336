/*
 * Runnable that writes a given string into the TextView whose id sits at index 2 of the screen's
 * status view id array; the view is looked up when it runs.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.weituo.component.JhlcProductRedemption;

public class StatusTextUpdater implements Runnable
{
	final JhlcProductRedemption redemption;
	final String text;
	public StatusTextUpdater(JhlcProductRedemption paramJhlcProductRedemption, String paramString)
	{
		redemption = paramJhlcProductRedemption;
		text = paramString;
	}

	@Override
	public void run()
	{
		((TextView)redemption.findViewById(JhlcProductRedemption.getStatusViewIds(redemption)[2])).setText(text);
	}
}
