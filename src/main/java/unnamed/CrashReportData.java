/*
 * Every field is static, so the process holds one report at a time, and filling a new report
 * overwrites the values of the previous one.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * The fields of one crash report: CrashHandler fills them when the app crashes and writes them to
 * a report file; ExceptionReporter reads a saved file back into them and posts them to reportUrl.
 * The report address is a setting: key crash_report_url of appconfig.properties (none: reports
 * are only saved, the post fails and is dropped).
 */
public class CrashReportData {
	/**
	 * Read once, when the class is first loaded. If the application instance is not set by then,
	 * the address stays null unless something assigns it later.
	 */
	public static String reportUrl = loadReportUrl();
	public static String userName;
	public static String appVersion;
	public static String svnVersion;
	public static String phone;
	public static String androidVersion;
	public static String exceptionType;
	public static String exceptionInfo;
	public static String time;
	public static String appPhase;
	public static String extendedInfo;
	public static String filesDir;

	private static String loadReportUrl() {
		Context context = HexinApplication.instance;
		if (context == null) {
			return null;
		}
		try {
			InputStream in = context.getAssets().open("appconfig.properties");
			try {
				Properties properties = new Properties();
				properties.load(in);
				return properties.getProperty("crash_report_url");
			} finally {
				// The stream is closed even when loading fails.
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
