/*
 * Reads and writes a record block: a 16-bit dataSize, a version byte and a flags byte, followed by
 * tag-length-payload Records. parse fills a block from bytes, while build and buildWithRecords
 * assemble one and serialise it through writeTo. dataSize starts at the 4 header bytes and grows
 * with each added record, so it counts the whole serialised block.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * 记录集管理类
 *
 */
public class RecordBlock {
	/** 记录集长度 */
	private int dataSize;
	/** 协议版本 */
	private int version;
	/** 标志 */
	private int flags;
	/** 记录集Record实体 */
	private Vector records;

	/**
	 * A new block defaults to version 0x10 and a dataSize of 4, the header bytes alone.
	 */
	public RecordBlock() {
		version = 0x10;
		dataSize = 4;
	}

	public static RecordBlock parse(byte[] aData, int aOffset, int aLength) {
		int totLen = aData.length - aOffset;
		// At least 4 bytes must follow aOffset, the size of the header read below.
		if ((aOffset | aLength) < 0 || aLength > totLen || totLen < 4)
			return null;
		ByteArrayInputStream bais = new ByteArrayInputStream(aData, aOffset,
				aLength);
		LittleEndianInput dataInput = new LittleEndianInput(bais);
		RecordBlock rb = null;
		try {
			rb = new RecordBlock();
			rb.dataSize = dataInput.readUnsignedShort();
			rb.setVersion(dataInput.readByte());
			rb.setFlags(dataInput.readByte());

			Vector records = new Vector();
			// Records are read until the stream is empty; a record whose read fails returns null
			// and is skipped.
			while (dataInput.available() > 0) {
				Record recsd = Record.read(dataInput);
				if (recsd != null)
					records.add(recsd);
			}

			// An empty list is stored as null, which getRecordCount reports as 0.
			rb.records = records.isEmpty() ? null : records;
		} catch (IOException e) {
			rb = null;
		} finally {
			try {
				dataInput.close();
			} catch (IOException ex) {
			}
		}

		return rb;
	}

	public static byte[] build(int flag, int version) {
		RecordBlock recordBlock = new RecordBlock();
		recordBlock.setFlags(flag);
		recordBlock.setVersion(version);
		ByteArrayOutputStream outs = new ByteArrayOutputStream();
		LittleEndianOutput dataOutput = new LittleEndianOutput(outs);
		recordBlock.writeTo(dataOutput);
		byte[] bytes = outs.toByteArray();
		try {
			dataOutput.close();
		} catch (IOException ex) {
		}
		return bytes;
	}

	/**
	 * Each record goes through addRecord so that dataSize grows with it; e.g. payloads of 3 and 0
	 * bytes give 4 + 5 + 2 = 11.
	 */
	public static byte[] buildWithRecords(int flag, int version, List records) {
		RecordBlock recordBlock = new RecordBlock();
		recordBlock.setFlags(flag);
		recordBlock.setVersion(version);
		for (int i = 0; i < records.size(); i++) {
			Record rec = (Record) records.get(i);
			recordBlock.addRecord(rec.getTag(), rec.getData());
		}

		ByteArrayOutputStream outs = new ByteArrayOutputStream();
		LittleEndianOutput dataOutput = new LittleEndianOutput(outs);
		recordBlock.writeTo(dataOutput);
		byte[] bytes = outs.toByteArray();
		try {
			dataOutput.close();
		} catch (IOException ex) {
		}
		return bytes;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int ver) {
		version = ver;
	}

	public void addRecord(int tag, byte[] data) {
		if (records == null)
			records = new Vector();

		Record rec = new Record(tag, data);
		// getSize adds 2 for the tag and length bytes, so a 10-byte payload adds 12.
		dataSize += rec.getSize();
		records.add(rec);
	}

	/**
	 * 输出数据到LittleEndianOutput
	 * 
	 * @param output
	 *            输出
	 */
	public void writeTo(LittleEndianOutput output) {
		try {
			// Writes the header and then each record in order, the layout parse reads back; an
			// IOException is swallowed, so output can stop partway.
			output.writeShort(dataSize);
			output.writeByte(version);
			output.writeByte(flags);
			int size = getRecordCount();
			Record rec;
			for (int i = 0; i < size; i++) {
				rec = (Record) records.elementAt(i);
				rec.write(output);
			}
		} catch (IOException ex) {
		}
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int i) {
		flags = i;
	}

	/**
	 * 获取记录集的记录数
	 * 
	 * @return 记录数
	 */
	public int getRecordCount() {
		return records != null ? records.size() : 0;
	}

	/**
	 * 获取记录集项
	 * 
	 * @param index
	 *            记录索引
	 * @return 记录实体
	 */
	public Record getRecord(int index) {
		if (index < 0 || index >= getRecordCount())
			return null;
		else
			return (Record) records.elementAt(index);
	}
}
