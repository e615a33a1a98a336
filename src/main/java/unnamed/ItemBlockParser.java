/*
 * Turns a raw record block into an ItemBlock. Only blocks whose flags equal 41 get their tag-7
 * records parsed as ItemRecord; any other block keeps its flags and version with no items.
 */
package unnamed;

import java.util.Vector;

public final class ItemBlockParser {
	public static ItemBlock parse(byte[] aData, int aOffset, int aLength) {
		RecordBlock block = RecordBlock.parse(aData, aOffset, aLength);
		if (block == null)
			return null;
		ItemBlock item = new ItemBlock();
		int flags = block.getFlags();
		int ver = block.getVersion();
		ItemRecord record;

		switch (flags) {
		case 41: {
			int size = block.getRecordCount();
			if (size != 0) {
				Vector records = new Vector(size);
				for (int i = 0; i < size; ++i) {
					Record rec = block.getRecord(i);
					switch (rec.getTag()) {
					case 7:
						byte[] recData = rec.getData();
						// A tag 7 record with no payload has null data, and is skipped.
						if (recData == null)
							break;
						// Records that fail to parse are dropped, so the item count can be lower
						// than the number of tag-7 records.
						record = ItemRecord.parse(recData, 0, recData.length);
						if (record != null)
							records.addElement(record);

						break;
					default:
						break;
					}
				}

				item.items = records;
			}
			break;
		}
		default:
			break;
		}

		item.flags = flags;
		item.version = ver;
		return item;
	}
}
