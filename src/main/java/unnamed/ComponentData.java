/*
 * Base node data with a value, flags and type code 4000; getCategory derives a category from flag
 * bits 20 to 25.
 */
package unnamed;

public class ComponentData {

	/** 起始值 */
	protected int value = 0;
	/** 标识 */
	protected int flags;

	public ComponentData(int flags) {
		this.flags = flags;
	}

	public int getValue() {
		return value;
	}

	public int getCategory() {
		int catalog;
		// Only bits 20 to 25 matter: flags 0x1900005 masks to 26214400 and gives category 2, and
		// any unlisted masked value gives 1.
		switch (flags & 0x3f00000) {
		default:
			catalog = 1;
			break;

		case 0:
		case 8388608:
		case 16777216:
		case 31457280:
		case 32505856:
		case 41943040:
			catalog = 3;
			break;

		case 26214400:
			catalog = 2;
			break;

		case 25165824:
			catalog = 7;
			break;

		case 28311552:
			catalog = 5;
			break;

		case 29360128:
			catalog = 6;
			break;

		case 30408704:
			catalog = 8;
			break;

		case 27262976:
			catalog = 4;
			break;
		}
		return catalog;
	}

	protected int getKind() {
		return 8;
	}

	/**
	 * Callers compare this with 4001 or 4002 before casting to EqPageNode or EqMenuNode.
	 */
	public int getTypeCode() {
		return 4000;
	}

}
