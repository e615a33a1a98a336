/*
 * Process-wide singleton: schedule starts at most one measuring thread at a time, guarded by the
 * running flag under the instance lock. That thread reloads the server list, times a connect to
 * the type-2 server with a 5-second limit, and logs either the milliseconds or the failure.
 */
package unnamed;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures how long a TCP connect to the configured trading server (address.xml, server type 2)
 * takes, once per schedule() call, on a background thread, and logs the time.
 */
public class PingSpeedTester {
    private static PingSpeedTester instance;
    private boolean running;

    public static synchronized PingSpeedTester getInstance() {
        if (instance == null) {
            instance = new PingSpeedTester();
        }
        return instance;
    }

    public synchronized void schedule(final Context context) {
        // A call made while a test is running, or made with no context, is dropped rather than
        // queued.
        if (this.running || context == null) {
            return;
        }
        this.running = true;
        Thread thread = new Thread("PingSpeedTester") {
            public void run() {
                try {
                    ServerManager servers = new ServerManager();
                    servers.loadConfig(context);
                    ServerInfo server = servers.getStaticServer(2);
                    if (server != null) {
                        long start = System.currentTimeMillis();
                        Socket socket = new Socket();
                        try {
                            socket.connect(new InetSocketAddress(server.getIp(), server.getPort()), 5000);
                            Logger.logInfo("PingSpeedTester", server.getName() + " connect ms="
                                    + (System.currentTimeMillis() - start));
                        } finally {
                            // The socket is closed whether the connect succeeds or throws, and any
                            // exception, including a timeout, ends up in the error log.
                            socket.close();
                        }
                    }
                } catch (Exception e) {
                    Logger.logError("PingSpeedTester", "ping failed " + e.getMessage());
                } finally {
                    // Cleared in finally under the same lock that schedule takes, so even a failed
                    // test lets the next call start a new one.
                    synchronized (PingSpeedTester.this) {
                        running = false;
                    }
                }
            }
        };
        // As a daemon, the thread does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }
}
