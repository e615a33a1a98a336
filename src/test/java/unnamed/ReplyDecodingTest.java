/*
 * Each test builds a reply with WireTestSupport, a 24-byte header whose fields include a reply
 * type, an instance id and a module, followed by a body. It decodes the reply as the connection
 * does and checks the decoder class and its fields. The kinds covered are text, table, field list,
 * login key, XML and session replies, plus empty, cut-short and unrecognised bodies.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reply header (24 bytes) and the body formats of each reply kind, through PacketHeader2.parse
 * and PacketDecoder.decode as ConnectionController.parsePacket calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyDecodingTest {

    /**
     * The header is parsed first because decode takes it alongside the body. The body starts right
     * after the 24 header bytes, so decode gets offset 24 and length minus 24.
     */
    private static BaseDecoder decode(byte[] reply) {
        PacketHeader2 header = PacketHeader2.parse(reply, 0, reply.length);
        assertNotNull(header);
        return PacketDecoder.decode(reply, 24, reply.length - 24, header);
    }

    @Test
    public void textReplyCarriesCodeTitleMessageAndRoutingIds() {
        // The text body carries the code 3051, then the title, then the message.
        byte[] body = WireTestSupport.textBody(3051, "系统提示", "交易密码错误");
        BaseDecoder d = decode(WireTestSupport.reply(7, 1, 10005, 2602, body));

        assertTrue(d instanceof ErrorResponse);
        ErrorResponse text = (ErrorResponse) d;
        assertEquals(3051, text.getCode());
        assertEquals("系统提示", text.getTitle());
        assertEquals("交易密码错误", text.getMessage());
        assertEquals(2602, text.getModule());
        assertEquals(10005, text.getRequestId());
        // SimplePackageDeliverer routes by getDataLength(): the instance id at header offset 10.
        assertEquals(10005, text.getDataLength());
    }

    @Test
    public void emptyTitleAndMessageAreEmptyStrings() {
        // Empty strings in the body come back as empty strings, not null.
        ErrorResponse text = (ErrorResponse) decode(WireTestSupport.reply(1, 1, 10002, 2610,
                WireTestSupport.textBody(0, "", "")));
        assertEquals(0, text.getCode());
        assertEquals("", text.getTitle());
        assertEquals("", text.getMessage());
    }

    /**
     * The table has three rows in two columns with a colour for each cell, plus three extra
     * entries with their own ids, type flags and values. Its first argument, 10, is the total
     * count, which is larger than the three rows sent.
     */
    private static byte[] sampleTable() {
        return WireTestSupport.tableBody(10,
                new int[] { 2102, 2103 },
                new String[] { "证券代码", "证券名称" },
                new String[][] { { "600000", "000001", "300750" }, { "浦发银行", "平安银行", "宁德时代" } },
                new int[][] { { 1, 2, 3 }, { -65536, 0, 255 } },
                new int[] { 34056, 34055, 36000 },
                new int[] { 0x2000, 0x2000, 0x1000 },
                new Object[] { 10, 0, "more" });
    }

    @Test
    public void tableReplyGivesColumnsByFieldId() {
        BaseDecoder d = decode(WireTestSupport.reply(3, 0, 10003, 2610, sampleTable()));

        assertTrue(d instanceof GridDataPacket);
        GridDataPacket table = (GridDataPacket) d;
        assertEquals(3, table.getRowCount());
        assertEquals(10, table.getTotalCount());
        assertEquals(2, table.getColumnCount());
        assertArrayEquals(new int[] { 2102, 2103 }, table.getColumnIds());
        assertArrayEquals(new String[] { "证券代码", "证券名称" }, table.getHeaders());
        assertArrayEquals(new String[] { "浦发银行", "平安银行", "宁德时代" }, table.getData(2103));
        // Colours are kept exactly as sent, including the negative -65536.
        assertArrayEquals(new int[] { 1, 2, 3 }, table.getColors(2102));
        assertArrayEquals(new int[] { -65536, 0, 255 }, table.getColors(2103));
        assertEquals(1, table.getColumnIndex(2103));
        // A column id that is not in the reply gives -1 for the index and null for the data and
        // colours.
        assertEquals(-1, table.getColumnIndex(2127));
        assertNull(table.getData(2127));
        assertNull(table.getColors(2127));
        // Only the 0x7000 bits of the type are compared, and 34056 was sent with 0x2000.
        assertEquals(0x2000, table.getDataType(34056) & 0x7000);
        assertEquals(Integer.valueOf(10), table.getExtraData(34056));
        assertEquals(Integer.valueOf(0), table.getExtraData(34055));
        assertEquals("more", table.getExtraData(36000));
        // An extra id that was never sent gives null and type 0.
        assertNull(table.getExtraData(34067));
        assertEquals(0, table.getDataType(34067));
        // The instance id in the header becomes the table's getDataLength as well.
        assertEquals(10003, table.getDataLength());
    }

    @Test
    public void emptyTableHasNoRows() {
        // A table with no rows still keeps its column, so getData gives an empty array and not
        // null.
        byte[] body = WireTestSupport.tableBody(0, new int[] { 2102 }, new String[] { "代码" },
                new String[][] { {} }, new int[][] { {} }, new int[0], new int[0], new Object[0]);
        GridDataPacket table = (GridDataPacket) decode(WireTestSupport.reply(3, 0, 10003, 2610, body));
        assertEquals(0, table.getRowCount());
        assertEquals(0, table.getData(2102).length);
    }

    @Test
    public void shortTableBodyKeepsWhatWasRead() {
        byte[] body = sampleTable();
        // Dropping the last 40 bytes cuts into the trailing extras. The rows read before the cut
        // survive, and the lost extra gives null instead of an exception.
        byte[] cut = Arrays.copyOf(body, body.length - 40);
        GridDataPacket table = (GridDataPacket) decode(WireTestSupport.reply(3, 0, 10003, 2610, cut));
        assertEquals(3, table.getRowCount());
        assertEquals("600000", table.getData(2102)[0]);
        assertNull(table.getExtraData(36000));
    }

    @Test
    public void unknownKindZeroPrefixGivesAnEmptyDecoder() {
        // This reply has the same header values as the table tests, but a body that is not a table
        // decodes to DefaultDecoder without throwing.
        byte[] body = "xx0000abc".getBytes();
        BaseDecoder d = decode(WireTestSupport.reply(3, 0, 10003, 2610, body));
        assertTrue(d instanceof DefaultDecoder);
    }

    @Test
    public void fieldReplyMapsControlIds() {
        // The body is a u16 count followed by each entry as an i32 id, i32 flags and a string.
        byte[] body = new WireTestSupport.Out().u16(2)
                .i32(2102).i32(0).str("600000")
                .i32(2127).i32(0x8000000).str("10.50").toByteArray();
        BaseDecoder d = decode(WireTestSupport.reply(4, 3, 10004, 2604, body));

        assertTrue(d instanceof FieldResponse);
        FieldResponse fields = (FieldResponse) d;
        assertEquals("600000", fields.getFieldValue(2102));
        assertEquals("10.50", fields.getFieldValue(2127));
        // Flags are kept per id, and 2102 was sent with 0.
        assertEquals(0x8000000, fields.getFieldFlags(2127));
        assertEquals(0, fields.getFieldFlags(2102));
        // An id that is absent from the reply gives null.
        assertNull(fields.getFieldValue(2109));
    }

    @Test
    public void loginResultKeyMustBeSixteenOnes() {
        byte[] ok = new byte[16];
        Arrays.fill(ok, (byte) 1);
        // Sixteen bytes of 1 keep the data, and instance 0 in the header gives getDataLength 0.
        BinaryPacket success = (BinaryPacket) decode(WireTestSupport.reply(5, 4, 0, 2602, ok));
        assertEquals(1, success.getKind());
        assertArrayEquals(ok, success.getData());
        assertEquals(0, success.getDataLength());

        byte[] bad = new byte[16];
        // Sixteen bytes that are not all 1 still give kind 1, but with null data.
        BinaryPacket failure = (BinaryPacket) decode(WireTestSupport.reply(5, 4, 0, 2602, bad));
        assertEquals(1, failure.getKind());
        assertNull(failure.getData());
    }

    @Test
    public void xmlReplyIsKeptAsBytes() {
        byte[] xml = "<query_account><item ckmobile=\"13800000000\"/></query_account>".getBytes();
        // XML comes back as kind 4 with the bytes unchanged and the header's instance id as its
        // request id.
        BinaryPacket packet = (BinaryPacket) decode(WireTestSupport.reply(6, 9, 10006, 2016, xml));
        assertEquals(4, packet.getKind());
        assertArrayEquals(xml, packet.getData());
        assertEquals(10006, packet.getRequestId());
    }

    @Test
    public void sessionReplyIsRoutedToTheAuthInstance() {
        // The header names instance 1234, yet getDataLength gives 8890, so this kind-3 reply is
        // routed by that value instead.
        BinaryPacket packet = (BinaryPacket) decode(WireTestSupport.reply(6, 6, 1234, 2000, new byte[] { 9, 8 }));
        assertEquals(3, packet.getKind());
        assertEquals(8890, packet.getDataLength());
    }
}
