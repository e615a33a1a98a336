package unnamed;

/**
 * Empty marker: the second constructor argument of DrwtAdapter, always passed as null.
 */
public class DrwtAccess {
}
