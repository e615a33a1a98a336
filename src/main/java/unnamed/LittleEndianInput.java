/*
 * Wraps an InputStream and reads multi-byte values least significant byte first, behind the
 * DataInput method set. Single-byte reads, mark, reset, skip and close go straight to the wrapped
 * stream. readInt, readUnsignedInt and readShort first gather their bytes into one shared
 * eight-byte buffer through fillBuffer. Strings are read as runs of two-byte little-endian chars.
 */
package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class LittleEndianInput extends InputStream implements DataInput
	{
	protected volatile InputStream in;
	/**
	 * Scratch space for fillBuffer that every multi-byte read overwrites, so the decoded value
	 * must be taken out before the next read.
	 */
	byte[] buffer;
	public LittleEndianInput(InputStream in)
		{
			this.in = in;
			this.buffer = new byte[8];
		}
	public final int available() throws IOException
		{
			return in.available();
		}
	public void close() throws IOException
		{
			in.close();
		}
	/**
	 * Reads until n bytes are in buffer or the stream ends. cursor keeps the last read result, so
	 * a stream that ends before n bytes gives -1 even if some bytes arrived, and callers turn that
	 * into EOFException.
	 */
	private int fillBuffer(int n) throws IOException
		{
			int total = 0, cursor = 0;
			while ((total < n) && ((cursor = in.read(buffer, total, n - total)) != -1))
				total += cursor;
			return (cursor == -1) ? cursor : total;
		}
	public synchronized void mark(int readlimit)
		{
			in.mark(readlimit);
		}
	public boolean markSupported()
		{
			return in.markSupported();
		}
	public final int read() throws IOException
		{
			return in.read();
		}
	public final boolean readBoolean() throws IOException
		{
			int ch = in.read();
			if (ch < 0) throw new EOFException();
			return (ch != 0);
		}
	public final byte readByte() throws IOException
		{
			int ch = in.read();
			if (ch < 0) throw new EOFException();
			return (byte) ch;
		}
	public final char readChar() throws IOException
		{
			int low = in.read();
			int high = in.read();
			// The OR of the two reads is negative if either one hit end of stream (-1), so one
			// test covers both.
			if ((low | high) < 0) throw new EOFException();
			return (char) ((high << 8) + low);
		}
	// floating point and long values are skipped, not decoded
	public final double readDouble() throws IOException
		{
			in.skip(8);
			return 0;
		}
	public final float readFloat() throws IOException
		{
			in.skip(4);
			return 0;
		}
	public final void readFully(byte b[]) throws IOException
		{
			readFully(b, 0, b.length);
		}
	public final void readFully(byte b[], int off, int len) throws IOException
		{
			if (len < 0) throw new IndexOutOfBoundsException();
			int n = 0;
			while (n < len)
				{
					int count = in.read(b, off + n, len - n);
					if (count < 0) throw new EOFException();
					n += count;
				}
		}
	public final int readInt() throws IOException
		{
			if (fillBuffer(4) < 0) throw new EOFException();
			int b1 = buffer[0] & 0xff, b2 = buffer[1] & 0xff;
			int b3 = buffer[2] & 0xff, b4 = buffer[3] & 0xff;
			// Bytes 01 02 03 04, read in that order, give 0x04030201: the last byte read is the
			// most significant.
			return (((((b4 << 8) + b3) << 8) + b2) << 8) + b1;
		}
	public final long readUnsignedInt() throws IOException
		{
			if (fillBuffer(4) < 0) throw new EOFException();
			int b1 = buffer[0] & 0xff, b2 = buffer[1] & 0xff;
			int b3 = buffer[2] & 0xff, b4 = buffer[3] & 0xff;
			// Same assembly as readInt but in long arithmetic, so bytes FF FF FF FF give
			// 4294967295 instead of -1.
			return ((((((((long) b4) << 8) + b3) << 8) + b2) << 8) + b1);
			
		}
	public final String readLine()
		{
			return null;
		}
	public long readLong() throws IOException
		{
			in.skip(8);
			return 0;
			
		}
	public final short readShort() throws IOException
		{
			if (fillBuffer(2) < 0) throw new EOFException();
			int b1 = buffer[0] & 0xff;
			int b2 = buffer[1] & 0xff;
			return (short) ((b2 << 8) + b1);
		}
	public final String readString(int length) throws IOException
		{
			// A zero or negative length returns null, not an empty string.
			if (length <= 0) return null;
			char[] chars = new char[length];
			for (int i = 0; i < length; i++)
				chars[i] = this.readChar();
			return new String(chars);
		}
	public final String readUTF() throws IOException
		{
			// The two-byte prefix counts chars of two bytes each, so a prefix of 3 consumes six
			// more bytes.
			int utflen = readUnsignedShort();
			return readString(utflen);
		}
	public final int readUnsignedByte() throws IOException
		{
			int ch = in.read();
			if (ch < 0) throw new EOFException();
			return ch;
		}
	public final int readUnsignedShort() throws IOException
		{
			int ch0 = in.read();
			int ch1 = in.read();
			if ((ch0 | ch1) < 0) throw new EOFException();
			return ((ch1 << 8) + ch0);
		}
	public synchronized void reset() throws IOException
		{
			in.reset();
		}
	public long skip(long n) throws IOException
		{
			return in.skip(n);
		}
	public final int skipBytes(int n) throws IOException
		{
			int count = 0;
			int skipped = 0;
			int len = n;
			// Stops early once skip returns zero or less, so at end of stream the result can be
			// below n.
			while (count < n && (skipped = (int) in.skip(len)) > 0)
				{
					count += skipped;
					len = n - count;
				}
			return count;
		}
}
