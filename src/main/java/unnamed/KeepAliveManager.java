/*
 * Singleton that keeps a session alive by sending a binary keep-alive packet through
 * AppServiceFacade while the last activity is under ten minutes old, and otherwise only asks the
 * facade to refresh its service. sendKeepAlive needs a config from setConfig and a time from
 * setLastActiveTime; without them, or with auto keep-alive off in preferences, it just refreshes.
 * receive handles kind-1 replies by adjusting the app info's retry flags before refreshing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class KeepAliveManager implements RequestHandler {

	private static KeepAliveManager instance;

	private Context context;

	private long lastActiveTime;

	private KeepAliveConfig config;

	private KeepAliveManager(Context context) {
		this.context = context;
	}

	/**
	 * The context of the first call is kept; later calls get that instance whatever they pass,
	 * until resetInstance clears it.
	 */
	public static synchronized KeepAliveManager getInstance(Context context) {
		if (instance == null) {
			instance = new KeepAliveManager(context);
		}
		return instance;
	}
	
	public static synchronized void resetInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	private int fetchStatus() {
		int status = -1;
		try {
			// Returns -1 when allocating an id throws FrameParseException.
			status = InstanceIdPool.allocateId(instance);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 会话保持过期时更新 appinfo 的状态
	 */
	private void refreshState() {
		PushPacket appinfo = AppServiceFacade.getAppInfo();
		if (appinfo == null) {
			return;
		}
		Activity activity = AppServiceFacade.getHost().getActivity();
		// Retry is turned off and send-only on only when retry is currently enabled and the
		// singleton reports expiry, that is no config or ten idle minutes.
		if (appinfo.isRetryEnabled()) {
			if (getInstance(activity).isExpired()) {
				appinfo.setRetryEnabled(false);
				appinfo.setSendOnly(true);
			}
		}
	}

	public void sendKeepAlive() {

		if (config == null) {
			AppServiceFacade.refreshService();
			return;
		}

		boolean isAutoKeepAlive = PrefsUtil.getBoolean(context,
				"_sp_config_transaction", "is_trans_auto_keep_alive", true);
		if (!isAutoKeepAlive) {
			AppServiceFacade.refreshService();
			return;
		}

		long nowTime = System.currentTimeMillis();
		// Example: lastActiveTime 1,000,000 and now 1,500,000 give a 500,000 ms gap, under
		// 600,000, so the packet is sent; a lastActiveTime of 0 always refreshes instead.
		if (lastActiveTime > 0
				&& nowTime - lastActiveTime < 10 * 60 * 1000) {
			WeituoYybManager mWeituoYybManager = WeituoYybManager.getInstance(context);

			// Arguments bind by position: yybIndex becomes header, accountIndex mobile, dynamicPwd
			// extraA, aux extraB, the allocated id session, "0" serialNo and the manager's mobile
			// key.
			byte[] requestData = buildKeepAlivePacket(config.account, 
					config.tradePwd, config.comPwd, config.yybIndex, 
					config.accountIndex, config.dynamicPwd, config.aux, 
					fetchStatus() + "", "0",mWeituoYybManager.getMobile());

			AppServiceFacade.sendBytesWithType(2602, 1803, 70024,
					requestData, 0, requestData.length, true, false, true,
					2);

		} else {

			AppServiceFacade.refreshService();
		}
		return;
	}

	public void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	public void setConfig(KeepAliveConfig config) {
		this.config = config;
	}

	public byte[] buildKeepAlivePacket(String account, String token,
			String clientId, String header, String mobile, String extraA,
			String extraB, String session, String serialNo, String key) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		LittleEndianOutput stream = new LittleEndianOutput(bos);
		String hdInfo = AppServiceFacade.getHDInfo();
		String clientInfo = AppServiceFacade.getClientInfo(account, key);

		byte[] ret = null;
		try {
			// Example: with hardware info the count becomes 11, records 0 to 8 plus 9 for hardware
			// and 10 for client info; without it, 9 for records 0 to 8.
			int typeCount = 10;
			boolean appendHD = false;
			boolean appendCI = false;
			int ctype = 9;
			if (hdInfo != null && hdInfo.length() != 0) {
				appendHD = true;
				typeCount += 1;
			}
			// 客户端信息与硬件信息同时附加
			if (hdInfo != null && hdInfo.length() != 0) {
				appendCI = true;
			} else {
				typeCount -= 1;
			}
			stream.writeByte(typeCount); // 字段数

			stream.writeByte(2);
			stream.writeByte(0);
			// Each record is a type byte, a short holding String.length(), then the string's
			// bytes; a null string writes length 0 and no bytes.
			if (header != null) {
				stream.writeShort(header.length());
				stream.write(header.getBytes());
			} else {
				stream.writeShort(0);
			}

			// 手机串号
			stream.writeByte(1);
			if (mobile != null) {
				stream.writeShort(mobile.length());
				stream.write(mobile.getBytes());
			} else {
				stream.writeShort(0);
			}

			// 账号
			stream.writeByte(2);
			if (account != null) {
				stream.writeShort(account.length());
				stream.write(account.getBytes());
			} else {
				stream.writeShort(0);
			}

			stream.writeByte(3);
			if (token != null) {
				stream.writeShort(token.length());
				stream.write(token.getBytes());
			} else {
				stream.writeShort(0);
			}

			// 客户号
			stream.writeByte(4);
			if (clientId != null) {
				stream.writeShort(clientId.length());
				stream.write(clientId.getBytes());
			} else {
				stream.writeShort(0);
			}

			stream.write(5);
			if (extraA != null) {
				stream.writeShort(extraA.length());
				stream.write(extraA.getBytes());
			} else {
				stream.writeShort(0);
			}

			stream.write(6);
			if (extraB != null) {
				stream.writeShort(extraB.length());
				stream.write(extraB.getBytes());
			} else {
				stream.writeShort(0);
			}

			// 会话编号
			stream.write(7);
			// session and serialNo have no null branch: a null throws inside the try, the empty
			// catch swallows it, and null is returned.
			stream.writeShort(session.length());
			stream.write(session.getBytes());

			// 会话序号
			stream.write(8);
			stream.writeShort(serialNo.length());
			stream.write(serialNo.getBytes());

			if (appendHD) {
				// 硬件信息
				stream.write(ctype);
				stream.writeShort(hdInfo.length());
				stream.write(hdInfo.getBytes());
				ctype += 1;
			}

			if (appendCI) {
				// 客户端信息
				stream.write(ctype);
				stream.writeShort(clientInfo.length());
				stream.write(clientInfo.getBytes());
				ctype += 1;
			}

			ret = bos.toByteArray();

		} catch (Exception e) {

		} finally {
			try {
				stream.close();
			} catch (IOException e) {

			}
		}
		return ret;
	}

	public boolean isExpired() {
		if (config == null) {
			return true;
		}

		// True without a config, with lastActiveTime 0 or less, or once 600,000 ms or more have
		// passed since it.
		return !(lastActiveTime > 0 && System.currentTimeMillis()
				- lastActiveTime < 10 * 60 * 1000);
	}

	@Override
	public void request() {

	}

	@Override
	public void receive(BaseDecoder response) {

		if (response instanceof BinaryPacket) {
			BinaryPacket packet = (BinaryPacket) response;
			if (1 == packet.getKind())
			{
				if (packet == null || packet.getData() == null) {
					this.refreshState();
				} else {
					
					PushPacket appinfo = AppServiceFacade.getAppInfo();
					if (appinfo != null)
						appinfo.setRetryEnabled(true);
				}
				AppServiceFacade.refreshService();
				return;				
			}
		}
	}

}
