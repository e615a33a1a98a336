/*
 * Page item for top flag byte 0x01 that carries a row and column unpacked by
 * EqPageNode.createItem. Flag bits 12 and 13 mark it as a header-style (01) or footer-style (10)
 * slot, and the value 11 marks neither.
 */
package unnamed;

public class EqPageSlot extends EqPageElement {
	public EqPageSlot(int flags) {
		super(flags);
	}

	private int row;
	private int column;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int col) {
		this.column = col;
	}

	@Override
	public int getTypeCode() {
		return 4005;
	}

	public boolean isStyleA() {
		return 0x1000 == (flags & 0x3000);
	}

	public boolean isStyleB() {
		return 0x2000 == (flags & 0x3000);
	}

}
