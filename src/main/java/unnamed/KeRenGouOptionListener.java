/*
 * Click handler for a KFSJJKeRenGouJJ choice dialog. An item tap stores the choice on the
 * component, sends a query carrying the matching row key in ctrlvalue_1, and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class KeRenGouOptionListener implements DialogInterface.OnClickListener {
	private int selectedIndex;
	final KFSJJKeRenGouJJ component;

	public KeRenGouOptionListener(KFSJJKeRenGouJJ instance, int initialSelection) {
		this.component = instance;
		this.selectedIndex = initialSelection;
	}

	@Override
	public void onClick(DialogInterface dialog, int selection) {
		// Item taps arrive as indexes of zero or more, while dialog buttons arrive as negative
		// constants.
		if (selection >= 0) {
			selectedIndex = selection;
			// Without row keys the dialog still closes, but no index is stored and no request goes
			// out.
			if (KFSJJKeRenGouJJ.getRowKeys(component) != null) {
				KFSJJKeRenGouJJ.setSelectedIndex(component, selectedIndex);
				StringBuffer query = new StringBuffer();
				query.append("reqctrl=2027\nctrlcount=4\n");
				query.append("ctrlid_0=36676\n");
				query.append("ctrlvalue_0=").append("\n");
				query.append("ctrlid_1=36685\n");
				query.append("ctrlvalue_1=");
				query.append(KFSJJKeRenGouJJ.getRowKeys(component)[KFSJJKeRenGouJJ.getSelectedIndex(component)]).append("\n");
				query.append("ctrlid_2=36694\n");
				query.append("ctrlvalue_2=").append("\n");
				query.append("ctrlid_3=36695\n");
				query.append("ctrlvalue_3=");
				AppServiceFacade.sendRequestAuto(2604, 2023, component.getInstanceId(), query.toString());
			}
			dialog.dismiss();
		} else {
			// The positive button changes nothing. Only the negative button resets the local
			// choice.
			if (selection != DialogInterface.BUTTON_POSITIVE) {
				if (selection == DialogInterface.BUTTON_NEGATIVE) {
					// Cancel falls back to the selection already applied
					selectedIndex = KFSJJKeRenGouJJ.getSelectedIndex(component);
				}
			}
		}
	}
}
