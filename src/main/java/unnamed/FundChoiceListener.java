/*
 * Applies a fund picked in the fund dialog. Item i becomes the host's selected index, labels the
 * fund button with name i, selects model i and sends a 2027 query with code i as control 36676.
 * Which value -2, the negative button, restores the local index from the host and shows a toast
 * saying nothing was selected.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjsh;

public class FundChoiceListener implements DialogInterface.OnClickListener {
	private int selectedIndex;
	final KFSJJjjsh host;

	public FundChoiceListener(KFSJJjjsh outer, int index) {
		this.host = outer;
		this.selectedIndex = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0) {
			this.selectedIndex = which;
			// Names, codes and models are indexed alike. Without codes the pick is dropped, but
			// the dialog still closes.
			if (KFSJJjjsh.getFundCodes(this.host) != null) {
				KFSJJjjsh.setSelectedIndex(this.host, this.selectedIndex);

				KFSJJjjsh.getFundNameButton(this.host).setText(KFSJJjjsh.getFundNames(this.host)[KFSJJjjsh.getSelectedIndex(this.host)]);

				KFSJJjjsh.setSelectedItem(this.host, (FundInfo) KFSJJjjsh.getShuhuiModels(this.host).get(KFSJJjjsh.getSelectedIndex(this.host)));

				AppServiceFacade.sendRequestAuto(2604, 2027,
					KFSJJjjsh.getRequestId(this.host),
					"reqtype=262144\nctrlcount=1\nctrlid_0=36676\nctrlvalue_0="
					    + KFSJJjjsh.getFundCodes(this.host)[KFSJJjjsh.getSelectedIndex(this.host)]);
			}

			dialog.dismiss();
		} else if ((which != -1) && (which == -2)) {
			this.selectedIndex = KFSJJjjsh.getSelectedIndex(this.host);
			Toast.makeText(this.host.getContext(), "你没有选择任何东西", 1).show();
		}
	}
}
