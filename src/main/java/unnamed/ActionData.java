/*
 * Both values are fixed at construction, and getId is the only getter.
 */
package unnamed;

/**
 * Menu or refresh command handed to a page as a type-30 ActionParam: the id of the chosen item
 * and its data type.
 */
public class ActionData {
	private final int id;
	private final int dataType;

	public ActionData(int id, int dataType) {
		this.id = id;
		this.dataType = dataType;
	}

	public int getId() {
		return id;
	}
}
