/*
 * Abstract base for a communication channel identified by an integer id, whose subclasses supply
 * enabling, sending and closing. It holds endpoint settings (name, address, port, status), a
 * timeout and a priority, and forwards changes to the last two to the registered ChannelListener
 * and PriorityListener. Each instance owns a Timer that runs a one-shot heartbeat task, which
 * reports priority 10 to the priority listener five seconds after startHeartbeat.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ConnectionBase {

    public static int types[] = {
        0, 2
    };

    protected ChannelListener receiver;
    protected PriorityListener sink;

    protected int timeout;

    protected TimerTask heartbeatTask;
    protected int retryCount;

    private String name;
    private String address;
    private int port;
    private int status;

    private int channelId = 0;

    protected int recvCount = 0;
    protected int errorCount = 0;
    protected int priority;

    protected Timer timer;

    public ConnectionBase(int channelId) {
        this.channelId = channelId;
        // Every channel starts at priority 7; no sink can be registered yet, so this initial value
        // is not reported.
        priority = 7;
        timer = new Timer();
    }

    public String getName() {
        return name;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setReceiver(ChannelListener receiver) {
        this.receiver = receiver;
    }

    public void setSink(PriorityListener sink) {
        this.sink = sink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract void setEnabled(boolean enabled);

    public abstract void send(byte[] buffer, boolean withException, int packageId,
            int requestId);

    public String getAddress() {
        return address;
    }

    /**
     * The field is stored before the sink is told, so a getPriority call made from inside the
     * callback already sees the new value.
     */
    public void setPriority(int priority) {
        this.priority = priority;
        if (sink != null) {
            sink.onPriorityChanged(getChannelId(), priority);
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    /**
     * Unlike setPriority, the listener is notified before the field changes, so during the
     * callback the timeout field still holds the old value.
     */
    public void setTimeout(int timeout) {
        if (receiver != null) {
            receiver.onTimeoutChanged(getChannelId(), timeout);
        }
        this.timeout = timeout;
    }

    public int getPriority() {
        return priority;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public abstract void close();

    /**
     * Schedules a single run, not a repeating one, and replaces heartbeatTask without cancelling
     * any earlier task, so stopHeartbeat can cancel only the most recent one.
     */
    public void startHeartbeat() {
        heartbeatTask = new HeartbeatTask2(this);
        timer.schedule(heartbeatTask, 5000L);
    }

    public void stopHeartbeat() {
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    public void onIdle() {
    }

    public int getChannelId() {
        return channelId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Sets the JVM's positive and negative DNS cache lifetimes to zero seconds, so each name
     * lookup goes back to the resolver; properties already at "0" are left as they are.
     */
    protected void disableDnsCache() {
        if (System.getProperty("networkaddress.cache.ttl") == null
                || !System.getProperty("networkaddress.cache.ttl").equals("0")) {
            System.setProperty("networkaddress.cache.ttl", "0");
        }
        if (System.getProperty("networkaddress.cache.negative.ttl") == null
                || !System.getProperty("networkaddress.cache.negative.ttl")
                .equals("0")) {
            System.setProperty("networkaddress.cache.negative.ttl", "0");
        }
    }
}
