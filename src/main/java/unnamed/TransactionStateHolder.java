/*
 * Holds an int and a string for a RzrqTransaction, reached through static accessors that take the
 * holder as first argument.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class TransactionStateHolder {
    private int value;
    private String text;
    final RzrqTransaction transaction;
    public TransactionStateHolder(RzrqTransaction transaction) {
        this.transaction = transaction;
    }
    public static int getValue(TransactionStateHolder holder) {
        return holder.value;
    }
    /**
     * Setters return the stored value, so a call can sit inside an expression.
     */
    public static int setValue(TransactionStateHolder holder, int value) {
        holder.value = value;
        return value;
    }
    public static String setText(TransactionStateHolder holder, String text) {
        holder.text = text;
        return text;
    }
    public static String getText(TransactionStateHolder holder) {
        return holder.text;
    }
}
