/*
 * Growable int list with synchronized get, add and clear; slots at or past size always hold -1.
 */
package unnamed;

/**
 * 自动扩容的 int 向量表.
 * 
 */
public class IntVector {
    private int data[];
    private int size;
    private int capacityIncrement;

    public IntVector() {
        this(10);
    }

    /**
     * 构造指定容量的Vector.
     */
    public IntVector(int cap) {
        this(cap, 0);
    }

    /**
     * 构造指定容量和扩容增量的Vector.
     */
    public IntVector(int cap, int capIncr) {
        if (cap < 0)
            throw new IllegalArgumentException("Illegal Capacity: " + cap);
        data = new int[cap];
        for (int i = 0; i < cap; i++)
            data[i] = -1;
        capacityIncrement = capIncr;
    }

    private void ensureCapacity(int toSize) {
        int oldLen = data.length;
        int sTmp[] = data;
        // Grows by capacityIncrement, or doubles when that is 0 or less, but never to less than
        // toSize: default 10 becomes 20 on the 11th add, and capacity 0 becomes 1 on the first.
        int capIncr = capacityIncrement > 0 ? capacityIncrement : oldLen;
        int newLen = oldLen + capIncr;
        if (newLen < toSize)
            newLen = toSize;
        data = new int[newLen];
        for (int i = 0; i < newLen; i++)
            data[i] = -1;
        // Only the first size values are copied; the rest of the new array keeps -1.
        System.arraycopy(sTmp, 0, data, 0, size);
    }

    public int size() {
        return size;
    }

    public synchronized int get(int Index) {
        // Indexes at or beyond size throw even when the backing array is larger.
        if (Index >= size)
            throw new ArrayIndexOutOfBoundsException(Index + " >= " + size);
        if (Index < 0) {
            throw new ArrayIndexOutOfBoundsException(Index);
        } else {
            return data[Index];
        }
    }

    public synchronized void clear() {
        for (int i = 0; i < size; i++)
            data[i] = -1;

        size = 0;
    }

    public synchronized void add(int s) {
        int newLen = size + 1;
        if (newLen > data.length)
            ensureCapacity(newLen);
        data[size++] = s;
    }
}
