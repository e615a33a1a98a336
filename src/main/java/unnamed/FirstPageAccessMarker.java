package unnamed;

/**
 * Empty marker: the second constructor argument of FirstPageAdapter, always passed as null.
 */
public class FirstPageAccessMarker {
}
