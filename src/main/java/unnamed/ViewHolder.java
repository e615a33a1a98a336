/*
 * Plain holder that groups a view with its index and StockInputMethod config.
 */
package unnamed;

import android.view.View;

public class ViewHolder {
	public int index;
    public StockInputMethod config;
    public View view;
}
