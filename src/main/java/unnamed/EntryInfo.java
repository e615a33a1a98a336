/*
 * Decodes an entry header made of two packed 32-bit words followed by an optional label, and
 * returns null when the stream fails.
 */
package unnamed;

import java.io.IOException;

public class EntryInfo {
	protected int code;
	protected int group;
	protected int level;

	protected int index;
	protected int flags;
	protected int offset;
	protected String label;

	private EntryInfo() {
	}

	protected static EntryInfo read(LittleEndianInput in) {
		long byte1;
		short common;
		byte group;
		byte level;
		int index, flags, offset, size;
		long code;
		EntryInfo e;
		try {
			// In word one, bits 0-9 are code, bits 10-11 group, bit 12 level, and bits 13 and up
			// index.
			code = in.readUnsignedInt();
			common = (short) (code & 0x3FFL);
			group = (byte) ((code & 0xC00L) >> 10);
			level = (byte) ((code & 0x1000L) >> 12);
			index = (int) ((code & ~0x1FFFL) >> 13);

			// In word two, e.g. 0x03001201 gives flags 1, offset 0x12 and a 3-byte label, decoded
			// with the platform default charset.
			byte1 = in.readUnsignedInt();
			flags = (short) (byte1 & 0xFFL);
			offset = (int) ((byte1 & 0xFFFF00L) >> 8);
			size = (int) ((byte1 & ~0xFFFFFFL) >> 24);
			String label = null;
			if (size > 0) {
				byte[] buff = new byte[size];
				in.readFully(buff);
				label = new String(buff);
			}

			e = new EntryInfo();
			e.code = common;
			e.group = group;
			e.level = level;
			e.index = index;
			e.flags = flags;
			e.offset = offset;
			e.label = label;
			return e;

		} catch (IOException ex) {
			return null;
		}
	}
}
