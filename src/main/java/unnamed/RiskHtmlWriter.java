/*
 * Writes the owner's HTML content to a file in the owner's cache path, then sends message what 1
 * to the owner's handler. RiskPageHandler responds to what 1 by loading that same file. Because
 * the message is sent only after the write and flush succeed, any failure, which is caught and
 * printed, means no message is sent and the page is not loaded.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.weituo.component.KFSJJRiskTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class RiskHtmlWriter implements Runnable
{
    final KFSJJRiskTest owner;
    
    public RiskHtmlWriter(final KFSJJRiskTest ref) {
        this.owner = ref;
    }
    
    @Override
    public void run() {
        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        try {
            // Cache path and page name are joined with no separator added, so any separator must
            // already be at the end of the cache path.
            final String page = KFSJJRiskTest.getCachePath(this.owner) + KFSJJRiskTest.getPageName(this.owner);
            final File file = new File(page);
            if (file != null) {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // A new FileOutputStream replaces any earlier contents of the file.
                out = new FileOutputStream(page);
                (writer = new OutputStreamWriter(out, "UTF-8")).write(KFSJJRiskTest.getHtmlContent(this.owner));
                writer.flush();
                // Sent after the flush so that the reader sees the complete file.
                final Message message = new Message();
                message.what = 1;
                KFSJJRiskTest.getHandler(this.owner).sendMessage(message);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                // Closing the writer also closes the stream. The second close on the stream is
                // then a no-op.
                if (writer != null) {
                    writer.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
