/*
 * Loads menu definitions from XML resources under a base path built from a configured qs_id, and
 * keeps them in one shared instance. parseXml walks one file with a pull parser and collects the
 * name, pageid and image attributes of each item element into three parallel lists. When the
 * closing strings tag arrives, addGroups appends those lists to the group that matches the file
 * name. Only the host group is exposed, through getHostList.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeituoConfig {

	private List names = new ArrayList();
	private List pageIds = new ArrayList();
	private List images = new ArrayList();

	private List hostList = new ArrayList();
	private List rzrqList = new ArrayList();
	private List kfsjjList = new ArrayList();
	private static WeituoConfig instance;

	/**
	 * The constructor turns this into qs/<qs_id>/ with the platform separator, and resource names
	 * are appended to it.
	 */
	public String basePath = "qs";
	private Context context = null;
	private String qsId = "";
	public WeituoConfig() {
		// AppHolder's frame and host activity must already exist, because the config value is read
		// through that activity.
		context = AppHolder.getFrame().getHost().getActivity();
		ConfigManager cm = new ConfigManager(context);
		qsId = cm.getConfigValue("qs_id");
		basePath += File.separator + qsId  + File.separator;
	}

	public static WeituoConfig getInstance() {
		if (instance == null || "".equals(instance)) {
			instance = new WeituoConfig();
		}

		return instance;
	}

	/**
	 * Keeps the three lists aligned: index i in each holds the same item, with null for any
	 * attribute that item lacked.
	 */
	private void addItem(String name, String pageid, String image) {
		names.add(name);
		pageIds.add(pageid);
		images.add(image);
	}

	private void addGroups(String fileName) {
		// hostList receives names, pageIds and images in that order, so index 0 is names; the
		// other groups get only names and pageIds. The lists are added as they are, not copied.
		if (fileName.contains("weituo_host.xml") && names.size() > 0 && pageIds.size() > 0 && images.size() > 0) {
			hostList.add(names);
			hostList.add(pageIds);
			hostList.add(images);

		} else if (fileName.contains("weituo_rzrq.xml") && names.size() > 0 && pageIds.size() > 0) {
			rzrqList.add(names);
			rzrqList.add(pageIds);

		} else if (fileName.contains("weituo_kfsjj.xml") && names.size() > 0 && pageIds.size() > 0) {
			kfsjjList.add(names);
			kfsjjList.add(pageIds);

		}
	}

	public void load(String workString) {
		File path = new File(basePath);

		parseXml(workString);
	}

	public List getHostList() {
		return hostList;
	}

	public void parseXml(String fileName) {
		int eventType = 0;
		String name = null;
		String pageid = null;
		String image = null;

		// Cleared on every call, so each parse starts from an empty item set.
		names.clear();
		pageIds.clear();
		images.clear();
		XmlPullParser xmlParser = null;
		try {
			xmlParser = XmlPullParserFactory.newInstance().newPullParser();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		LittleEndianInputStream lis = AppHolder.getFrame().getDataSource().openResourceByName(basePath + fileName);
		if (lis != null) {
			try {
				xmlParser.setInput(lis, "UTF-8");
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			}
			try {
				eventType = xmlParser.getEventType();
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			}
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (xmlParser.getName().equals("item")) {
							int len = xmlParser.getAttributeCount();
							for (int i = 0; i < len; i++) {
								String attrName = xmlParser.getAttributeName(i);
								String attrValue = xmlParser.getAttributeValue(i);
								if ("name".equals(attrName)) {
									name = attrValue;
								} else if ("pageid".equals(attrName)) {
									pageid = attrValue;
								} else if ("image".equals(attrName)) {
									image = attrValue;
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (xmlParser.getName().equals("item")) {
							addItem(name, pageid, image);
						} else if (xmlParser.getName().equals("strings")) {
							addGroups(fileName);
						}
						// every closing tag resets the collected attributes
						name = null;
						pageid = null;
						image = null;
						break;
					default:
						break;
				}

				try {
					eventType = xmlParser.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					eventType = XmlPullParser.END_DOCUMENT;
				} catch (IOException e) {
					e.printStackTrace();
					eventType = XmlPullParser.END_DOCUMENT;
				}
			}
		}
	}
}
