/*
 * Builds components and component models from node data. createComponent picks an ItemBase
 * subclass by node class and page type or mode, then binds it to the node. createIndicator builds
 * a model only for menu elements of kind code 7. Both return null for null input or any
 * combination they do not recognise.
 */
package unnamed;

/**
 * 器件工厂
 * 
 */
public class ComponentFactory {

	/**
	 * 按节点类型生成对应的组件
	 */
	public ItemBase createComponent(ComponentData node) {
		ItemBase list = null;
		if (node != null) {
			if (node instanceof EqMenuNode) {
				EqMenuNode menu = (EqMenuNode) node;
				// A menu node that is neither type eight nor type one produces no component.
				if (menu.isTypeEight()) {
					list = new ItemSeriesValue();
				} else if (menu.isTypeOne()) {
					list = new ElementList();
				}
			} else if (node instanceof EqPageNode) {
				EqPageNode page = (EqPageNode) node;
				int pageType = page.getPageType();
				// Types 2 to 5 and 11 share ChildTraverser; page types not listed here, such as 1
				// or 8, yield null.
				switch (pageType) {
				case 2:
				case 3:
				case 4:
				case 5:
					list = new ChildTraverser();
					break;
				case 7: {
					list = new EqSimpleListNode();
				}
					break;
				case 11:
					list = new ChildTraverser();
					break;
				case 6: {
					list = new EqPageListNode();
				}
					break;
				case 9: {
					
					int mode = page.getMode();
					
					// Page type 9 depends on mode: 103 and 102 each pick a class, and any other
					// mode yields null.
					if(mode == 103){
						list = new EqNamedListNode();
					}else if(mode == 102){
						list = new FilteredChildTraverser();
					}
				}
					break;

				case 12:
					list = new ChildCounter();
					break;
				case 10:
					EqGridPageNode list1 = new EqGridPageNode();
					list = list1;
					break;
				}
			}
			// Binding happens only here, so every returned component is already bound to its node.
			if (list != null) {
				list.bind(node);
			}
		}
		return list;
	}

	/**
	 * 按元素生成对应的组件模型
	 */
	public BaseComponentModel createIndicator(EqPageElement info) {
		BaseComponentModel poi;
		if (info != null) {
			if (info instanceof EqMenuElement) {
				EqMenuElement element = (EqMenuElement) info;
				// Kind code 7 is the only one producing a model, and its info is set before it is
				// returned.
				if (element.getKindCode() == 7) {
					poi = new TitledComponentModel();
				} else {
					poi = null;
				}
			} else {
				poi = null;
			}
			if (poi != null) {
				poi.setInfo(info);
			}
		} else {
			poi = null;
		}
		return poi;
	}
}
