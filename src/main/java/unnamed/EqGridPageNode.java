/*
 * Adapts a grid-type page node (page type 10) into an ItemBase, taking its column and row counts
 * and its page flags from the node's header. Its slots supply a header row, a footer row and the
 * plain rows. Other items supply their left values.
 */
package unnamed;

public class EqGridPageNode extends ItemBase {
	protected int gridCols;
	protected int gridRows;
	private int headerRow;
	private int footerRow;
	protected int gridFlags = 0;

	@Override
	public void bind(ComponentData node) {
		super.bind(node);

		if (node instanceof EqPageNode) {
			EqPageNode page = (EqPageNode) node;
			// Page type 10 comes from flag bits 20 to 25 equal to 0x1D00000; other pages leave
			// every grid field at its default.
			if (page.getPageType() == 10) {
				gridCols = page.getSizeY();
				gridRows = page.getExtra();
				gridFlags = page.getFlags();

				int size = page.getItemCount();
				for (int i = 0; i < size; i++) {
					EqPageElement item = page.getItem(i);
					if (item instanceof EqPageSlot) {
						EqPageSlot slot = (EqPageSlot) item;
						int row = slot.getRow();
						// If several slots have the same style, the last one wins for headerRow or
						// footerRow.
						if (slot.isStyleA()) {
							headerRow = row;
						} else if (slot.isStyleB()) {
							footerRow = row;
						} else {
							addValue(row);
						}
					} else if (item != null) {
						addValue(item.getLeft());
					}
				}
			}
		}
	}

	@Override
	public int getType() {
		return 3009;
	}

}
