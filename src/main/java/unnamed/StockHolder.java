/*
 * Holds a fixed id and a StockInfo that can be set later.
 */
package unnamed;

/**
 * @brief 可动态设置股票信息的容器
 */
public class StockHolder {
	private StockInfo info;
	private int id;

	public StockHolder(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setInfo(StockInfo info) {
		this.info = info;
	}
}
