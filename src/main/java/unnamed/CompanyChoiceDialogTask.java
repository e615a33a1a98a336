/*
 * Rebuilds the component's parallel name and code arrays from its company list, then shows a
 * single-choice dialog of the names with the stored filter index already checked. The header
 * helper handles both item taps and the cancel button.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class CompanyChoiceDialogTask implements Runnable {
	final KFSJJKeShenGouJJ component;

	public CompanyChoiceDialogTask(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}

	@Override
	public void run() {
		KFSJJKeShenGouJJ.setFilterNames(component, new String[KFSJJKeShenGouJJ.getCompanyList(component).size()]);
		KFSJJKeShenGouJJ.setFilterValues(component, new String[KFSJJKeShenGouJJ.getCompanyList(component).size()]);
		// Index i in both arrays comes from the same CompanyInfo, so a tapped position can be used
		// directly to look up its code.
		for (int i = 0; i < KFSJJKeShenGouJJ.getFilterNames(component).length; i++) {
			KFSJJKeShenGouJJ.getFilterNames(component)[i] = ((CompanyInfo) KFSJJKeShenGouJJ.getCompanyList(component).get(i)).name;
			KFSJJKeShenGouJJ.getFilterValues(component)[i] = ((CompanyInfo) KFSJJKeShenGouJJ.getCompanyList(component).get(i)).code;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(component.getContext());
		builder.setTitle("请选择公司");
		builder.setSingleChoiceItems(KFSJJKeShenGouJJ.getFilterNames(component), KFSJJKeShenGouJJ.getFilterIndex(component),
				KFSJJKeShenGouJJ.getHeaderHelper(component));
		builder.setNegativeButton("取消", KFSJJKeShenGouJJ.getHeaderHelper(component));
		builder.show();
	}

}
