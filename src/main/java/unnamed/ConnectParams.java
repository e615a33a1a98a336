package unnamed;

/**
 * One buffered page request: frame id, page id, instance id and the screen's text.
 */
class ConnectParams
{
    final CommunicationManager manager;
    String pageStr;
    int pageId;
    int instanceId;
    int frameId;

    public ConnectParams(CommunicationManager manager, int frameId, int pageId, int instanceId, String pageStr)
    {
        this.manager = manager;
        this.frameId = frameId;
        this.pageId = pageId;
        this.instanceId = instanceId;
        this.pageStr = pageStr;
    }
}
