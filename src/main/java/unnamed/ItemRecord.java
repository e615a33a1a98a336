/*
 * Parses one item record: a 16-byte key, then an EntryInfo, then a PacketHeader, all read in that
 * order from one stream. Any failure yields null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ItemRecord {
	private byte[] key;
	private EntryInfo header;
	private PacketHeader subHeader;

	private ItemRecord() {
	}

	protected static ItemRecord parse(byte[] aData, int offset, int length) {
		int len = aData.length - offset;
		// The 25-byte minimum is checked against the bytes after offset, not against length;
		// negative values or a length past the array end are rejected.
		if ((offset | length) < 0 || length > len || len < 25)
			return null;
		ByteArrayInputStream bais = new ByteArrayInputStream(aData, offset,
				length);
		LittleEndianInput dataInput = new LittleEndianInput(bais);
		ItemRecord package_ = null;
		try {
			byte[] b0 = new byte[16];
			// The key must be consumed first, because the headers read from the stream position it
			// leaves.
			dataInput.read(b0);
			EntryInfo header = EntryInfo.read(dataInput);
			if (header == null)
				return null;
			PacketHeader subHeader = PacketHeader.read(dataInput);
			if(subHeader == null)
				return null;
			package_ = new ItemRecord();
			package_.key = b0;
			package_.header = header;
			package_.subHeader = subHeader;
		} catch (IOException e) {
			e.printStackTrace();
			package_ = null;
		} finally {
			try {
				dataInput.close();
			} catch (IOException ex) {
			}
		}

		return package_;
	}

	/**
	 * @return the header
	 */
	public EntryInfo getHeader() {
		return header;
	}

	/**
	 * @return the subHeader
	 */
	public PacketHeader getSubHeader() {
		return subHeader;
	}

}
