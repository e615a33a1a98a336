/*
 * Holds the packet header fields and converts them to and from little-endian bytes. writeHeader
 * emits the seven fields plus a zero reserve int, 28 bytes in all. writeHeaderWithAuth fills that
 * last int with a packed frame and period id instead. parse reads only the first 24 bytes, so the
 * reserve is not kept.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class PacketHeader2 {
	private int  headerSize;//消息头大小 无符号 2字节
	private  int flags;//标记 4字节	
	private int  sequence;//消息序号 4字节
	private int  bodyLength;//2字节
	private int  status;//四字节
	private int  checksum;//校验	 4字节
	private int  extra;//附属参数 	 4字节
	
	
	

	
	public PacketHeader2(){
		// Matches what writeHeader emits: 2+4+4+2+4+4+4 bytes of fields plus the 4-byte reserve.
		headerSize=28;
	}
	public static PacketHeader2 parse(byte[] data,int off,int len)
	{
		PacketHeader2 header=null;
		int dataLen = data.length - off;

		// A negative offset or length, or a length past the end of data, gives null.
		if (((off | len) < 0) || (len > dataLen)) {
			return null;
		}
		
		// The 24-byte minimum is measured from off to the end of the array, not against len.
		if(dataLen>=24){
			LittleEndianInput in=new LittleEndianInput(new ByteArrayInputStream(data,off,24));
			try {
				int size=in.readUnsignedShort();
				int flag=in.readInt();
				int sequence=in.readInt();
				int len_=in.readUnsignedShort();
				int status=in.readInt();
				
				int checksum=in.readInt();
				
				int extra=in.readInt();
				
				header=new PacketHeader2();
				header.headerSize=size;
				header.flags=flag;
				header.sequence=sequence;
				header.bodyLength=len_;
				header.status=status;
				header.checksum=checksum;
				header.extra=extra;
			} catch (IOException e) {
				header=null;
			}
			finally{
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			
		}
	
		
		return header;
	}
	
	/**
	 * 获取消息头大小
	 * @return 消息头大小
	 */
	public int getHeaderSize(){
		return headerSize;
	}
	
	public int getFlags(){
		return flags;
	}
	public void setFlags(int anInt){
		flags=anInt;
	}
	public void setSequence(int sequence){
		this.sequence=sequence;
	}
	public int getSequence() {
		return sequence;
	}
	
	public void setChecksum(int checkSum){
		this.checksum=checkSum;
	}
	public int getChecksum() {
		return checksum;
	}
	
	
	public void setBodyLength(int bodylen){
		this.bodyLength=bodylen;
	}
	public int getBodyLength() {
		return bodyLength;
	}
	
	public int getLength() {
		return bodyLength;
	}
	
	public void setStatus(int aInt){
		this.status=aInt;
	}
	public int getStatus() {
		return status;
	}
	
	public void setExtra(int aInt){
		this.extra=aInt;
	}
	public int getExtra() {
		return extra;
	}
	
	public void writeHeader(LittleEndianOutput output)
	{
		try {
			output.writeShort(headerSize);
			output.writeInt(flags);
			output.writeInt(sequence);
			output.writeShort(bodyLength);
			output.writeInt(status);
			output.writeInt(checksum);
			output.writeInt(extra);
			int reserve = 0;
			output.writeInt(reserve);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void writeHeaderWithAuth(LittleEndianOutput out, int periodId)
	{
		if(out == null)
		{
			return;
		}
		
		PeriodManager pm = PeriodManager.getInstance();
		
		try
		{
			out.writeShort(headerSize);
			out.writeInt(flags);
			out.writeInt(sequence);
			out.writeShort(bodyLength);
			out.writeInt(status);
			out.writeInt(checksum);
			out.writeInt(extra);
			
			if(pm != null)
			{
				//获取FRAME ID、PERIOD ID
				int iFrameId = 0;
				int iPeriodId = 0;
				FramePeriod pf = pm.pollReady();
				if(pf  != null)
				{
					iFrameId = pf.getFrameId();
					iPeriodId = pf.getPeriod();
				}
				// Period goes in the high 16 bits and frame in the low 16. For example, period 3
				// and frame 5 give 0x00030005. With nothing ready, both are 0.
				int nFramePeriodId = (((iPeriodId) & 0xFFFF) << 16) | ((iFrameId) & 0xFFFF);
				//用另外4个字节作为PERIOD ID
				out.writeInt(nFramePeriodId);
			}
			else
			{
				// Without a PeriodManager the reserve is zero, as in writeHeader.
				out.writeInt(0);
			}
				
		}
		catch (IOException ioe)
		{
			
		}
	}
	
}
