/*
 * Runnable that pushes AddSales' current sales items into its list and writes the number of
 * entries into the title bar's right-hand view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.AddSales;

public class SalesCountUpdater implements Runnable {

	final AddSales salesActivity;

	public SalesCountUpdater(AddSales salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public void run() {
		AddSales.getSalesList(this.salesActivity).setData(AddSales.getSalesItems(this.salesActivity));
		View v = AddSales.getTitleView(this.salesActivity).findViewById(
				R.id.navi_title_right);
		// The count label is set only when the right-hand view is a TextView and the item array is
		// non-null. For 12 items the text is built from the length 12.
		if (v instanceof TextView) {
			if (AddSales.getSalesItems(this.salesActivity) != null) {
				((TextView) v).setText("共" + AddSales.getSalesItems(this.salesActivity).length + "家");
			}
		}
	}

}
