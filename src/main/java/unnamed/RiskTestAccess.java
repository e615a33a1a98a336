package unnamed;

/**
 * Empty marker: the second constructor argument of RiskWebViewClient, always passed as null.
 */
public class RiskTestAccess {
}
