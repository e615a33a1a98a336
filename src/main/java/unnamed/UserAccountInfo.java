/*
 * Mutable record with public fields and no logic; every text field starts null except extraCode
 * and extraText, which start empty.
 */
package unnamed;

/**
 * One broker-branch (yyb) login record: the branch fields from the server's branch list, plus the
 * local sort index, extra code and flags kept by WeituoYybManager in its file.
 */
public class UserAccountInfo {
	public String area;
	public String qsName;
	public String pinyin;
	public String yybName;
	public String accountType;
	public String wtId;
	public String qsId;
	public String dtkType;
	public String getZb;
	public String zzType;
	public boolean selected;
	// saved account and communication password: empty until the user saves them (the record
	// file writes every text field, so none may be null)
	public String extraCode = "";
	/**
	 * The boolean flags start false and the sort index 0 until the owner sets them.
	 */
	public boolean active;
	public String extraText = "";
	public int sortIndex;
	public String margin;

	public UserAccountInfo() {
	}
}
