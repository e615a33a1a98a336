/*
 * Runnable that hands a ChooseSaleArea the area items read from that same component, through
 * setData.
 */
package unnamed;

import com.evtanix.android.weituo.component.ChooseSaleArea;

public class AreaDataRefresher implements Runnable {

	final ChooseSaleArea area;

	public AreaDataRefresher(ChooseSaleArea area) {
		this.area = area;
	}

	@Override
	public void run() {
		this.area.setData(ChooseSaleArea.getAreaItems(this.area));
	}

}
