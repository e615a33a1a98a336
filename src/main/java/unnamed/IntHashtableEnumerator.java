/*
 * Enumerates an IntHashtable's entries by walking buckets from the last index down and following
 * each chain, returning keys as decimal strings or values as keys selects. It keeps the array it
 * was given, so a later rehash, which installs a new array, is not seen.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class IntHashtableEnumerator implements Enumeration {
	boolean keys;
	int index;
	IntEntry table[];
	IntEntry next;
	final IntHashtable owner;

	IntHashtableEnumerator(IntHashtable intHashtable, IntEntry aintentry[], boolean flag) {
		owner = intHashtable;
		table = aintentry;
		index = aintentry.length;
		keys = flag;
	}

	public boolean hasMoreElements() {
		if (next == null)
			do {
				if (index-- <= 0)
					return false;
			} while ((next = table[index]) == null);
		return true;
	}

	public Object nextElement() {
		if (next == null)
			while (index-- > 0 && (next = table[index]) == null)
				;
		if (next == null)
			throw new NoSuchElementException("HashtableEnumerator");
		IntEntry intentry = next;
		next = intentry.next;
		return keys ? String.valueOf(intentry.key) : intentry.value;
	}
}
