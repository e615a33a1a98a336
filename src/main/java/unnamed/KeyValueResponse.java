/*
 * Accumulates XML keys in a LinkedHashMap, so keys keep the order in which they were first seen,
 * and each key maps to a Vector of every value found for it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Key -> values parsed from an XML reply: every attribute and every element text, in document
 * order (e.g. {@code <ret code="0" msg=""/>} gives code and msg).
 */
public class KeyValueResponse extends ParsedResponse {
    private final LinkedHashMap values = new LinkedHashMap();
    private int valueCount;

    /**
     * A repeated key appends to its existing list, so valueCount can exceed getKeyCount; for
     * example, two code attributes give 1 key and 2 values.
     */
    void add(String key, String value) {
        Vector list = (Vector) this.values.get(key);
        if (list == null) {
            list = new Vector();
            this.values.put(key, list);
        }
        list.add(value);
        this.valueCount++;
    }

    /** All values of the key, or null if the reply has none. */
    public String[] getValues(String key) {
        Vector list = (Vector) this.values.get(key);
        if (list == null) {
            return null;
        }
        // Returns a new array on each call, so a caller changing it leaves the stored values
        // untouched.
        return (String[]) list.toArray(new String[list.size()]);
    }

    public int getKeyCount() {
        return this.values.size();
    }

    public int getValueCount() {
        return this.valueCount;
    }
}
