/*
 * Wraps an OutputStream and writes primitives least significant byte first, keeping a running
 * count of bytes written that getCount reports. Every write path adds to bytesWritten, either
 * directly or through write(byte[], int, int). writeUTF either encodes a short string in one
 * buffer, or measures a longer one with utfLength and then streams it through writeUtfChunked.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

public class LittleEndianOutput extends OutputStream implements DataOutput
	{
	private OutputStream out;		
	/**
	 * Grows by the length of every write. Being an int, it can wrap negative after about 2 GB, and
	 * getCount then caps it at Integer.MAX_VALUE.
	 */
	private int bytesWritten;
	public LittleEndianOutput(OutputStream out)
		{
			this.out = out;
		}
	public final int getCount()
		{
			if (bytesWritten < 0) bytesWritten = Integer.MAX_VALUE;
			return bytesWritten;
		}
	public final void writeAscii(String s) throws IOException
		{
			// Keeps only the low eight bits of each char, so characters above 0xFF lose their high
			// byte.
			byte[] ascii = new byte[s.length()];
			for (int i = 0; i < s.length(); i++)
				ascii[i] = (byte) s.charAt(i);
			out.write(ascii);
			bytesWritten += ascii.length;
		}
	void writeUtfChunked(String s, long utflen) throws IOException
		{
			boolean singlePacket;
			if (utflen > 8192)
				{
					singlePacket = false;
					utflen = 8192;
				}
			else
				singlePacket = true;
			byte[] bytearr = new byte[(int) utflen];
			int c, count, charCount = count = 0;
			int first, endChar = first = s.length();
			while (count < first)
				{
					if (!singlePacket)
						{
							// Each round takes only as many chars as fit when every one needs
							// three bytes. With charCount back at 0, that is 8192 / 3 = 2730 chars
							// per write.
							endChar = count + (bytearr.length - charCount) / 3;
							if (endChar > first) endChar = first;
						}
					while (count < endChar)
						{
							if ((c = s.charAt(count)) > 0 && c <= 0x7F)
								bytearr[charCount++] = (byte) c;
							else if (c <= 0x7FF)
								{
									bytearr[charCount++] = (byte) (0x80 | ((c) & 0x3F));
									bytearr[charCount++] = (byte) (0xC0 | ((c >> 6) & 0x1F));
								}
							else
								{
									bytearr[charCount++] = (byte) (0x80 | ((c) & 0x3F));
									bytearr[charCount++] = (byte) (0x80 | ((c >> 6) & 0x3F));
									bytearr[charCount++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
								}
							count++;
						}
					// Chunked mode writes the buffer after every round and starts over.
					// Single-packet mode has already encoded the whole string, so it writes once,
					// either here or at the end.
					if (!singlePacket || charCount > (bytearr.length - 300))
						{
							write(bytearr, 0, charCount);
							if (singlePacket)
								return;
							charCount = 0;
						}
				}
			if (charCount > 0) write(bytearr, 0, charCount);
		}
	long utfLength(String str)
		{
			long utflen = 0;
			int c, strlen = str.length();
			for (int i = 0; i < strlen; i++)
				{
					c = str.charAt(i);
					if (c > 0 && c <= 0x7F)
						++utflen;
					else if (c <= 0x7FF)
						utflen += 2;
					else
						utflen += 3;
				}
			return utflen;
		}
	public void write(int b) throws IOException
		{
			out.write(b);
			bytesWritten++;
		}
	public void write(byte b[]) throws IOException
		{
			if (b == null) throw new NullPointerException();
			write(b, 0, b.length);
		}
	public void write(byte b[], int off, int len) throws IOException
		{
			if (b == null) throw new NullPointerException();
			out.write(b, off, len);
			bytesWritten += len;
		}
	public final void writeBoolean(boolean v) throws IOException
		{
			out.write(v ? 1 : 0);
			bytesWritten++;
		}
	public final void writeByte(int v) throws IOException
		{
			out.write(v);
			bytesWritten++;
		}
	public final void writeBytes(String s) throws IOException
		{
			if (s.length() == 0) return;
			byte[] ascii = new byte[s.length()];
			for (int i = 0; i < s.length(); i++)
				ascii[i] = (byte) s.charAt(i);
			out.write(ascii);
			bytesWritten += ascii.length;
		}
	public final void writeChar(int v) throws IOException
		{
			out.write(v);
			out.write(v >> 8);
			bytesWritten += 2;
		}
	public final void writeChars(String s) throws IOException
		{
			int len = s.length() * 2;
			byte[] ascii = new byte[len];
			for (int i = 0; i < s.length(); i++)
				{
					int idx = i == 0 ? i : i * 2;
					ascii[idx] = (byte) s.charAt(i);
					ascii[idx + 1] = (byte) (s.charAt(i) >> 8);
				}
			out.write(ascii);
			bytesWritten += ascii.length;
		}
	public final void writeDouble(double v) throws IOException
		{
			writeLong(Double.doubleToLongBits(v));
		}
	public final void writeFloat(float v) throws IOException
		{
			writeInt(Float.floatToIntBits(v));
		}
	public final void writeInt(int v) throws IOException
		{
			out.write(v);
			out.write(v >> 8);
			out.write(v >> 16);
			out.write(v >> 24);
			bytesWritten += 4;
		}
	public final void writeLong(long v) throws IOException
		{
			// Low 32 bits first, then the high 32 bits, each as a little-endian int, so the eight
			// bytes run from least to most significant.
			writeInt((int) v);
			writeInt((int) (v >> 32));
		}
	public final void writeShort(int v) throws IOException
		{
			writeChar(v);
		}
	public final void writeUTF(String str) throws IOException
		{
			int strlen = str.length();
			long utflen = 0;
			int c;
			// 65535 / 24 is 2730. Up to that many chars, strlen * 3 bytes always holds the
			// encoding, so no separate length pass is needed.
			if (strlen <= (65535 / 24))
				{
					byte[] bytearr = new byte[strlen * 3];
					int i, charCount = i = 0;
					while (i < strlen)
						{
							c = str.charAt(i);
							if ((c > 0) && (c <= 0x7F))
								bytearr[charCount++] = (byte) c;
							else if (c <= 0x7FF)
								{
									// A two-byte char is stored with its six low bits first and
									// the 0xC0 lead byte second; a three-byte char likewise ends
									// with the 0xE0 lead byte.
									bytearr[charCount++] = (byte) (0x80 | ((c) & 0x3F));
									bytearr[charCount++] = (byte) (0xC0 | ((c >> 6) & 0x1F));
								}
							else
								{
									bytearr[charCount++] = (byte) (0x80 | ((c) & 0x3F));
									bytearr[charCount++] = (byte) (0x80 | ((c >> 6) & 0x3F));
									bytearr[charCount++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
								}
							i++;
						}
					// The prefix is the encoded byte count as a little-endian short, not the char
					// count.
					writeShort(charCount);
					write(bytearr, 0, charCount);
					return;
				}
			
			// Longer strings are measured first. 20000 ASCII chars give utflen 20000, which is
			// within 65535, so they go to writeUtfChunked and its 8192-byte buffer. More than
			// 65535 bytes throws.
			if (strlen > 65535 || (utflen = utfLength(str)) > 65535)
				throw new UTFDataFormatException();
			else
				{
					writeShort((int) utflen);
					writeUtfChunked(str, utflen);
				}
		}
	public void close() throws IOException
		{
			// A failing flush is ignored so that the wrapped stream is still closed.
			try
				{
					flush();
				}
			catch (IOException ignored)
				{
				}
			out.close();
		}
	public void flush() throws IOException
		{
			out.flush();
		}
}
