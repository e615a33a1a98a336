/*
 * Callbacks. Confirm dialogs report OK as true and cancel as false, with the row index.
 */
package unnamed;

public interface ProcessNotifier {
	public void requestHelp(BaseDecoder data);

	public void notifySelectStock(int position);

	public void notifyDialogClick(boolean isPositive, int position);
}
