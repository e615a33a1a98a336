/*
 * Holds no members. LoginWebViewClient creates a fresh instance for each mobile check request.
 */
package unnamed;

public class LoginProcessor {
}
