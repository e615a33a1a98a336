/*
 * Handles UI messages for a RzrqFinancingMark screen by msg.what and ignores other codes. Code 1
 * sets the title and panel visibility from the mode flags, and code 2 sends a query for the String
 * in msg.obj. Code 3 puts msg.obj back into the query input, and code 4 only shows the search
 * panel.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class FinancingMarkHandler extends Handler {

	final RzrqFinancingMark mark;

	private FinancingMarkHandler(RzrqFinancingMark mark) {
		this.mark = mark;
	}

	public FinancingMarkHandler(RzrqFinancingMark mark, FinancingMarkInner unused) {
		this(mark);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The modes are checked in the order date, rank, then not-normal, so only the first match
		// changes the view; normal mode changes nothing.
		case 1:
			if (RzrqFinancingMark.isDateMode(this.mark)) {
				RzrqFinancingMark.getTitleView(this.mark).setText("资金流水查询");
				RzrqFinancingMark.getBdqView(this.mark).setVisibility(View.GONE);
				RzrqFinancingMark.getHistoryView(this.mark).setVisibility(View.VISIBLE);
			} else if (RzrqFinancingMark.isRankMode(this.mark)) {
				RzrqFinancingMark.getBdqView(this.mark).setVisibility(View.GONE);
				RzrqFinancingMark.getTitleView(this.mark).setText("实时合约流水");
			} else if (!RzrqFinancingMark.isNormalMode(this.mark)) {
				RzrqFinancingMark.getTitleView(this.mark).setText("融券标的券查询");
			}
			break;
		case 2:
			RzrqFinancingMark.hideAllKeyboardsOf(this.mark);
			RzrqFinancingMark.showSearchPanelOf(this.mark, true);
			// Builds a three-control request body as key=value lines; only control 0 carries
			// msg.obj, which must be a String, and controls 1 and 2 are sent empty.
			StringBuffer sb = new StringBuffer("reqctrl=5100\n");
			sb.append("ctrlcount=3\n");

			sb.append("ctrlid_0=2102\n");
			sb.append("ctrlvalue_0=").append((String) msg.obj).append("\n");

			sb.append("ctrlid_1=36694\n");
			sb.append("ctrlvalue_1=").append("\n");

			sb.append("ctrlid_2=36695\n");
			sb.append("ctrlvalue_2=");

			AppServiceFacade.sendRequestAuto(2604, RzrqFinancingMark.getRequestType(this.mark), this.mark
					.getInstanceId(), sb.toString());
			break;
		case 3:
			RzrqFinancingMark.showSearchPanelOf(this.mark, true);
			RzrqFinancingMark.getQueryInput(this.mark).setText(null);
			RzrqFinancingMark.getQueryInput(this.mark).clearFocus();
			if (RzrqFinancingMark.getQueryInput(this.mark) != null) {
				RzrqFinancingMark.setLoading(this.mark, true);
				RzrqFinancingMark.getQueryInput(this.mark).setText((String) msg.obj);
			}
			break;
		case 4:
			RzrqFinancingMark.showSearchPanelOf(this.mark, true);
			break;
		}
	}
}
