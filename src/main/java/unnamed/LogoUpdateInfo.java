/*
 * Holds one logoupdate entry from the version XML, with every field kept as raw text. LogoManager
 * fills it while parsing and later reads the version, option, end date, URL and file name to
 * filter and download logos. The manager reference is stored but never read here.
 */
package unnamed;

class LogoUpdateInfo {
	private String type;
	private String version;
	private String option;
	private String fileName;
	private String url;
	private String startDate;
	private String endDate;
	final LogoManager manager;

	public String getVersion() {
		return version;
	}

	public void setType(String s) {
		type = s;
	}

	public String getOption() {
		return option;
	}

	public void setVersion(String s) {
		version = s;
	}

	public String getFileName() {
		return fileName;
	}

	public void setOption(String s) {
		option = s;
	}

	public String getUrl() {
		return url;
	}

	public void setFileName(String s) {
		fileName = s;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setUrl(String s) {
		url = s;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setStartDate(String s) {
		startDate = s;
	}

	public void setEndDate(String s) {
		endDate = s;
	}

	LogoUpdateInfo(LogoManager logomanager) {
		manager = logomanager;
	}
}
