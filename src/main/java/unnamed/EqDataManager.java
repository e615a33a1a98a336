/*
 * Loads a binary resource of node definitions and a second resource of fixed-size rule records,
 * then answers lookups against the loaded menu nodes. parseData reads a version string, a list of
 * ints and a run of nodes built by EqNodeFactory.readNode, caching each node under its positive
 * value. loadRules fills ruleCache with EqRecord entries keyed by record id. The getters and match
 * methods only see data after a load, and reset discards everything that was loaded.
 */
package unnamed;

import java.io.IOException;

public class EqDataManager {
	/**
	 * Rule records keyed by their short id; filled only by loadRules.
	 */
	public IntHashtable ruleCache;
	/**
	 * Parsed nodes keyed by ComponentData.getValue(); nodes whose value is zero are never stored.
	 */
	private IntHashtable nodeCache;
	/**
	 * Ints read from the header section; they accumulate across parseData calls until reset sets
	 * this back to null.
	 */
	private IntVector idList;
	/**
	 * Number of nodes the last parse read before stopping, capped at the declared rule count.
	 */
	private int loadedCount;
	private String version;

	public EqDataManager() {
		reset();
	}

	/**
	 * Returns -3 when the data source has no resource for config, otherwise parseData's result;
	 * the stream is closed here, not by parseData.
	 */
	public int loadData(int config) {
		int res = -3;

		LittleEndianInputStream stream = AppHolder.getFrame().getDataSource()
				.openResource(config);
		if (stream == null) {
			return -3;
		}

		res = parseData(config, stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Returns 1 once the node section header is read, even if node reading stops early, -4 on an
	 * IOException, and -1 when the stream is null or too short for any section. Each section is
	 * read only after available() shows enough bytes, e.g. a count of 3 needs 12 bytes for its
	 * ints.
	 */
	protected int parseData(int configId, LittleEndianInputStream stream) {
		if (stream != null) {
			try {
				if (stream.available() >= 10) {
					version = stream.readUTF();

					if (stream.available() >= 2) {
						short count = stream.readShort();
						if (stream.available() >= count * 4) {
							if (idList == null) {
								idList = new IntVector();
							}
							for (int i = 0; i < count; i++) {
								int v = stream.readInt();
								idList.add(v);
							}
							if (stream.available() >= 2) {
								short ruleCount = stream.readShort();
								EqNodeFactory factory = EqNodeFactory
										.getInstance();

								int i = 0;
								// The loop also stops when readNode returns null, which happens
								// for a short stream, a negative value or a node that is neither a
								// page nor a menu, so later nodes are not read.
								for (; i < ruleCount && stream.available() > 0; i++) {
									ComponentData node = factory
											.readNode(stream);
									if (node == null) {
										break;
									}

									int nodeId = node.getValue();
									if (nodeId > 0) {
										nodeCache.put(nodeId, node);
									}
								}

								loadedCount = Math.min(ruleCount, i);
								return 1;
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return -4;
			}
		}

		return -1;
	}

	/**
	 * Fresh tables replace the old ones rather than clearing them, so references held elsewhere
	 * keep the old contents.
	 */
	public void reset() {
		version = "00";
		nodeCache = null;
		idList = null;

		nodeCache = new IntHashtable(300);
		ruleCache = new IntHashtable(20);

	}

	/**
	 * loadData's result is ignored; only the rule load result is returned.
	 */
	public int loadDefaults() {
		loadData(1);
		return loadRules(5);
	}

	/**
	 * Returns -3 when ruleCache is null or the resource is missing, otherwise 0, even after an
	 * IOException. Each record is a short id and two ints, read while a full EqRecord.getSize()
	 * bytes remain; ids of zero or below are skipped.
	 */
	public int loadRules(int configId) {
		int res = -3;

		if (ruleCache != null) {
			LittleEndianInputStream stream = AppHolder.getFrame().getDataSource()
					.openResource(configId);

			if (stream != null) {
				int recordSize = EqRecord.getSize();
				try {
					while (stream.available() >= recordSize) {
						short rid = stream.readShort();
						int page1 = stream.readInt();
						int page2 = stream.readInt();

						if (rid > 0) {
							EqRecord record = new EqRecord(rid, page1, page2);
							ruleCache.put(rid, record);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				res = 0;
			}
		}

		return res;
	}

	/**
	 * Returns null when nothing is cached or the id is absent.
	 */
	public ComponentData getNode(int id) {
		if (nodeCache != null && nodeCache.size() > 0) {
			Object obj = nodeCache.get(id);
			if (obj instanceof ComponentData) {
				return (ComponentData) obj;
			}
		}

		return null;
	}

	/**
	 * The node must be a menu and its getKind2 must be 8, e.g. flags with bits 16 to 19 equal to
	 * 8; otherwise null.
	 */
	public EqMenuNode getMainMenu() {
		EqMenuNode menu = null;

		ComponentData node = getNode(0xF9F);
		if (node instanceof EqMenuNode) {
			menu = (EqMenuNode) node;
			if (!menu.isTypeEight()) {
				menu = null;
			}
		}

		return menu;
	}

	protected EqMenuNode getSubMenu() {
		ComponentData node = getNode(0xF9C);
		if (node instanceof EqMenuNode) {
			return (EqMenuNode) node;
		}

		return null;
	}

	/**
	 * True when any entry of the common menu has a condition spec that covers id; false when that
	 * menu is not loaded.
	 */
	public boolean matchesCommonMenu(int id) {
		EqMenuNode menu = getCommonMenu();
		if (menu != null) {

			int size = menu.getChildCount();
			for (int i = 0; i < size; i++) {
				EqMenuElement el = menu.getEntry(i);
				if (el != null && el.matchesValue(id)) {
					return true;
				}
			}
		}

		return false;
	}

	protected EqMenuNode getCommonMenu() {
		ComponentData node = getNode(0xF9B);
		if (node instanceof EqMenuNode) {
			return (EqMenuNode) node;
		}

		return null;
	}

	/**
	 * Same scan as matchesCommonMenu, applied to the sub menu's entries.
	 */
	public boolean matchesSubMenu(int id) {
		EqMenuNode menu = getSubMenu();
		if (menu != null) {

			int size = menu.getChildCount();
			for (int i = 0; i < size; i++) {
				EqMenuElement el = menu.getEntry(i);
				if (el != null && el.matchesValue(id)) {
					return true;
				}
			}
		}
		return false;
	}
}
