/*
 * Row model for DYHStockAndBKTransferHistory that holds six string columns, which the history
 * adapter reads into its row views. The first to fourth and the sixth columns have getters and
 * setters. The fifth has only a setter and a package-visible field.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHStockAndBKTransferHistory;

public class DyhStockAndBkHistoryItem {

    private String sixthColumn;
    /**
     * The adapter reads this field directly, since there is no getter for it.
     */
    String fifthColumn;
    private String fourthColumn;
    private String thirdColumn;
    private String secondColumn;
    private String firstColumn;

    /**
     * Set by the constructor and not read by this class.
     */
    final DYHStockAndBKTransferHistory history;

    public DyhStockAndBkHistoryItem(final DYHStockAndBKTransferHistory history) {
        this.history = history;
    }

    public String getFirstColumn() {
        return firstColumn;
    }

    public void setFirstColumn(final String firstColumn) {
        this.firstColumn = firstColumn;
    }

    public String getSecondColumn() {
        return secondColumn;
    }

    public void setSecondColumn(final String secondColumn) {
        this.secondColumn = secondColumn;
    }

    public String getThirdColumn() {
        return thirdColumn;
    }

    public void setThirdColumn(final String thirdColumn) {
        this.thirdColumn = thirdColumn;
    }

    public String getFourthColumn() {
        return fourthColumn;
    }

    public void setFourthColumn(final String fourthColumn) {
        this.fourthColumn = fourthColumn;
    }

    public String getSixthColumn() {
        return sixthColumn;
    }

    public void setFifthColumn(String fifthColumn) {
        this.fifthColumn = fifthColumn;
    }

    public void setSixthColumn(String sixthColumn) {
        this.sixthColumn = sixthColumn;
    }
}
