package unnamed;

/**
 * Host, port, retry count and sequence for one connection attempt.
 */
class ConnectParams
{
    final CommunicationManager manager;
    String host;
    int port;
    int retries;
    int sequence;

    public ConnectParams(CommunicationManager manager, int num, int port, int retries, String host)
    {
        this.manager = manager;
        this.sequence = num;
        this.port = port;
        this.retries = retries;
        this.host = host;
    }
}
