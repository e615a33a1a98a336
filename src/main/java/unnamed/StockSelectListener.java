/*
 * Callback interface through which a chosen StockInfo is passed to whoever listens for stock
 * selection.
 */
package unnamed;

public interface StockSelectListener {

    public abstract void notifySelectStock(StockInfo stockinfo);
}
