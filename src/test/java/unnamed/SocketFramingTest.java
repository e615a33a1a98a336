/*
 * Runs SocketConnection on its own against a loopback server. Setup points it at the server's port
 * and records what it reports in three queues: delivered payloads, priority changes (the
 * connection states) and timeout-channel events. It then waits for state 4. The tests write frames
 * from the peer to check reassembly and resync, read the frame the connection sends, and close the
 * peer to check how the close is reported.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SocketConnection against a loopback server: the outer frame (FD FD FD FD, 8 hex digits, 00)
 * both ways, frames split over several reads, several frames in one read, resync after junk.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketFramingTest {

    /**
     * Filled on the connection's threads; the tests poll them with timeouts.
     */
    private final BlockingQueue<byte[]> payloads = new LinkedBlockingQueue<byte[]>();
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();
    private final BlockingQueue<Integer> channelEvents = new LinkedBlockingQueue<Integer>();
    private ServerSocket server;
    private SocketConnection connection;
    private Socket peer;

    @Before
    public void connect() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Built for type 2, which the receiver asserts on every delivery.
        connection = new SocketConnection(2);
        connection.setAddress("127.0.0.1");
        connection.setPort(server.getLocalPort());
        connection.setReceiver(new ChannelListener() {
            public void onReceive(byte[] buffer, int offset, int length, int type) {
                assertEquals(2, type);
                // Copies the delivered range, so the assertion compares only the payload bytes.
                payloads.add(Arrays.copyOfRange(buffer, offset, offset + length));
            }

            public void onTimeoutChanged(int channelId, int timeout) {
                channelEvents.add(timeout);
            }
        });
        connection.setSink(new PriorityListener() {
            public void onPriorityChanged(int channelId, int priority) {
                states.add(priority);
            }
        });
        connection.setEnabled(false);
        server.setSoTimeout(5000);
        peer = server.accept();
        // 1 started, 3 connecting, 4 send thread running = connected
        Integer state;
        // Skips earlier states until 4. Any 5 s gap without a state fails setup.
        do {
            state = states.poll(5, TimeUnit.SECONDS);
            assertNotNull("no connected state", state);
        } while (state != 4);
    }

    @After
    public void close() throws Exception {
        connection.close();
        peer.close();
        server.close();
    }

    /**
     * Deterministic bytes (i * 31 + seed, truncated), so frames with different seeds differ. Size
     * 3 with seed 7 gives 7, 38, 69.
     */
    private static byte[] payload(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[i] = (byte) (i * 31 + seed);
        }
        return b;
    }

    private byte[] nextPayload() throws InterruptedException {
        byte[] p = payloads.poll(5, TimeUnit.SECONDS);
        assertNotNull("no frame delivered", p);
        return p;
    }

    @Test
    public void frameSplitOverSeveralWritesArrivesWhole() throws Exception {
        byte[] body = payload(300, 7);
        byte[] frame = WireTestSupport.frame(body);
        OutputStream out = peer.getOutputStream();
        // The frame is 13 + 300 = 313 bytes, cut into pieces of 2, 9, 9, 140 and 153. The first
        // cuts fall inside the 13-byte prefix, and the 60 ms pauses make the reader see each piece
        // as a separate read.
        int[] cuts = { 2, 11, 20, 160, frame.length };
        int from = 0;
        for (int cut : cuts) {
            out.write(frame, from, cut - from);
            out.flush();
            Thread.sleep(60);
            from = cut;
        }
        assertArrayEquals(body, nextPayload());
    }

    @Test
    public void twoFramesInOneWriteAndJunkBeforeThem() throws Exception {
        byte[] a = payload(40, 1);
        byte[] b = payload(25, 2);
        // The junk 31 FD FD 00 looks like the start of a marker but is not one. The reader must
        // skip it and then find both frames in the one write.
        WireTestSupport.Out out = new WireTestSupport.Out().u8(0x31).u8(0xFD).u8(0xFD).u8(0x00);
        out.raw(WireTestSupport.frame(a)).raw(WireTestSupport.frame(b));
        peer.getOutputStream().write(out.toByteArray());
        peer.getOutputStream().flush();
        assertArrayEquals(a, nextPayload());
        assertArrayEquals(b, nextPayload());
    }

    @Test
    public void frameLargerThanTheReceiveBuffer() throws Exception {
        // 30000 bytes, sent with the hex length 00007530.
        byte[] big = payload(30000, 3);
        peer.getOutputStream().write(WireTestSupport.frame(big));
        peer.getOutputStream().flush();
        assertArrayEquals(big, nextPayload());
    }

    @Test
    public void sentPacketIsFramedWithLowercaseHexLength() throws Exception {
        // 0x1ab is 427 bytes. The head read back is 13 bytes: the 4 marker bytes, 8 hex digits and
        // a zero byte.
        byte[] request = payload(0x1ab, 5);
        connection.send(request, false, 2602, 1);
        peer.setSoTimeout(5000);
        byte[] head = WireTestSupport.readFully(peer.getInputStream(), 13);
        assertEquals("000001ab", new String(head, 4, 8));
        assertEquals(0, head[12]);
        assertArrayEquals(request, WireTestSupport.readFully(peer.getInputStream(), 0x1ab));
        // 11 = a frame went out
        Integer event = channelEvents.poll(5, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(11), event);
    }

    @Test
    public void serverClosingIsReportedAsStatusTen() throws Exception {
        // Closing the peer ends the stream for the reader. Other events are skipped until 10
        // appears, and nothing may have been delivered as a payload.
        peer.close();
        Integer event;
        do {
            event = channelEvents.poll(5, TimeUnit.SECONDS);
            assertNotNull("close not reported", event);
        } while (event != 10);
        assertTrue(payloads.isEmpty());
    }
}
