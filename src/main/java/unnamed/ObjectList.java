/*
 * Growable Object list: it starts with room for at least 3 elements and doubles when full, so
 * ObjectList(0) holds 3 and the fourth add grows it to 6. get reads the array without checking
 * count, while set skips and getOrNull returns null for an index outside 0 to count - 1.
 */
package unnamed;

/**
 * 自动扩容的Object向量表.
 * 
 */
public class ObjectList {

	protected Object[] elements;

	protected int count;

	public ObjectList() {
		this(3);
	}

	public ObjectList(int i) {
		elements = new Object[i < 3 ? 3 : i];
		count = 0;
	}

	public Object get(int i) {
		return elements[i];
	}

	public void clear() {
		// Nulls the used slots so the list stops holding references, without shrinking the array.
		for (int i = count - 1; i >= 0; i--) {
			elements[i] = null;
		}
		count = 0;
	}

	public void set(int i, Object obj) {
		if (i > -1 && i < count) {
			elements[i] = obj;
		}
	}

	public void add(Object obj) {
		if (count == elements.length) {
			int i = count << 1;
			Object aobj[] = elements;
			elements = new Object[i];
			System.arraycopy(aobj, 0, elements, 0, count);
		}
		elements[count++] = obj;
	}

	public int size() {
		return count;
	}

	public Object getOrNull(int i) {
		return i > -1 && i < count ? elements[i] : null;
	}

	public int getInt(int i) {
		Object obj = getOrNull(i);
		// Byte, Short and Integer widen to int; anything else, including null from an out-of-range
		// index, throws ClassCastException.
		if (obj instanceof Integer) {
			return ((Integer) obj).intValue();
		}
		if (obj instanceof Short) {
			return ((Short) obj).shortValue();
		}
		if (obj instanceof Byte) {
			return ((Byte) obj).byteValue();
		} else {
			throw new ClassCastException("The index's value is not Int");
		}
	}

	public boolean isEmpty() {
		return count == 0;
	}

	public String toString() {
		StringBuffer stringbuffer = new StringBuffer("{");
		for (int i = 0; i < count; i++) {
			if (i != 0) {
				stringbuffer.append(", ");
			}
			stringbuffer.append("value i = ");
			Object obj = elements[i];
			if (obj instanceof String) {
				stringbuffer.append('"');
				stringbuffer.append((String) obj);
				stringbuffer.append('"');
			} else {
				stringbuffer.append(String.valueOf(obj));
			}
		}

		stringbuffer.append('}');
		return stringbuffer.toString();
	}
}
