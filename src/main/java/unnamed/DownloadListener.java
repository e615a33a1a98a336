/*
 * Callbacks for download progress, errors, the end of a download attempt and the location of a
 * completed file.
 */
package unnamed;

/**
 * 封装文件下载的相关接口,这里主要做的是下载进度显示
 */
public interface DownloadListener {

	public abstract void onProgress(String fileName,boolean first, long downloadedBytes,
            long totalBytes);


	void onError(String string);

	void onFinished();

	void onFileComplete(String dir,String fileName);
}
