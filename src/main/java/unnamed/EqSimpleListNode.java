/*
 * Adapts a type 7 page into an ItemBase by adding the left value of every item in order; other
 * page types add nothing.
 */
package unnamed;

public class EqSimpleListNode extends ItemBase {
	@Override
	public void bind(ComponentData node) {
		super.bind(node);
		if (node instanceof EqPageNode) {
			EqPageNode page = (EqPageNode) node;
			if (page.getPageType() == 7) {
				for (int i = 0; i < page.getItemCount(); i++) {
					addValue(page.getItemValue(i));
				}
			}
		}
	}

	@Override
	public int getType() {
		return 3007;
	}
}
