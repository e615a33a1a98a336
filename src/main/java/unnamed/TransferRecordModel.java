/*
 * Data holder for one transfer record: name, code and type as strings, and quantity, price and
 * status as ints, each with a getter and setter. Until a setter runs, the ints stay 0 and the
 * strings null, and no setter checks or converts its value.
 */
package unnamed;

public class TransferRecordModel {

    private String name;

    private String code;

    private String type;

    private int quantity;

    private int price;

    private int status;

    public String getName() {
        return name;
    }

    public void setQuantity(int num) {
        quantity = num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setPrice(int pri) {
        price = pri;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setStatus(int statu) {
        status = statu;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

}
