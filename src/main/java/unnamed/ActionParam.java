/*
 * Pairs an integer type code with any value; resolveParam expects a StockInfo value for types 1
 * and 21.
 */
package unnamed;

/**
 * 行为触发参数
 */
public class ActionParam {
	private int type;
	private Object value;

	public ActionParam(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
