/*
 * Holds one fund row for the host as plain strings, with no parsing or checks. Each value keeps
 * whatever text it was given, including null.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjsh;

public class FundInfo {
	private String amount;
	private String available;
	private String cost;
	private String date;
	private String fundCode;
	private String fundName;
	private String price;
	private String profit;

	final KFSJJjjsh host;

	public FundInfo(KFSJJjjsh outer) {
		this.host = outer;
	}

	/**
	 * A static form of getFundName. A null info throws NullPointerException.
	 */
	public static String fundNameOf(FundInfo info) {
		return info.fundName;
	}

	/**
	 * A static form of getFundCode, with the same null behaviour as fundNameOf.
	 */
	public static String fundCodeOf(FundInfo info) {
		return info.fundCode;
	}

	public String getFundCode() {
		return this.fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundName() {
		return this.fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getPrice() {
		return this.price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmount() {
		return this.amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAvailable() {
		return this.available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getProfit() {
		return this.profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getCost() {
		return this.cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
