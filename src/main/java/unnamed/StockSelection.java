package unnamed;

/**
 * @brief 外部的股票选择
 */
public class StockSelection extends StockInfo {
	/**
	 * These fields are public and non-final, so they can be reassigned.
	 */
	public static int MODE_A = 1;
	public static int MODE_B = 2;

	private int mode;
	private int rowIndex = 0;
	private int colIndex = 0;
	private int selected = 0;

	/**
	 * @param code
	 *            股票代码
	 * @param market
	 *            股票所属市场
	 */
	public StockSelection(String code, String market) {
		super(code, market);
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * 设置列和选中项
	 * 
	 * @param colIndex
	 *            列
	 * @param selected
	 *            选中项
	 */
	public void setPosition(int colIndex, int selected) {
		this.colIndex = colIndex;
		this.selected = selected;
		mode = MODE_B;
	}
}
