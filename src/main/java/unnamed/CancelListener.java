/*
 * Single-method callback with no arguments and no result.
 */
package unnamed;

/**
 * Told when the user cancels the progress dialog (ProgressDialog2) that waits for a connection.
 */
public interface CancelListener {
	void onCancel();
}
