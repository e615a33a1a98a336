/*
 * Row model for DYHZjlscxransferHistory with four string columns, each with a getter and setter;
 * the history adapter reads them into alternating row fields.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHZjlscxransferHistory;

public class DyhZjlscxransferHistoryItem {

    private String fourthColumn;
    private String thirdColumn;
    private String secondColumn;

    /**
     * Set by the constructor and not read by this class.
     */
    final DYHZjlscxransferHistory history;

    public DyhZjlscxransferHistoryItem(final DYHZjlscxransferHistory history) {
        this.history = history;
    }

    public String getFirstColumn() {
        return firstColumn;
    }

    public void setFirstColumn(final String firstColumn) {
        this.firstColumn = firstColumn;
    }

    /**
     * Declared between its accessors but works like the other column fields; it starts as null,
     * which the adapter turns into "--".
     */
    private String firstColumn;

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
        return this.fourthColumn;
    }

    public void setFourthColumn(final String fourthColumn) {
        this.fourthColumn = fourthColumn;
    }
}
