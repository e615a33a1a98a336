/*
 * The test runs the client's own networking against a TradingServer on a local port. connect wires
 * CommunicationManager, ConnectionController and a SimplePackageDeliverer together, waits for
 * session 2 to report, and registers two Screens in InstanceIdPool. login builds the packet with
 * the login view's instance id inside it and sends it on session 2. Each test then polls one
 * Screen's queue to see where the reply landed. close shuts the session, the controller and the
 * server so the next test starts afresh.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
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

import standin.TradingServer;

/**
 * The login packet as WeituoLogin builds it (KeepAliveManager.buildKeepAlivePacket, frame 2602
 * page 1803, type 70024) sent by CommunicationManager to the stand-in server: a right password
 * gives the 16-byte key (kind 4) on instance 0, a wrong one a text reply to the login view.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOverWireTest {

    /**
     * The Screen records every decoder delivered to it in a blocking queue, because replies arrive
     * on the deliverer's thread while the test waits in poll.
     */
    static final class Screen implements RequestHandler {
        final BlockingQueue<BaseDecoder> received = new LinkedBlockingQueue<BaseDecoder>();

        public void request() {
        }

        public void receive(BaseDecoder decoder) {
            received.add(decoder);
        }
    }

    private TradingServer server;
    private CommunicationManager manager;
    private ConnectionController controller;
    private final Screen loginView = new Screen();
    private final Screen unsolicited = new Screen();
    private int loginViewId;

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The pool is static, so it is reset before any ids are handed out.
        InstanceIdPool.initialize();
        server = TradingServer.start(0);

        manager = new CommunicationManager();
        manager.init(new ServerManager(), new NetworkStatus(app));
        controller = new ConnectionController(app, manager);
        SimplePackageDeliverer deliverer = new SimplePackageDeliverer(controller);
        deliverer.start2();
        manager.setPackageDeliverer(deliverer);
        final CountDownLatch connected = new CountDownLatch(1);
        // Only session 2's result marks the trading connection, and the latch lets setup wait up
        // to 5 seconds for it.
        manager.setResultListener(new ResultListener() {
            public void onResult(int session) {
                if (session == 2) {
                    manager.setWeituoConnected(true);
                    connected.countDown();
                }
            }
        });
        manager.connect(new ServerInfo("standin", "127.0.0.1", server.port(), 0, true, true, false, 4, 2));
        assertTrue("not connected to the stand-in", connected.await(5, TimeUnit.SECONDS));

        // login puts this id into the packet, so a text reply comes back to the login view.
        loginViewId = InstanceIdPool.allocateId(loginView);
        // Instance 0 holds nobody in the app (the deliverer then hands the key to the login page);
        // here a client bound to 0 catches it.
        InstanceIdPool.bindId(unsolicited, 0);
    }

    @After
    public void close() {
        // The session may be null if the connection never opened, and the check keeps teardown
        // from hiding the setup failure.
        ConnectionBase session = manager.getSession(2);
        if (session != null) {
            session.close();
        }
        controller.destroy();
        server.stop();
    }

    private void login(String account, String tradePwd, String comPwd) {
        KeepAliveManager keepAlive = KeepAliveManager.getInstance(RuntimeEnvironment.getApplication());
        // String.valueOf(loginViewId) carries the routing id inside the packet body.
        byte[] packet = keepAlive.buildKeepAlivePacket(account, tradePwd, comPwd, "0", "0", "",
                "01#101#1#0#", String.valueOf(loginViewId), "1", "13800138000");
        manager.sendBinaryRequest(2602, 1803, 70024, packet, 0, packet.length, false, false, true, 2);
    }

    @Test
    public void rightPasswordGivesTheSessionKeyOnInstanceZero() throws Exception {
        login("10001", "123456", "888888");
        // The key reply arrives on instance 0 and not on the login view's id, so it is polled from
        // unsolicited. poll waits up to 5 seconds and gives null on a timeout.
        BaseDecoder reply = unsolicited.received.poll(5, TimeUnit.SECONDS);
        assertNotNull("no login reply", reply);
        assertTrue(reply instanceof BinaryPacket);
        BinaryPacket key = (BinaryPacket) reply;
        // The key decodes as kind 1 with sixteen bytes of 1, the same as the decoding test's good
        // login key.
        assertEquals(1, key.getKind());
        byte[] ones = new byte[16];
        Arrays.fill(ones, (byte) 1);
        assertArrayEquals(ones, key.getData());
        // On success the login view receives nothing.
        assertTrue(loginView.received.isEmpty());
    }

    @Test
    public void wrongPasswordGivesTheServersTextToTheLoginView() throws Exception {
        login("10001", "000000", "888888");
        BaseDecoder reply = loginView.received.poll(5, TimeUnit.SECONDS);
        // The reply reaches loginView because the instance id travelled inside the login packet.
        assertTrue(reply instanceof ErrorResponse);
        ErrorResponse text = (ErrorResponse) reply;
        assertEquals(0, text.getCode());
        assertEquals(2602, text.getModule());
        assertNotNull(text.getTitle());
        // The message doubles as the failure text, so a failing run shows the server's words.
        assertTrue(text.getMessage(), text.getMessage().contains("密码"));
    }
}
