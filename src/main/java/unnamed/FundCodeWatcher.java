/*
 * Watches the in-fund code field and, once it holds exactly six characters, looks the code up in
 * the owner's in-fund list. On a match it fills the price and name views, splits the fund's pairs
 * into fee mode names and values, records the fund as selected and shows the first fee mode. On no
 * match it shows a toast and leaves the views and selection as they were.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class FundCodeWatcher implements TextWatcher {
	final KFSJJjjzh owner;
	
	public FundCodeWatcher(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		if (KFSJJjjzh.getInCodeEdit(owner).getText() != null) {
			String code = KFSJJjjzh.getInCodeEdit(owner).getText().toString();
			// Any length other than six, or no list loaded yet, does nothing, so partial typing
			// never triggers a lookup or a toast.
			if (code.length() != 6 || KFSJJjjzh.getInFundList(owner) == null || KFSJJjjzh.getInFundList(owner).size() == 0)
				;
			else {
				boolean found = false;
				// Linear scan; the first fund whose code equals the text wins, and later
				// duplicates are ignored.
				for (int index = 0; index < KFSJJjjzh.getInFundList(owner).size(); index++) {
					FundInfo2 fund = (FundInfo2) KFSJJjjzh.getInFundList(owner).get(index);
					if (code.equals(fund.code)) {
						found = true;
						// Only other views are written here, never the watched field, so the
						// watcher does not retrigger itself.
						KFSJJjjzh.getInValueText(owner).setText(fund.price);
						KFSJJjjzh.getInFundButton(owner).setText(fund.fundName);
						
						// Pairs alternate name and mode, e.g. "A|1|B|2" gives names [A,B] and
						// modes [1,2]; an odd trailing token has no mode and is skipped.
						String[] quick_pairs = fund.pairs.split("\\|");

						KFSJJjjzh.setFeeModeNames(owner, new String[quick_pairs.length / 2]);
						KFSJJjjzh.setValues(owner, new String[quick_pairs.length / 2]);

						for (int i = 0; i < quick_pairs.length / 2 * 2; i++) {
							if (i % 2 == 0)
								KFSJJjjzh.getFeeModeNames(owner)[i / 2] = quick_pairs[i];
							else {
								KFSJJjjzh.getValues(owner)[i / 2] = quick_pairs[i];
							}
						}
						KFSJJjjzh.setSelectedInFund(owner, fund);
						
						// Runs after the fields are set; the loop then stops at the break.
						KFSJJjjzh.closeAllInputWatchers(owner);
						

						break;
					}
				}
				if (!found) {
					Toast.makeText(owner.getContext(), "代码不存在", 4000)
							.show();
					// Returns before the fee button update, so on a miss that button keeps its
					// previous text.
					return;
				}
				// Only set when there is at least one name|mode pair.
				if (KFSJJjjzh.getValues(owner).length > 0)
					KFSJJjjzh.getFeeModeButton(owner).setText(KFSJJjjzh.getValues(owner)[0]);
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {}
}
