/*
 * Drives CommunicationManager over a real loopback socket that acts as the trading server for
 * session 2. Setup connects the manager and waits until the result listener reports session 2. It
 * keeps the accepted peer socket, so each test can read the framed request the manager sends and
 * write back a framed reply built with WireTestSupport. The manager decodes the reply and routes
 * it by instance id through InstanceIdPool to a Screen, whose queue the test polls. Teardown
 * closes session 2 before destroying the controller, and only then closes the peer and server
 * sockets.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CommunicationManager connected to a loopback server as the trading session (2): the request
 * envelope the server sees, and a reply routed back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRoundTripTest {

    /**
     * Replies are handed over on the manager's threads, so they go into a blocking queue that the
     * test thread polls with a timeout rather than into a plain field.
     */
    static final class Screen implements RequestHandler {
        final BlockingQueue<BaseDecoder> received = new LinkedBlockingQueue<BaseDecoder>();

        public void request() {
        }

        public void receive(BaseDecoder decoder) {
            received.add(decoder);
        }
    }

    private ServerSocket server;
    private Socket peer;
    private CommunicationManager manager;
    private SimplePackageDeliverer deliverer;
    private ConnectionController controller;

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before any test calls allocateId.
        InstanceIdPool.initialize();
        // Port 0 lets the system pick a free port, which getLocalPort feeds into the ServerInfo. A
        // backlog of 1 serves the single client. The 5 s timeout makes accept throw instead of
        // hanging if the manager never dials.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);

        manager = new CommunicationManager();
        manager.init(new ServerManager(), new NetworkStatus(app));
        controller = new ConnectionController(app, manager);
        deliverer = new SimplePackageDeliverer(controller);
        // The deliverer is started and attached to the manager before connect is called.
        deliverer.start2();
        manager.setPackageDeliverer(deliverer);
        // Counted down only when session 2 reports, which can happen after connect returns, so
        // setup waits on it after accept.
        final CountDownLatch connected = new CountDownLatch(1);
        manager.setResultListener(new ResultListener() {
            public void onResult(int session) {
                // What AuthSessionManager.onResult does for the trading session.
                if (session == 2) {
                    manager.setWeituoConnected(true);
                    connected.countDown();
                }
            }
        });

        manager.connect(new ServerInfo("local", "127.0.0.1", server.getLocalPort(), 0, true, true, false, 1, 2));
        // The 5 s read timeout on the peer makes readFrame fail rather than block forever when no
        // request arrives.
        peer = server.accept();
        peer.setSoTimeout(5000);
        assertTrue("trading session not connected", connected.await(5, TimeUnit.SECONDS));
    }

    @After
    public void close() throws Exception {
        // The session is null if the connection never came up, hence the check before closing it.
        ConnectionBase session = manager.getSession(2);
        if (session != null) {
            session.close();
        }
        // Also releases the manager and clears the static instance.
        controller.destroy();
        peer.close();
        server.close();
    }

    @Test
    public void textRequestEnvelopeAndTableReply() throws Exception {
        Screen screen = new Screen();
        // The id is written into both the pageList and instanceid lines and echoed in the reply,
        // which is how the reply finds this screen.
        int instanceId = InstanceIdPool.allocateId(screen);

        manager.request(2610, 1811, instanceId, 0x10000, "reqctrl=2010\r\n", false, false, 2);

        InputStream in = peer.getInputStream();
        byte[] request = WireTestSupport.readFrame(in);
        // Header layout as read here: 28 at offset 0, package id at 2 (echoed in the reply),
        // 0x10000 from the call combined with 0x02000000 at 6, 0xFF00 at 10, text length at 12,
        // module 2610 at 16, and binary length 0 at 20.
        assertEquals(28, WireTestSupport.le16(request, 0));
        int packageId = WireTestSupport.le32(request, 2);
        assertEquals(0x02010000, WireTestSupport.le32(request, 6));
        assertEquals(0xFF00, WireTestSupport.le16(request, 10));
        int textLength = WireTestSupport.le32(request, 12);
        assertEquals(2610, WireTestSupport.le32(request, 16));
        assertEquals(0, WireTestSupport.le32(request, 20));
        assertEquals(28 + textLength, request.length);
        // The text follows the 28-byte header as UTF-16LE, and the caller's extra text is appended
        // after the generated frame and page lines.
        String text = new String(request, 28, textLength, "UTF-16LE");
        assertEquals("[frame]\r\nid=2610\r\npageList=" + instanceId + "\r\n[page]\r\nid=1811\r\ninstanceid="
                + instanceId + "\r\nreqctrl=2010\r\n", text);

        // One row with columns 2102 and 2103. getData(2103) later returns that column's values.
        byte[] table = WireTestSupport.tableBody(1, new int[] { 2102, 2103 }, new String[] { "代码", "名称" },
                new String[][] { { "600000" }, { "浦发银行" } }, new int[][] { { 0 }, { 0 } },
                new int[] { 34056 }, new int[] { 0x2000 }, new Object[] { 1 });
        OutputStream out = peer.getOutputStream();
        // The reply echoes the package id, instance id and module. The second argument is 0 here
        // and 1 for the text-body replies that arrive as ErrorResponse.
        out.write(WireTestSupport.frame(WireTestSupport.reply(packageId, 0, instanceId, 2610, table)));
        out.flush();

        BaseDecoder reply = screen.received.poll(5, TimeUnit.SECONDS);
        assertNotNull("reply not routed", reply);
        assertTrue(reply instanceof GridDataPacket);
        assertEquals("浦发银行", ((GridDataPacket) reply).getData(2103)[0]);
    }

    @Test
    public void errorReplyReachesTheAskingScreenOnly() throws Exception {
        Screen asking = new Screen();
        Screen other = new Screen();
        int askingId = InstanceIdPool.allocateId(asking);
        InstanceIdPool.allocateId(other);

        manager.request(2604, 1834, askingId, 0x10000, "ctrlcount=1\r\nctrlid_0=2102\r\nctrlvalue_0=999999\r\n",
                false, false, 2);
        byte[] request = WireTestSupport.readFrame(peer.getInputStream());
        int packageId = WireTestSupport.le32(request, 2);

        OutputStream out = peer.getOutputStream();
        out.write(WireTestSupport.frame(WireTestSupport.reply(packageId, 1, askingId, 2604,
                WireTestSupport.textBody(0, "系统信息", "证券代码不存在"))));
        out.flush();

        // A reply of type 1 with a text body decodes to an ErrorResponse that carries the message
        // and the module of the request.
        BaseDecoder reply = asking.received.poll(5, TimeUnit.SECONDS);
        assertTrue(reply instanceof ErrorResponse);
        assertEquals("证券代码不存在", ((ErrorResponse) reply).getMessage());
        assertEquals(2604, ((ErrorResponse) reply).getModule());
        // The check on the other screen is negative, so it needs a short wait to give any
        // misrouted delivery time to land.
        Thread.sleep(200);
        assertTrue(other.received.isEmpty());
    }

    @Test
    public void binaryLoginRequestCarriesTheTypeAndData() throws Exception {
        byte[] login = new byte[] { 10, 2, 0, 1, 0, '0' };
        // 70024 is 0x11188, and it shows up at offset 6 as 0x02011188, just as 0x10000 passed to
        // request shows up as 0x02010000.
        manager.sendBinaryRequest(2602, 1803, 70024, login, 0, login.length, false, false, true, 2);

        byte[] request = WireTestSupport.readFrame(peer.getInputStream());
        assertEquals(0x02011188, WireTestSupport.le32(request, 6));
        assertEquals(2602, WireTestSupport.le32(request, 16));
        // the text length field gives the size of the RSA-wrapped session key that stands in the
        // text's place (none while no host can open pubkey.dat); the data follows it
        int keyLength = WireTestSupport.le32(request, 12);
        assertEquals(login.length, WireTestSupport.le32(request, 20));
        // The frame is laid out as header, then key, then data. The data is copied out from just
        // past the key.
        assertEquals(28 + keyLength + login.length, request.length);
        byte[] data = new byte[login.length];
        System.arraycopy(request, 28 + keyLength, data, 0, data.length);
        assertArrayEquals(login, data);
    }
}
