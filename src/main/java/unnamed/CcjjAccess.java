package unnamed;

/**
 * Empty marker: the second constructor argument of CcjjAdapter, always passed as null.
 */
public class CcjjAccess {
}
