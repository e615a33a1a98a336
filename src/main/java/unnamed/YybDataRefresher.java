/*
 * Runnable that hands a ChooseSaleYYB the items read from that same component, through setData.
 */
package unnamed;

import com.evtanix.android.weituo.component.ChooseSaleYYB;

public class YybDataRefresher implements Runnable {

	final ChooseSaleYYB yyb;

	public YybDataRefresher(ChooseSaleYYB yyb) {
		this.yyb = yyb;
	}

	@Override
	public void run() {
		this.yyb.setData(ChooseSaleYYB.getYybItems(this.yyb));

	}

}
