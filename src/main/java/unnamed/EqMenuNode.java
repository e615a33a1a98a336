/*
 * Menu node whose entries are EqMenuElement objects that EqNodeFactory appends in stream order.
 * Its kind is decoded lazily from flag bits 16 to 19, and EqDataManager uses that kind to accept
 * the main menu. Entry lookups return 0 or null when there are no children.
 */
package unnamed;

public class EqMenuNode extends ComponentData {

	public EqMenuNode(int flags) {
		super(flags);
	}

	protected String name;
	protected int count;
	protected ObjectList children;
	protected int order;
	private int kind = -1;

	/**
	 * Returns the entry's left value, or 0 when there are no children or the slot does not hold a
	 * menu element.
	 */
	public int getEntryValue(int index) {
		if (children != null) {
			Object obj = children.get(index);
			if (obj instanceof EqMenuElement) {
				return ((EqMenuElement) obj).getLeft();
			}
		}
		return 0;
	}

	/**
	 * Used by the factory so each new entry gets its left value set before it is added.
	 */
	protected EqMenuElement createEntry(int flags, int left) {
		EqMenuElement entry = new EqMenuElement(flags);
		entry.setLeft(left);
		return entry;
	}

	public EqMenuElement getEntry(int index) {
		if (children != null) {
			Object o = children.getOrNull(index);
			if (o != null) {
				return (EqMenuElement) o;
			}
		}

		return null;
	}

	/**
	 * EqNodeFactory.readNode compares this with the bytes available before accepting the node.
	 */
	@Override
	protected int getKind() {
		return 8;
	}

	@Override
	public int getTypeCode() {
		return 4002;
	}

	public boolean isTypeOne() {
		return getKind2() == 1;
	}

	public boolean isTypeThree() {
		return getKind2() == 3;
	}

	public boolean isTypeEight() {
		return getKind2() == 8;
	}

	/**
	 * Cached after the first call; -1 means not yet computed. Example: flags 0x00080000 give 8,
	 * the kind getMainMenu requires; values 0x0, 0x9 and 0xE in those bits give 0.
	 */
	public int getKind2() {
		if (kind < 0) {
			kind = 0;

			switch (flags & 0xF0000) {
			case 0x10000:
				kind = 1;
				break;
			case 0x20000:
				kind = 2;
				break;
			case 0x30000:
				kind = 3;
				break;
			case 0x40000:
				kind = 4;
				break;
			case 0x50000:
				kind = 5;
				break;
			case 0x60000:
				kind = 6;
				break;
			case 0x70000:
				kind = 7;
				break;
			case 0x80000:
				kind = 8;
				break;
			case 0xA0000:
				kind = 10;
				break;
			case 0xB0000:
				kind = 11;
				break;
			case 0xC0000:
				kind = 12;
				break;
			case 0xD0000:
				kind = 13;
				break;
			case 0xF0000:
				kind = 15;
				break;
			}
		}
		return kind;
	}

	public int getChildCount() {
		return children != null ? children.size() : 0;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return "EQMenuNode";
	}

}
