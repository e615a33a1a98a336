/*
 * Drives searches from the host's search box. When the box is cleared after a search, it sends a
 * query with empty first two values and 0 and 20 in the last two controls. When the box reaches
 * exactly six characters, it sends the text as control 36676. The host's data-loaded flag gates
 * the six-character query so it fires once per entry.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class CompanyTextWatcher implements TextWatcher {
	final KFSJJjjxxcx host;

	public CompanyTextWatcher(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (KFSJJjjxxcx.getSearchEditText(this.host).getText() != null) {
			String currentText = KFSJJjjxxcx
					.getSearchEditText(this.host).getText().toString();
			// Any length under six re-arms the flag. E.g. deleting one digit of "123456" lets the
			// next six-digit entry query again.
			if (currentText.length() < 6) {
				KFSJJjjxxcx.setDataLoaded(this.host, true);
			}
			// Only the change back to empty after a search clears hasSearchText, so repeated empty
			// edits send a single reset query.
			if ((KFSJJjjxxcx.hasSearchText(this.host))
					&& (currentText.length() == 0)
					&& (KFSJJjjxxcx.isDataLoaded(this.host))) {
				KFSJJjjxxcx.setHasSearchText(this.host, false);
				StringBuffer reqsb = new StringBuffer();
				reqsb.append("reqctrl=2027").append("\nctrlcount=4")
						.append("\nctrlid_0=").append(36676)
						.append("\nctrlvalue_0=").append("").append("\nctrlid_1=")
						.append(36685).append("\nctrlvalue_1=").append("")
						.append("\nctrlid_2=").append(36694).append("\nctrlvalue_2=")
						.append(0).append("\nctrlid_3=").append(36695)
						.append("\nctrlvalue_3=").append(20);
				AppServiceFacade
						.sendRequestAuto(2604, 2036,
								this.host.getInstanceId(), reqsb
										.toString());
			} else {
				// A length above six sends nothing.
				if ((currentText.length() == 6)
						&& KFSJJjjxxcx.isDataLoaded(this.host)) {
					// The flag is cleared before sending, so further edits that keep six
					// characters send no second query until the length drops below six.
					KFSJJjjxxcx.setDataLoaded(this.host, false);
					StringBuffer reqsb = new StringBuffer();
					reqsb.append("reqctrl=2027").append("\nctrlcount=4")
							.append("\nctrlid_0=").append(36676)
							.append("\nctrlvalue_0=");
					reqsb.append(currentText).append("\nctrlid_1=")
							.append(36685).append("\nctrlvalue_1=").append("")
							.append("\nctrlid_2=").append(36694)
							.append("\nctrlvalue_2=").append("")
							.append("\nctrlid_3=").append(36695)
							.append("\nctrlvalue_3=");
					AppServiceFacade.sendRequestAuto(2604, 2036,
							this.host.getInstanceId(), reqsb
									.toString());
				}
			}

			// Runs after every edit, whether or not a request was sent.
			KFSJJjjxxcx.getSearchEditText(this.host).setSelection(
					s.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
