/*
 * Click handler for a KFSJJKeShenGouJJ choice dialog. A tapped item becomes the component's filter
 * index, and its entry in the filter values array is sent in ctrlvalue_1 of a query before the
 * dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class KeShenGouOptionListener implements DialogInterface.OnClickListener {
	private int selectedIndex;
	final KFSJJKeShenGouJJ component;

	public KeShenGouOptionListener(KFSJJKeShenGouJJ instance, int initialSelection) {
		this.component = instance;
		this.selectedIndex = initialSelection;
	}

	@Override
	public void onClick(DialogInterface dialog, int selection) {
		// Item taps arrive as indexes of zero or more, while dialog buttons arrive as negative
		// constants.
		if (selection >= 0) {
			selectedIndex = selection;
			// Without filter values the dialog still closes, but no index is stored and no request
			// goes out.
			if (KFSJJKeShenGouJJ.getFilterValues(component) != null) {
				KFSJJKeShenGouJJ.setFilterIndex(component, selectedIndex);
				StringBuffer query = new StringBuffer();
				query.append("reqctrl=2027\nctrlcount=4\n");
				query.append("ctrlid_0=36676\n");
				query.append("ctrlvalue_0=").append("\n");
				query.append("ctrlid_1=36685\n");
				query.append("ctrlvalue_1=");
				// CompanyChoiceDialogTask fills the filter values with company codes in the same
				// order as the names, so the tapped index picks the matching code.
				query.append(KFSJJKeShenGouJJ.getFilterValues(component)[KFSJJKeShenGouJJ.getFilterIndex(component)]).append("\n");
				query.append("ctrlid_2=36694\n");
				query.append("ctrlvalue_2=").append("\n");
				query.append("ctrlid_3=36695\n");
				query.append("ctrlvalue_3=");
				AppServiceFacade.sendRequestAuto(2604, 2026, component.getInstanceId(), query.toString());
			}
			dialog.dismiss();
		} else {
			// The positive button changes nothing. Only the negative button resets the local
			// choice.
			if (selection != DialogInterface.BUTTON_POSITIVE) {
				if (selection == DialogInterface.BUTTON_NEGATIVE) {
					// Cancel falls back to the selection already applied
					selectedIndex = KFSJJKeShenGouJJ.getFilterIndex(component);
				}
			}
		}
	}
}
