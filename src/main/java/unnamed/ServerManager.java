/*
 * Keeps server addresses in several lists. Static entries are parsed from address.xml into per-net
 * lists and into cbas and entrust lists, and one dynamic entry is read from preferences. init and
 * resetForNetwork store the net and server type, reload the dynamic entry, and rebuild serverList
 * as an ordered sequence of net lists. getCurrentServer returns the entry at serverIndex, and
 * advanceServerIndex moves on to the next one. The Context set by loadConfig is needed for
 * preferences and the config file. cbas and entrust servers are picked separately through
 * getStaticServer, each with its own index.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用于管理服务器地址
 * 
 */
public final class ServerManager {

	/**
	 * Holds at most one ServerInfo, refilled by loadDynamicServer; listForNetType reaches it as
	 * list type 5.
	 */
	private ObjectList dynamicServerList = new ObjectList();
	/**
	 * The ordered candidates built by buildServerOrder or resetList; serverIndex points into this
	 * list.
	 */
	private ObjectList serverList = new ObjectList();
	private ObjectList cmccList = new ObjectList();
	private ObjectList unicomList = new ObjectList(); // 联通
	private ObjectList telecomList = new ObjectList(); // 电信

	private ObjectList dnsList = new ObjectList(); // dns解析
	private ObjectList unknownList = new ObjectList();
	private ObjectList cbasServerList = new ObjectList(); // cbas 主备切换
	private ObjectList entrustServerList = new ObjectList(); // 委托服务器

	private int serverIndex = 0; // 现在用的哪台服务器
	private int cbasIndex = 0; // cbas主备切换
	private int entrustIndex = 0; // 委托服务器主备切换
	private int netType = 0; // 网络类型
	private int serverType = 0; // 服务器类型
	private Context context; // 读取服务器配置文件的上下文
	/**
	 * Set when parsing starts, so addServerList does not parse again even if that parse failed.
	 */
	private boolean configParsed = false; // 配置文件是否已读取

	public ServerManager() {
		Logger.logError("ServerManager", "ServerManager constructor " + this);
	}

	/**
	 * Net codes 1 to 4 select a list, and any other code goes to unknownList, which listForNetType
	 * returns for type 0.
	 */
	private void addToNetList(int netType, ServerInfo info) {
		switch (netType) {
		case 1:
			cmccList.add(info);
			break;
		case 2:
			unicomList.add(info);
			break;
		case 3:
			telecomList.add(info);
			break;
		case 4:
			dnsList.add(info);
			break;
		default:
			unknownList.add(info);
			break;
		}

		Logger.logVerbose("ServerManager", "initStaticServerlists net="
				+ netType + ", server=" + info.toString());
	}

	/**
	 * Initializes the server lists with info from the associated config file.
	 */
	private void parseXml(InputStream in) {
		Logger.logError("ServerManager", "parseXml in=" + in);
		configParsed = true;

		try {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("server".equals(tagName)) {
						final String name = parser.getAttributeValue(null,
								"name");
						final String ip = parser.getAttributeValue(null,
								"ip");
						final String tcpPortStr = parser.getAttributeValue(
								null, "tcp_port");

						// Missing attributes take defaults: tcp 9528, http 80, enable and visible
						// true, vip false, net and server_type 0. A non-numeric number throws
						// NumberFormatException; the generic catch below logs it and stops the
						// parse, and the entries read so far are kept.
						final int tcpPort = (tcpPortStr == null) ? 9528
								: Integer.parseInt(tcpPortStr);

						final String httpPortStr = parser
								.getAttributeValue(null, "http_port");
						final int httpPort = (httpPortStr == null) ? 80
								: Integer.parseInt(httpPortStr);

						final String str = parser.getAttributeValue(null,
								"enable");
						final boolean enable = (str == null) ? true
								: Boolean.parseBoolean(str);

						final String visibleAsString = parser
								.getAttributeValue(null, "visible");
						final boolean visible = (visibleAsString == null) ? true
								: Boolean.parseBoolean(visibleAsString);

						final String vipAsString = parser
								.getAttributeValue(null, "vip");
						final boolean vip = (vipAsString == null) ? false
								: Boolean.parseBoolean(vipAsString);

						final String netAsString = parser
								.getAttributeValue(null, "net");
						final int net = (netAsString == null) ? 0
								: Integer.parseInt(netAsString);

						final String serverTypeAsString = parser
								.getAttributeValue(null, "server_type");
						final int serverType = (serverTypeAsString == null) ? 0
								: Integer.parseInt(serverTypeAsString);

						final ServerInfo info = new ServerInfo(name, ip,
								tcpPort, httpPort, enable, visible, vip,
								net, serverType);

						Logger.logInfo("ServerManager",
								"parseStaticAddr: " + info.toString());

						// Type 1 goes only to the cbas list. Type 2 goes to the entrust list and
						// also to the net list named by net. Entries of any other type are logged
						// but stored nowhere.
						if (serverType == 1) {
							cbasServerList.add(info);
						} else if (serverType == 2) {
							entrustServerList.add(info);
							addToNetList(net, info);
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException xppe) {
			xppe.printStackTrace();
			Logger.logVerbose("ServerManager",
					"parse XmlPullParserException 1 " + xppe.getMessage());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			Logger.logVerbose("ServerManager", "parse IOException 2 "
					+ ioe.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logVerbose("ServerManager", "parse Exception 3 "
					+ e.getMessage());
		} finally {
			try {
				// The stream is closed whether or not parsing succeeded.
				in.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				Logger.logVerbose("ServerManager", "parse Exception 4 "
						+ ioe.getMessage());
			}
		}

		Logger.logError("ServerManager", "cmccList=" + cmccList.toString()
				+ "\ntelecomList=" + telecomList.toString() + "\nunicomList="
				+ unicomList.toString() + "\ndnsList=" + dnsList.toString()
				+ "\nunknownList=" + unknownList.toString()
				+ "\ndynamicServerList=" + dynamicServerList.toString()
				+ "\nserverList=" + serverList.toString());
	}

	/**
	 * Builds the preference key for the dynamic entry. Only net 2 uses the second argument,
	 * choosing among 1, 2 and 3; every other combination gives unknown_server. For example, (2, 3)
	 * gives tele_server and (0, 3) gives unknown_server.
	 */
	private String getServerKey(int netType, int serverType) {
		StringBuffer sb = new StringBuffer();
		switch (netType) {
		case 0:
		case 1:
			sb.append("unknown_server");
			break;
		case 2:
			switch (serverType) {
			case 1:
				sb.append("cmcc_server");
				break;
			case 2:
				sb.append("unicom_server");
				break;
			case 3:
				sb.append("tele_server");
				break;
			default:
				sb.append("unknown_server");
				break;
			}
			break;
		default:
			sb.append("unknown_server");
			break;
		}
		return sb.toString();
	}

	private void loadDynamicServer() {
		if (context != null) {
			// Cleared first, so a missing or empty preference leaves no dynamic entry.
			dynamicServerList.clear();

			String serverString = PrefsUtil.getString(context,
					"_sp_dynamic_server_address",
					getServerKey(netType, serverType));

			if (serverString != null && serverString.length() > 0) {
				// The stored value holds one key=value pair per line, as saveDynamicServer writes
				// it. Lines that do not split into exactly two parts, such as "ip=", are skipped,
				// and so are unknown keys.
				String serverArray[] = serverString.split("\n");
				if (serverArray != null && serverArray.length > 0) {
					String name = null;
					String ip = null;
					int tcpPort = 9528;
					int httpPort = 80;
					boolean isEnable = true;
					boolean isVisible = true;
					boolean isVip = false;
					int operatType = 0;
					int serverType = 0;

					int len = serverArray.length;

					for (int i = 0; i < len; i++) {
						if (serverArray[i] != null
								&& serverArray[i].length() > 0) {
							String values[] = serverArray[i].split("=");
							if (values != null && values.length == 2) {
								if (values[0].equals("name")) {
									name = values[1];
								} else if (values[0].equals("ip")) {
									ip = values[1];
								} else if (values[0].equals("tcp_port")) {
									String value = values[1];
									// A non-numeric port, net or server_type value throws
									// NumberFormatException, which this method does not catch.
									tcpPort = value == null ? 9528 : Integer
											.parseInt(value);
								} else if (values[0].equals("http_port")) {
									String value = values[1];
									httpPort = value == null ? 80 : Integer
											.parseInt(value);
								} else if (values[0].equals("enable")) {
									String value = values[1];
									isEnable = value == null ? true : Boolean
											.parseBoolean(value);
								} else if (values[0].equals("visible")) {
									String value = values[1];
									isVisible = value == null ? true : Boolean
											.parseBoolean(value);
								} else if (values[0].equals("vip")) {
									String value = values[1];
									isVip = value == null ? false : Boolean
											.parseBoolean(value);
								} else if (values[0].equals("net")) {
									String value = values[1];
									operatType = value == null ? 0 : Integer
											.parseInt(value);
								} else if (values[0].equals("server_type")) {
									String value = values[1];
									serverType = value == null ? 0 : Integer
											.parseInt(value);
								}
							}
						}
					}
					// All the lines together build exactly one ServerInfo, with defaults for any
					// missing keys, even when there is no name or ip line.
					ServerInfo server = new ServerInfo(name, ip, tcpPort,
							httpPort, isEnable, isVisible, isVip, operatType,
							serverType);

					dynamicServerList.add(server);
				}
			}
		}
	}

	/**
	 * Adds servers to the server list.
	 */
	private void addServerList(int netType) {
		// The config file is parsed here only when it has not been parsed yet and all four net
		// lists are empty; entries go into the cbas and entrust lists each time it is parsed.
		if (!configParsed && cmccList.size() == 0 && unicomList.size() == 0
				&& telecomList.size() == 0 && dnsList.size() == 0) {
			parseXml(FileStreamHelper.openInput(context, "address.xml"));
		}

		// Appends the chosen list, in its own order, after whatever serverList already holds. A
		// type with no list gives null and is only logged.
		ObjectList sourceList = listForNetType(netType);

		if (sourceList != null && sourceList.size() > 0) {
			final int count = sourceList.size();

			for (int i = 0; i < count; i++) {
				this.serverList.add(sourceList.getOrNull(i));
			}

			Logger.logInfo("ServerManager", "addServerToServerList netType="
					+ netType + ", count=" + count + "\n" + this.serverList.toString());
		} else {
			// The list for this net type is empty.
			Logger.logError(
					"ServerManager",
					"addServerToServerList list empty netType=" + netType);

			Logger.logError("ServerManager", "cmccList="
					+ cmccList.toString() + "\ntelecomList="
					+ telecomList.toString() + "\nunicomList="
					+ unicomList.toString() + "\ndnsList=" + dnsList.toString()
					+ "\nunknownList=" + unknownList.toString()
					+ "\ndynamicServerList=" + dynamicServerList.toString()
					+ "\nserverList=" + this.serverList.toString());
		}
	}

	/**
	 * Maps list types 0 to 5 to their lists; any other value returns null.
	 */
	private ObjectList listForNetType(int netType) {
		ObjectList list = null;
		switch (netType) {
		case 0:
			list = unknownList;
			break;
		case 1:
			list = cmccList;
			break;
		case 2:
			list = unicomList;
			break;
		case 3:
			list = telecomList;
			break;
		case 4:
			list = dnsList;
			break;
		case 5:
			list = dynamicServerList;
			break;
		default:
			break;
		}
		return list;
	}

	// list types: 1 cmcc, 2 unicom, 3 telecom, 4 dns, 5 dynamic
	private void buildServerOrder() {
		// Rebuilt from scratch, and net list 4 always comes first. With netType 0 or 1, the
		// dynamic list comes next, followed by 1, 2 and 3. Otherwise a serverType of 1 to 3 moves
		// the matching net list ahead of the dynamic entry; for example, netType 2 with serverType
		// 3 gives the order 4, 3, 5, 1, 2.
		serverList.clear();
		switch (netType) {
		case 0:
		case 1:
			addServerList(4);
			addServerList(5);
			addServerList(1);
			addServerList(2);
			addServerList(3);
			break;
		default:
			if (serverType == 1) {
				addServerList(4);
				addServerList(1);
				addServerList(5);
				addServerList(2);
				addServerList(3);
			} else if (serverType == 2) {
				addServerList(4);
				addServerList(2);
				addServerList(5);
				addServerList(1);
				addServerList(3);
			} else if (serverType == 3) {
				addServerList(4);
				addServerList(3);
				addServerList(5);
				addServerList(1);
				addServerList(2);
			} else {
				addServerList(4);
				addServerList(5);
				addServerList(3);
				addServerList(2);
				addServerList(1);
			}
			break;
		}
	}

	/**
	 * Returns 1, 2 or 3 for the first net list, checked in that order, that holds a server with
	 * this ip, and 0 otherwise; a null ip always gives 0.
	 */
	public int findOperatorByIp(String ip) {
		int index = 0;

		for (int i = 0; i < cmccList.size(); i++) {
			if (ip != null
					&& ip.equals(((ServerInfo) cmccList.getOrNull(i)).getIp())) {
				index = 1;
				return index;
			}
		}

		for (int i = 0; i < unicomList.size(); i++) {
			if (ip != null
					&& ip.equals(((ServerInfo) unicomList.getOrNull(i)).getIp())) {
				index = 2;
				return index;
			}
		}

		for (int i = 0; i < telecomList.size(); i++) {
			if (ip != null
					&& ip.equals(((ServerInfo) telecomList.getOrNull(i)).getIp())) {
				index = 3;
				return index;
			}
		}

		return index;
	}

	public ServerInfo getCurrentServer() {
		ServerInfo server = null;
		Logger.logVerbose("ServerManager", "serverIndex=" + serverIndex
				+ "\n" + serverList.toString());

		// An empty list triggers a lazy rebuild using the stored netType and serverType.
		if (serverList == null || serverList.size() <= 0) {
			Logger.logError("sendlog", "ServerManager serverList empty");

			loadDynamicServer();
			buildServerOrder();

			Logger.logError(
					"sendlog",
					"serverIndex=" + serverIndex + ","
							+ serverList.toString());
		}

		// 返回当前的服务器
		if (serverList != null && serverList.size() > 0) {
			// Once advanceServerIndex has passed the end, this returns null until serverIndex is
			// reset.
			if ((serverIndex >= 0) && (serverIndex < serverList.size())) {
				server = (ServerInfo) serverList.getOrNull(serverIndex);
			}
		} else {
			Logger.logError(
					"sendlog",
					"Error serverIndex=" + serverIndex + ","
							+ serverList.toString());
		}

		return server;
	}

	/**
	 * Replaces serverList with the single net list 1, 2 or 3, or with list 4 for any other value.
	 * The dynamic entry is left out.
	 */
	public void resetList(int operatorType) {
		serverIndex = 0;
		serverList.clear();

		// 构建用户指定的运营商列表
		switch (operatorType) {

		case 1:
			addServerList(1);
			break;
		case 2:
			addServerList(2);
			break;
		case 3:
			addServerList(3);
			break;
		default:
			addServerList(4);
			break;
		}

		Logger.logVerbose("ServerManager", "resetSpecifiedList operatorType "
				+ operatorType + " serverIndex=" + serverIndex + "\n"
				+ serverList.toString());
	}

	/**
	 * Unlike resetForNetwork, this also rewinds the cbas and entrust indexes.
	 */
	public void init(int net, int serverType) {
		serverIndex = 0;
		cbasIndex = 0;
		entrustIndex = 0;
		this.netType = net;
		this.serverType = serverType;

		loadDynamicServer();
		buildServerOrder();
	}

	public void saveDynamicServer(ServerInfo server, String ip, int netType,
			int operatorType) {
		// Only servers of type 4 are saved, under the key for (netType, operatorType). net is
		// stored as operatorType when netType is 2, and as 0 otherwise. server_type is not
		// written, so loadDynamicServer reads it back as 0.
		if (server != null && server.getServerType() == 4) {
			if (ip != null) {
				int netId = 0;
				if (netType == 2) {
					netId = operatorType;
				}

				StringBuffer sb = new StringBuffer();
				sb.append("name=").append(server.getName()).append("\n")
						.append("ip=").append(ip).append("\n")
						.append("tcp_port=").append(server.getTcpPort())
						.append("\n").append("http_port=")
						.append(server.getHttpPort()).append("\n")
						.append("enable=").append(server.isEnabled())
						.append("\n").append("visible=")
						.append(server.isVisible()).append("\n").append("vip=")
						.append(server.isVip()).append("\n").append("net=")
						.append(netId);

				PrefsUtil.putString(context,
						"_sp_dynamic_server_address",
						getServerKey(netType, operatorType), sb.toString());
			}
		}
	}

	public void loadConfig(Context context) {
		this.context = context;
		Logger.logVerbose("ServerManager", "loadConfig context =" + context);
		// parseXml does not clear the lists, so each call to loadConfig appends the parsed entries
		// again.
		parseXml(FileStreamHelper.openInput(context, "address.xml"));
	}

	/**
	 * There is no bound check here; getCurrentServer returns null once the index passes the end.
	 */
	public void advanceServerIndex() {
		this.serverIndex++;
	}

	/**
	 * Advances the specified static server index.
	 */
	public void removeServer(int serverType) {

		// Type 1 or 2 skips past the current cbas or entrust server; other types are ignored.
		switch (serverType) {
		case 1:
			Logger.logError("ServerManager", "removeServer: cbasIndex="
					+ cbasIndex);
			cbasIndex++;
			break;
		case 2:
			Logger.logError("ServerManager", "removeServer: weituoIndex="
					+ entrustIndex);
			entrustIndex++;
			break;
		default:
			break;
		}

	}

	public void resetForNetwork(int net, int serverType) {
		serverIndex = 0;
		this.netType = net;
		this.serverType = serverType;

		loadDynamicServer();
		buildServerOrder();

		Logger.logVerbose("ServerManager", "reset serverIndex=" + serverIndex
				+ "\n" + serverList.toString());
	}

	/**
	 * 得到静态服务器
	 * 
	 * @param type
	 *            服务器类型 1--cbas, 2--委托服务器
	 * @return ServerInfo 服务器地址
	 */
	public ServerInfo getStaticServer(int type) {
		ServerInfo server = null;

		switch (type) {
		case 1:

			// The index must be below the list size. Once removeServer has moved it past the last
			// entry, this returns null until resetRemoveIndex is called.
			if (cbasServerList != null
					&& cbasServerList.size() > 0
					&& cbasServerList.size() > cbasIndex) {
				server = (ServerInfo) cbasServerList.getOrNull(cbasIndex);
			}
			break;

		case 2:

			if (entrustServerList != null && entrustServerList.size() > 0
					&& entrustServerList.size() > entrustIndex) {
				server = (ServerInfo) entrustServerList.getOrNull(entrustIndex);
			}
			break;
		default:
			break;
		}

		return server;
	}

	public ObjectList getServerList() {
		// Returns the field itself, so callers see later rebuilds of the list.
		return serverList;
	}

	/**
	 * 重置服务器指针
	 */
	public void resetServerIndex() {
		serverIndex = 0;
	}

	/**
	 * Resets the specified server index.
	 */
	public void resetRemoveIndex(int serverType) {
		switch (serverType) {
		case 1:
			cbasIndex = 0;
			break;
		case 2:
			entrustIndex = 0;
			break;
		default:
			break;
		}
	}
}
