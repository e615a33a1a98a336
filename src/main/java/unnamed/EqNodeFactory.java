/*
 * Builds node objects from flag words and fills them from a little-endian stream. readNode reads a
 * node header, createNode picks EqPageNode, EqMenuNode or plain ComponentData from the flag bits,
 * and a per-class reader consumes the body. Only page and menu nodes whose body was read are
 * returned, so a null result both marks failure and stops the caller's node loop. A single shared
 * instance is created on the first getInstance call.
 */
package unnamed;

import java.io.IOException;

public class EqNodeFactory {
	private static EqNodeFactory instance;

	private EqNodeFactory() {
	}

	public static EqNodeFactory getInstance() {
		if (instance == null) {
			instance = new EqNodeFactory();
		}
		return instance;
	}

	/**
	 * Only category 7 has a body here. It holds a name, an order, a length used only as a nonzero
	 * check, a count byte, a count field, then per entry a short left, int flags, short width,
	 * short slot, unsigned short index and two UTF strings. Returns false for every other
	 * category.
	 */
	private boolean readMenuNode(LittleEndianInputStream stream,
			EqMenuNode menuNode) throws IOException {
		boolean res = false;
		if (stream != null && menuNode != null) {
			switch (menuNode.getCategory()) {
			case 7:
				menuNode.name = stream.readUTF();
				menuNode.order = stream.readShort();
				int len = stream.readShort();
				if (len > 0 && stream.available() >= 2) {
					// A signed byte, so stored values from 128 to 255 read as negative and the
					// loop reads no entries.
					byte count = stream.readByte();
					menuNode.count = stream.readByte();
					if (stream.available() >= count * 14) {
						if (count > 0 && menuNode.children == null) {
							menuNode.children = new ObjectList();
						}
						for (int i = 0; i < count; i++) {
							short left = stream.readShort();
							int flags = stream.readInt();
							short width = stream.readShort();
							short slot = stream.readShort();
							int index = stream.readUnsignedShort();
							String name = stream.readUTF();
							String text = stream.readUTF();

							EqMenuElement entry = menuNode.createEntry(flags,
									left);
							if (entry != null) {
								entry.setTop(i);
								entry.setLabel(name);
								entry.setWidth(width);
								entry.setSlot(slot);
								// The second string is a condition spec for kind 8 entries (top
								// flag nibble 0x7) and a caption otherwise.
								if (entry.getKindCode() == 8) {
									entry.setCondition(text);
								} else {
									entry.setCaption(text);
								}
								entry.setIndex(index);

								menuNode.children.add(entry);
							}
						}
						res = true;
					}
				}
				break;
			case 8:
				break;
			}
		}
		return res;
	}

	/**
	 * Categories 2 to 6 and 8 share a layout: a fixed header, two UTF strings and a short item
	 * count field, then per item the fixed fields and three strings. Categories 7 and 9 return
	 * false. A count of zero still returns true, with items left null.
	 */
	private boolean readPageNode(LittleEndianInputStream stream,
			EqPageNode pageNode) throws IOException {
		boolean res = false;
		if (stream != null && pageNode != null) {
			switch (pageNode.getCategory()) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				pageNode.nodeId = stream.readInt();
				pageNode.sizeZ = stream.readShort();
				pageNode.sizeY = stream.readShort();
				pageNode.posX = stream.readShort();
				pageNode.posY = stream.readShort();
				pageNode.flags2 = stream.readShort();
				pageNode.sizeX = stream.readShort();

				pageNode.title = stream.readUTF();
				pageNode.description = stream.readUTF();
				pageNode.extraCount = stream.readShort();
				int len = stream.readShort();
				if (len > 0 && stream.available() >= 2) {
					byte count = stream.readByte();
					pageNode.columns = stream.readByte();
					if (count > 0 && pageNode.items == null) {
						pageNode.items = new ObjectList();
					}
					for (int i = 0; i < count; i++) {
						int flags = stream.readInt();
						int rowColumn = stream.readInt();
						int left = stream.readShort();
						int width = stream.readShort();
						int height = stream.readShort();
						String label = stream.readUTF();
						String subEntries = stream.readUTF();
						String idList = stream.readUTF();
						int style = stream.readInt();

						// style must be set before isDisabled and isLocked are tested, because the
						// optional trailing id int and extra short follow in the stream only for
						// items whose style has those bits.
						EqPageElement item = pageNode.createItem(flags,
								rowColumn, left);
						if (item != null) {
							item.setTop(i);
							item.setWidth(width);
							item.setHeight(height);
							item.setLabel(label);

							item.loadSubEntries(subEntries);
							item.setIdList(idList);
							item.setStyle(style);
							if (item.isDisabled()) {
								item.setId(stream.readInt());
							}
							if (item.isLocked()) {
								item.setExtra(stream.readShort());
							}

							pageNode.items.add(item);
						}
					}
					res = true;
				}
				break;
			case 7:
				break;
			case 9:
				break;
			}
		}
		return res;
	}

	/**
	 * Bit 27 set always gives plain ComponentData. Otherwise bits 20 to 25 choose: 0x1800000 gives
	 * a menu node, the values that EqPageNode.getPageType maps give a page node, and the rest give
	 * plain ComponentData. Example: flags 0x01D00000 give an EqPageNode.
	 */
	public ComponentData createNode(int flags) {
		ComponentData node;
		switch (flags & 0x8000000) {
		case 0:
			switch (flags & 0x3F00000) {
			case 0:
			case 0x800000:
			case 0x1000000:
			case 0x1900000:
			case 0x1A00000:
			case 0x1B00000:
			case 0x1C00000:
			case 0x1D00000:
			case 0x1E00000:
			case 0x1F00000:
			case 0x2800000:
				node = new EqPageNode(flags);
				break;
			case 0x1800000:
				node = new EqMenuNode(flags);
				break;
			default:
				node = new ComponentData(flags);
				break;
			}

			break;
		case 0x8000000:
			node = new ComponentData(flags);
			break;
		default:
			node = new ComponentData(flags);
			break;
		}
		return node;
	}

	public ComponentData readNode(LittleEndianInputStream stream) {
		if (stream == null) {
			return null;
		}

		try {
			int available = stream.available();
			// available is captured before the header is read, so the later getKind check counts
			// the header bytes too.
			if (available < 8) {
				return null;
			}

			boolean res = false;
			int flags = stream.readInt();
			short value = stream.readShort();

			if (value < 0) {
				return null;
			}

			ComponentData node = createNode(flags);
			if (node != null) {
				// getKind is 22 for page nodes and 8 for menu nodes; a shorter stream leaves res
				// false and returns null.
				if (available >= node.getKind()) {
					node.value = value;

					if (node instanceof EqPageNode) {
						res = readPageNode(stream, (EqPageNode) node);
					} else if (node instanceof EqMenuNode) {
						res = readMenuNode(stream, (EqMenuNode) node);
					}
				}
			}

			if (res) {
				return node;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

}
