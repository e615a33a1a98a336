package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjzh;

/**
 * Resets the target side after a new source fund is chosen: the name comes from the selection, the
 * target and fee mode are cleared.
 */
class ClearFormTask implements Runnable {
	final FundCodeTextWatcher2 outer;

	ClearFormTask(FundCodeTextWatcher2 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// Depends on the source fund having been set before this task runs.
		KFSJJjjzh.getZhuanChuFundNameButton(this.outer.host).setText(FundEntry.fundNameOf(KFSJJjjzh.getZhuanChuFund(this.outer.host)));

		KFSJJjjzh.getZhuanRuFundNameButton(this.outer.host).setText("基金名称");
		KFSJJjjzh.setSelectedZhuanChuIndex(this.outer.host, 0);
		KFSJJjjzh
				.setZhuanRuFund(
						this.outer.host, null);

		KFSJJjjzh.getZhuanRuCodeEdit(this.outer.host).setText("");

		KFSJJjjzh.setSelectedFeeIndex(this.outer.host, 0);
		KFSJJjjzh
				.setFeeModes(
						this.outer.host, (String[]) null);

		KFSJJjjzh.getFeeModeButton(this.outer.host)
				.setText("");
	}
}
