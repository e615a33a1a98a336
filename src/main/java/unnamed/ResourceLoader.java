/*
 * Loads bundled resource files through FileStreamHelper, using the host activity from
 * AppServiceFacade. openResource and openResourceByName wrap a found stream in
 * LittleEndianInputStream and return null otherwise. The two property files are loaded once and
 * cached, either eagerly through loadProperties or lazily by getString and getConfig.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Android本地资源加载辅助类
 * 
 */
public class ResourceLoader {

	protected BasePageController host;

	private PropertyFile stringProperties;

	private PropertyFile configProperties;

	public ResourceLoader(BasePageController host) {
		this.host = host;
	}

	private PropertyFile openPropertiesFile(String fileName) throws IOException {
		PropertyFile pfile = null;
		InputStream in = FileStreamHelper
				.openInput(AppServiceFacade.getHost().getActivity(), fileName);
		// A missing file yields null instead of an exception.
		if (in != null) {
			pfile = new PropertyFile();
			pfile.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		}

		return pfile;
	}

	/**
	 * Type 1 picks resource.dat on Ice Cream Sandwich or later and resource_v5.dat before it;
	 * types 3 and 5 open fixed files, and 2 or any other value yields null.
	 */
	public LittleEndianInputStream openResource(int type) {
		InputStream in = null;

		Activity act = AppServiceFacade.getHost().getActivity();
		switch (type) {
		case 1:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				in = FileStreamHelper.openInput(act, "resource.dat");
			} else {
				in = FileStreamHelper.openInput(act, "resource_v5.dat");
			}
			break;
		case 2:
			break;
		case 3:
			in = FileStreamHelper.openInput(act, "rule_node_res.dat");
			break;
		case 5:
			in = FileStreamHelper.openInput(act, "content_res.idx");
			break;
		}

		if (in != null) {
			return new LittleEndianInputStream(in);
		}
		return null;
	}

	public LittleEndianInputStream openResourceByName(String resourceName) {
		if (resourceName == null || resourceName.length() == 0) {
			return null;
		}

		try {
			InputStream in = FileStreamHelper.openInput(AppServiceFacade.getHost()
					.getActivity(), resourceName);
			// A stream with nothing available is treated like a missing file, and an IOException
			// also yields null.
			if (in != null && in.available() > 0) {
				return new LittleEndianInputStream(in);
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Each file is attempted only while its field is null, so a failure leaves it null and the
	 * next getString or getConfig retries.
	 */
	public void loadProperties() {
		if (stringProperties == null) {

			try {
				stringProperties = openPropertiesFile("string.properties");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (configProperties == null) {

			try {
				configProperties = openPropertiesFile("appconfig.properties");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getString(String str) {

		if (stringProperties == null) {
			try {
				stringProperties = openPropertiesFile("string.properties");
			} catch (IOException e) {
				return null;
			}
		}

		// If the file was not found the field is still null here and null is returned.
		if (stringProperties == null) {
			return null;
		}
		return stringProperties.getProperty(str);
	}

	public boolean isDebugMode() {
		// Example: debugmode=true gives true; a missing key, a missing file or any other text
		// gives false.
		String str = getConfig("debugmode");
		if (str != null) {
			return Boolean.parseBoolean(str);
		} else {
			return false;
		}
	}

	public String getConfig(String str) {

		if (configProperties == null) {
			try {
				configProperties = openPropertiesFile("appconfig.properties");
			} catch (IOException e) {
				return null;
			}
		}

		// As in getString, a missing config file leaves the field null and null is returned.
		if (configProperties == null) {
			return null;
		}
		return configProperties.getProperty(str);
	}
}
