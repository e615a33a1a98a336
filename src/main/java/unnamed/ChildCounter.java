/*
 * On bind, appends every item value of an EqPageNode in index order through addValue, then stores
 * the result of getHeight() in the private count field.
 */
package unnamed;

/**
 * 遍历子控件计数器
 * 
 */

public class ChildCounter extends ItemBase {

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

		count = this.getHeight();

	}

	@Override
	public int getType() {
		return 3010;
	}

	private int count = 0;
}
