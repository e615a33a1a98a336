/*
 * Base item of page and menu nodes, holding position, size, label, style bits and the optional id
 * list and tag list decoded from strings in the stream. The top flag byte picks the subclass in
 * EqPageNode.createItem. The style bits decide which optional fields EqNodeFactory reads for the
 * item.
 */
package unnamed;

public class EqPageElement {
	public void setLeft(int left) {
		this.left = left;
	}

	protected int style;
	protected int left;
	protected int top;
	protected int width;
	protected int height;
	protected int id;
	private int shortId;
	protected String label;
	protected ObjectList tags;
	protected IntVector ids;
	protected int extra;
	protected int flags;

	public EqPageElement(int flags) {
		this.flags = flags;
	}

	/**
	 * Top flag byte kept in place, e.g. 0x01000000 for a slot.
	 */
	public int getKind() {
		return flags & 0xFF000000;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getLeft() {
		return left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * Ids are split on the separator stored under key "102"; a string without it is a single id.
	 * An existing list is cleared first, but a null or empty string, or a missing separator,
	 * leaves the old ids untouched.
	 */
	public void setIdList(String idList) {
		if (idList != null && idList.length() != 0) {
			String tk = AppHolder.getFrame().getDataSource().getString("102");
			if (tk != null && tk.length() != 0) {
				if (ids != null) {
					ids.clear();
				} else {
					ids = new IntVector();
				}

				if (idList.indexOf(tk) >= 0) {
					String arr[] = AppUtils.splitString(idList, tk);
					if (arr != null && arr.length > 0) {
						for (int i = 0; i < arr.length; i++) {
							int v = Integer.parseInt(arr[i]);
							ids.add(v);
						}
					}
				} else {
					int v = Integer.parseInt(idList);
					ids.add(v);
				}
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Parses a 4-character entry count followed by entries, each prefixed by
	 * a 4-character length.
	 */
	public void loadSubEntries(String value) {
		// offer is the end of the current length field and range its start. Example: "   2   3abc
		// 2de" gives count 2, then length 3 and tag "abc", then length 2 and tag "de". An entry
		// whose length runs past the end makes offer exceed the size, which ends the loop. Counts
		// outside 1 to 64 are ignored.
		if (value != null && value.length() >= 8) {
			int count = Integer.parseInt(value.substring(0, 4).trim());
			if (count > 0 && count <= 64) {
				int size = value.length();
				int offer = 8;
				int range = 4;

				for (int i = 0; i < count && offer <= size; ++i) {
					String v1 = value.substring(range, offer);
					range = Integer.parseInt(v1.trim()) + offer;
					if (range <= size) {
						String v2 = value.substring(offer, range);
						v2 = v2.trim();
						this.addTag(v2);
						offer = range + 4;
					} else {
						int temp = range;
						range = offer;
						offer = temp;
					}
				}
			}
		}
	}

	public String getLabel() {
		return label;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Empty or null tags are dropped, and the list is created on the first kept tag.
	 */
	public void addTag(String tag) {
		if (tag != null && tag.length() != 0) {
			if (tags == null) {
				tags = new ObjectList();
			}
			tags.add(tag);
		}

	}

	public int getShortId() {
		return shortId;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	/**
	 * Bit 22 of style; when set, the factory reads an extra short for this item.
	 */
	public boolean isLocked() {
		return (style & 0x400000) == 0x400000;
	}

	/**
	 * Bit 30 of style; when set, the factory reads an id int for this item.
	 */
	public boolean isDisabled() {
		return (style & 0x40000000) == 0x40000000;
	}

	/**
	 * shortId keeps the low 16 bits, e.g. 0x00120034 gives 0x0034.
	 */
	public void setId(int id) {
		this.id = id;
		shortId = 0xFFFF & id;
	}

	public int getTypeCode() {
		return 4004;
	}
}
