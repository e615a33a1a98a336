/*
 * Plain holder pairing a view with a StockInputMethod state and an int kind.
 */
package unnamed;

import android.view.View;

public class MenuViewHolder {
   public View view;
   public StockInputMethod state;
   public int kind;
}
