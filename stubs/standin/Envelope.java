package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The request text envelope the app's PageListBuilder writes ahead of a screen's key=value lines,
 * and how the stand-in reads it.
 *
 * <pre>
 * [frame]
 * id=&lt;frame id&gt;
 * pageList=&lt;instance id&gt;[,&lt;instance id&gt;...]
 * [page]
 * id=&lt;page id&gt;
 * instanceid=&lt;instance id&gt;
 * &lt;the screen's key=value lines&gt;
 * </pre>
 *
 * A "pageList=" line may follow the frame id. Several [page] sections may come in one request
 * (a resend of buffered requests); each is answered on its own. Lines are split on CR/LF; a line
 * without '=' is ignored.
 */
public final class Envelope {

    private Envelope() {
    }

    /**
     * Splits a request into one request per [page] section (each with its own page id, instance
     * id and values; the header, text and data are shared). Without a [page] section the result is
     * the request itself, its values being all key=value lines; {@link Wire.Request#controlOnly}
     * is then set when it had a [frame] section and no data (e.g. "[frame] id=9002 hidden=1").
     */
    static List<Wire.Request> read(Wire.Request r) {
        List<Wire.Request> items = new ArrayList<>();
        Wire.Request cur = r;
        boolean sawFrame = false;
        String section = "";
        String[] lines = r.text.split("\r\n|\n|\r");
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).toLowerCase();
                if (section.equals("frame")) {
                    sawFrame = true;
                }
                if (section.equals("page")) {
                    cur = r.copyHeader();
                    items.add(cur);
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1);
            String k = key.toLowerCase();
            if (section.equals("frame") && (k.equals("id") || k.equals("pagelist"))) {
                continue;
            }
            if (section.equals("page") && k.equals("id")) {
                cur.pageId = toInt(value, -1);
                continue;
            }
            if (section.equals("page") && (k.equals("instanceid") || k.equals("instance"))) {
                cur.instanceId = toInt(value, -1);
                continue;
            }
            cur.values.put(key, value);
        }
        if (items.isEmpty()) {
            r.controlOnly = sawFrame && r.data.length == 0;
            items.add(r);
        }
        for (Wire.Request item : items) {
            for (String key : item.values.keySet()) {
                if (key.startsWith("ctrlid_")) {
                    String id = item.values.get(key).trim();
                    String v = item.values.get("ctrlvalue_" + key.substring(7));
                    item.ctrls.put(id, v == null ? "" : v);
                }
            }
        }
        return items;
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
