/*
 * Serializable value holder for one download: the source URL, the target directory, the file name
 * and the expected size in bytes.
 */
package unnamed;

import java.io.Serializable;

/**
 * 封装文件下载相关信息
 */
public class DownloadInfo implements Serializable {
	private String url = null;
	private String dir = null;
	private String fileName = null;
	private long size = 0;
	
	public DownloadInfo( ) {
		// Fills in empty strings and a size of zero rather than nulls.
		this("","","",0);
	}
	/**
	 * The size comes in as an int and is widened to the long field, so this constructor cannot
	 * carry sizes above Integer.MAX_VALUE.
	 */
	public DownloadInfo(String url, String dir, String fileName, int size) {
		super();
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.size = size;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getDir() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getSize() {
		return this.size;
	}
	
}
