/*
 * Holds one company's code and name, which CompanyChoiceDialogTask2 copies into its dialog arrays.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class CompanyInfo2 {
	public String companyCode;
	public String companyName;
	final KFSJJjjxxcx host;

	public CompanyInfo2(KFSJJjjxxcx outer) {
		this.host = outer;
	}
}
