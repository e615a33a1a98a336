/*
 * Checks that a decoded reply reaches only the RequestHandler that InstanceIdPool holds under the
 * instance id in the reply header. Each test allocates ids for Screen handlers, builds reply bytes
 * with WireTestSupport, decodes them, hands the result to SimplePackageDeliverer.dispatch, and
 * then counts what each Screen received. The pool is reset before every test, so ids from one test
 * do not route replies in another. The last test checks the PackageDeliverer worker queue instead
 * of routing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A decoded reply reaches the component holding the instance id in the reply header. */
@RunWith(RobolectricTestRunner.class)
public class ReplyRoutingTest {

    /**
     * Records every decoder passed to receive, in arrival order, so tests can count and inspect
     * them; request does nothing.
     */
    static final class Screen implements RequestHandler {
        final List<BaseDecoder> received = new ArrayList<BaseDecoder>();

        public void request() {
        }

        public void receive(BaseDecoder decoder) {
            received.add(decoder);
        }
    }

    /**
     * One deliverer serves every test; only its dispatch method is used.
     */
    private final SimplePackageDeliverer deliverer = new SimplePackageDeliverer(null);

    @Before
    public void resetPool() {
        // Without this reset, ids and links allocated by earlier tests would stay in the shared
        // pool.
        InstanceIdPool.initialize();
    }

    /**
     * Parses the header from the whole buffer, then decodes the body from byte 24 onward with that
     * header.
     */
    private static BaseDecoder decode(byte[] reply) {
        PacketHeader2 header = PacketHeader2.parse(reply, 0, reply.length);
        return PacketDecoder.decode(reply, 24, reply.length - 24, header);
    }

    @Test
    public void replyGoesOnlyToTheScreenWithItsInstanceId() throws Exception {
        Screen orders = new Screen();
        Screen positions = new Screen();
        int ordersId = InstanceIdPool.allocateId(orders);
        int positionsId = InstanceIdPool.allocateId(positions);
        // Ids start at 10002 or above, and two handlers never share one.
        assertTrue(ordersId >= 10002 && positionsId >= 10002 && ordersId != positionsId);

        // The reply carries positionsId, so orders must get nothing; the text body decodes to an
        // ErrorResponse whose message is its third argument.
        BaseDecoder reply = decode(WireTestSupport.reply(1, 1, positionsId, 2610,
                WireTestSupport.textBody(0, "提示", "没有记录")));
        deliverer.dispatch(reply);

        assertEquals(0, orders.received.size());
        assertEquals(1, positions.received.size());
        // The handler gets the very decoder object that was dispatched, not a copy.
        assertSame(reply, positions.received.get(0));
        assertEquals("没有记录", ((ErrorResponse) positions.received.get(0)).getMessage());
    }

    @Test
    public void aScreenKeepsItsIdForLaterReplies() throws Exception {
        Screen screen = new Screen();
        int id = InstanceIdPool.allocateId(screen);
        // Allocating again for a handler that already holds an id returns that same id.
        assertEquals(id, InstanceIdPool.allocateId(screen));

        deliverer.dispatch(decode(WireTestSupport.reply(1, 1, id, 2610, WireTestSupport.textBody(0, "a", "b"))));
        // Both replies carry the same id, so the screen receives two decoders.
        deliverer.dispatch(decode(WireTestSupport.reply(2, 1, id, 2610, WireTestSupport.textBody(0, "c", "d"))));
        assertEquals(2, screen.received.size());
    }

    @Test
    public void linkedInstancesShareOneReply() throws Exception {
        Screen first = new Screen();
        Screen duplicate = new Screen();
        int firstId = InstanceIdPool.allocateId(first);
        int duplicateId = InstanceIdPool.allocateId(duplicate);
        // CommunicationManager links the ids of two identical buffered requests.
        InstanceIdPool.linkId(firstId, duplicateId);

        // After linkId, a reply addressed only to firstId also reaches the duplicate's handler.
        deliverer.dispatch(decode(WireTestSupport.reply(1, 1, firstId, 2610, WireTestSupport.textBody(0, "t", "m"))));
        assertEquals(1, first.received.size());
        assertEquals(1, duplicate.received.size());
    }

    @Test
    public void replyForAReleasedIdIsDropped() throws Exception {
        Screen screen = new Screen();
        int id = InstanceIdPool.allocateId(screen);
        // releaseId returns the id it freed; after that, findClients gives null and the dispatched
        // reply reaches no one.
        assertEquals(id, InstanceIdPool.releaseId(screen));

        deliverer.dispatch(decode(WireTestSupport.reply(1, 1, id, 2610, WireTestSupport.textBody(0, "t", "m"))));
        assertEquals(0, screen.received.size());
        assertNull(InstanceIdPool.findClients(id));
    }

    @Test
    public void tableAndErrorRepliesReachTheSameScreen() throws Exception {
        Screen screen = new Screen();
        int id = InstanceIdPool.allocateId(screen);
        // A one-row, one-column table body; once decoded it is a GridDataPacket, while the text
        // body below becomes an ErrorResponse.
        byte[] table = WireTestSupport.tableBody(1, new int[] { 2102 }, new String[] { "代码" },
                new String[][] { { "600000" } }, new int[][] { { 0 } }, new int[0], new int[0], new Object[0]);
        deliverer.dispatch(decode(WireTestSupport.reply(1, 0, id, 2610, table)));
        deliverer.dispatch(decode(WireTestSupport.reply(2, 1, id, 2610, WireTestSupport.textBody(0, "提示", "查询失败"))));

        assertEquals(2, screen.received.size());
        assertTrue(screen.received.get(0) instanceof GridDataPacket);
        assertTrue(screen.received.get(1) instanceof ErrorResponse);
        assertEquals("查询失败", ((ErrorResponse) screen.received.get(1)).getMessage());
    }

    @Test
    public void queuedPacketsAreParsedWithTheirOwnChannels() throws Exception {
        final List<Integer> channels = new ArrayList<Integer>();
        final CountDownLatch parsed = new CountDownLatch(2);
        // This deliverer only records the channel each parse call receives and counts down the
        // latch; it returns null, and dispatch does nothing.
        PackageDeliverer queue = new PackageDeliverer() {
            public BaseDecoder parse(byte[] buffer, int type) {
                channels.add(type);
                parsed.countDown();
                return null;
            }

            public void dispatch(BaseDecoder result) {
            }
        };
        // A quote packet (channel 0) and a trading packet (channel 2) wait before the worker starts.
        queue.enqueue(new byte[] { 1 }, 0, 1, 0);
        queue.enqueue(new byte[] { 2 }, 0, 1, 2);
        // The worker starts only after both packets are queued, so this checks that packets
        // waiting beforehand are still parsed.
        queue.start2();
        // Waits up to five seconds for the worker to parse both packets.
        assertTrue(parsed.await(5, TimeUnit.SECONDS));
        queue.stop();
        // Each packet is parsed with its own channel, in the order it was queued.
        assertEquals(Arrays.asList(0, 2), channels);
    }
}
