/*
 * Reads one XML reply with an XmlPullParser in document order: each start tag's attributes become
 * key/value pairs named by the attribute, and non-blank text inside an element becomes a pair
 * named by that element. The current element name is the only state carried between events. A
 * parse or read error ends the walk but keeps what was already collected.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses XML server replies (read as GBK, like AppUtils.parseXmlResponse) into a
 * KeyValueResponse. Returns null if nothing could be read.
 */
public final class ResponseParser {
    private ResponseParser() {
    }

    /**
     * Only the argument order differs; it forwards to the other overload.
     */
    public static ParsedResponse parse(LoginProcessor callback, InputStream in) {
        return parse(in, callback);
    }

    public static ParsedResponse parse(InputStream in, LoginProcessor callback) {
        if (in == null) {
            return null;
        }
        KeyValueResponse response = new KeyValueResponse();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new InputStreamReader(in, "GBK"));
            String name = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        response.add(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    break;
                case XmlPullParser.TEXT:
                    String text = parser.getText();
                    // Whitespace between tags is dropped: for <r><a> 1 </a></r> only the pair a=1
                    // is added, trimmed.
                    if (name != null && text != null && text.trim().length() > 0) {
                        response.add(name, text.trim());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Cleared on each end tag, so text after a child closes is not credited to
                    // that child.
                    name = null;
                    break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.logError("ResponseParser", "parse " + e.getMessage());
        } catch (IOException e) {
            Logger.logError("ResponseParser", "parse " + e.getMessage());
        }
        // A reply that yields no pairs, an empty or unreadable stream included, comes back as null
        // rather than an empty object.
        return response.getKeyCount() > 0 ? response : null;
    }
}
