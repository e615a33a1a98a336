/*
 * Component for menu nodes that stores each entry's value in its list. It also loads the menu
 * entries of node 3998 from the settings, so findIndex can map a value back to a position.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 可导航分类的数据集合
 */
public class ItemSeriesValue extends ItemBase {
	private ArrayList items;

	public ItemSeriesValue() {
		super();
	}

	/**
	 * 馈数值
	 */
	private void feedValues(ComponentData node) {
		// Only menu nodes (type code 4002) contribute, and each child's entry value is boxed into
		// the list.
		if ((node == null) || (node.getTypeCode() != 4002))
			return;
		EqMenuNode menu = ((EqMenuNode) node);
		int count = menu.getChildCount();
		for (int i = 0; i < count; i++) {
			if (list != null) {
				int ival = menu.getEntryValue(i);
				list.add(Integer.valueOf(ival));
			}

		}
	}

	/**
	 * Reads node 3998 from the frame settings, not the bound node; if that node is missing or not
	 * a menu node, items keeps its earlier contents.
	 */
	private void loadItems() {
		ComponentData info = AppHolder.getFrame().getSettings()
				.getNode(3998);
		if (info == null || info.getTypeCode() != 4002) {
			return;
		}
		EqMenuNode node = (EqMenuNode) info;
		int count = node.getChildCount();
		items = new ArrayList();
		for (int i = 0; i < count; i++) {
			EqMenuElement entry = node.getEntry(i);
			items.add(entry);
		}
	}

	/**
	 * Tries the hinted index first, then scans from index 1; with three items where only index 2
	 * matches, hint 0 fails and the scan returns 2.
	 */
	public int findIndex(int value, int ndx) {
		int count = items == null ? 0 : items.size();
		int result = -1;
		// If loadItems returned early, items is null and no entry can match.
		if (ndx < count && ndx >= 0) {
			EqMenuElement element = (EqMenuElement) items.get(ndx);
			if (element.matchesValue(value)) {
				result = ndx;
			}
		}
		if (result == -1) {
			// The scan starts at 1, so an item matching only at index 0 is found only through the
			// hint.
			for (int i = 1; i < count; i++) {
				EqMenuElement element = (EqMenuElement) items.get(i);
				if (element.matchesValue(value)) {
					result = i;
					break;
				}
			}
		}
		// When nothing matches, values 2790 and 2792 fall back to index 0 and anything else
		// returns -1.
		if (result == -1 && (value == 2790 
				|| value == 2792)) {
			result = 0;
		}
		return result;
	}

	/**
	 * 绑定数据项信息
	 */
	@Override
	public void bind(ComponentData node) {
		// Order matters: super.bind creates the list that feedValues fills.
		super.bind(node);
		feedValues(node);
		loadItems();
	}

	@Override
	public int getType() {
		return 3002;
	}
}
