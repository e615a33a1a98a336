package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of the stand-in server's book: a kind ("account", "stock", "order", ...) and its
 * named fields, as read from one line of book.txt or made by a request. Numbers are kept as text
 * and read through {@link #num} / {@link #integer}.
 */
public final class Rec {
    public final String kind;
    public final Map<String, String> f = new LinkedHashMap<>();

    public Rec(String kind) {
        this.kind = kind;
    }

    public String get(String key) {
        return f.get(key);
    }

    public String get(String key, String dflt) {
        String v = f.get(key);
        return v == null ? dflt : v;
    }

    public boolean has(String key) {
        String v = f.get(key);
        return v != null && !v.isEmpty();
    }

    public Rec set(String key, Object value) {
        f.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public double num(String key) {
        String v = f.get(key);
        if (v == null || v.isEmpty()) {
            return 0;
        }
        return Double.parseDouble(v);
    }

    public long integer(String key) {
        return Math.round(num(key));
    }

    public boolean is(String key, String value) {
        return value != null && value.equals(f.get(key));
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(kind);
        for (Map.Entry<String, String> e : f.entrySet()) {
            String v = e.getValue() == null ? "" : e.getValue();
            b.append(' ').append(e.getKey()).append('=');
            if (v.isEmpty() || v.indexOf(' ') >= 0 || v.indexOf('"') >= 0) {
                b.append('"').append(v.replace("\"", "'")).append('"');
            } else {
                b.append(v);
            }
        }
        return b.toString();
    }
}
