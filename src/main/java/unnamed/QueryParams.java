/*
 * Mutable holder of string parameters for a history query, with plain getters and setters. Every
 * field starts null, so a reader must handle a parameter that was never set. Values are stored
 * exactly as given, with no format, range or empty check.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJlscj;

public class QueryParams {
	/**
	 * Holds whatever form the caller passes; QueryParams does not convert dates.
	 */
	private String startDate;
	private String endDate;
	private String status;
	private String fundCode;
	private String amount;
	private String orderNo;
	private String channel;
	
	private String remark;
	private String extra;
	
	final KFSJJlscj owner;
	
	public QueryParams(KFSJJlscj historyView) {
		owner = historyView;
	}
	
	/**
	 * Returns null until setStartDate is called.
	 */
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String value) {
		startDate = value;
	}
	
	public String getEndDate() {
		return endDate;
	}
	
	public void setEndDate(String value) {
		endDate = value;
	}
	
	public String getFundCode() {
		return fundCode;
	}
	
	public void setFundCode(String value) {
		fundCode = value;
	}
	
	public String getAmount() {
		return amount;
	}
	
	public void setAmount(String value) {
		amount = value;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String value) {
		status = value;
	}
	
	public String getOrderNo() {
		return orderNo;
	}
	
	public void setOrderNo(String value) {
		orderNo = value;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public void setChannel(String value) {
		channel = value;
	}
	
	public String getRemark() {
		return remark;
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
