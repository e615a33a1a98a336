/*
 * Plain mutable holder for one list row of eight string columns, where each getter returns exactly
 * what its matching setter stored. CcjjAdapter reads all eight for display and also parses column
 * 7 as a signed number to choose the row color.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJccjj;

public class CcjjRecord
{
    private String column0;
    private String column1;
    private String column2;
    private String column3;
    private String column4;
    private String column5;
    private String column6;
    /**
     * The adapter passes this to Double.parseDouble. Text that fails to parse, or null, leaves the
     * whole row at the default color -1.
     */
    private String column7;
    final KFSJJccjj owner;
    
    public CcjjRecord(final KFSJJccjj ref) {
        this.owner = ref;
    }
    
    /**
     * Static form of getColumn1, reading the field directly. A null record throws
     * NullPointerException.
     */
    public static String column1Of(final CcjjRecord record) {
        return record.column1;
    }
    
    public String getColumn0() {
        return this.column0;
    }
    
    public void setColumn0(final String column0) {
        this.column0 = column0;
    }
    
    public String getColumn1() {
        return this.column1;
    }
    
    public void setColumn1(final String column1) {
        this.column1 = column1;
    }
    
    public String getColumn2() {
        return this.column2;
    }
    
    public void setColumn2(final String column2) {
        this.column2 = column2;
    }
    
    public String getColumn3() {
        return this.column3;
    }
    
    public void setColumn3(final String column3) {
        this.column3 = column3;
    }
    
    public String getColumn4() {
        return this.column4;
    }
    
    public void setColumn4(final String column4) {
        this.column4 = column4;
    }
    
    public String getColumn5() {
        return this.column5;
    }
    
    public void setColumn5(final String column5) {
        this.column5 = column5;
    }
    
    public String getColumn6() {
        return this.column6;
    }
    
    public void setColumn6(final String column6) {
        this.column6 = column6;
    }
    
    public String getColumn7() {
        return this.column7;
    }
    
    public void setColumn7(final String column7) {
        this.column7 = column7;
    }
}
