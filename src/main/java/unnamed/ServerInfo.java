/*
 * Immutable value object: every field is set once in the constructor and read through getters,
 * some of which are aliases for the same field.
 */
package unnamed;

/**
 * One server entry of address.xml (or of the dynamic server preference).
 */
public class ServerInfo {
    private final String name;
    private final String ip;
    private final int tcpPort;
    private final int httpPort;
    private final boolean enable;
    private final boolean visible;
    private final boolean vip;
    private final int net;
    private final int serverType;

    /**
     * No checks are made: null names or addresses and any port numbers are stored as given.
     */
    public ServerInfo(String name, String ip, int tcpPort, int httpPort, boolean enable, boolean visible,
            boolean vip, int net, int serverType) {
        this.name = name;
        this.ip = ip;
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
        this.enable = enable;
        this.visible = visible;
        this.vip = vip;
        this.net = net;
        this.serverType = serverType;
    }

    public String getName() {
        return this.name;
    }

    public String getIp() {
        return this.ip;
    }

    /**
     * Same value as getIp, for callers that ask for an address.
     */
    public String getAddress() {
        return this.ip;
    }

    public int getTcpPort() {
        return this.tcpPort;
    }

    /**
     * Same value as getTcpPort; the HTTP port is only available through getHttpPort.
     */
    public int getPort() {
        return this.tcpPort;
    }

    public int getHttpPort() {
        return this.httpPort;
    }

    /**
     * Returns the enable flag exactly as it was passed to the constructor.
     */
    public boolean isEnabled() {
        return this.enable;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isVip() {
        return this.vip;
    }

    /** The server's net list: 1 cmcc, 2 unicom, 3 telecom, 4 dns, 0 unknown. */
    public int getConnectType() {
        return this.net;
    }

    public int getServerType() {
        return this.serverType;
    }

    /** Session the server feeds: server_type 1 = cbas (session 1), 2 = weituo (session 2). */
    public int getSessionType() {
        return this.serverType;
    }

    /**
     * Lists name, ip, both ports, net and server_type only; enable, visible and vip are not
     * printed.
     */
    public String toString() {
        return "name=" + this.name + ", ip=" + this.ip + ", tcp_port=" + this.tcpPort + ", http_port="
                + this.httpPort + ", net=" + this.net + ", server_type=" + this.serverType;
    }
}
