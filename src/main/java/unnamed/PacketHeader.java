package unnamed;

import java.io.IOException;
import java.util.Vector;

/** 数据包头 */
public class PacketHeader {
	/** 数据包内容类型 */
	protected int kind;
	/** 数据包包含的条目数量 */
	protected int count;
	/** 数据条目 */
	protected Vector entries;

	/**
	 * 私有构造方法
	 */
	private PacketHeader() {
	}

	/**
	 * 从流中读取数据包头
	 * 
	 * @param in
	 *            输入流
	 * @return 数据包头对象
	 */
	protected static PacketHeader read(LittleEndianInput in) {
		int byte0, count;
		byte type, dimension;
		Vector entryInfos = null;
		try {
			byte0 = in.readUnsignedByte();
			// The low nibble holds the kind and the high nibble the entry count, so the count
			// ranges from 0 to 15.
			type = (byte) (byte0 & 15);
			dimension = (byte) ((byte0 & 240) >> 4);
			if (dimension > 0) {
				entryInfos = new Vector(dimension);
				// One Descriptor is read for each entry announced by the count.
				for (int i = 0; i < dimension; ++i) {
					Descriptor entry = Descriptor.read(in);
					if (entry != null)
						entryInfos.addElement(entry);
				}
			}

			PacketHeader p = new PacketHeader();
			p.kind = type;
			p.count = dimension;
			p.entries = entryInfos;
			return p;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 获得数据包中包含的条目数量
	 * 
	 * @return 包含的条目数量
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 获得索引位置处的数据条目，包头可能包含多个数据条目
	 * 
	 * @param index
	 *            数据条目在数据包头中的位置
	 * @return 数据对象实体
	 */
	public Descriptor getEntry(int index) {
		if (index < 0 || index >= count)
			return null;
		else
			return (Descriptor) entries.elementAt(index);
	}
}
