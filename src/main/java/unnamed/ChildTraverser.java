/*
 * On bind, when the node is an EqPageNode, appends each of its item values in index order to the
 * inherited store through addValue.
 */
package unnamed;

/**
 * 遍历子控件，并存入数据项，便于取出
 * 
 */

public class ChildTraverser extends ItemBase {

	@Override
	public void bind(ComponentData node) {
		super.bind(node);

		if (node instanceof EqPageNode) {
			EqPageNode pageConfig = (EqPageNode)node;
			final int count = pageConfig.getItemCount();
			for (int loop = 0; loop < count; loop++) {
				final int value = pageConfig.getItemValue(loop);
				this.addValue(value);
			}
		}
	}

	@Override
	public int getType() {
		return 3005;
	}
}
