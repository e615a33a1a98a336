/*
 * Result of ItemBlockParser: block flags, version and ItemRecord list; items stays null when
 * nothing was parsed, and getItemCount then reports 0.
 */
package unnamed;

import java.util.Vector;

public class ItemBlock extends BaseDecoder {
	protected int flags;
	protected int version;
	protected Vector items;

	public ItemRecord getItem(int index) {
		if (index < 0 || index >= getItemCount())
			return null;
		else
			return (ItemRecord) items.elementAt(index);
	}

	public int getFlags() {
		return flags;
	}

	public int getVersion() {
		return version;
	}

	public int getItemCount() {
		return items != null ? items.size() : 0;
	}
}
