package unnamed;

/**
 * Marker type of the ignored second constructor parameter of ItemHolder3; always passed null.
 */
public class AccessMarker {
}
