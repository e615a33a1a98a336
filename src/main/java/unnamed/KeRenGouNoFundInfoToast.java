package unnamed;

/**
 * Empty marker: the second constructor argument of ItemHolder, always passed as null.
 */
public class KeRenGouNoFundInfoToast {
}
