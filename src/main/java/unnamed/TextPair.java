/*
 * Code and name pair tied to a KFSJJKeRenGouJJ component, with the same fields as CompanyInfo.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class TextPair {
	public String code;
	public String name;
	final KFSJJKeRenGouJJ component;
	public TextPair(KFSJJKeRenGouJJ instance) {
		this.component = instance;
	}
}
