/*
 * Row model for the fund cancel list: the owning page fills it one cell at a time through
 * setValue, and the list and the cancel request read the cells back through getters. Several
 * getters are aliases of the same field, for example getFundCode and getName both return the 2606
 * cell, and getFundName and getColumn0Text both return the 2607 cell. A cell whose column id never
 * arrives stays null.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjcd;

/**
 * One cancellable fund order of the cancel list. setValue files each cell under its column id;
 * the list shows the texts in column order and the cancel request sends name, price and
 * quantity.
 */
public class FundCancelItem {
    final KFSJJjjcd owner;
    private String column0Text; // 2607 fund name
    private String name; // 2606 fund code
    private String column2Text; // 2140
    private String column3Text; // 2139
    private String column4Text; // 2201 operation
    private String column5Text; // 2105
    private String column6Text; // 2624 shares
    private String quantity; // 2126
    private String price; // 2942

    public FundCancelItem(KFSJJjjcd owner) {
        this.owner = owner;
    }

    /**
     * Column ids other than the nine listed fall to default and are dropped, and a second value
     * for the same id replaces the first.
     */
    public void setValue(int columnId, String value) {
        switch (columnId) {
        case 2607:
            column0Text = value;
            break;
        case 2606:
            name = value;
            break;
        case 2140:
            column2Text = value;
            break;
        case 2139:
            column3Text = value;
            break;
        case 2201:
            column4Text = value;
            break;
        case 2105:
            column5Text = value;
            break;
        case 2624:
            column6Text = value;
            break;
        case 2126:
            quantity = value;
            break;
        case 2942:
            price = value;
            break;
        default:
            break;
        }
    }

    public String getFundCode() {
        return name;
    }

    public String getFundName() {
        return column0Text;
    }

    /**
     * getOperation and getColumn4Text both read the 2201 cell, and getShares and getColumn6Text
     * both read the 2624 cell.
     */
    public String getOperation() {
        return column4Text;
    }

    public String getShares() {
        return column6Text;
    }

    public String getColumn0Text() {
        return column0Text;
    }

    public String getName() {
        return name;
    }

    public String getColumn2Text() {
        return column2Text;
    }

    public String getColumn3Text() {
        return column3Text;
    }

    public String getColumn4Text() {
        return column4Text;
    }

    public String getColumn5Text() {
        return column5Text;
    }

    public String getColumn6Text() {
        return column6Text;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }
}
