/*
 * Builds a single-choice company dialog from the host's company list. It first rebuilds the host's
 * parallel code and name arrays, with one slot per list entry. It then shows the codes as items
 * with the host's first-row value checked. Item clicks and Cancel both go to the host's helper
 * listener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class CompanyChoiceDialogTask2 implements Runnable {
	final KFSJJjjxxcx host;

	public CompanyChoiceDialogTask2(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		KFSJJjjxxcx.setOptionCodes(this.host, new String[KFSJJjjxxcx
				.getCompanyList(this.host).size()]);
		KFSJJjjxxcx.setOptionNames(this.host, new String[KFSJJjjxxcx
				.getCompanyList(this.host).size()]);
		// The arrays share an index, e.g. the third list entry fills slot 2 of each. Every element
		// is cast to CompanyInfo2, so any other type in the list throws ClassCastException.
		for (int i = 0; i < KFSJJjjxxcx.getOptionCodes(this.host).length; i++) {
			KFSJJjjxxcx.getOptionCodes(this.host)[i] = ((CompanyInfo2) KFSJJjjxxcx
					.getCompanyList(this.host).get(i)).companyCode;
			KFSJJjjxxcx.getOptionNames(this.host)[i] = ((CompanyInfo2) KFSJJjjxxcx
					.getCompanyList(this.host).get(i)).companyName;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
		builder.setTitle("请选择公司");

		// The items shown are the codes, not the names.
		builder.setSingleChoiceItems(
				KFSJJjjxxcx.getOptionCodes(this.host),
				KFSJJjjxxcx.getFirstRow(this.host),
				KFSJJjjxxcx.getHelper(this.host));

		builder.setNegativeButton("取消",
				KFSJJjjxxcx.getHelper(this.host));

		builder.show();
	}
}
