/*
 * Reacts to edits by reading the component's search field and sending a list query when the
 * entered code reaches six characters or is cleared. Two component flags gate the requests.
 * listReady is set again whenever the text is shorter than six, so only one request goes out each
 * time six characters are reached. searchActive must be true for the cleared-field request, which
 * also resets it. After any non-null text the cursor moves to the end.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class AmountTextWatcher implements TextWatcher {

	final KFSJJKeShenGouJJ component;

	public AmountTextWatcher(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String fundCode = null;
		// A null text returns at once, which also skips the cursor move at the end.
		if (KFSJJKeShenGouJJ.getSearchEdit(component).getText() == null) {
			return;
		}
		fundCode = KFSJJKeShenGouJJ.getSearchEdit(component).getText()
				.toString();
		// The flag is set before the branches, so emptying the field meets the listReady part of
		// the first branch in the same call.
		if (fundCode.length() < 6) {
			KFSJJKeShenGouJJ
					.setListReady(component, true);
		}
		// Example: typing 12345 and then 6 sends one request with ctrlvalue_0=123456. Another
		// six-character text sends nothing until some edit leaves fewer than six characters.
		if (KFSJJKeShenGouJJ.isSearchActive(component)
				&& fundCode.length() == 0
				&& KFSJJKeShenGouJJ.isListReady(component)) {
			KFSJJKeShenGouJJ
					.setSearchActive(component, false);
			StringBuffer query = new StringBuffer();
			query.append("reqctrl=2027\nctrlcount=4\n");
			query.append("ctrlid_0=36676\n");
			query.append("ctrlvalue_0=").append("\n");
			query.append("ctrlid_1=36685\n");
			query.append("ctrlvalue_1=").append("\n");
			query.append("ctrlid_2=36694\n");
			query.append("ctrlvalue_2=")
					.append(0).append("\n");
			query.append("ctrlid_3=36695\n");
			query.append("ctrlvalue_3=").append(20);
			AppServiceFacade.sendRequestAuto(2604, 2026,
					component.getInstanceId(), query.toString());
		} else if (fundCode.length() == 6
				&& KFSJJKeShenGouJJ.isListReady(component)) {
			KFSJJKeShenGouJJ
					.setListReady(component, false);
			StringBuffer query = new StringBuffer();
			query.append("reqctrl=2027\nctrlcount=4\n");
			query.append("ctrlid_0=36676\n");
			query.append("ctrlvalue_0=").append(fundCode).append("\n");
			query.append("ctrlid_1=36685\n");
			query.append("ctrlvalue_1=").append("\n");
			query.append("ctrlid_2=36694\n");
			query.append("ctrlvalue_2=").append("\n");
			query.append("ctrlid_3=36695\n");
			query.append("ctrlvalue_3=");
			AppServiceFacade.sendRequestAuto(2604, 2026,
					component.getInstanceId(), query.toString());
		}
		KFSJJKeShenGouJJ.getSearchEdit(component).setSelection(
				editable.length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
