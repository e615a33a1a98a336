/*
 * Checks how LittleEndianInputStream decodes bytes: every number is read least significant byte
 * first, readUTF reads a two-byte char count and then that many two-byte little-endian chars, and
 * a read that runs out of bytes throws EOFException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.Test;

/** The reader that resource.dat and the server's packets are parsed with. */
public class LittleEndianInputStreamTest {

	/**
	 * Each int is cast to a byte, so 0xff is stored as -1; this lets tests write unsigned byte
	 * values directly.
	 */
	private static LittleEndianInputStream in(int... bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			b[i] = (byte) bytes[i];
		}
		return new LittleEndianInputStream(new ByteArrayInputStream(b));
	}

	@Test
	public void numbersAreLowByteFirst() throws IOException {
		assertEquals(0x04030201, in(1, 2, 3, 4).readInt());
		assertEquals(-1, in(0xff, 0xff, 0xff, 0xff).readInt());
		// readUnsignedInt returns a long, so four 0xff bytes give 4294967295 rather than the -1
		// that readInt gives.
		assertEquals(0xffffffffL, in(0xff, 0xff, 0xff, 0xff).readUnsignedInt());
		assertEquals((short) 0x0201, in(1, 2).readShort());
		assertEquals(0xfffe, in(0xfe, 0xff).readUnsignedShort());
		// LittleEndianOutput.writeLong writes the low word first.
		assertEquals(0x1ffffffffL, in(0xff, 0xff, 0xff, 0xff, 1, 0, 0, 0).readLong());
		assertEquals(1.5f, in(0, 0, 0xc0, 0x3f).readFloat(), 0f);
		// The high bytes 0x04, 0xc0 form 0xc004000000000000, the IEEE 754 double -2.5: sign set,
		// exponent 1, fraction 0.25.
		assertEquals(-2.5, in(0, 0, 0, 0, 0, 0, 0x04, 0xc0).readDouble(), 0);
	}

	@Test
	public void utfLengthCountsChars() throws IOException {
		// length 2, then two little-endian chars 'A' and the CJK char U+59D4
		assertEquals("A\u59d4", in(2, 0, 'A', 0, 0xd4, 0x59).readUTF());
		// A count of zero gives null, not an empty string.
		assertNull(in(0, 0).readUTF());
	}

	@Test(expected = EOFException.class)
	public void shortInputEnds() throws IOException {
		// Three bytes cannot fill a four-byte int.
		in(1, 2, 3).readInt();
	}
}
