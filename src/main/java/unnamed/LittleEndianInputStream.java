/*
 * Wraps another InputStream and decodes DataInput primitives with the least significant byte
 * first. readInt, readUnsignedInt, readShort and readDouble fill a temporary buffer in a loop,
 * because one read may return fewer bytes than requested. They throw EOFException if the stream
 * ends early. mark, reset, skip, available and close pass straight through to the wrapped stream.
 */
package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Datapackage-InputStream, reads data in little-endian byte order.
 * 
 */

public class LittleEndianInputStream extends InputStream implements DataInput {

	protected volatile InputStream input;

	public LittleEndianInputStream(InputStream in) {
		super();
		this.input = in;
	}

	public final long readUnsignedInt() throws IOException {
		long ch_1 = -1;
		long ch_2 = -1;
		long ch_3 = -1;
		long ch_4 = -1;

		byte[] tempData = new byte[4];

		int data_len = 4;
		int readed_data_len = 0;
		int count = -1;

		while (readed_data_len < data_len) {
			count = input.read(tempData, readed_data_len, data_len - readed_data_len);

			if (count == -1) {
				throw new EOFException();
			}

			readed_data_len += count;
		}

		ch_1 = (long)(tempData[0] & 0xff);
		ch_2 = (long)(tempData[1] & 0xff);
		ch_3 = (long)(tempData[2] & 0xff);
		ch_4 = (long)(tempData[3] & 0xff);

		// Addition binds tighter than shift, so each step computes (acc + next) << 8. For example,
		// bytes 01 00 00 80 give 0x80000001 = 2147483649, and long arithmetic keeps the value
		// positive.
		return (((ch_4 << 8) + ch_3 << 8) + ch_2 << 8) + ch_1;
	}

	public final String readChars(int len) throws IOException {
		String str = null;

		// A length of zero or less returns null, not an empty string.
		if (len <= 0) {
			return null;
		}

		char[] chars = new char[len];
		for (int loop = 0; loop < len; loop++) {
			// Each char uses two bytes, so len chars consume 2*len bytes.
			chars[loop] = readChar();
		}

		str = new String(chars);
		return str;
	}

	public final int available() throws IOException {
		return this.input.available();
	}

	public void close() throws IOException {
		this.input.close();
	}

	public synchronized void mark(int readlimit) {
		this.input.mark(readlimit);
	}

	public boolean markSupported() {
		return this.input.markSupported();
	}

	public final int read() throws IOException {
		return input.read();
	}

	public final boolean readBoolean() throws IOException {
		int ch = input.read();
		if (ch < 0) {
			throw new EOFException();
		}
		return (ch != 0);
	}

	public final byte readByte() throws IOException {
		int ch = input.read();
		if (ch < 0)
			throw new EOFException();
		return (byte)(ch);
	}

	public final char readChar() throws IOException {
		int ch1 = input.read();
		int ch2 = input.read();
		// OR-ing the two results is negative if either read returned -1, so end of stream on
		// either byte is detected.
		if ((ch1 | ch2) < 0)
			throw new EOFException();
		// The low byte comes first: bytes 41 00 give 'A'.
		return (char)((ch2 << 8) + (ch1 << 0));
	}

	public final double readDouble() throws IOException {
		double value = 0;

		int data_len = 8;
		byte[] tempData = new byte[data_len];
		int readed_data_len = 0;
		int count = -1;

		while (readed_data_len < data_len) {
			count = input.read(tempData, readed_data_len, data_len - readed_data_len);
			if (count == -1) {
				throw new EOFException();
			}
			readed_data_len += count;
		}

		long bits = 0;
		// Folds the bytes from the last, which is the most significant, to the first. For example,
		// bytes 00 00 00 00 00 00 F0 3F rebuild 0x3FF0000000000000, which is 1.0.
		for (int i = data_len - 1; i >= 0; i--) {
			bits = (bits << 8) + (tempData[i] & 0xff);
		}
		value = Double.longBitsToDouble(bits);
		return value;
	}

	public final float readFloat() throws IOException {
		float f = 0;
		// Reads with readInt's byte order, then reinterprets the 32 bits as an IEEE float.
		int bits = readInt();
		f = Float.intBitsToFloat(bits);
		return f;
	}

	public final void readFully(byte b[]) throws IOException {
		readFully(b, 0, b.length);
	}

	public final void readFully(byte b[], int off, int len) throws IOException {
		// Only a negative length is rejected here; off and the array bounds are left to the
		// wrapped read.
		if (len < 0) {
			throw new IndexOutOfBoundsException();
		}

		int n = 0;
		while (n < len) {
			int count = input.read(b, off + n, len - n);
			if (count < 0) {
				throw new EOFException();
			}
			n += count;
		}
	}

	public final int readInt() throws IOException {
		int value = 0;
		byte[] tempData = null;

		int ch_1 = (int)(-1);
		int ch_2 = (int)(-1);
		int ch_3 = (int)(-1);
		int ch_4 = (int)(-1);

		int data_len = 4;
		int readed_data_len = 0;

		int count = -1;
		tempData = new byte[data_len];

		while (readed_data_len < data_len) {
			count = input.read(tempData, readed_data_len, data_len - readed_data_len);

			if (count == -1) {
				throw new EOFException();
			}

			readed_data_len += count;
		}

		ch_1 = (int)(tempData[0] & 0xff);
		ch_2 = (int)(tempData[1] & 0xff);
		ch_3 = (int)(tempData[2] & 0xff);
		ch_4 = (int)(tempData[3] & 0xff);

		// Int arithmetic wraps, so bytes FF FF FF FF give -1 here, while readUnsignedInt gives
		// 4294967295 for the same bytes.
		return (((ch_4 << 8) + ch_3 << 8) + ch_2 << 8) + ch_1;
	}

	public final String readLine() {

		return null;
	}

	public long readLong() throws IOException {
		// The first four bytes are the low word, as the writer puts them, before the four high bytes.
		int dataLow = readInt();

		int ch_1 = input.read();
		int ch_2 = input.read();
		int ch_3 = input.read();
		int ch_4 = input.read();

		if ((ch_4 | ch_3 | ch_2 | ch_1) < 0)
			throw new EOFException();

		// The high int is shifted up 32 bits, and the low word is masked to 32 unsigned bits so
		// that a negative low int does not subtract from the high part. For example, low bytes FF
		// FF FF FF with high 00 00 00 00 give 4294967295.
		return ((long)((ch_4 << 24) + (ch_3 << 16) + (ch_2 << 8) + (ch_1 << 0)) << 32)
				+ (dataLow & 0xffffffffL);
	}

	public final short readShort() throws IOException {
		byte[] tempData = null;
		int data_len = 2;
		int readed_data_len = 0;

		int ch_1 = (int)(-1);
		int ch_2 = (int)(-1);

		int count = -1;
		tempData = new byte[data_len];

		while (readed_data_len < data_len) {
			count = input.read(tempData, readed_data_len, data_len - readed_data_len);

			if (count == -1) {
				throw new EOFException();
			}

			readed_data_len += count;
		}

		ch_1 = (int)(tempData[0] & 0xff);
		ch_2 = (int)(tempData[1] & 0xff);

		// The cast to short restores the sign: bytes FF 7F give 32767, and bytes 00 80 give
		// -32768.
		return (short)((ch_2 << 8) + ch_1);
	}

	public final String readUTF() throws IOException {
		// The two-byte little-endian prefix is a count of two-byte chars, not of modified UTF-8
		// bytes. A prefix of 0 returns null.
		return readChars(readUnsignedShort());
	}

	public final int readUnsignedByte() throws IOException {
		int ch = input.read();
		if (ch < 0)
			throw new EOFException();
		return ch;
	}

	public final int readUnsignedShort() throws IOException {
		int ch1 = input.read();
		int ch2 = input.read();
		if ((ch1 | ch2) < 0) {
			throw new EOFException();
		}
		return (ch2 << 8) + (ch1 << 0);
	}

	public synchronized void reset() throws IOException {
		this.input.reset();
	}

	public long skip(long byteCount) throws IOException {
		return this.input.skip(byteCount);
	}

	public final int skipBytes(int n) throws IOException {
		int total = 0;
		int cur = 0;

		// Stops early once skip returns 0 or less, so the result may be below n; it counts only
		// the bytes actually skipped.
		while ((total < n) && ((cur = (int)input.skip(n - total)) > 0)) {
			total += cur;
		}

		return total;
	}
}
