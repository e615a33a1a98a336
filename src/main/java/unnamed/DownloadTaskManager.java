/*
 * Process-wide registry of download threads. submit builds a thread for each download, attaches a
 * listener, records the thread and starts it, and stopAll and pauseAll walk the recorded threads.
 * The singleton is created lazily without synchronization; release stops every thread and drops
 * the instance, so the next getInstance builds an empty one.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class DownloadTaskManager {
    private static DownloadTaskManager instance = null;
    /**
     * Threads are only ever added, so stopAll and pauseAll also visit threads that have already
     * finished.
     */
    private Vector tasks;

    private DownloadTaskManager() {
        tasks = new Vector();
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null)
            instance = new DownloadTaskManager();
        return instance;
    }

    public static void release() {
        try {
            if (instance != null) {
                instance.stopAll();
                instance = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void submit(DownloadInfo downloadinfo, DownloadListener downloadlistener) {
        try {
            DownloadThread downloadthread = new DownloadThread(downloadinfo);
            downloadthread.setListener(downloadlistener);
            tasks.add(downloadthread);
            downloadthread.start();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Each thread is cancelled and then closed, and the list itself is kept.
     */
    public void stopAll() {
        java.util.Iterator iterator = tasks.iterator();
        do {
            if (!iterator.hasNext())
                break;
            DownloadThread downloadthread = (DownloadThread) iterator.next();
            downloadthread.cancel();
            downloadthread.close();
        } while (true);
    }

    /**
     * Calls deleteTempFiles on each recorded thread without cancelling it.
     */
    public void pauseAll() {
        java.util.Iterator iterator = tasks.iterator();
        do {
            if (!iterator.hasNext())
                break;
            DownloadThread downloadthread = (DownloadThread) iterator.next();
            downloadthread.deleteTempFiles();
        } while (true);
    }
}
