/*
 * Holds one text reply from the server. The constructor sets only the code, and setContent later
 * overwrites code, title and message together, so title and message stay null until it runs. The
 * header getters read the width, type and height fields inherited from BaseDecoder.
 */
package unnamed;

/**
 * Text reply (payload kind 1): a code, a title and a message from the server. The body is
 * filled by DecoderRegistry.applyTo: i32 code, str title, str message (str = u16 byte length +
 * UTF-8 bytes, all little-endian). The frame id echoed in the reply header is the module.
 */
public class ErrorResponse extends BaseDecoder {
    private int code;
    private String title;
    private String message;

    public ErrorResponse(int code) {
        this.code = code;
    }

    void setContent(int code, String title, String message) {
        this.code = code;
        this.title = title;
        this.message = message;
    }

    /**
     * Marks the reply as handled by the component that received it.
     */
    public void process() {
        // Only sets the inherited finished flag; the code, title and message are left as they are.
        setFinished(true);
    }

    public int getCode() {
        return this.code;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Frame id the reply answers (from the reply header).
     */
    public int getModule() {
        return this.width;
    }

    public int getSubType() {
        return this.type;
    }

    /**
     * Instance id the reply was routed to.
     */
    public int getRequestId() {
        return this.height;
    }
}
