package unnamed;

import java.util.Vector;

/**
 * Plain holder for one packet's state; enabled starts true, and pending and closed start false.
 */
public class PacketInfo {
    int id;
    int version;
    /**
     * Raw Vector; the element type is decided by whoever calls setItems.
     */
    Vector items;
    int count;
    /**
     * The array is kept by reference, not copied, so later changes by the caller show here.
     */
    byte[] data;
    String text;
    int status;
    int flags;
    int index;
    boolean cached;
    boolean finished;
    boolean enabled = true;
    boolean pending = false;
    boolean closed = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setItems(Vector items) {
        this.items = items;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public byte[] getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getStatus() {
        return status;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isCached() {
        return cached;
    }

    public int getFlags() {
        return flags;
    }

    public int getIndex() {
        return index;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Vector getItems() {
        return items;
    }

    public boolean isClosed() {
        return closed;
    }
}
