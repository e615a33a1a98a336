/*
 * Immutable value for one page-jump rule; getSize gives the fixed 10-byte stride of a record, 2
 * bytes for the short id plus 4 for each of the two page ints.
 */
package unnamed;

/**
 * One page-jump rule of content_res.idx: a rule id and two page ids, stored as a short and two
 * ints (10 bytes).
 */
public class EqRecord {
	private final short id;
	private final int page1;
	private final int page2;

	public EqRecord(short id, int page1, int page2) {
		this.id = id;
		this.page1 = page1;
		this.page2 = page2;
	}

	/** Bytes per record in the file. */
	public static int getSize() {
		return 10;
	}

	public short getId() {
		return id;
	}

	public int getPage1() {
		return page1;
	}

	public int getPage2() {
		return page2;
	}
}
