/*
 * Counts cached files with the prefixes "FENSHI_", "KLINE_" and "TABLE_" through FileStreamHelper
 * on the host activity, and writes raw user-info bytes to "user_info_cache.xml".
 */
package unnamed;

import android.app.Activity;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UserInfoCache {
    private int tableCount;
    private int klineCount;
    private int fenshiCount;

    public UserInfoCache(ResourceLoader res) {
        Activity activity = AppServiceFacade.getHost().getActivity();

        fenshiCount = FileStreamHelper.countCacheFiles(activity, "FENSHI_");
        // Negative results from the count helper are clamped to 0 for each prefix.
        fenshiCount = Math.max(fenshiCount, 0);

        klineCount = FileStreamHelper.countCacheFiles(activity, "KLINE_");
        klineCount = Math.max(klineCount, 0);

        tableCount = FileStreamHelper.countCacheFiles(activity, "TABLE_");
        tableCount = Math.max(tableCount, 0);
    }

    /**
     * Nothing is written when the data or the opened stream is null. A failed write is swallowed,
     * and because the return in catch still runs finally, the stream is closed in every case once
     * it has been opened.
     */
    public void saveUserInfo(byte[] data) {
        if (data != null) {
            Activity activity = AppServiceFacade.getHost().getActivity();
            OutputStream os = FileStreamHelper.openCacheOutput(activity, "user_info_cache.xml");
            if (os != null) {
                DataOutputStream dos = new DataOutputStream(os);

                try {
                    dos.write(data);
                    dos.flush();
                } catch (IOException writeError) {
                    return;
                } finally {
                    try {
                        dos.close();
                    } catch (IOException closeError) {
                    }
                }
            }
        }
    }
}
