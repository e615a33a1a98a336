/*
 * Container of ids bound to a ComponentData node; it exposes the node's value as width and page
 * flags as height.
 */
package unnamed;

/**
 * 元素容器 子类可以根据各自对列表的需要调用。 这里只是基本的父类
 */
public class ItemBase extends Dimension {
	protected ObjectList list;
	protected ComponentData source;

	/**
	 * Ignores non-positive ids and any call made before bind.
	 */
	public void addValue(int id) {
		if (id > 0 && list != null) {
			list.add(id);
		}
	}

	/**
	 * Always creates a fresh list, even for null info, so addValue works afterward; width stays 0
	 * when info is null.
	 */
	public void bind(ComponentData info) {
		list = new ObjectList();
		if (info != null) {
			width = info.getValue();
			source = info;
		}
	}

	@Override
	public int getHeight() {
		// -1 unless the bound node has type code 4001, in which case its flags are returned.
		int flags = -1;
		if (source != null) {
			if (source.getTypeCode() == 4001) {
				flags = ((EqPageNode) source).getFlags();
			}
		}
		return flags;
	}

	@Override
	public int getType() {
		return 3001;
	}

	public int getCount() {
		// -1 means not yet bound, while 0 means a bound but empty list.
		return list != null ? list.size() : -1;
	}
	
}
