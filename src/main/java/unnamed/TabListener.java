package unnamed;

/**
 * Marker type of the ignored third parameter of TabClickListener; always passed null.
 */
public interface TabListener {
}
