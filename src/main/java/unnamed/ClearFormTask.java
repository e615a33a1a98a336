/*
 * Runs after FundCodeTextWatcher2 matches an outgoing fund code. It relabels the out-fund button
 * from the selected entry, then resets the incoming side, both indexes and the fee-mode text on
 * the host.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjzh;

class ClearFormTask implements Runnable {
	final FundCodeTextWatcher2 outer;

	ClearFormTask(FundCodeTextWatcher2 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		KFSJJjjzh.getOutFundButton(this.outer.host).setText(FundEntry.getLabel(KFSJJjjzh.getSelectedOutFund(this.outer.host)));

		// Both indexes go back to 0, and the in-fund choice and values go back to null, so no
		// earlier choice outlives the new out fund.
		KFSJJjjzh.getInFundButton(this.outer.host).setText("基金名称");
		KFSJJjjzh.setSelectedFundoIndex(this.outer.host, 0);
		KFSJJjjzh
				.setSelectedInFund(
						this.outer.host, null);

		KFSJJjjzh.getInCodeEdit(this.outer.host).setText("");

		KFSJJjjzh.setSelectedIndex(this.outer.host, 0);
		KFSJJjjzh
				.setValues(
						this.outer.host, (String[]) null);

		KFSJJjjzh.getFeeModeButton(this.outer.host)
				.setText("");
	}
}
