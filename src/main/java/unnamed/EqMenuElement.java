/*
 * Menu entry read by EqNodeFactory.readMenuNode. Its flags give a lazily cached kind code and,
 * when the top nibble is all ones, a level. Entries of kind 8 carry a condition spec that
 * matchesValue tests ids against, using list and range separators taken from the data source.
 */
package unnamed;

public class EqMenuElement extends EqPageElement {

	public EqMenuElement(int flags) {
		super(flags);

		// Example: flags 0xF0050000 give level 5; any other top nibble leaves level at 0.
		if ((flags & 0xF0000000) == 0xF0000000) {
			level = (0xFF0000 & flags) >> 16;
		}
		// -1 marks the kind code as not yet computed by getKindCode.
		typeCode = -1;
	}

	private String caption;
	private String condition;
	private int slot;
	private int index;
	private int level;
	private int typeCode;

	/**
	 * The spec is a list of tokens split by the separator stored under key "102". A token
	 * containing the separator from key "103" is a closed range min..max, otherwise a single
	 * number. Returns false when either separator is missing or empty. A non-numeric token throws
	 * NumberFormatException to the caller.
	 */
	private boolean matchesSpec(int id, String spec) {
		boolean res = false;

		if (spec != null && spec.length() != 0
				&& (AppHolder.getFrame() != null && AppHolder.getFrame()
						.getDataSource() != null)) {
			String tk = AppHolder.getFrame().getDataSource().getString("102");
			String tr = AppHolder.getFrame().getDataSource().getString("103");
			if (tk != null && tr != null && tk.length() != 0
					&& tr.length() != 0) {
				String arr[] = AppUtils.splitString(spec, tk);
				int size = arr != null ? arr.length : 0;

				for (int i = 0; i < size; i++) {
					String text = arr[i];
					if (text.indexOf(tr) >= 0) {
						String nums[] = AppUtils.splitString(text, tr);
						if (nums != null) {
							int min = nums.length > 0 ? Integer
									.parseInt(nums[0]) : 0;
							int max = nums.length > 1 ? Integer
									.parseInt(nums[1]) : 0;

							if (id >= min && id <= max) {
								return true;
							}
						}
					} else {
						int num = Integer.parseInt(text);
						if (id == num) {
							return true;
						}
					}
				}
			}
		}

		return res;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public int getTypeCode() {
		return 4006;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	/**
	 * Computed from the top nibble on first call and cached. Example: 0x30000000 gives 2. Nibbles
	 * not listed (0x0 and 0xA to 0xE) give 1.
	 */
	public int getKindCode() {
		if (typeCode < 0) {
			typeCode = 1;
			switch (flags & 0xF0000000) {
			case 0x80000000:
				typeCode = 10;
				break;
			case 0x90000000:
				typeCode = 11;
				break;
			case 0xF0000000:
				typeCode = 9;
				break;
			case 0x10000000:
				typeCode = 5;
				break;
			case 0x20000000:
				typeCode = 3;
				break;
			case 0x30000000:
				typeCode = 2;
				break;
			case 0x40000000:
				typeCode = 4;
				break;
			case 0x50000000:
				typeCode = 6;
				break;
			case 0x60000000:
				typeCode = 7;
				break;
			case 0x70000000:
				typeCode = 8;
				break;
			}
		}

		return typeCode;
	}

	public boolean matchesValue(int value) {
		return matchesSpec(value, condition);
	}

	/**
	 * Low 16 bits of the flags, e.g. 0x00010203 gives 0x0203.
	 */
	public int getId() {
		return flags & 0xFFFF;
	}

	public int getIndex() {
		return index;
	}

}
