/*
 * Runnable for a redemption screen with no records: it shows the no-record toast, marks the
 * spinner as not ready, then fills the spinner with the screen's empty-state tips.
 */
package unnamed;

import android.widget.Toast;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.JhlcProductRedemption;

public class NoRecordRunnable implements Runnable
{
	final JhlcProductRedemption redemption;
	public NoRecordRunnable(JhlcProductRedemption paramJhlcProductRedemption)
	{
		redemption = paramJhlcProductRedemption;
	}

	@Override
	public void run()
	{
		Toast.makeText(redemption.getContext(),redemption.getResources().getString(R.string.no_record_return), 4000).show();
		JhlcProductRedemption.setSpinnerReady(redemption, false);
		JhlcProductRedemption.fillSpinnerOf(redemption, JhlcProductRedemption.getEmptyTips(redemption));
	}
}
