/*
 * Receives action codes from StockInputMethod, such as -3 on close and -101.
 */
package unnamed;

public interface ImeActionListener {
	void onImeAction(int what);
}
