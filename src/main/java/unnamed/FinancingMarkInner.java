package unnamed;

/**
 * Empty marker: the second constructor argument of FinancingMarkHandler, always passed as null.
 */
public class FinancingMarkInner {
}
