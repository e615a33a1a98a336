/*
 * Key and value are set once in the constructor; there are no setters, but subclasses can reach
 * the protected fields.
 */
package unnamed;

public class KeyValuePair {
    protected String key;
    protected String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public String getKey() {
        return this.key;
    }
}
