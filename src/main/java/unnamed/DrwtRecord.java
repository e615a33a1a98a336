/*
 * Holds one row for DrwtAdapter as seven numbered strings plus two spare strings. The adapter
 * reads the row back through getColumn0 to getColumn6.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJdrwt;

public class DrwtRecord
{
    private String column0;
    private String column1;
    private String column2;
    private String column3;
    private String column4;
    private String column5;
    private String column6;
    /**
     * Returned by getColumn5.
     */
    private String spare1;
    /**
     * Returned by getColumn6.
     */
    private String spare2;
    final KFSJJdrwt owner;
    
    public DrwtRecord(final KFSJJdrwt ref) {
        this.owner = ref;
    }
    
    // Each getter reads a different field than the setter with the same number writes.
    public String getColumn0() {
        // For example, after setColumn2("A"), getColumn0() returns "A". In the same way,
        // getColumn1 to getColumn4 return the values passed to setColumn3 to setColumn6.
        return this.column2;
    }
    
    public void setColumn0(final String column0) {
        this.column0 = column0;
    }
    
    public String getColumn1() {
        return this.column3;
    }
    
    public void setColumn1(final String column1) {
        this.column1 = column1;
    }
    
    public String getColumn2() {
        return this.column4;
    }
    
    public void setColumn2(final String column2) {
        this.column2 = column2;
    }
    
    public String getColumn3() {
        return this.column5;
    }
    
    public void setColumn3(final String column3) {
        this.column3 = column3;
    }
    
    public String getColumn4() {
        return this.column6;
    }
    
    public void setColumn4(final String column4) {
        this.column4 = column4;
    }
    
    public String getColumn5() {
        // Columns 5 and 6 show only what setSpare1 and setSpare2 stored, not what setColumn5 or
        // setColumn6 stored.
        return this.spare1;
    }
    
    public void setColumn5(final String column5) {
        this.column5 = column5;
    }
    
    public String getColumn6() {
        return this.spare2;
    }
    
    public void setColumn6(final String column6) {
        this.column6 = column6;
    }
    
    public void setSpare1(final String spare) {
        this.spare1 = spare;
    }
    
    public void setSpare2(final String spare) {
        this.spare2 = spare;
    }
}
