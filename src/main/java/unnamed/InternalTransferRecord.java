/*
 * Plain holder for one row of history: seven nullable strings, each with its own getter and
 * setter, plus the owning history view. InternalTransferHistoryAdapter reads the cells to fill a
 * list row and shows cell4 before cell3.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHInternalTransferHistory;

public class InternalTransferRecord {
	final DYHInternalTransferHistory history;
	/**
	 * Every cell starts null; the adapter turns a null cell0 into its placeholder but shows the
	 * other null cells as they are.
	 */
	private String cell0;
	private String cell1;
	private String cell2;
	private String cell3;
	private String cell4;
	private String cell5;
	private String cell6;

	public InternalTransferRecord(DYHInternalTransferHistory history) {
		this.history = history;
	}

	public String getCell0() {
		return this.cell0;
	}

	public void setCell0(String cell0) {
		this.cell0 = cell0;
	}

	public String getCell1() {
		return this.cell1;
	}

	public void setCell1(String cell1) {
		this.cell1 = cell1;
	}

	public String getCell2() {
		return this.cell2;
	}

	public void setCell2(String cell2) {
		this.cell2 = cell2;
	}

	public String getCell3() {
		return this.cell3;
	}

	public void setCell3(String cell3) {
		this.cell3 = cell3;
	}

	public String getCell4() {
		return this.cell4;
	}

	public void setCell4(String cell4) {
		this.cell4 = cell4;
	}

	public String getCell5() {
		return this.cell5;
	}

	public void setCell5(String cell5) {
		this.cell5 = cell5;
	}

	public String getCell6() {
		return this.cell6;
	}

	public void setCell6(String cell6) {
		this.cell6 = cell6;
	}
}
