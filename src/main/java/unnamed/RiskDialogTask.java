/*
 * Runnable built with the first page and a risk text; when run it either delegates to
 * JhlcFirstPage.triggerRiskDialog or builds an AlertDialog whose OK button gets a
 * RiskConfirmListener and Cancel a RiskCancelListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.JhlcFirstPage;

/**
 * Posted when the risk reply carries a text: shows that text in the risk-assessment prompt; an
 * empty text falls back to the fixed prompt.
 */
public class RiskDialogTask implements Runnable {
	final JhlcFirstPage page;
	final String risk;

	public RiskDialogTask(JhlcFirstPage page, String risk) {
		this.page = page;
		this.risk = risk;
	}

	@Override
	public void run() {
		// Only the exact empty string takes the fallback; a text of spaces is shown as the
		// message.
		if ("".equals(risk)) {
			JhlcFirstPage.triggerRiskDialog(page);
			return;
		}
		new AlertDialog.Builder(page.getContext())
				.setTitle(R.string.jhlc_fengxiancepingtishi)
				.setMessage(risk)
				.setPositiveButton(page.getResources().getString(R.string.button_ok),
						new RiskConfirmListener(page))
				.setNegativeButton(page.getResources().getString(R.string.button_cancel),
						new RiskCancelListener(page)).create().show();
	}
}
