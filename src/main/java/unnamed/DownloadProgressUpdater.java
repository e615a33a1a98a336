/*
 * Runnable that writes the string captured at construction into the notice text view of the stored
 * DownloadProgress, so the update happens on the thread that runs it.
 */
package unnamed;

import com.evtanix.android.update.component.DownloadProgress;

public class DownloadProgressUpdater implements Runnable {
    @Override
    public void run() {
        DownloadProgress.getNoticeText(progress).setText(text);
    }

    final DownloadProgress progress;
    final String text;

    public DownloadProgressUpdater(DownloadProgress downloadProgress, String str) {
        this.progress = downloadProgress;
        this.text = str;
    }

}
