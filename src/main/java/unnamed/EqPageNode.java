/*
 * Page node whose header fields and items EqNodeFactory.readPageNode assigns directly. Its flags
 * give a page type and mode that the ItemBase adapters check before binding. Items are
 * EqPageElement objects, or EqPageSlot objects for top flag byte 0x01.
 */
package unnamed;

public class EqPageNode extends ComponentData {

	protected String title;
	protected String description;
	protected int nodeId;
	protected int posX = 0;
	protected int posY = 0;
	protected int flags2 = 0;
	protected int sizeX = 0;
	protected int sizeY = 0;
	protected int sizeZ = 0;
	protected int columns;
	protected ObjectList items;
	protected int extraCount;

	public EqPageNode(int flags) {
		super(flags);
	}

	public int getItemValue(int index) {
		EqPageElement item = getItem(index);
		return item != null ? item.getLeft() : 0;
	}

	/**
	 * For slots, rowColumn packs the row in the low 16 bits and the column in the high 16.
	 * Example: 0x00030005 gives row 5 and column 3. A high half with its top bit set gives a
	 * negative column, because the shift keeps the sign.
	 */
	protected EqPageElement createItem(int flags, int rowColumn, int left) {
		EqPageElement item;
		switch (flags & 0xFF000000) {
		case 0x1000000:
			EqPageSlot slot = new EqPageSlot(flags);
			item = slot;
			slot.setRow(rowColumn & 0xFFFF);
			slot.setColumn((rowColumn & 0xFFFF0000) >> 16);
			break;
		default:
			item = new EqPageElement(flags);
			break;
		}

		item.setLeft(left);
		return item;
	}

	/**
	 * Out-of-range positions, including any position when items is null, give null.
	 */
	public EqPageElement getItem(int pos) {
		if (pos >= 0 && pos < getItemCount()) {
			return (EqPageElement) items.get(pos);
		}
		return null;
	}

	/**
	 * Minimum byte count EqNodeFactory.readNode requires before reading a page.
	 */
	@Override
	protected int getKind() {
		return 22;
	}

	@Override
	public int getTypeCode() {
		return 4001;
	}

	/**
	 * Maps flag bits 20 to 25 to a page type, e.g. 0x1D00000 gives 10 (grid) and 0x1A00000 gives
	 * 9. Any unlisted value gives 1.
	 */
	public int getPageType() {
		int res = 1;

		switch (flags & 0x3F00000) {
		case 0:
			res = 2;
			break;
		case 0x800000:
			res = 3;
			break;
		case 0x1000000:
			res = 5;
			break;
		case 0x1900000:
			res = 6;
			break;
		case 0x1A00000:
			res = 9;
			break;
		case 0x1B00000:
			res = 7;
			break;
		case 0x1C00000:
			res = 8;
			break;
		case 0x1D00000:
			res = 10;
			break;
		case 0x1E00000:
			res = 11;
			break;
		case 0x1F00000:
			res = 12;
			break;
		case 0x2800000:
			res = 4;
			break;
		}

		return res;
	}

	/**
	 * Example: category 4 with flag bits 8 to 11 equal to 0x100 gives 103, category 4 otherwise
	 * gives 102, and any other category gives 101.
	 */
	public int getMode() {
		return 4 == getCategory() ? (flags & 0xF00) == 0x100 ? 103
				: 102
				: 101;
	}

	public int getFlags() {
		return flags2;
	}

	public boolean isFlag8() {
		return (flags2 & 8) == 8;
	}

	public boolean isNotFlag4() {
		return (flags2 & 4) != 4;
	}

	public boolean isFlag1() {
		return (flags2 & 1) == 1;
	}

	public String getTitle() {
		return title;
	}

	public int getExtra() {
		return extraCount;
	}

	public int getMaskedFlags() {
		return flags & 0xFFFF;
	}

	public int getWidthPx() {
		return posX;
	}

	public int getSizeZ() {
		return sizeZ;
	}

	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	public int getSizeY() {
		return sizeY;
	}

	@Override
	public String toString() {
		return "EQPageNode";
	}

}
