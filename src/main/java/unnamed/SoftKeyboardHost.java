/*
 * Single-method contract for hiding the soft keyboard, reporting a boolean result.
 */
package unnamed;

public interface SoftKeyboardHost {
    boolean hideSoftKeyboard();
}
