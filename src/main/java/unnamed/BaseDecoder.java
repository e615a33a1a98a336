/*
 * Base state shared by every decoded packet object. readHeader copies a packet header into width,
 * height, data length and the plain flag, and PacketDecoder.decode calls it on each decoder it
 * returns; type and finished are set separately by callers.
 */
package unnamed;

public abstract class BaseDecoder {
    protected int width;
    protected int height;
    protected int type;
    protected boolean finished = false;
    protected int dataLength;
    protected boolean plain;

    protected BaseDecoder() {
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * plain is true only when the header flags equal -1. height takes the header body length,
     * which decode may already have overwritten with 8888, 8889 or 8890 for sequence types 10, 7
     * and 6.
     */
    protected void readHeader(PacketHeader2 header) {
        this.dataLength = header.getLength();
        this.plain = header.getFlags() == -1;
        this.width = header.getChecksum();
        this.height = header.getBodyLength();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getDataLength() {
        return this.dataLength;
    }
}
