/*
 * Posted to the UI thread so a toast can tell the user that the cancel-page query found no
 * records; it only reads the page's context and resources.
 */
package unnamed;

import android.widget.Toast;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.JhlcProductCheDan;

/**
 * Shown when the cancel page's query returns no rows.
 */
public class EmptyDataTask implements Runnable {
	final JhlcProductCheDan cheDan;

	public EmptyDataTask(JhlcProductCheDan cheDan) {
		this.cheDan = cheDan;
	}

	@Override
	public void run() {
		Toast.makeText(cheDan.getContext(), cheDan.getResources().getString(R.string.no_record_return), 4000).show();
	}
}
