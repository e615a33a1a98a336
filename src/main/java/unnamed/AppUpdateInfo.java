/*
 * Plain holder for one update description: title, download url, file size, save path, md5 and sha1
 * strings, version and note, each set and read through its own accessor with no checks or
 * conversion.
 */
package unnamed;

public class AppUpdateInfo {

	private String title;

	private String url;

	private String fileSize;

	private String savePath;

	private String md5;

	private String sha1;

	private String version;

	private String note;

	/**
	 * Defaults to "upgrade", so an instance whose setType is never called still reports that type;
	 * setType may replace it with any string, including null.
	 */
	private String type = "upgrade";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSha1() {
		return sha1;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
