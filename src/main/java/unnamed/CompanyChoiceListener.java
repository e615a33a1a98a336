/*
 * Handles clicks in the company dialog. Picking item i stores i as the host's first row and sends
 * a reqctrl=2027 request carrying name i as control 36685, with the other three values empty. It
 * then closes the dialog. Which value -2, DialogInterface.BUTTON_NEGATIVE, only resets the local
 * index to the host's row and sends nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class CompanyChoiceListener implements DialogInterface.OnClickListener {
	private int selectedIndex;
	final KFSJJjjxxcx host;

	public CompanyChoiceListener(KFSJJjjxxcx outer, int index) {
		this.host = outer;
		this.selectedIndex = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0) {
			this.selectedIndex = which;
			// Without loaded names, the row is not stored and nothing is sent.
			if (KFSJJjjxxcx.getOptionNames(this.host) != null) {
				KFSJJjjxxcx.setFirstRow(this.host, this.selectedIndex);

				StringBuffer reqsb = new StringBuffer();
				reqsb.append("reqctrl=2027").append("\nctrlcount=4")
						.append("\nctrlid_0=").append(36676).append("\nctrlvalue_0=")
						.append("");
				reqsb.append("\nctrlid_1=").append(36685)
						.append("\nctrlvalue_1=")
						.append(KFSJJjjxxcx.getOptionNames(this.host)[this.selectedIndex])
						.append("\nctrlid_2=").append(36694)
						.append("\nctrlvalue_2=").append("")
						.append("\nctrlid_3=").append(36695)
						.append("\nctrlvalue_3=").append("");
				AppServiceFacade
						.sendRequestAuto(2604, 2036, this.host.getInstanceId(), reqsb.toString());
			}

			// Runs for any item pick, even when no request went out.
			dialog.dismiss();
		} else if ((which != -1) && (which == -2))
			this.selectedIndex = KFSJJjjxxcx.getFirstRow(this.host);
	}
}
