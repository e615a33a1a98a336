package unnamed;

/**
 * Common type of the replies ResponseParser returns.
 */
public abstract class ParsedResponse {
}
