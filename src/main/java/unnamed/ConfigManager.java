/*
 * Builds the client description sent at login and the query parameters for user URLs. Values come
 * from config.properties and svnver.properties, plus device, telephony and screen data. Each
 * properties file is loaded on first lookup and then cached in a field. buildConfigText joins
 * everything as key=value lines ended by CRLF.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 客户端配置管理器。
 * <p>
 * 负责读取 properties 配置文件，并拼装成发送给服务端的“配置文本”。
 * </p>
 */
public class ConfigManager {
	private Context context;
	private PropertyFile configProps;
	private PropertyFile svnverProps;

	/**
	 * @param ctx 用于访问文件的上下文。
	 */
	public ConfigManager(Context ctx) {
		this.context = ctx;
	}

	/**
	 * 读取一个 properties 文件并返回 PropertyFile。
	 *
	 * @param filename 文件名
	 * @return 若文件不存在返回 null；若读取成功返回 PropertyFile
	 */
	private PropertyFile loadProperties(String filename) throws IOException {
		PropertyFile prop = null;
		// Returns null without throwing when the file cannot be opened. Properties are read as
		// UTF-8.
		InputStream inputStream = FileStreamHelper.openInput(this.context,
				filename);
		if (inputStream != null) {
			prop = new PropertyFile();
			prop.load(new InputStreamReader(inputStream, "UTF-8"));
			inputStream.close();
		}
		return prop;
	}

	/**
	 * 拼装配置信息。
	 * <p>
	 * 字段来源为：properties 文件 + 通过系统 API 获取的设备信息。
	 * </p>
	 */
	public String buildConfigText() {

		TelephonyManager tm = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		// These identifiers may be null. StringBuffer.append then writes the text "null" into the
		// config.
		String udid = tm.getDeviceId();
		String sim = tm.getSimSerialNumber();
		String imsi = tm.getSubscriberId();
		String macAddress = AppUtils.getWifiMacAddress(context);
		if (macAddress == null) {
			macAddress = "";
		}

		// Missing keys also come back null and appear as "null" values below.
		String theApp = this.getConfigValue("app");
		String theFor = this.getConfigValue("for");
		String theProgId = this.getConfigValue("progid");
		String theNet = this.getConfigValue("net");
		String theQsid = this.getConfigValue("qsid");
		String theSourceId = this.getConfigValue("sourceid");
		String theSpcode = this.getConfigValue("spcode");
		String theChannelId = this.getConfigValue("channelid");
		String theModel = this.getConfigValue("type");
		String svnver = this.getSvnValue("svnver");
		String theDev = this.getConfigValue("dev");

		// An empty or missing "type" entry falls back to the device model.
		if (theModel == null || "".equals(theModel)) {
			theModel = Build.MODEL;
		}

		// 读取屏幕宽高
		StringBuffer configInfoBuffer = new StringBuffer();
		configInfoBuffer.append("ScreenWidth=")
				.append(AppUtils.getScreenWidth()).append("\r\n");
		configInfoBuffer.append("ScreenHeight=")
				.append(AppUtils.getScreenHeight()).append("\r\n");

		configInfoBuffer.append("CommonFontHeight=18\r\n");
		configInfoBuffer.append("CommonFontWidth=8\r\n");
		configInfoBuffer.append("SmallFontHeight=10\r\n");
		configInfoBuffer.append("SmallFontWidth=10\r\n");
		configInfoBuffer.append("realdata=true\r\n");
		configInfoBuffer.append("time2012=1\r\n");
		configInfoBuffer.append("AppletVersion=G010.00.01.1.00\r\n");
		// The SvnVersion line is left out, not sent empty, when svnver.properties has no value.
		if (svnver != null && !"".equals(svnver))
		{
			configInfoBuffer.append("SvnVersion=").append(svnver)
					.append("\r\n");
		}

		configInfoBuffer.append("FunClientSupport=").append("0111\r\n");

		configInfoBuffer.append("app=").append(theApp).append("\r\n");
		configInfoBuffer.append("for=").append(theFor).append("\r\n");
		configInfoBuffer.append("progid=").append(theProgId).append("\r\n");
		configInfoBuffer.append("net=").append(theNet).append("\r\n");
		configInfoBuffer.append("qsid=").append(theQsid).append("\r\n");
		configInfoBuffer.append("sourceid=").append(theSourceId).append("\r\n");
		configInfoBuffer.append("spcode=").append(theSpcode).append("\r\n");
		configInfoBuffer.append("channelid=").append(theChannelId)
				.append("\r\n");
		configInfoBuffer.append("type=").append(theModel).append("\r\n");

		configInfoBuffer.append("udid=").append(udid).append("\r\n");
		configInfoBuffer.append("sim=").append(sim).append("\r\n");
		configInfoBuffer.append("imsi=").append(imsi).append("\r\n");
		configInfoBuffer.append("macA=").append(macAddress).append("\r\n");

		configInfoBuffer.append("sdk=").append(Build.VERSION.SDK_INT)
				.append("\r\n");
		configInfoBuffer.append("sdkn=").append(Build.VERSION.RELEASE)
				.append("\r\n");
		configInfoBuffer.append("CA=").append("4\r\n");

		// dev is appended as the last line, and only when it is not blank after trimming.
		if (theDev != null && !"".equals(theDev.trim())) {
			configInfoBuffer.append("dev=" + theDev + "\r\n");
		}

		return configInfoBuffer.toString();
	}

	/**
	 * 从 config.properties 中取值。
	 *
	 * @param key 属性 key
	 */
	public String getConfigValue(String key) {
		String result = null;
		// If the file is missing, configProps stays null, so each later call tries to load it
		// again.
		if (configProps == null) {
			try {
				configProps = this.loadProperties("config.properties");
			} catch (IOException e) {
				return result;
			}
		}
		if (configProps == null) {
			return result;
		}
		result = configProps.getProperty(key);
		return result;
	}

	/**
	 * 生成登录参数。
	 *
	 * @param url 追加后的url
	 * @param account 帐号
	 * @param userid 用户id
	 */
	public void appendUserParams(StringBuffer url, String account,
			String userid) {
		// 还要加上参数
		String phoneType = "";
		String androidVersion = "";
		try {
			// For example, account "a b" becomes "a+b". userid is only trimmed, and "for" and
			// "sourceid" are appended without encoding.
			account = URLEncoder.encode(account, "UTF-8");
			// 注意，URLEncoder会把空格编码成"+"
			phoneType = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
			androidVersion = URLEncoder.encode(
					android.os.Build.VERSION.RELEASE, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logError("HangqingConfigManager",
					"formatUrl UnsupportedEncodingException account=" + account);
			e.printStackTrace();
		}
		// Produces e.g. "account=a+b&userid=7&platform=gphone&appver=G010.00.01.1.00&for=...".
		// Nothing is prepended, so the caller supplies any "?" or "&" before it.
		url.append("account=").append(account).append("&userid=")
				.append(userid.trim()).append("&platform=gphone&appver=")
				.append("G010.00.01.1.00").append("&for=")
				.append(this.getConfigValue("for")).append("&sourceid=")
				.append(this.getConfigValue("sourceid")).append("&phone=")
				.append(phoneType).append("&android_version=")
				.append(androidVersion);
	}

	/**
	 * 从 svnver.properties 中取值。
	 *
	 * @param key 属性 key
	 */
	public String getSvnValue(String key) {
		String result = null;
		// Same lazy load as getConfigValue, cached in its own field.
		if (svnverProps == null) {
			try {
				svnverProps = this.loadProperties("svnver.properties");
			} catch (IOException e) {
				return result;
			}
		}
		if (svnverProps == null) {
			return result;
		}
		result = svnverProps.getProperty(key);
		return result;
	}
}
