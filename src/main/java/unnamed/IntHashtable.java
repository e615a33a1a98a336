/*
 * Separate-chaining hash table from non-negative int keys to non-null objects. A key is its own
 * hash and lands in bucket key mod table length, new entries going at the head of their chain. put
 * replaces an existing value in place; otherwise, once count reaches threshold, it calls rehash
 * and retries.
 */
package unnamed;

import java.util.Enumeration;

public class IntHashtable {
    private transient IntEntry[] table;
    private transient int count;
    private int threshold;
    /**
     * Whole percentage; 75 means the table grows once entries reach three quarters of the bucket
     * count.
     */
    private int loadFactor;

    public IntHashtable() {
        this(11);
    }

    public IntHashtable(int i) {
        this(i, 75);
    }

    public IntHashtable(int i, int j) {
        if (i < 0 || j < 0)
            throw new IllegalArgumentException();
        // Zero becomes 1 so the modulo in get and put never divides by zero.
        if (i == 0)
            i = 1;
        loadFactor = j;
        table = new IntEntry[i];
        // Example: 11 buckets at 75 gives 75 * 11 / 100 = 8, so the ninth distinct key triggers a
        // rehash.
        threshold = loadFactor * i / 100;
    }

    private Enumeration newEnumerator(int i) {
        IntHashtableEnumerator hashtableenumerator = null;
        // Kind 0 yields keys as decimal strings, kind 1 yields values; any other kind returns
        // null.
        if (i == 0)
            hashtableenumerator = new IntHashtableEnumerator(this, table, true);
        else if (i == 1)
            hashtableenumerator = new IntHashtableEnumerator(this, table, false);
        return hashtableenumerator;
    }

    public int size() {
        return count;
    }

    public synchronized Object get(int i) {
        // Negative keys throw NullPointerException, the same rule put enforces.
        if (i < 0)
            throw new NullPointerException();
        IntEntry aintentry[] = table;
        int j = aintentry.length;
        int k = i;
        int l = (k & 0x7fffffff) % j;
        for (IntEntry intentry = aintentry[l]; intentry != null; intentry = intentry.next)
            if (intentry.hash == k && intentry.key == i)
                return intentry.value;

        return null;
    }

    public synchronized Object put(int i, Object obj) {
        if (obj == null || i < 0)
            throw new NullPointerException();
        IntEntry aintentry[] = table;
        int k = aintentry.length;
        int l = i;
        int i1 = (l & 0x7fffffff) % k;
        for (IntEntry intentry = aintentry[i1]; intentry != null; intentry = intentry.next)
            if (intentry.hash == l && intentry.key == i) {
                Object obj1 = intentry.value;
                intentry.value = obj;
                return obj1;
            }

        if (count >= threshold) {
            rehash();
            // Recursing after the rehash recomputes the bucket index against the larger table.
            return put(i, obj);
        } else {
            IntEntry intentry1 = new IntEntry(l, i, obj, aintentry[i1]);
            aintentry[i1] = intentry1;
            count++;
            return null;
        }
    }

    protected void rehash() {
        int i = table.length;
        IntEntry aintentry[] = table;
        // New length is 2n + 1: 11 becomes 23, with threshold 75 * 23 / 100 = 17.
        int j = i * 2 + 1;
        IntEntry aintentry1[] = new IntEntry[j];
        threshold = loadFactor * j / 100;
        table = aintentry1;
        int l = i;
        do {
            int k = l - 1;
            if (l <= 0)
                break;
            IntEntry intentry = aintentry[k];
            IntEntry intentry1;
            // Entries are moved, each pushed onto the head of its new bucket, so order within a
            // chain can reverse.
            for (; intentry != null; intentry = intentry1) {
                intentry1 = intentry.next;
                int i1 = intentry.hash;
                int j1 = (i1 & 0x7fffffff) % j;
                intentry.next = aintentry1[j1];
                aintentry1[j1] = intentry;
            }

            l = k;
        } while (true);
    }

    public synchronized String toString() {
        int i = size() - 1;
        StringBuffer stringbuffer = new StringBuffer();
        Enumeration enumeration = newEnumerator(0);
        Enumeration enumeration1 = newEnumerator(1);
        stringbuffer.append("{");
        // Both enumerators walk the same buckets in the same order, so the nth key matches the nth
        // value.
        for (int j = 0; j <= i; j++) {
            String s = enumeration.nextElement().toString();
            String s1 = enumeration1.nextElement().toString();
            stringbuffer.append(s + "=" + s1);
            if (j < i)
                stringbuffer.append(", ");
        }

        stringbuffer.append("}");
        return stringbuffer.toString();
    }
}
