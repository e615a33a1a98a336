/*
 * Set-once holder: the kind and both arrays are fixed in the constructor, and the getters return
 * the same arrays, not copies.
 */
package unnamed;

/**
 * Raw-bytes reply tagged with a kind: 1 = login result (the 16-byte key or null),
 * 2 = session bytes, 3 = session/auth reply, 4 = XML text, 5 = other bytes.
 */
public class BinaryPacket extends BaseDecoder {
    private final int kind;
    private final byte[] data;
    /**
     * Null when the packet is built with the two-argument constructor.
     */
    private final byte[] whole;

    public BinaryPacket(int kind, byte[] data) {
        this(kind, data, null);
    }

    public BinaryPacket(int kind, byte[] data, byte[] whole) {
        this.kind = kind;
        this.data = data;
        this.whole = whole;
    }

    public int getKind() {
        return this.kind;
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Instance id the reply was routed to.
     */
    public int getRequestId() {
        // Returns the inherited height field of BaseDecoder, which this reply uses for its request
        // id.
        return this.height;
    }
}
