/*
 * Click listener that dismisses the prompt and then registers a new UpdateAction on every click;
 * the action and its ValueSetter parameter both carry frame 2642 and are kept equal.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcFirstPage;

/**
 * Positive button of the risk-assessment prompt: closes it and opens the risk-test questionnaire
 * (frame 2642, told by a type-5 value setter to show the question page, as the fund menu does).
 */
public class RiskConfirmListener implements DialogInterface.OnClickListener {
	final JhlcFirstPage page;

	public RiskConfirmListener(JhlcFirstPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UpdateAction action = new UpdateAction(0, 2642);
		action.setParam(new ValueSetter(5, 2642));
		AppServiceFacade.registerCallback(action);
	}
}
