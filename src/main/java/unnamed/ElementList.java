/*
 * Builds, on bind from an EqMenuNode, a flat list that mixes single FieldDescriptor entries with
 * FieldList groups. Each group holds the fields of the menu node that an element's id resolves to
 * in the frame's settings manager. findById searches this list in order and descends into groups,
 * and iterator exposes the list. The list is created only when bind receives an EqMenuNode, so
 * iterator returns null before then and findById expects bind to have run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用于装载字段数据,支持树状结构的下钻。
 */
public class ElementList extends ItemBase {

	/**
	 * 装载元素列表
	 */
	protected ArrayList elements;

	/**
	 * Initializes the bind-target and loads the element list.
	 * @param node the target (should be an EqMenuNode object)
	 */
	@Override
	public void bind(ComponentData node) {
		super.bind(node);

		if (node instanceof EqMenuNode) {
			EqMenuNode menuNode = (EqMenuNode)node;
			// A new list is made on every bind, so rebinding drops the entries loaded from an
			// earlier node.
			this.elements = new ArrayList();
			loadEntries(menuNode);
		}
	}

	/**
	 * Loads entries contained in the provided node.
	 * @param node the provided node
	 */
	public void loadEntries(EqMenuNode node) {
		// 是否有自己的菜单元素
		final EqDataManager manager = AppHolder.getFrame().getSettings();
		// If the settings manager is absent or the node has no children, nothing is loaded and the
		// list stays empty.
		final int count = node.getChildCount();
		if (manager != null && count > 0) {
			for (int loop = 0; loop < count; loop++) {
				final EqMenuElement element = node.getEntry(loop);
				// An element with a positive id and a kind code other than 5 becomes a FieldList
				// group. Any other element, with id 0 or below or with kind 5, is stored as one
				// FieldDescriptor.
				final int elemId = element.getId();

				// elements of kind 5 are not drilled into
				if (elemId > 0
						&& element.getKindCode() != 5) {
					/**
					 * 下钻，装载其字段
					 */
					final String label = element.getLabel();
					final String name = element.getCaption();

					// The group is added even when its id resolves to no menu node, and it then
					// has no fields.
					final FieldList fieldList = new FieldList(label, name);

					// 装载子菜单
					final EqDataManager manager2 = AppHolder.getFrame()
							.getSettings();
					if (manager2 != null) {
						final ComponentData cdFromAppData = manager2
								.getNode(elemId);

						// Only an EqMenuNode found under this id contributes fields; any other
						// component data is ignored.
						if (cdFromAppData != null && cdFromAppData instanceof EqMenuNode) {
							// 取出其中的字段信息
							final EqMenuNode menuNode = (EqMenuNode) cdFromAppData;
							final int fieldCount = menuNode.getChildCount();
							for (int loopField = 0; loopField < fieldCount; loopField++) {
								// 得到字段元素
								final EqMenuElement field = menuNode.getEntry(loopField);
								final String fieldName = field.getLabel();
								final int fieldId = field.getLeft();
								final String fieldCaption = field.getCaption();

								// 构建字段
								final FieldDescriptor fieldDescriptor = new FieldDescriptor( fieldId, fieldName, fieldCaption, field.getKindCode(),
												field.getId(), field.getIndex(), field.getWidth());

								fieldList.addField(fieldDescriptor);
							}
						}
					}

					// 添加到列表
					this.elements.add(fieldList);
				} else {
					/**
					 * 不是下钻，装载元素信息
					 */
					final String elemName = element.getLabel();
					final int elemCode = element.getLeft();
					final String elemCaption = element.getCaption();

					final FieldDescriptor fieldDescriptor = new FieldDescriptor(elemCode, elemName, elemCaption, element.getKindCode() ,
									elemId, element.getIndex(), element.getWidth());

					this.elements.add(fieldDescriptor);
				}
			}
		}
	}

	/**
	 * 查找字段描述，如果元素列表中存在id对应的FieldDescriptor
	 * 
	 * @param id 需要查找的编号
	 * @return 查找到的字段
	 */
	public FieldDescriptor findById(int id) {
		FieldDescriptor descriptor = null;
		Iterator iterator = this.elements.iterator();
		while (iterator.hasNext()) {
			// Every entry is cast to KeyValuePair, so an entry of any other type throws
			// ClassCastException. A group is searched completely before the entries after it.
			KeyValuePair pair = (KeyValuePair)iterator.next();
			if (pair instanceof FieldList) {
				// 进入其中进一步查找
				FieldList list = (FieldList)pair;
				descriptor = list.findByFieldId(id);
				if (descriptor != null) {
					return descriptor;
				}
			} else if (pair instanceof FieldDescriptor) {
				FieldDescriptor current = (FieldDescriptor)pair;
				final int currentId = current.getId();
				if (currentId == id) {
					descriptor = current;
					return descriptor;
				}
			}
		}
		// Returns null when nothing matches, because descriptor is returned as soon as it is set
		// to a hit.
		return descriptor;
	}

	@Override
	public int getType() {
		return 3008;
	}

	public Iterator iterator() {
		// Null until bind has received an EqMenuNode.
		return elements == null ? null : elements.iterator();
	}
}
