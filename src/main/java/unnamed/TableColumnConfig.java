/*
 * Holds shared static table settings: a scale value, a table of integer pairs, and column-header
 * layouts for fund and stock lists.
 */
package unnamed;

public final class TableColumnConfig {
	public static float scale = 0.0F;

	/**
	 * Sixteen pairs whose first values cover 0 to 15 once each; seven pairs have second values 0
	 * to 6, and the rest have -1.
	 */
	public static final int[][] codeMap = { new int[] { 0, 0 }, new int[] { 1, 1 }, new int[] { 2, 2 },
			new int[] { 3, 3 }, new int[] { 4, 4 }, new int[] { 13, 5 }, new int[] { 15, 6 }, new int[] { 10, -1 },
			new int[] { 9, -1 }, new int[] { 8, -1 }, new int[] { 7, -1 }, new int[] { 6, -1 }, new int[] { 5, -1 },
			new int[] { 14, -1 }, new int[] { 11, -1 }, new int[] { 12, -1 } };

	/**
	 * Each layout lists columns ending in ';', and a newline stacks two labels in one column; some
	 * stock layouts use '|' for the same purpose.
	 */
	public static final String[] fundColumns = {
			"基金名称\n基金代码;当前份额\n可用份额;基金净值\n参考成本;参考市值\n参考盈亏;",
			"基金代码;基金名称;当前份额;分红方式;",
			"基金名称\n基金代码;成交日期\n成交时间;操作\n手续费;成交金额\n成交份额;" };

	public static final String[] stockColumns = {
			"证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;",
			"名称|时间;成交价格;成交数量;金额|操作;",
			"证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;",
			"名称|市值;浮动盈亏;持仓|可用;成本|现价;",
			"证券名称;证券代码;尚欠数量;融券盈亏;",
			"证券名称\n融资负债额;融资盈亏\n融资负债量;融资息费\n尚欠金额;开仓日期\n到期日期;",
			"证券名称\n参考市值;融券盈亏\n融券负债量;融券息费\n尚欠金额;开仓日期\n到期日期;",
			"证券名称;委托日期;委托数量;委托状态;",
			"证券名称\n开仓金额;合约状态\n开仓数量;融资息费\n尚欠金额;开仓日期\n到期日期;",
			"证券名称\n开仓金额;合约状态\n开仓数量;融券息费\n尚欠金额;开仓日期\n到期日期;" };
}
