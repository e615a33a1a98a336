/*
 * Plain holder for one transfer record row: three display strings, which TransferListAdapter binds
 * to its three text views, and three ints.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqYzzzTransferRecord;

public class TransferItem {
    public String firstColumn;
    public String secondColumn;
    public String thirdColumn;
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    final RzrqYzzzTransferRecord owner;
    private TransferItem(RzrqYzzzTransferRecord owner) {
        this.owner = owner;
    }
    public TransferItem(RzrqYzzzTransferRecord owner, TransferListShower ignored) {
        this(owner);
    }
}
