package unnamed;

/**
 * @brief 股票投资需要的基本股票信息
 */
public class StockInfo {
	public int kind= 0;
	/**
	 * stock code
	 */
	public String code;
	/**
	 * stock name
	 */
	public String name;
	/**
	 * stock market id
	 */
	public String market;
	/**
	 * 当保存/读取时需要确定代码
	 */
	public String resolvedCode;

	/**
	 * resolvedCode stays null until an action resolves it.
	 */
	public StockInfo(String code, String market) {
		this.code = code;
		this.market = market;
	}

	/** Pinyin and star mark of a row of the stock list (hx_stocklist). */
	public String pinyin;
	public String star;

	public StockInfo(String code, String name, String pinyin, String market, String star) {
		this.code = code;
		this.name = name;
		this.pinyin = pinyin;
		this.market = market;
		this.star = star;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}
}
