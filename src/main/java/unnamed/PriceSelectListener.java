/*
 * Callback that receives, as a String, the price text a user picks.
 */
package unnamed;

public interface PriceSelectListener {

    void notifySelectPrice(String text);
}
