/*
 * Holds one out-fund row as strings. ChoiceDialogListener reads code, name and rate directly
 * through package access, and reads the label through the static getLabel.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class FundEntry {
	private String label;
	/**
	 * Must equal the owner's code array entry at the same index for a selection of this row to
	 * update the form.
	 */
	String code;
	String name;
	private String kind;
	String rate;
	private String unit;
	
	private String remark;
	private String extra;
	
	final KFSJJjjzh owner;
	
	public FundEntry(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	/**
	 * Static accessor taking the entry; a null fund throws NullPointerException.
	 */
	public static String getLabel(FundEntry fund) {
		return fund.label;
	}
	
	public void setLabel(String value) {
		label = value;
	}
	
	public void setCode(String value) {
		code = value;
	}
	
	public void setKind(String value) {
		kind = value;
	}
	
	public void setRate(String value) {
		rate = value;
	}
	
	public void setName(String value) {
		name = value;
	}
	
	public void setUnit(String value)
	{
		unit = value;
	}
	
	public void setRemark(String value)
	{
		remark = value;
	}
	
	public void setExtra(String value)
	{
		extra = value;
	}
}
