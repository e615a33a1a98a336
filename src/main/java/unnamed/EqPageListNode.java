/*
 * Adapts a type 6 page into an ItemBase. It copies three header sizes and adds each item's row or
 * left value. The distinct positive slot columns go into entries.
 */
package unnamed;

public class EqPageListNode extends ItemBase {
	protected ObjectList entries;
	protected int width2 = 0;
	protected int depth = 0;
	protected int height2 = 0;

	@Override
	public void bind(ComponentData node) {
		super.bind(node);
		if (node instanceof EqPageNode) {
			EqPageNode page = (EqPageNode) node;
			// Type 6 comes from flag bits 20 to 25 equal to 0x1900000.
			if ((page).getPageType() == 6) {
				entries = new ObjectList();

				// getWidthPx returns the header's posX field.
				width2 = page.getWidthPx();
				depth = page.getSizeZ();
				height2 = page.getSizeY();

				int size = page.getItemCount();
				for (int i = 0; i < size; i++) {
					EqPageElement item = page.getItem(i);
					if (item instanceof EqPageSlot) {
						EqPageSlot slot = (EqPageSlot) item;
						addValue(slot.getRow());

						if (slot.getColumn() > 0) {
							addEntry(slot.getColumn());
						}
					} else {
						addValue(page.getItemValue(i));
					}
				}
			}
		}
	}

	@Override
	public int getType() {
		return 3004;
	}

	/**
	 * Keeps values distinct by a linear scan. It does nothing until bind has created the list.
	 */
	public void addEntry(int value) {
		if (entries != null) {
			for (int i = 0; i < entries.size(); i++) {
				if (entries.getInt(i) == value) {
					return;
				}
			}

			entries.add(value);
		}
	}

}
