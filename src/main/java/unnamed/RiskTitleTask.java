/*
 * Sets the risk test component's title view to a fixed Chinese heading for risk information
 * lookup.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJRiskTest;

public class RiskTitleTask implements Runnable {
	final KFSJJRiskTest component;
	public RiskTitleTask(KFSJJRiskTest instance) {
		this.component = instance;
	}

	@Override
	public void run() {
		KFSJJRiskTest.getTitleView(component).setText("风险信息查询");
	}
}
