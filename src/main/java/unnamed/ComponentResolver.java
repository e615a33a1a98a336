/*
 * Turns node ids and element indexes into components and models. Nodes are read from the
 * controller's settings, and objects are created through the shared factory from
 * AppHolder.getDataCache(). findItem relies on a component's width holding the id of the node it
 * was bound to.
 */
package unnamed;

/**
 * 组件解决者
 */
public class ComponentResolver {
	private BasePageController manager;
	/**
	 * Model shared by elements 3999 and 4000 of kind -1879048192; null until first created, then
	 * kept for this resolver's lifetime.
	 */
	private BaseComponentModel cache;

	public ComponentResolver(BasePageController settings) {
		manager = settings;
	}

	/**
	 * 寻找组件
	 */
	public ItemBase findComponent(int rootid) {
		// Returns null when the settings or the node are missing.
		ComponentData result = null;
		EqDataManager map = manager.getSettings();
		if (map != null) {
			result = map.getNode(rootid);
			if (result != null) {
				return AppHolder.getDataCache().createComponent(result);
			}
		}
		return null;
	}

	/**
	 * 寻找元素
	 */
	public BaseComponentModel findItem(ItemBase list, int ndx) {
		if (list != null && ndx >= 0) {
			EqDataManager map = manager.getSettings();
			if (map != null) {
				// ItemBase.bind copies the node's value into width, so width serves as the node id
				// here.
				ComponentData node = map.getNode(list.getWidth());
				EqPageElement info = null;
				if (node != null) {
					// Page nodes use getItem and menu nodes getEntry; any other node class gives
					// null.
					if (node instanceof EqPageNode) {
						EqPageNode page = (EqPageNode) node;
						info = page.getItem(ndx);
					} else if (node instanceof EqMenuNode) {
						EqMenuNode menu = (EqMenuNode) node;
						info = menu.getEntry(ndx);
					} else {
						return null;
					}
				} else {
					return null;
				}
				if (info != null) {
					// elements 3999 and 4000 of this kind share one cached model
					if (info.getShortId() == 3999
							&& info.getKind() == -1879048192) {
						// Whichever of the two elements is asked for first decides the model, and
						// later calls for either return that same instance; if the factory returns
						// null, creation is tried again next time.
						if (cache == null) {
							cache = AppHolder.getDataCache()
									.createIndicator(info);
						}
						return cache;
					} else if (info.getShortId() == 4000
							&& info.getKind() == -1879048192) {
						if (cache == null) {
							cache = AppHolder.getDataCache()
									.createIndicator(info);
						}
						return cache;
					}
					return AppHolder.getDataCache()
							.createIndicator(info);
				}
			}
		}
		return null;
	}
}
