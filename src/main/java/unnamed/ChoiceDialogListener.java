/*
 * Handles taps in the owner's single-choice dialogs for an out fund, an in fund or a fee mode,
 * chosen by choiceType. A tapped row stores its index in the owner and checks that the owner's
 * code array and fund list agree at that index. When they agree, the fund's fields are copied into
 * the owner's views and selected-fund state.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class ChoiceDialogListener implements DialogInterface.OnClickListener {
	final KFSJJjjzh owner;
	
	/**
	 * Picks the branch in onClick: 1 the out fund, 2 the in fund, 3 the fee mode; any other value
	 * only closes the dialog.
	 */
	private int choiceType;
	/**
	 * Last chosen row; on the negative button it is reset to the owner's saved index for the same
	 * type.
	 */
	private int selectedIndex;
	
	public ChoiceDialogListener(KFSJJjjzh fundView,
			int initialIndex, int type) {
		owner = fundView;
		selectedIndex = initialIndex;
		choiceType = type;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A non-negative which is a row index; DialogInterface.BUTTON_POSITIVE is -1 and
		// BUTTON_NEGATIVE is -2.
		if (which >= 0) {
			selectedIndex = which;
			switch (choiceType) {
			case 1:
				if (KFSJJjjzh.getDisplayNamesFunder(owner) != null
						&& KFSJJjjzh.getOutFundList(owner) != null
						&& KFSJJjjzh.getOutFundList(owner).size() != 0) {
					// The index is stored before the code check below, so it stays stored even
					// when the row's code and fund do not match.
					KFSJJjjzh.setSelectedFundIndex(owner, selectedIndex);
					String zhuanRuCode = KFSJJjjzh.getDisplayNamesFunder(owner)[KFSJJjjzh.getSelectedFundIndex(owner)];
					FundEntry fund = (FundEntry) KFSJJjjzh.getOutFundList(owner).get(
							KFSJJjjzh.getSelectedFundIndex(owner));
					// Applies only when the code at that index equals the fund's code, so an array
					// out of step with the list changes no view.
					if (zhuanRuCode != null && fund != null
							&& zhuanRuCode.equals(fund.code)) {
						
						KFSJJjjzh.getOutFundButton(owner).setText(FundEntry.getLabel(fund));
						KFSJJjjzh.getOutCodeEdit(owner).setText(zhuanRuCode);
						KFSJJjjzh.getOutValueText(owner).setText(fund.name);
						KFSJJjjzh.getAvailableValueText(owner).setText(fund.rate);
						KFSJJjjzh.setSelectedOutFund(owner, fund);
						
						// A new out fund clears the in-fund button, code, selection and fee modes,
						// so no earlier in fund stays paired with it.
						KFSJJjjzh.getInFundButton(owner).setText("基金名称");
						KFSJJjjzh.setSelectedFundoIndex(owner, 0);
						KFSJJjjzh.setSelectedInFund(owner, null);
						KFSJJjjzh.getInCodeEdit(owner).setText("");
						KFSJJjjzh.setSelectedIndex(owner, 0);
						KFSJJjjzh.setValues(owner, null);
						KFSJJjjzh.getFeeModeButton(owner).setText("");
					}
				}
				break;
			case 2:
				if(KFSJJjjzh.getValueFundo(owner) != null && KFSJJjjzh.getInFundList(owner) != null && KFSJJjjzh.getInFundList(owner).size() != 0) {
					KFSJJjjzh.setSelectedFundoIndex(owner, selectedIndex);
					String zhuanChuCode = KFSJJjjzh.getValueFundo(owner)[KFSJJjjzh.getSelectedFundoIndex(owner)];
					FundInfo2 fund = (FundInfo2) KFSJJjjzh.getInFundList(owner).get(KFSJJjjzh.getSelectedFundoIndex(owner));
					if (zhuanChuCode != null && fund != null &&
							zhuanChuCode.equals(fund.code)) {

						KFSJJjjzh.getInFundButton(owner).setText(fund.fundName);
						KFSJJjjzh.getInCodeEdit(owner).setText(zhuanChuCode);
						KFSJJjjzh.getInValueText(owner).setText(fund.price);

						// The bar is escaped because split takes a regex. For example, "X|0|Y"
						// gives 3 tokens and arrays of length 1, with names [X] and values [0]; Y
						// is dropped.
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
						// Only set when there is at least one name|mode pair.
						if (KFSJJjjzh.getValues(owner).length > 0)
							KFSJJjjzh.getFeeModeButton(owner).setText(KFSJJjjzh.getValues(owner)[0]);
						
						KFSJJjjzh.setSelectedInFund(owner, fund);
					}
				}
				break;
			case 3:
				KFSJJjjzh.setSelectedIndex(owner, selectedIndex);
				// Reads the values array built when the in fund was chosen, at the tapped row.
				KFSJJjjzh.getFeeModeButton(owner).setText(KFSJJjjzh.getValues(owner)[KFSJJjjzh.getSelectedIndex(owner)]);
				break;
			default:
				break;
			}

			// Closes after any row tap, even when the guards above left the form unchanged.
			dialog.dismiss();

		} else if (which == -1) {
		} else if (which == -2) {
			Toast.makeText(owner.getContext(), "你没有选择任何东西", 1);

			// Restores the listener's index from the owner, so the next tap compares against the
			// saved choice.
			switch (choiceType) {
			case 1:
				selectedIndex = KFSJJjjzh.getSelectedFundIndex(owner);
				break;
			case 2:
				selectedIndex = KFSJJjjzh.getSelectedFundoIndex(owner);
				break;
			case 3:
				selectedIndex = KFSJJjjzh.getSelectedIndex(owner);
			}
		}
	}

}
