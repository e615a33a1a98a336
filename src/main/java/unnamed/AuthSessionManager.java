/*
 * Runs the session handshake that follows a connection. sendLoginRequest and sendWeituoInfo each
 * build a 28-byte header plus a length-prefixed body and hand it to the CommunicationManager.
 * Replies come back through receiveData and are decoded by handleHqReply. The reply drives
 * passport storage, user info and the shared hqSessionActive flag, and decides between
 * reconnecting, moving to the next server or reporting the session ready. onResult turns a result
 * type into a SessionRequest, which calls back into the matching send method. setConnection must
 * run before start or any send, since every path uses connection.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.CommunicationService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 会话层管理器。
 * <p>
 * 该类负责连接成功后的“会话建立”流程：
 * 1. 读取/保存通行证(passport)文件。
 * 2. 拼装登录请求包（配置信息与passport）。
 * 3. 收到服务器回包后，更新本地passport、用户信息、会话ID等。
 * 4. 发送交易通道信息（weituo info）。
 */
public class AuthSessionManager implements DataListener, ResultListener {
	private Context context;
	/**
	 * Static, so every instance shares one ConfigManager, and each constructor replaces it with
	 * one bound to its own context.
	 */
	private static ConfigManager configManager;
	private CommunicationManager connection;
	protected UserInfo userInfo;
	private StatusCallback listener;
	/**
	 * Static flag shared by all instances. It is set true only when a login reply reaches the
	 * ready branch, and cleared by onResult(0) or a reconnect-all reply. start reads it to report
	 * an already open session at once.
	 */
	protected static boolean hqSessionActive = false;
	private PassportManager passportStore;

	/**
	 * 构造会话管理器。
	 * <p>
	 * 初始化用户信息对象、配置读取类与passport持久化能力。
	 * </p>
	 *
	 * @param ctx Android上下文（用于文件读写、SharedPreferences等）。
	 */
	public AuthSessionManager(Context ctx) {
		this.context = ctx;
		if (this.userInfo == null) {
			this.userInfo = new UserInfo(null, ctx);
		}
		configManager = new ConfigManager(ctx);
		this.passportStore = new PassportManager(ctx);
	}

	/**
	 * 获取特定服务器对应的passport文件名。
	 *
	 * @param account 服务器名（为空则使用默认文件名）。
	 * @return passport文件名。
	 */
	private String passportFileName(String account) {
		// For example, server "hq1" gives "passport_hq1.dat", while null falls back to the shared
		// "passport.dat" name.
		return account == null ? "passport.dat" : "passport_" + account + ".dat";
	}

	/**
	 * 处理服务器登录应答。
	 * <p>
	 * 该方法会解析服务器回包中的字段并进行持久化/状态流转：
	 * <ul>
	 *   <li>保存passport</li>
	 *   <li>更新用户信息</li>
	 *   <li>根据标志位决定重连、连接下一台或进入可用分支</li>
	 *   <li>必要时发送行情请求并通知上层</li>
	 * </ul>
	 * </p>
	 *
	 * @param response 原始回包。
	 * @param caller 回包对应的请求回调对象。
	 */
	private void handleHqReply(BaseDecoder response, AbstractPushClient caller) {
		// Runs before any decoding, so the background flag is refreshed even for error or empty
		// replies.
		updateCommState();
		// 服务器回了个错误
		if (response != null && response instanceof ErrorResponse) {
			String errorMessage = ((ErrorResponse) response).getMessage();
			if (caller != null) {
				caller.onMessageReceived(errorMessage);
			}
		} else if (response != null && response instanceof BinaryPacket) {
			// 拿到二进制数据
			byte[] body = ((BinaryPacket) response).getData();
			// A binary reply with no body ends handling silently, with no callback and no state
			// change.
			if (body == null)
				return;

			LittleEndianInput input = new LittleEndianInput(new ByteArrayInputStream(body));
			try {
				// 最小包长校验
				if (input.available() >= 9) {
					byte flags = input.readByte();
					// The server sets the next packet sequence number, which the connection uses
					// for later packets.
					connection.resetPacketSeq(input.readShort());
					short len = input.readShort();
					byte[] passport = null;
					// A zero or negative length keeps the stored passport. A positive one replaces
					// every stored copy before the rest is parsed, so the readPassport call below
					// sees the new bytes.
					if (len > 0) {
						passport = new byte[len];
						input.read(passport);
						savePassport(passport, connection.getUsedServerName());
					}

					String tradeConnAddress = null;

					// Bit 0x80 announces an extra GBK string, the trading connection address later
					// passed to userInfo.loadContent. Without the bit the address stays null.
					if ((flags & 0x80) == 0x80) {
						len = input.readShort();
						if (len > 0) {
							byte[] xxinfo = new byte[len];
							input.read(xxinfo, 0, len);
							tradeConnAddress = new String(xxinfo, "GBK");
						}
					}

					// The function id comes from getWidth. It decides below whether the title is
					// pushed as a message and whether the ready callbacks run. 0x03e9 is the case
					// that forwards the title at once.
					int funid = response.getWidth();
					len = input.readShort();
					String titleInfo = null;
					if (len > 0) {
						titleInfo = input.readString(len);
						if (funid == 0x03e9) {
							caller.onMessageReceived(titleInfo);
						}
					}
					// A length-prefixed block that is read past without being kept.
					len = input.readShort();
					if (len > 0) {
						input.skipBytes(len);
					}
					// From here on each field is optional. The parser checks available() before
					// each read, so a reply that ends early leaves the remaining values null.
					if (input.available() > 0)
					{
						byte qhtype = input.readByte();
						if (qhtype > 0) {

						}
						if (input.available() > 0) {
							len = input.readShort();
							if (len > 0) {
								input.skipBytes(len);
							}
						}
					}

					String hqSessionId = null;

					// The quote session id, later stored with setSid. It stays null if absent or
					// empty.
					if (input.available() > 0) {
						// 行情session
						len = input.readShort();
						if (len > 0) {
							byte[] sessionid = new byte[len];
							input.read(sessionid, 0, len);
							hqSessionId = new String(sessionid);
						}
					}

					String accountTips = null;
					if (input.available() > 0) {
						len = input.readShort();
						if (len > 0) {
							byte[] userInfo = new byte[len];
							input.read(userInfo, 0, len);
							accountTips = new String(userInfo).trim();
						}
					}

					// A trailing text field, consumed only to move the stream forward.
					if (input.available() > 0) {
						len = input.readShort();
						if ((len > 0)) {
							byte[] userInfo = new byte[len];
							input.read(userInfo, 0, len);
							new String(userInfo).trim();
						}
					}

					userInfo.loadContent(tradeConnAddress);

					// 此处应该保存本次登录的用户信息
					saveLastUsername();

					userInfo.setSid(hqSessionId);

					// Reparses the stored passport as newline-separated GBK key=value text. For
					// example, "userid=42\nthsaccount=abc\r" sets the mobile key to "42". It sets
					// the mobile to "abc" only when double_authentication is 0x2710.
					passport = this.readPassport(connection
							.getUsedServerName());
					String passport_str = passport == null ? "" : new String(passport, "GBK");
					String[] parts = passport_str.split("\n");
					for (int i = 0; i < parts.length; i++) {
						String[] kv = parts[i].split("=");
						if (kv[0].equals("userid")) {
							userInfo.setMobileKey(kv[1]);
						}
						if ((AppServiceFacade.getConfig() != null)
								&& (AppServiceFacade.getConfig().getInt(
										"double_authentication",
										0) == 0x2710)) {
							if (kv[0].equals("thsaccount")) {
								String mobilePhone = kv[1];
								// Cuts the value at a carriage return left over from CRLF line
								// endings. Without one, the whole value is kept.
								int index = mobilePhone.indexOf("\r");
								if (index < 0) {
									index = mobilePhone.length();
								}
								userInfo.setMobile(mobilePhone.substring(0,
										index));
							}
						}
					}

					// An optional last block, skipped only when its declared length fits in the
					// remaining bytes.
					if (input.available() > 0) {
						len = input.readShort();
						if (len > 0 && len <= input.available()) {
							input.skip(len);
						}
					}

					// Bits 0x08 and 0x10 each only wipe the stored passports. The outcome is still
					// decided by 0x20, 0x02 and the ready branch below.
					if ((flags & 0x08) == 0x08) {
						this.clearPassport();
					}

					if ((flags & 0x10) == 0x10) {
						this.clearPassport();
					}

					// Bit 0x20 wins over 0x02: it wipes passports, drops the session flag and
					// reconnects every server. Otherwise 0x02 disconnects and moves to the next
					// server. Only when neither bit is set is the session treated as ready.
					if ((flags & 0x20) == 0x20) {
						clearPassport();
						hqSessionActive = false;
						// 断开现有的所有连接
						connection.disconnectAll(false);
						// 重新连接所有服务器
						connection.reConnectAllServer(7);
					} else if ((flags & 0x02) == 0x02) {
						connection.disconnectAll(false);
						Logger.logInfo("sendlog",
								"HQAuth before connectNext m_bUserValid="
										+ flags);
						connection.connectNext(false);
					} else
					{
						// Ready branch. Marks the quote connection and the session active before
						// notifying anyone, so callbacks see the new state.
						connection.setHangqingConnected(true);
						hqSessionActive = true;
						try {
							// Frame errors are printed and swallowed so they cannot stop the rest
							// of the ready sequence.
							AppHolder.getFrame().onStop();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The quote request is sent only for function ids from 0x899 to 0x8fb
						// inclusive (2201 to 2299).
						if (isHqStatusRange(funid)) {
							connection.sendHangqingRequest();
						}

						// For the 0x03e9 reply the title was already forwarded above, so onReady,
						// the push start and the tip dialogs are skipped.
						if (funid != 0x03e9) {
							caller.onReady();
							AndroidAppFrame pFrame = ((AndroidAppFrame) AppHolder
									.getFrame());
							AbstractUiManager pHost = AppServiceFacade.getHost();
							PushManager.getInstance().start();
							// A tip is shown only when there is a host and a frame and the title
							// is not blank after trimming.
							if (pHost != null && titleInfo != null
									&& !"".equals(titleInfo)
									&& titleInfo.trim().length() > 0
									&& pFrame != null) {
								// A blank or "0" tip id means a plain notice. Any other value is
								// checked with isLoginAllowed and the push switch, and is recorded
								// whether or not a dialog could be shown.
								if (accountTips == null
										|| "".equals(accountTips)
										|| "0".equals(accountTips)) {
									pHost.showTipDialog(pHost.getActivity()
											.getResources().getString(
													R.string.notice), titleInfo);
								} else {
									if (isLoginAllowed(accountTips, pFrame)
											&& isPushEnabled()) {
										// Recorded as "true" only when the host has a handler and
										// the dialog was requested.
										String isPushed = "false";
										if (null != pHost.getHandler()) {
											pHost.showTipDialog(
													pHost.getActivity()
															.getResources()
															.getString(
																	R.string.dialog_alert_title),
													titleInfo);
											isPushed = "true";
										}
										// 保存提示信息
										pFrame.saveWxtsMessage(accountTips,
												userInfo.getUserName(),
												isPushed, titleInfo);
									}
								}
							}
						}
						// Reached for every ready reply, including 0x03e9, whereas onCancel below
						// skips that id.
						caller.onStatusChanged(funid);
						if (listener != null && funid != 0x03e9) {
							listener.onCancel();
						}
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
				// Any IOException from the reads drops the rest of the reply after logging.
				// Changes already made, such as a saved passport, stay in place.
				Logger.logToSink("openHqSessionReply ERROR:" + e.toString());
			}
			finally {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 发送登录信息。
	 * <p>
	 * 该流程会：
	 * <ul>
	 *   <li>从本地文件读取passport</li>
	 *   <li>必要时携带客户端配置信息（config）</li>
	 *   <li>将config与passport拼入登录二进制包发送</li>
	 * </ul>
	 * </p>
	 *
	 * @param done 为 true 时携带配置信息。
	 */
	void sendLoginRequest(boolean done) {

		// 先取passport
		byte[] passport = readPassport(connection.getUsedServerName());
		// Stays empty unless the condition below holds, which sends a zero-length config field.
		String sysinfo = "";

		boolean bRenewVersionOk = false;
		if (context != null) {
			bRenewVersionOk = passportStore.updatePassportVersion();
		}

		// Config text is sent when no passport is stored, when the caller asks for it, or when
		// updatePassportVersion reports a renewal. That call runs whenever a context exists.
		if ((passport == null) || (done == true) || (bRenewVersionOk == true)) {
			sysinfo = this.buildConfigText();// 发送一些本地配置信息过去
		}
		// Starting a login resets the packet sequence and forgets the sent packet ids, so
		// numbering restarts at zero.
		connection.resetPacketSeq(0);
		connection.getSentPackageIds().clear();

		int passportSize = 0;
		if (passport != null) {
			passportSize = passport.length;
		}

		PacketHeader2 header = new PacketHeader2();
		header.setFlags(0);
		int sequence = header.getSequence();
		// ORs 0x70000 into the sequence, setting bits 16 to 18 and keeping the low bits.
		sequence = sequence | 0x70000;
		header.setSequence(sequence);
		// Body byte count: 2 for the config length, 2 per config char, 2 for the passport length,
		// then the passport bytes. For example, 10 chars and a 50-byte passport give 2+2+20+50 =
		// 74.
		int status = 2 + 2 + sysinfo.length() * 2 + passportSize;
		header.setStatus(status);
		header.setBodyLength(-256);
		header.setChecksum(0);
		header.setExtra(0);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		LittleEndianOutput output = new LittleEndianOutput(bos);
		header.writeHeader(output);

		try {
			// The length prefix counts characters, not bytes, which is why status doubles it.
			output.writeShort(sysinfo.length());
			output.writeChars(sysinfo);
			output.writeShort(passportSize);
			if (passportSize > 0) {
				output.write(passport, 0, passportSize);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		int type = 100;
		byte[] sendBytes = bos.toByteArray();
		this.connection
				.sendBuffer(sendBytes, true, type, 0);
	}

	/**
	 * 将passport写入私有内部存储并备份。
	 *
	 * @param passport 服务器下发的passport字节数组。
	 * @param serverName 当前使用的服务器名称（用于生成特定文件名）。
	 */
	private void savePassport(byte[] passport, String serverName) {
		// First deletes every internal file starting with "passport" and the old external copy, so
		// only the new passport remains.
		this.deletePassportFiles(); // 清除旧包
		passportStore.deleteOldSdcardPassport();

		String fn = passportFileName(serverName);

		// Written under both the shared name and the per-server name, internally and externally.
		// With a null server both names are "passport.dat".
		this.writeFile(passport, "passport.dat");
		this.writeFile(passport, fn);
		passportStore.savePassportToSdcard(passport, "passport.dat");
		passportStore.savePassportToSdcard(passport, fn);
	}

	/**
	 * 根据本地缓存的消息判断提示是否需要处理。
	 *
	 * @param tip_userid 收到的提示用户ID。
	 * @param pFrame Android应用框架（提供持久化消息读取）。
	 * @return true 表示提示逻辑继续（弹窗/记录等）。
	 */
	private boolean isLoginAllowed(String tip_userid, AndroidAppFrame pFrame) {
		boolean bRet = false;
		if (tip_userid == null || "".equals(tip_userid)) {
			return bRet;
		}
		try {
			// A tip id that is not an integer throws and is caught, so the method returns false.
			int int_userid = Integer.parseInt(tip_userid);// 确保收到报文中的用户ID是一个能解析成整数的字符串
			ArrayList<String> lst_sorted = pFrame.readWxtsMessages();
			// The cached list is read as [highest shown id, user name, ...]. With two entries or
			// fewer there is nothing to compare, so the tip is allowed.
			if (null == lst_sorted || lst_sorted.size() <= 2) {// 没有缓存，则当前信息可以显示
				return true;
			}
			String max_sumu = lst_sorted.get(0);
			if (max_sumu == null || "".equals(max_sumu)) {
				max_sumu = "-1";
			}
			int int_max_sumu = Integer.parseInt(max_sumu);
			// For example, cached ["10","u1",...] with current user "u1" allows tip "12" but
			// rejects "9". A different current user allows any id, and a blank first entry becomes
			// -1 and always allows.
			String exit_userid = lst_sorted.get(1);
			// 本地无记录、推送的ID更大或本地用户名不匹配时，当前信息要显示
			if (null == exit_userid || "-1".equals(max_sumu)
					|| int_userid > int_max_sumu
					|| !userInfo.getUserName().equals(exit_userid)) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 获取weituo标识持久化文件名。
	 *
	 * @param serverName 服务器名。
	 * @return weituo文件名。
	 */
	private String weituoFileName(String serverName) {
		// For server "a" this gives "weituoid_a.dat"; null gives "weituo.dat".
		return serverName == null ? "weituo.dat" : "weituoid_" + serverName
				+ ".dat";
	}

	/**
	 * 保存weituo标识信息。
	 *
	 * @param info 待保存字节数组。
	 * @param serverName 服务器名。
	 */
	private void saveWeituoId(byte[] info, String serverName) {
		// Always also writes the shared "weituoid.dat", which readWeituoId uses as its fallback.
		String fn = weituoFileName(serverName);

		this.writeFile(info, "weituoid.dat");
		this.writeFile(info, fn);
	}

	/**
	 * 判断funId是否落在状态区间内。
	 * <p>
	 * 用于决定是否发送行情请求。
	 * </p>
	 *
	 * @param funId 功能ID。
	 * @return true 表示在状态区间内。
	 */
	private boolean isHqStatusRange(int funId) {
		// Inclusive range 0x899 to 0x8fb, i.e. 2201 to 2299.
		return (funId >= 0x00000899) && (funId <= 0x000008fb);
	}

	/**
	 * 把byte[]写入私有文件。
	 * <p>
	 * 用于保存passport等会话票据。
	 * </p>
	 *
	 * @param bytes 字节数组。
	 * @param fileName 文件名。
	 */
	private void writeFile(byte[] bytes, String fileName) {
		OutputStream out = null;
		try {
			// MODE_PRIVATE replaces any existing file. Open or write failures leave it unwritten
			// without telling the caller.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (out != null) {
			try {
				out.write(bytes);
				out.flush();
			} catch (IOException e) {
			} finally {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 读取passport。
	 * <p>
	 * 读取顺序：
	 * <ol>
	 *   <li>内部私有存储“按服务器名分文件”</li>
	 *   <li>内部默认“passport”</li>
	 *   <li>备份存储“按服务器名分文件”</li>
	 *   <li>备份存储“passport”</li>
	 * </ol>
	 * </p>
	 *
	 * @param server 当前使用的服务器名称。
	 * @return passport字节数组；读取失败返回null。
	 */
	private byte[] readPassport(String server) {
		byte[] ret_content = null;
		// Recreates the helpers when missing, so reads still work if the fields were cleared.
		if (configManager == null) {
			configManager = new ConfigManager(context);
		}
		if (this.passportStore == null) {
			passportStore = new PassportManager(context);
		}
		String passportFile = this.passportFileName(server);
		// Lookup order is internal per-server file, internal "passport", external per-server file,
		// then external "passport". The first non-null result wins.
		ret_content = FileStreamHelper.readAllBytes(context, passportFile);
		if (ret_content == null) {
			ret_content = FileStreamHelper.readAllBytes(context, "passport");
			if (ret_content == null) {
				ret_content = passportStore.loadPassportFromSdcard(passportFile);
				if (ret_content == null) {
					ret_content = passportStore.loadPassportFromSdcard("passport");
				}
			}
		}
		return ret_content;
	}

	/**
	 * 读取weituo缓存数据。
	 *
	 * @param server 服务器名。
	 * @return weituo缓存字节数组；不存在返回null。
	 */
	private byte[] readWeituoId(String server) {
		byte[] ret_content = null;
		String passportFile = this.weituoFileName(server);
		// Looks in the per-address file first, then in the shared "weituoid.dat".
		ret_content = FileStreamHelper.readAllBytes(context, passportFile);
		if (ret_content == null) {
			ret_content = FileStreamHelper.readAllBytes(context, "weituoid.dat");
		}
		return ret_content;
	}

	/**
	 * 根据当前通信服务状态更新应用前后台标识。
	 */
	private void updateCommState() {
		CommunicationService service = CommunicationService
				.getInstance();
		// Counts as background when no service exists or its state is anything other than 2.
		boolean backgroud = service == null
				|| service.getState() != 2;
		AppServiceFacade.setBackground(backgroud);
	}

	/**
	 * 保存最近一次登录的用户名。
	 */
	private void saveLastUsername() {
		String username = userInfo.getUserName();
		// Skipped for isMtUser accounts and blank names, so the last saved name is kept.
		if (!userInfo.isMtUser() && username != null
				&& !"".equals(username.trim())) {
			PrefsUtil.putString(context,
					"_sp_last_username", "last_username",
					userInfo.getUserName());
		}
	}

	/**
	 * 发送交易通道信息。
	 * <p>
	 * 将交易通道信息和passport都发送过去。
	 * </p>
	 */
	final void sendWeituoInfo() {
		byte[] passport = this.readPassport(connection.getUsedServerName());// 先取passport
		// The weituo info is whatever getLastResponse returns at call time.
		String weituoInfo = connection.getLastResponse();

		// Same reset as the login packet, so this packet also starts a fresh sequence.
		connection.resetPacketSeq(0);
		connection.getSentPackageIds().clear();

		int passportSize = 0;
		if (passport != null) {
			passportSize = passport.length;
		}

		int len = 0;
		if (weituoInfo != null) {
			len = weituoInfo.length();
		}

		PacketHeader2 header = new PacketHeader2();
		header.setFlags(0);
		int sequence = header.getSequence();
		sequence = sequence | 0x70000;
		header.setSequence(sequence);
		// Unlike the login body, the string is written as ASCII at one byte per char, so the count
		// uses len, not len*2. For example, 20 chars and a 50-byte passport give 74.
		int status = 2 + 2 + len + passportSize;
		header.setStatus(status);
		header.setBodyLength(-256);
		header.setChecksum(0);
		header.setExtra(0);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		LittleEndianOutput output = new LittleEndianOutput(bos);
		header.writeHeader(output);

		try {
			output.writeShort(len);
			if (len > 0) {
				output.writeAscii(weituoInfo);
			}
			output.writeShort(passportSize);
			if (passportSize > 0) {
				output.write(passport, 0, passportSize);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Sent as type 8891, with an extra final argument of 1 that the login send does not pass.
		int type = 8891;// 类型为8891
		byte[] sendBytes = bos.toByteArray();
		this.connection.sendBuffer(sendBytes, true, type,
				0, 0x00000001);
	}

	/**
	 * 清除passport。
	 */
	private void clearPassport() {
		// Same deletion as savePassport but nothing is written back, so the next login sends no
		// passport and includes the config text.
		this.deletePassportFiles(); // 清除旧包
		passportStore.deleteOldSdcardPassport();
	}

	/**
	 * 删除内部私有存储中所有passport相关文件。
	 */
	private void deletePassportFiles() {
		if (context != null) {
			File[] files = context.getFilesDir().listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					// The prefix match removes "passport", "passport.dat" and every per-server
					// copy together.
					if (file.getName().startsWith("passport")) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * 生成交易通道的标识信息。
	 */
	private void generateWeituoId() {
		// Stored as one line "weituoid=<uuid>" so loadWeituoId can parse it like other key=value
		// files.
		String newUUID = UUID.randomUUID().toString();
		StringBuffer weituoInfo = new StringBuffer();
		weituoInfo.append("weituoid").append("=").append(newUUID);
		saveWeituoId(weituoInfo.toString().getBytes(), connection
				.getSessionAddress(2));
	}

	/**
	 * 加载交易通道的标识信息。
	 * <p>
	 * 没有则随机生成一个。
	 * </p>
	 */
	private void loadWeituoId() {
		byte[] binfo = this.readWeituoId(connection
				.getSessionAddress(2));// 先取交易通道的标识信息
		// When nothing is stored, a random id is generated and then read back, so later calls find
		// the same id.
		if (binfo == null) {
			this.generateWeituoId();

			binfo = this.readWeituoId(connection
					.getSessionAddress(2));
		}

		try {
			// Every "weituoid" line found is passed to setExtraInfo, so a later line overrides an
			// earlier one.
			String message = new String(binfo, "GBK");
			String[] parts = message.split("\n");
			for (int i = 0; i < parts.length; i++) {
				String[] kv = parts[i].split("=");
				if (kv[0].equals("weituoid")) {
					WeituoYybManager manager = WeituoYybManager
							.getInstance(context);
					manager.setExtraInfo(kv[1]);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 会话请求回调。
	 *
	 * @param type 请求类型；为 0 时重置 {@link #hqSessionActive}。
	 */
	@Override
	public void onResult(int type) {
		// Type 0 clears the shared session flag before a new login is sent.
		if (type == 0) {
			hqSessionActive = false;
		}

		// Type 2 only marks the weituo connection and notifies the listener. Its SessionRequest
		// sends nothing.
		if (type == 2) {
			CommunicationService service = CommunicationService
					.getInstance();
			if (service != null) {
				service.getConnectionManager().setWeituoConnected(true);
			}

			if (listener != null) {
				listener.onTimeout();
			}
		}

		// Each result creates a new request: SessionRequest sends the login for 0 and the weituo
		// info for 1.
		SessionRequest request = new SessionRequest(this, type);
		this.execute(request);
	}

	/**
	 * 执行会话请求。
	 *
	 * @param req 待执行的请求对象。
	 */
	public void execute(ListenerReceiver req) {
		// Registers this manager as listener first so the reply reaches receiveData.
		req.setListener(this);
		req.request();
	}

	/**
	 * 开始会话流程。
	 *
	 * @param callback 上层监听器。
	 */
	public void start(StatusCallback callback) {
		// Loads or creates the weituo id first, which needs connection to be set.
		this.loadWeituoId();
		callback.onTimeout();
		listener = callback;
		// The listener is stored before this check, so a session that opens later is also
		// reported, through onCancel in handleHqReply.
		if (hqSessionActive) {
			callback.onCancel();
		}
	}

	/**
	 * 设置通信管理器并注册自身为会话监听器。
	 *
	 * @param mgr 通信管理器。
	 */
	public void setConnection(CommunicationManager mgr) {
		this.connection = mgr;
		// Registering here routes onResult calls from the connection to this manager.
		this.connection.setResultListener(this);
	}

	/**
	 * 读取推送开关。
	 *
	 * @return 是否允许推送。
	 */
	public boolean isPushEnabled() {
		boolean bEnable = true;

		SharedPreferences preferences = context.getSharedPreferences(
				"push_setting.dat",
				Context.MODE_PRIVATE);
		if (preferences != null) {
			// A missing setting defaults to enabled.
			bEnable = preferences.getBoolean("open_push", true);
		}
		return bEnable;
	}

	/**
	 * 构建配置信息文本。
	 * <p>
	 * 内容来源于：
	 * <ul>
	 *   <li>屏幕宽高、字体尺寸等显示参数</li>
	 *   <li>svnver.properties中的SVN版本</li>
	 *   <li>config.properties中的渠道、机型等</li>
	 *   <li>设备信息</li>
	 * </ul>
	 * </p>
	 *
	 * @return 配置信息文本。
	 */
	public String buildConfigText() {
		// Goes through the static ConfigManager, i.e. the one made by the most recently
		// constructed instance.
		return configManager.buildConfigText();
	}

	/**
	 * 获取当前会话用户信息。
	 *
	 * @return UserInfo对象。
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * 清除监听器。
	 */
	public void clearListener() {
		listener = null;
	}

	/**
	 * 处理会话层回包。
	 * <p>
	 * 只处理优先级为1的请求。
	 * </p>
	 *
	 * @param data 收到的数据包。
	 * @param sender 请求回调对象。
	 */
	@Override
	public void receiveData(BaseDecoder data, ListenerReceiver sender) {

		int priority = sender.getPriority();

		switch (priority) {
		case 1: {
			// Only priority-1 replies from AbstractPushClient senders are handled; everything else
			// is dropped.
			if (sender instanceof AbstractPushClient) {
				this.handleHqReply(data, (AbstractPushClient) sender);
			}
			break;
		}
		default:
			break;
		}
	}


}
