/*
 * Holds one fund's code, name, price and quantity as strings for a KFSJJfhsz screen, and all four
 * stay null until set. The static priceOf and quantityOf read the same fields as getPrice and
 * getQuantity, and they throw on a null record.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJfhsz;

public class FundRecord {
    public FundRecord(KFSJJfhsz owner) {
        this.owner = owner;
    }

    public static String quantityOf(FundRecord record) {
        return record.quantity;
    }

    public static String priceOf(FundRecord record) {
        return record.price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String str) {
        this.price = str;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public void setQuantity(String str) {
        this.quantity = str;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    private String quantity;
    private String price;
    private String name;
    private String code;
    final KFSJJfhsz owner;
}
