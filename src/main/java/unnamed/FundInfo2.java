/*
 * Holds one in-fund row as public strings with setters. The dialog listener and code watcher match
 * on code, show fundName and price, and split pairs into fee modes.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class FundInfo2 {
	public String type;
	public String code;
	public String fundName;
	public String price;
	public String ceiling;
	public String floor;
	public String unit;
	/**
	 * Fee mode names and values, alternating and separated by '|'; it is split without a null
	 * check whenever the fund is chosen.
	 */
	public String pairs;
	
	final KFSJJjjzh owner;
	
	public FundInfo2(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	public void setFundName(String value) {
		fundName = value;
	}
	
	public void setPrice(String value) {
		price = value;
	}
	
	public void setType(String value) {
		type = value;
	}
	
	public void setCode(String value)
	{
		code = value;
	}
	
	public void setCeiling(String value)
	{
		ceiling = value;
	}
	
	public void setFloor(String value)
	{
		floor = value;
	}
	
	public void setUnit(String value)
	{
		unit = value;
	}
	
	public void setPairs(String value)
	{
		pairs = value;
	}
	
}
