/*
 * Chain node for IntHashtable, holding its key, the hash that picked its bucket and a link to the
 * next node in that bucket. clone copies the remaining chain node by node but shares the values;
 * equality compares key and value only.
 */
package unnamed;

class IntEntry {
	int hash;
	int key;
	Object value;
	IntEntry next;

	protected IntEntry(int i, int j, Object obj, IntEntry intentry) {
		hash = i;
		key = j;
		value = obj;
		next = intentry;
	}

	public int getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	protected Object clone() {
		return new IntEntry(hash, key, value, next == null ? null : (IntEntry) next.clone());
	}

	public boolean equals(Object obj) {
		if (obj instanceof IntEntry) {
			IntEntry intentry = (IntEntry) obj;
			return key == intentry.getKey() && (value == null ? intentry.getValue() == null : value.equals(intentry
					.getValue()));
		} else {
			return false;
		}
	}

	public int hashCode() {
		int i = hash;
		return i ^ (value == null ? 0 : value.hashCode());
	}

	public String toString() {
		return key + "=" + value.toString();
	}
}
