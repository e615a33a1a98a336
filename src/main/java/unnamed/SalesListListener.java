/*
 * Callback that receives an account id when the sales list has to change.
 */
package unnamed;

public interface SalesListListener {
    public abstract void changeSalesList(String accountid);
}
