/*
 * Checked exception with an optional detail message; FrameParseException extends it.
 */
package unnamed;

public class FrameException extends Exception {
    public FrameException() {
        ;
    }

    public FrameException(String detailMessage) {
        super(detailMessage);
    }
}
