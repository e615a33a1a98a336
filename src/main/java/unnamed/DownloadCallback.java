/*
 * Callback for download progress, given as two lengths, and for completion.
 */
package unnamed;

public interface DownloadCallback {
    public void onDownloadProgress(String program, long len1, long len2);
    public void onDownloadfinish(String program, String data);
}
