/*
 * A pair of callbacks: one issues a request, and the other takes the decoder for the response.
 */
package unnamed;

public interface RequestHandler {

    public void request();
    public void receive(final BaseDecoder decoder);
}
