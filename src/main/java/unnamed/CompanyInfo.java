/*
 * Code and display name of one company, copied into the filter arrays by CompanyChoiceDialogTask.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class CompanyInfo {
	public String code;
	public String name;
	final KFSJJKeShenGouJJ component;
	public CompanyInfo(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}
}
