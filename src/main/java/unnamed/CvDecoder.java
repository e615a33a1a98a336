/*
 * setContent is package-private, so only this package's parser fills it. content stays null until
 * then, and hasFlag is fixed at construction.
 */
package unnamed;

/**
 * Kind-0 reply whose body starts with "cv"; DecoderRegistry.applyTo keeps the bytes after the
 * 6-byte prefix.
 */
public class CvDecoder extends BaseDecoder {
    private final boolean hasFlag;
    private byte[] content;

    public CvDecoder(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    void setContent(byte[] content) {
        this.content = content;
    }
}
