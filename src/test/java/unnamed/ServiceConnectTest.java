/*
 * Starts CommunicationService the way the app does and follows one screen request through to its
 * reply. The first test writes address.xml into the app's files directory with the port of a fresh
 * loopback server, creates the service and registers the state listener. It then accepts the
 * connection, sends a request through AppServiceFacade and answers it with an error text body. The
 * second test only loads the bundled server config. Teardown closes session 2 before destroying
 * the service.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evtanix.plat.android.CommunicationService;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The connect path of the running app: CommunicationService reads address.xml (files/ before
 * assets), the state listener asks for a connection, the trading session connects, and a screen
 * request sent through AppServiceFacade gets its reply.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ServiceConnectTest {

    /**
     * Collects decoded replies on the manager's threads for the test thread to poll with a
     * timeout.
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
    private ServiceController<CommunicationService> service;

    /**
     * Each field may be null when a test failed early or never set it, hence the checks.
     */
    @After
    public void stop() throws Exception {
        if (service != null) {
            ConnectionBase session = service.get().getConnectionManager().getSession(2);
            if (session != null) {
                session.close();
            }
            // Releases the manager and clears CommunicationService.getInstance().
            service.destroy();
        }
        if (peer != null) {
            peer.close();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void serviceConnectsToTheAddressXmlServerAndRoutesAReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        String xml = "<servers><server name=\"test\" ip=\"127.0.0.1\" tcp_port=\"" + server.getLocalPort()
                + "\" server_type=\"2\" net=\"4\"/></servers>";
        // The file has to be in place before create(), whose service start reads the config.
        OutputStream file = app.openFileOutput("address.xml", Context.MODE_PRIVATE);
        file.write(xml.getBytes("UTF-8"));
        file.close();

        service = Robolectric.buildService(CommunicationService.class).create();
        assertNotNull(CommunicationService.getInstance());
        // What AppServiceConnection.onServiceConnected does once the binder arrives.
        ConnectionController.getInstance().registerStateListener();

        // Blocks for up to the 5 s socket timeout while waiting for the service's connection.
        peer = server.accept();
        peer.setSoTimeout(5000);

        Screen screen = new Screen();
        int instanceId = InstanceIdPool.allocateId(screen);
        // The extra text is empty, so the page section holds only the id and instanceid lines.
        AppServiceFacade.sendRequestTyped(2610, 1811, instanceId, "");

        byte[] request = WireTestSupport.readFrame(peer.getInputStream());
        int packageId = WireTestSupport.le32(request, 2);
        assertEquals(2610, WireTestSupport.le32(request, 16));
        // The text length sits at offset 12, and the text starts right after the 28-byte header.
        String text = new String(request, 28, WireTestSupport.le32(request, 12), "UTF-16LE");
        assertTrue(text, text.contains("[page]\r\nid=1811\r\ninstanceid=" + instanceId + "\r\n"));

        peer.getOutputStream().write(WireTestSupport.frame(WireTestSupport.reply(packageId, 1, instanceId, 2610,
                WireTestSupport.textBody(0, "提示", "没有当日委托"))));
        peer.getOutputStream().flush();

        BaseDecoder reply = screen.received.poll(5, TimeUnit.SECONDS);
        assertTrue(reply instanceof ErrorResponse);
        assertEquals("没有当日委托", ((ErrorResponse) reply).getMessage());
    }

    @Test
    public void shippedAddressXmlPointsAtLoopback() {
        // Clearing server makes teardown skip it; this test opens no socket.
        server = null;
        ServerManager servers = new ServerManager();
        servers.loadConfig(RuntimeEnvironment.getApplication());
        ServerInfo trading = servers.getStaticServer(2);
        assertNotNull(trading);
        assertEquals("127.0.0.1", trading.getIp());
        assertEquals(18888, trading.getPort());
        assertEquals(2, trading.getSessionType());
        // net 4 ("dns" list) is one of the lists the connect order uses.
        servers.resetForNetwork(2, 0);
        assertEquals(18888, servers.getCurrentServer().getTcpPort());
    }
}
