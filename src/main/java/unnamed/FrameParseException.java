/*
 * Subclass of FrameException, caught by callers of InstanceIdPool.allocateId.
 */
package unnamed;

public class FrameParseException extends FrameException {
    public FrameParseException() {
        ;
    }

    public FrameParseException(String s) {
        super(s);
    }
}
