/*
 * Decodes one data entry descriptor from a binary stream. The stream holds a packed word split
 * into type, subtype and category, an optional length field with a name, an optional value string,
 * and a timestamp. Objects come only from read and expose their fields through getters.
 */
package unnamed;

import java.io.IOException;

/** 数据条目描述 */
public class Descriptor {
	/** 条目类型 */
	private int type;
	/** 条目子类型 */
	private int subtype;
	/** 条目类别 */
	private int category;
	/** 数据长度 */
	private int length;
	/** 条目名称 */
	private String name;
	/** 数据字符串 */
	private String value;
	/** 更新时间戳 */
	private long timestamp;

	private Descriptor() {
	}

	/**
	 * 从输入流中读取数据条目描述
	 * 
	 * @param in
	 *            输入流
	 * @return 数据条目描述对象
	 */
	public static Descriptor read(LittleEndianInput in) {
		Descriptor descriptor;
		try {
			// In the packed word, the low 4 bits are type, the next 4 are subtype, and bits 8 and
			// up are category; e.g. 0x12345 gives type 5, subtype 4 and category 0x123.
			long byte0 = in.readUnsignedInt();

			byte type = (byte) (byte0 & 0xFL);

			byte subcategory = (byte) ((byte0 & 0xF0L) >> 4);

			int category = (int) ((byte0 & ~0xFFL) >> 8);

			int byte4 = in.readUnsignedByte();
			int length = 0;

			String strLength = null;
			// This byte counts the 2-byte length field plus the name bytes: 5 means a length and a
			// 3-byte name, 1 or 2 mean a length with no name, and 0 means neither.
			if (byte4 > 0) {
				length = in.readUnsignedShort();

				int size = byte4 - 2;
				if (size > 0) {
					byte[] buff = new byte[size];
					in.readFully(buff);
					strLength = new String(buff, "UTF-8");
				}
			}

			int strSize = in.readUnsignedByte();
			String strvalue = null;
			if (strSize > 0) {
				byte[] buff = new byte[strSize];
				in.readFully(buff);
				strvalue = new String(buff, "UTF-8");
			}

			// 读入数据的时间戳
			long timestamp = in.readUnsignedInt();

			// 创建数据条目对象，并初始化属性
			descriptor = new Descriptor();
			descriptor.type = type;
			descriptor.category = category;
			descriptor.subtype = subcategory;
			descriptor.length = length;
			descriptor.name = strLength;
			descriptor.value = strvalue;
			descriptor.timestamp = timestamp;
		} catch (IOException ex) {
			// A stream that ends early yields null rather than a partial descriptor.
			descriptor = null;
		}

		return descriptor;
	}

	/**
	 * 获得数据项的时间戳
	 * 
	 * @return 时间戳
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * 获取数据条目子类型
	 * 
	 * @return 数据子类型
	 */
	public int getSubtype() {
		return subtype;
	}

	/**
	 * 获取数据条目类别
	 * 
	 * @return 数据类别
	 */
	public int getCategory() {
		return category;
	}

	/**
	 * 获取数据流中长度字段值
	 * 
	 * @return 长度
	 */
	public int getLength() {
		return length;
	}

	/**
	 * 获取数据条目名称
	 * 
	 * @return 名称
	 */
	public java.lang.String getName() {
		return name;
	}

	/**
	 * 获取数据字符串
	 * 
	 * @return 数据字符串
	 */
	public String getValue() {
		return value;
	}
}
