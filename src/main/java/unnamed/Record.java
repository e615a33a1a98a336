package unnamed;

import java.io.IOException;

/**
 * 数据记录实体类
 * 
 */
public class Record {
	/** 数据记录类型 */
	private int tag;
	/** 数据记录内容 */
	private byte[] data;

	public Record(int aTag, byte[] aData) {
		tag = aTag;
		data = aData;
	}

	/**
	 * 读取记录数据
	 * 
	 * @param in
	 *            数据流
	 * @return 记录实体
	 */
	public static Record read(LittleEndianInput in) {
		Record rec = null;
		try {
			byte tag = in.readByte();
			byte[] data = null;
			// Length is one unsigned byte, so a payload is 0 to 255 bytes; zero leaves data null.
			int len = in.readUnsignedByte();
			if (len > 0) {
				data = new byte[len];
				in.read(data);
			}

			rec = new Record(tag, data);
		} catch (IOException e) {
		}
		return rec;
	}

	/**
	 * 获得数据记录长
	 * 
	 * @return 记录长度
	 */
	public int getSize() {
		// Tag byte plus length byte plus payload; a record without data writes its tag and a zero
		// length, hence 2.
		return data != null ? (data.length + 2) : 2;
	}

	/**
	 * 将数据记录内容输出流
	 * 
	 * @param out
	 *            数据输出流
	 */
	public void write(LittleEndianOutput out) {
		try {
			out.writeByte(tag);
			if (data != null) {
				// Lengths above 255 are truncated to their low byte when written.
				out.writeByte(data.length);
				out.write(data);
			} else {
				out.writeByte(0);
			}
		} catch (IOException ex) {
		}
	}

	/**
	 * @return the tag
	 */
	public int getTag() {
		return tag;
	}

	/**
	 * @return the data
	 */
	public byte[] getData() {
		return data;
	}
}
