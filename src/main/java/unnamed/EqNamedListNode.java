/*
 * Adapts a named-list page (page type 9 in mode 103) into an ItemBase. Each item adds a value, a
 * slot's row or otherwise its left value, and its label is kept at the same index in names.
 */
package unnamed;

public class EqNamedListNode extends ItemBase {
	private String[] names;
	private int count = 0;

	@Override
	public void bind(ComponentData node) {
		super.bind(node);
		if (node instanceof EqPageNode) {
			EqPageNode page = (EqPageNode) node;
			// Mode 103 needs category 4 and flag bits 8 to 11 equal to 1, so other type 9 pages
			// leave names null.
			if (page.getPageType() == 9 && page.getMode() == 103) {
				int size = page.getItemCount();
				names = new String[size];

				for (int i = 0; i < size; i++) {
					EqPageElement item = page.getItem(i);
					if (item instanceof EqPageSlot) {
						addValue(((EqPageSlot) item).getRow());
					} else {
						addValue(page.getItemValue(i));
					}

					names[i] = item.getLabel();
				}
			}
		}
	}

	@Override
	public int getType() {
		return 3003;
	}

}
