/*
 * Checks, without any socket, the pieces that build and protect a request. PageListBuilder writes
 * the [frame]/[page] text, PacketHeader2 writes the 28-byte header through LittleEndianOutput,
 * ByteCipher encrypts in place, and RsaCipher is run on a small modulus. ResponseParser turns an
 * XML reply into a KeyValueResponse. Each test runs one component on fixed input and compares the
 * exact output.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTextAndCipherTest {

    @Test
    public void pageListEnvelope() {
        StringBuffer text = new StringBuffer();
        PageListBuilder.appendPageId(text, 2020);
        Vector buffered = new Vector();
        buffered.add(new ConnectParams(null, 2020, 2020, 10007, "reqctrl=1803"));
        buffered.add(new ConnectParams(null, 2610, 1811, 10009, ""));
        // With false and page 2020, only the buffered entry for 2020 (instance 10007) lands in
        // pageList. The 2610/1811 entry with instance 10009 leaves no trace in the expected text.
        PageListBuilder.appendItems(text, buffered, false, 2020);
        // appendPageItem ends the extra text with \r\n, which is why the expected string ends
        // after the mobile line with \r\n.
        PageListBuilder.appendPageItem(text, 2020, 10007, "reqctrl=1803\r\nmobile=13800000000");
        assertEquals("[frame]\r\nid=2020\r\npageList=10007\r\n[page]\r\nid=2020\r\ninstanceid=10007\r\n"
                + "reqctrl=1803\r\nmobile=13800000000\r\n", text.toString());
    }

    @Test
    public void bufferedPagesEachGetASection() {
        StringBuffer text = new StringBuffer();
        Vector buffered = new Vector();
        buffered.add(new ConnectParams(null, 2610, 1811, 10002, null));
        buffered.add(new ConnectParams(null, 2610, 1812, 10003, "a=1\n"));
        Vector pageIds = new Vector();
        // Returns the number of sections written, here 2. A null extra text adds nothing, and
        // "a=1\n" is copied as is with no \r\n added, unlike appendPageItem.
        assertEquals(2, PageListBuilder.appendSubPages(text, buffered, pageIds));
        assertEquals("[page]\r\nid=1811\r\ninstanceid=10002\r\n[page]\r\nid=1812\r\ninstanceid=10003\r\na=1\n",
                text.toString());
        assertEquals(Arrays.asList(1811, 1812), pageIds);
    }

    @Test
    public void requestHeaderLayout() throws Exception {
        PacketHeader2 header = new PacketHeader2();
        // The setters land as follows: checksum at 16, bodyLength as 16 bits at 10, status at 12,
        // flags at 2 and sequence at 6. Offset 0 holds 28 whatever is set.
        header.setChecksum(2610);
        header.setBodyLength(0xFF00);
        header.setStatus(12);
        header.setExtra(0);
        header.setFlags(5);
        header.setSequence(0x02010000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        header.writeHeader(new LittleEndianOutput(bytes));
        byte[] b = bytes.toByteArray();
        assertEquals(28, b.length);
        assertEquals(28, WireTestSupport.le16(b, 0));
        assertEquals(5, WireTestSupport.le32(b, 2));
        assertEquals(0x02010000, WireTestSupport.le32(b, 6));
        assertEquals(0xFF00, WireTestSupport.le16(b, 10));
        assertEquals(12, WireTestSupport.le32(b, 12));
        assertEquals(2610, WireTestSupport.le32(b, 16));
    }

    @Test
    public void byteCipherRoundTripKeepsLength() throws Exception {
        // temp.dat: writeUTF("mobile=...") through the 12-zero-byte key of WeituoYybManager.
        ByteCipher cipher = new ByteCipher(new byte[12]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF("mobile=13800000000");
        byte[] plain = bytes.toByteArray();
        // The cipher works in place on a copy, so the length cannot change. A fresh ByteCipher
        // with the same key decrypts, so the round trip does not rely on reusing the encrypting
        // instance.
        byte[] data = plain.clone();
        cipher.crypt(data, 0, data.length, true);
        assertFalse(Arrays.equals(plain, data));
        new ByteCipher(new byte[12]).crypt(data, 0, data.length, false);
        assertArrayEquals(plain, data);
        assertEquals("mobile=13800000000", new DataInputStream(new ByteArrayInputStream(data)).readUTF());
    }

    @Test
    public void byteCipherWorksOnASlice() {
        byte[] data = "xxABCDEFGHyy".getBytes();
        ByteCipher cipher = new ByteCipher("CIPHER_KEY_PLACEHOLDER".getBytes());
        // Only bytes 2 through 9 are changed; the x and y guards around the slice must stay as
        // they are.
        cipher.crypt(data, 2, 8, true);
        assertEquals('x', data[0]);
        assertEquals('y', data[11]);
        cipher.crypt(data, 2, 8, false);
        assertEquals("xxABCDEFGHyy", new String(data));
    }

    @Test
    public void rsaIsModPowOfTheBlock() {
        // n = 61 × 53 = 3233 and e = 17. Encrypting offset 1, length 1 takes the block {65}, and
        // 65^17 mod 3233 = 2790, which fits in the two output bytes.
        BigInteger p = new BigInteger("61");
        BigInteger q = new BigInteger("53");
        BigInteger n = p.multiply(q);
        RsaCipher rsa = new RsaCipher();
        rsa.init(true, n, new BigInteger(new byte[] { 17 }));
        byte[] out = rsa.encrypt(new byte[] { 0, 65 }, 1, 1);
        assertEquals(2, out.length);
        assertEquals(BigInteger.valueOf(65).modPow(BigInteger.valueOf(17), n), new BigInteger(1, out));
    }

    @Test
    public void xmlRepliesBecomeKeyValues() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><bind><ret code=\"0\" msg=\"成功\"/>"
                + "<item ckmobile=\"13800000000\" ckemail=\"a@b\"/><item ckmobile=\"13900000000\"/><bool>1</bool></bind>";
        // The bytes are GBK-encoded to match the XML prolog; the first argument is null.
        ParsedResponse parsed = ResponseParser.parse(null, new ByteArrayInputStream(xml.getBytes("GBK")));
        assertTrue(parsed instanceof KeyValueResponse);
        KeyValueResponse kv = (KeyValueResponse) parsed;
        // Attributes of every element and the text of leaf elements become keys, and repeated keys
        // collect values in document order. That gives 5 keys (code, msg, ckmobile, ckemail, bool)
        // and 1+1+2+1+1 = 6 values.
        assertEquals("0", kv.getValues("code")[0]);
        assertEquals("成功", kv.getValues("msg")[0]);
        assertArrayEquals(new String[] { "13800000000", "13900000000" }, kv.getValues("ckmobile"));
        assertEquals("1", kv.getValues("bool")[0]);
        assertNull(kv.getValues("passwd"));
        assertEquals(5, kv.getKeyCount());
        assertEquals(6, kv.getValueCount());
    }
}
