/*
 * Builds a page request in a StringBuffer in the order of the layout above. appendPageId opens the
 * frame section, appendItems writes the pageList line, and then appendSubPages or appendParams add
 * one [page] section for each buffered request, also recording its page id in the caller's Vector.
 * Every line ends in CRLF, and the caller owns the buffer and must call the steps in this order.
 */
package unnamed;

import java.util.Vector;

/**
 * Builds the text of a page request (UTF-16LE on the wire):
 * <pre>
 * [frame]\r\n
 * id=&lt;frame id&gt;\r\n
 * pageList=&lt;instance id&gt;[,&lt;instance id&gt;...]\r\n     live requests of this frame
 * [page]\r\n                                         one section per request sent
 * id=&lt;page id&gt;\r\n
 * instanceid=&lt;instance id&gt;\r\n                      the id the reply must carry
 * &lt;screen key=value lines&gt;\r\n
 * </pre>
 */
public final class PageListBuilder {
    private PageListBuilder() {
    }

    public static void appendPageId(StringBuffer buffer, int frameId) {
        buffer.append("[frame]\r\n").append("id=").append(frameId).append("\r\n");
    }

    /**
     * The "pageList=" line: instance ids of the buffered requests of this frame. Resending the
     * buffer (resend true) lists them the same way.
     */
    public static void appendItems(StringBuffer buffer, Vector items, boolean resend, int frameId) {
        buffer.append("pageList=");
        boolean first = true;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ConnectParams item = (ConnectParams) items.get(i);
                // Requests of other frames are skipped, so the line names only this frame's
                // instance ids; for example, ids 5 and 7 of frame 3, mixed with requests of other
                // frames, give pageList=5,7.
                if (item.frameId != frameId) {
                    continue;
                }
                if (!first) {
                    buffer.append(',');
                }
                buffer.append(item.instanceId);
                first = false;
            }
        }
        // With no items or no matching frame, the line is just pageList= followed by CRLF.
        buffer.append("\r\n");
    }

    public static void appendPageItem(StringBuffer buffer, int pageId, int instanceId, String pageStr) {
        buffer.append("[page]\r\n").append("id=").append(pageId).append("\r\n");
        buffer.append("instanceid=").append(instanceId).append("\r\n");
        // The screen text is copied verbatim, and a CRLF is added only when it does not already
        // end in a newline, so a text ending in a bare LF keeps that ending.
        if (pageStr != null && pageStr.length() > 0) {
            buffer.append(pageStr);
            if (!pageStr.endsWith("\n")) {
                buffer.append("\r\n");
            }
        }
    }

    /**
     * Appends a section for every buffered request and collects their page ids; returns how many.
     */
    public static int appendSubPages(StringBuffer buffer, Vector items, Vector pageIds) {
        if (items == null) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            appendParams(buffer, (ConnectParams) items.get(i), pageIds);
        }
        return items.size();
    }

    /**
     * Appends the section of one buffered request, adds its page id; returns its instance id.
     */
    public static int appendParams(StringBuffer buffer, ConnectParams item, Vector pageIds) {
        appendPageItem(buffer, item.pageId, item.instanceId, item.pageStr);
        pageIds.add(Integer.valueOf(item.pageId));
        return item.instanceId;
    }
}
