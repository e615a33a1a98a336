/*
 * Runs three network sessions, keyed 0, 1 and 2 (hangqing, cbas and weituo), each a ConnectionBase
 * over a socket or HTTP, and turns page and frame requests into encoded packets for them. Requests
 * become PacketInfo objects and wait in per-session vectors; sendRequestInBuffer takes one at a
 * time and hands it to encodeAndSend, which builds the header and body, records it, encrypts it
 * when needed and passes it to sendBuffer. The state of each session is packed into one int in
 * sessionStatusFlags, and the getters and setters below read and write its bit fields. Session
 * callbacks arrive through onPriorityChanged and onTimeoutChanged and drive reconnection through
 * connectNext, which switches between socket and HTTP once one of them has been tried. init must
 * run before any connect or reconnect path, because those paths use serverInfoProvider and
 * networkInfo without null checks.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.evtanix.plat.android.CommunicationService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Gets received bytes through onReceive (ChannelListener) and session state changes through
 * onPriorityChanged and onTimeoutChanged (PriorityListener). createAndOpenSession registers this
 * instance for both on every session it builds.
 */
public class CommunicationManager implements ChannelListener, PriorityListener {
	private ResultListener sessionListener;
	private ConnectionListener requestListener;
	private PackageDeliverer pushListener;
	private NetworkStatus networkInfo;
	/**
	 * Cleared the first time sendRequestInBuffer schedules SessionCloseTask, so that task is
	 * scheduled at most once per instance.
	 */
	boolean firstConnect = true;
	/**
	 * Set once connectNext has started a WorkerThread on the switch from socket to HTTP, so later
	 * switches do not start another.
	 */
	private boolean httpFallbackTried = false;
	private List statusListeners; // 状态监听器
	/**
	 * Holds hangqing requests made while connectedToHangqing is false, up to six (addToSendQueue
	 * clears it once it holds more than five). copyBufferToSendQueue overwrites it with
	 * hangqingSendBuffer.
	 */
	protected Vector hangqingSendQueue = new Vector();
	/**
	 * Despite its name, this holds weituo requests: addToWeituoQueue parks them here while
	 * weituoConnected is false, and restoreSendQueue moves them back into weituoSendBuffer.
	 */
	protected Vector hangqingRetryQueue = new Vector();
	/**
	 * Position of the next entry pollRefreshRequest returns from refreshBuffer. It resets to 0
	 * whenever the buffer is cleared or one of its entries is removed.
	 */
	int refreshIndex = 0;
	/**
	 * Number of refresh timer starts since the last resetConnection(true, ...). It selects the
	 * refresh interval and, from the first start on, stops refresh packets from showing the wait
	 * dialog.
	 */
	int refreshCount = 0;
	private PeriodManager packetHeadStore;
	private RequestRecordManager packetCache;
	private ServerInfo currentServerInfo;// 正在使用的服务器
	private Timer heartbeatTimer; // 心跳定时器
	private TimerTask heartbeatTask;
	private Timer refreshTimer; // 刷新定时器
	private TimerTask refreshTask;

	private ServerManager serverInfoProvider;// 服务器信息管理器
	private RsaCipher rsaKey;// 通讯公钥
	private String usedServer;
	private String lastResponse;
	/**
	 * Frame sequence numbers of packets sent with needRecord. removeAckedRequests uses them to
	 * drop the matching reply-buffer entries and then empties the list.
	 */
	private ArrayList sentPackageIds = new ArrayList();
	/**
	 * Maps an autoboxed session type to its live ConnectionBase; a missing key means that session
	 * is not open.
	 */
	private Map sessionMap;

	private Vector hangqingRequestBuffer = new Vector();

	private Vector weituoRequestBuffer = new Vector();

	private Vector cbasRequestBuffer = new Vector();

	/**
	 * Each reply buffer keeps at most the 20 newest sent packets (see addToReplyBuffer), which
	 * hasSentPackage searches by package id.
	 */
	private Vector hangqingReplyBuffer = new Vector(20);

	private Vector weituoReplyBuffer = new Vector(20);

	private Vector cbasReplyBuffer = new Vector(20);

	protected boolean cbasConnected;
	protected boolean weituoConnected;
	/**
	 * Count of buffered page requests in the latest batch sent by sendBufferedRequests;
	 * encodeAndSend reports it, or 1 when it is zero, to onRequestRetry.
	 */
	protected int bufferedCount;
	// 每个session的标志位: 低4位为连接状态, 0xff0为重试次数, 0xf000为连接中标志, 0x30000为已尝试的连接方式, 0xc0000为通信方式
	private int[] sessionStatusFlags = new int[3];

	/**
	 * Created lazily the one time sendRequestInBuffer schedules SessionCloseTask ten seconds
	 * ahead.
	 */
	ScheduledExecutorService retryExecutor = null;
	private ByteCipher encryptor;// 通讯加密器
	/**
	 * The last frame 9001 packet sent over HTTP. startHeartbeat only runs while this is set, and
	 * stopHeartbeat(true) clears it.
	 */
	protected PacketInfo pendingWaitRequest;
	/**
	 * Data id appended as "curdataid=" to HTTP kline requests and reused as their frame sequence;
	 * -1 means none is known, and a new kline page list resets it.
	 */
	private int curDataId = -1;
	private String lastKlinePageList = "";
	/**
	 * Time of the last successful hangqing connection; reConnectAllServer keeps the indicated
	 * server only within 36000 ms of it, and 0 means no window is open.
	 */
	private long reconnectTimestamp = 0L;
	/**
	 * checkAuthRetry resets this to 0 when hangqing is connected, and forces a full reconnect once
	 * it reaches 3 while disconnected.
	 */
	int authRetryCount = 0;
	/**
	 * Though named as error counts, these three serve as per-session frame sequence counters:
	 * chooseFrameSeq increments them and uses the result as the packet's frame sequence.
	 */
	protected int hangqingErrorCount = 0;
	protected int cbasErrorCount = 0;
	protected int weituoErrorCount = 0;

	/**
	 * Current network type from NetworkStatus; values 3 to 6 are the ones getNetTypeName labels as
	 * wap types, and several transport decisions branch on them.
	 */
	private int netType = 0; // 网络类型
	/**
	 * Type before the last setNetType call; createAndOpenSession compares the two to tell whether
	 * the network just changed.
	 */
	private int lastNetType = 0; // 上一次网络类型
	/**
	 * Last state passed to notifyStatusListeners, replayed to a newly registered listener when it
	 * is 4 or 7; -1 means none yet.
	 */
	private int lastStatus = -1;
	protected boolean connectedToHangqing = false;

	/**
	 * The field initializers at the end of the class, replyBufferMap among them, run before this
	 * body, so the puts below find the map already created.
	 */
	public CommunicationManager() {
		sessionMap = new HashMap();
		replyBufferMap.put(0, hangqingReplyBuffer);
		replyBufferMap.put(2, weituoReplyBuffer);
		replyBufferMap.put(1, cbasReplyBuffer);

		hangqingSendBuffer = new Vector();
		refreshBuffer = new Vector();
		cbasSendBuffer = new Vector();
		weituoSendBuffer = new Vector();

		requestBufferMap = new HashMap();
		requestBufferMap.put(0, hangqingRequestBuffer);
		requestBufferMap.put(2, weituoRequestBuffer);
		requestBufferMap.put(1, cbasRequestBuffer);
		// Each session type starts with status 1 (the value onNetworkConnected logs as
		// "disconnect"), no transport chosen and no tried flags. setSessionType(0, ...) still sets
		// the 0x3000 bits.
		for (int i = 0; i < ConnectionBase.types.length; i++) {
			int type = ConnectionBase.types[i];
			setSessionStatus(1, type);
			setSessionType(0, type);
			setSessionCommType(0, type);
			setConnectFlags(0, type);
		}
	}

	/**
	 * Takes weituo requests first-in first-out, and only while weituoConnected is true; otherwise
	 * it returns null and leaves the queue as it is.
	 */
	private PacketInfo pollSendQueueRequest() {
		synchronized (weituoSendBuffer) {
			PacketInfo sendInfo;
			int v = weituoSendBuffer.size();
			if (weituoConnected && v != 0) {
				sendInfo = (PacketInfo) weituoSendBuffer.elementAt(0);
				weituoSendBuffer.removeElementAt(0);
			} else {
				sendInfo = null;
			}
			return sendInfo;
		}
	}

	private boolean hasSocketTried(int sessionType) {
		// Bit 0x10000 is ORed in by createAndOpenSession when it builds a SocketConnection;
		// hasHttpTried tests 0x20000, set for HttpConnPool.
		return (sessionStatusFlags[sessionType] & 0x10000) == 65536;
	}

	private PacketInfo pollRefreshRequest() {
		// Walks refreshBuffer one entry per call from refreshIndex. Past the last entry it returns
		// null and leaves the index where it is.
		PacketInfo packageInfo = null;
		boolean stopRefresh = false;
		synchronized (refreshBuffer) {
			int refreshIndexUpbound = refreshBuffer.size();
			if (connectedToHangqing && refreshIndexUpbound != 0) {
				int maxRefreshIndex = refreshIndexUpbound - 1;
				if (refreshIndex <= maxRefreshIndex) {
					packageInfo = (PacketInfo) refreshBuffer
							.elementAt(refreshIndex);
					// After the first refresh round a repeated refresh packet no longer shows the
					// wait dialog.
					if (refreshCount >= 1 && packageInfo.isShowWaitDialog()) {
						packageInfo.setShowWaitDialog(false);
					}
					if (packageInfo.getFrameId() == currentFrameId) {
						ConnectionBase session = getSession(0);
						// At the start of a round (index 0) for the current frame over HTTP, the
						// pool's queued frames for that frame are dropped first so old refresh
						// frames do not pile up.
						if (0 == refreshIndex && isSessionConnected() && getCommunicatingType(0) == 524288 && session instanceof HttpConnPool) {
							((HttpConnPool) session).removeFrames(currentFrameId);
						}
					}
					refreshIndex++;
				}
			} else {
				stopRefresh = true;
			}
		}
		// Stopping the timers runs after the refreshBuffer lock is released, so the synchronized
		// resetConnection is not entered while that lock is held.
		if (stopRefresh) {
			resetConnection(false, false, true);
		}
		return packageInfo;
	}

	private boolean hasHttpTried(int sessionType) {
		return (sessionStatusFlags[sessionType] & 0x20000) == 131072;
	}

	/**
	 * The index is reset only when something was actually removed.
	 */
	private void clearRefreshQueue() {
		synchronized (refreshBuffer) {
			if (refreshBuffer.size() > 0) {
				refreshBuffer.removeAllElements();
				refreshIndex = 0;
			}
		}
	}

	private boolean hasBothTried(int sessionType) {
		return (sessionStatusFlags[sessionType] & 0x30000) == 196608;
	}

	/**
	 * The retry count sits in bits 4 to 11 and stops at 255. For example, flags 0x10023 hold count
	 * 2; the result is (3 << 4) | 0x10003 = 0x10033.
	 */
	private void incrementRetryCount(int sessionType) {
		int retryCount = getRetryCount(sessionType);
		if (retryCount != 255) {
			retryCount++;
			sessionStatusFlags[sessionType] = retryCount << 4
					| sessionStatusFlags[sessionType] & ~0xff0;
		}
	}

	/**
	 * Makes a fresh 16-byte session key, used for frame 2602 when encodeAndSend sends only binary
	 * data.
	 */
	private byte[] generateRandomKey() {
		byte[] keyBuffer = new byte[16];
		new SecureRandom().nextBytes(keyBuffer);
		return keyBuffer;
	}

	final void selectTransportByNetwork(int sessionType) { // 通过网络类型选择需要使用的通信协议
		switch (netType) {
		case 3:
		case 4:
		case 5:
		case 6:
			// A network state of -1 on these wap types makes the session use HTTP instead of a
			// socket.
			if (networkInfo.getNetworkState() != -1) {
				setSessionCommType(262144, sessionType); // 使用SOCKET通信协议
				break;
			}
			setSessionCommType(524288, sessionType); // 使用HTTP通信协议
			break;
		default:
			setSessionCommType(262144, sessionType);
			break;
		}
	}

	private boolean isSessionConnected() {
		return hasSession(0);
	}

	/**
	 * Maps a network type to the connection code for HttpConnPool. Type 0 goes by operator (1→1,
	 * 2→3, 3→2), types 3 and 4 give 1, type 5 gives 3 and type 6 gives 2; every other case,
	 * including type 0 with an unknown operator, gives 4.
	 */
	private int mapNetworkTypeToCode(int type) {
		switch (type) {
		case 0:
			if (networkInfo.getOperatorType() == 1) {
				return 1;
			}
			if (networkInfo.getOperatorType() == 2) {
				return 3;
			}
			if (networkInfo.getOperatorType() == 3) {
				return 2;
			}
			break;
		case 3:
		case 4:
			return 1;
		case 5:
			return 3;
		case 6:
			return 2;
		default:
			break;
		}
		return 4;
	}

	/**
	 * Built once and cached in rsaKey. Returns null while pubkey.dat is missing or shorter than
	 * 258 bytes, so a later call retries the file.
	 */
	private RsaCipher getRsaCipher() {
		if (rsaKey != null)
			return rsaKey;
		byte[] data = FileStreamHelper.readAllBytes(AppServiceFacade.getHost().getActivity(),
				"pubkey.dat");
		if (data == null || data.length < 258)
			return null;
		// The 64-byte modulus is taken at offset 194, which ends exactly at byte 258, the minimum
		// length checked above.
		byte[] modulus = new byte[64];
		System.arraycopy(data, 194, modulus, 0, 64);

		rsaKey = new RsaCipher();
		// The exponent bytes {1, 0, 1} form 65537, and the modulus is read as a positive number
		// because of signum 1.
		rsaKey.init(true, new BigInteger(1, modulus), new BigInteger(new byte[] { 1, 0,
				1 }));
		return rsaKey;
	}

	private void closeSessionAndDisconnect() {
		Logger.logVerbose("CommunicationManager", "closeSessionAndDisconnetToServer()");
		// The shared packet-record stores are emptied even when the early return below then skips
		// closing the session.
		PeriodManager.getInstance().clear();
		RequestRecordManager.getInstance().clearAll();
		synchronized (this) {
			// Status 4 means a close is already under way, so a second close returns here, before
			// closeCbasSession.
			if (getFlagNibble(0) == 4) {
				return;
			}
			setSessionStatus(4, 0);
			connectedToHangqing = false;

			ConnectionBase session = getSession(0);
			if (null != session) {
				// A session reporting priority 7 is not closed but is still removed from the map.
				if (session.getPriority() != 7) {
					session.close();
				}
				removeSession(0); // 关闭session后，移除相应的session
			}

			// Brings the session back to status 1 so that connect, which only starts from status
			// 1, can run again.
			if (getFlagNibble(0) != 1) { // 还原为初始状态
				setSessionStatus(1, 0);
			}
		}
		// Runs outside the monitor; the cbas session always goes down together with hangqing.
		closeCbasSession();
	}

	/**
	 * Page ids 2601–2699, 2012–2019 and 2205 get the system number string appended to their
	 * request text. For example 2650 and 2015 match, 2020 does not.
	 */
	private boolean isSpecialPageId(int frameId) {
		if (frameId >= 2601 && frameId <= 2699) {
			return true;
		} else if (frameId >= 2012 && frameId <= 2019) {
			return true;
		} else if (frameId == 2205) {
			return true;
		} else {
			return false;
		}
	}

	private void closeCbasSession() {
		// cbasConnected is cleared first; setCbasConnected's queue flush then sends nothing.
		setCbasConnected(false);
		ConnectionBase session = getSession(1);
		if (null != session) {
			synchronized (this) {
				if (null != session) {
					if (session.getPriority() != 7) {
						session.close();
					}
					removeSession(1); // 关闭session后，移除相应的session
				}
			}
		}
	}

	private void closeWeituoSession() {
		ConnectionBase session = getSession(2);
		if (null != session) {
			synchronized (this) {
				if (null != session) {
					if (session.getPriority() != 7) {
						session.close();
					}
					removeSession(2); // 关闭session后，移除相应的session
				}
			}
		}
	}

	/**
	 * Does nothing while CommunicationService reports active. Otherwise it drops the current cbas
	 * server from the provider and opens a session on the static one, if there is any.
	 */
	private void reconnectCbas() {
		if (!CommunicationService.getInstance().isActive()) {
			serverInfoProvider.removeServer(1);
			ServerInfo info = serverInfoProvider.getStaticServer(1);
			if (info != null) {
				createAndOpenSession(info);
			}
		}
	}

	private void reconnectWeituo() {
		if (!CommunicationService.getInstance().isActive()) {
			serverInfoProvider.removeServer(2);
			ServerInfo info = serverInfoProvider.getStaticServer(2);
			if (info != null) {
				createAndOpenSession(info);
			}
		}
	}

	/**
	 * The name helpers below turn the numeric codes into labels for appendNetworkInfo; any
	 * unmatched code gives a fixed fallback string.
	 */
	private String getOperatorName() {
		StringBuffer buffer = new StringBuffer();
		switch (networkInfo.getOperatorType()) {
		case 1:
			buffer.append("cmcc");
			break;
		case 2:
			buffer.append("unicom");
			break;
		case 3:
			buffer.append("telecom");
			break;
		default:
			buffer.append("unkown");
			break;
		}
		return buffer.toString();
	}

	private String getApnName() {
		StringBuffer buffer = new StringBuffer();
		switch (networkInfo.getApnType()) {
		case 1:
			buffer.append("3gnet");
			break;
		case 2:
			buffer.append("3gwap");
			break;
		case 3:
			buffer.append("uninet");
			break;
		case 4:
			buffer.append("uniwap");
			break;
		case 5:
			buffer.append("cmnet");
			break;
		case 6:
			buffer.append("cmwap");
			break;
		case 7:
			buffer.append("ctnet");
			break;
		case 8:
			buffer.append("ctwap");
			break;
		default:
			buffer.append("unknown");
			break;
		}
		return buffer.toString();
	}

	private String getCommName() {
		StringBuffer buffer = new StringBuffer();
		switch (getCommunicatingType(0)) {
		case 262144:
			buffer.append("socket");
			break;
		case 524288:
			buffer.append("http");
			break;
		default:
			buffer.append("none");
			break;
		}
		return buffer.toString();
	}

	private String getNetTypeName() {
		StringBuffer buffer = new StringBuffer();
		switch (netType) {
		case 1:
			buffer.append("wifi");
			break;
		case 2:
			buffer.append("mobile_net");
			break;
		case 3:
			buffer.append("cm_wap");
			break;
		case 4:
			buffer.append("cu_wap");
			break;
		case 5:
			buffer.append("3g_wap");
			break;
		case 6:
			buffer.append("ct_wap");
			break;
		default:
			buffer.append("unknown");
			break;
		}
		return buffer.toString();
	}

	/**
	 * Reports the weituo session's port, or 0 when that session is not open.
	 */
	private int getCurrentPort() {
		ConnectionBase session = getSession(2);
		if (session != null) {
			return session.getPort();
		}
		return 0;
	}

	/**
	 * Reads the "is_diy_server" flag from private preferences; it is false when there is no host
	 * or Activity.
	 */
	private boolean isDiySever() {
		boolean isDiyServer = false;
		AbstractUiManager uiManager = AppServiceFacade.getHost();
		Activity activity = null;
		if (uiManager != null)
			activity = AppServiceFacade.getHost().getActivity();
		if (activity != null) {
			SharedPreferences sharedPreferences = activity
					.getSharedPreferences("sp_diy_server",
							Activity.MODE_PRIVATE);
			if (sharedPreferences != null)
				isDiyServer = sharedPreferences.getBoolean("is_diy_server",
						false);
		}
		return isDiyServer;
	}

	private int getDiyServerIndex() {
		int index = 0;
		AbstractUiManager uiManager = AppServiceFacade.getHost();
		Activity activity = null;
		if (uiManager != null)
			activity = AppServiceFacade.getHost().getActivity();
		if (activity != null) {
			SharedPreferences sharedPreferences = activity
					.getSharedPreferences("sp_diy_server",
							Activity.MODE_PRIVATE);
			if (sharedPreferences != null)
				index = sharedPreferences.getInt("sp_diy_server_index", 0);
		}
		return index;
	}

	/**
	 * Replaces hangqingSendQueue with a copy of hangqingSendBuffer. setSize is needed because
	 * Collections.copy throws unless the destination is at least as long as the source.
	 * resetStatusFlagsFrom(true) then empties the buffer and resets refresh state while the lock
	 * is held.
	 */
	final void copyBufferToSendQueue() {
		synchronized (hangqingSendBuffer) {
			hangqingSendQueue.clear();
			hangqingSendQueue.setSize(hangqingSendBuffer.size());
			Collections.copy(hangqingSendQueue, hangqingSendBuffer);
			resetStatusFlagsFrom(true);
		}
	}

	/**
	 * Moves every pending weituo request into hangqingRetryQueue and leaves weituoSendBuffer
	 * empty; restoreSendQueue reverses this.
	 */
	final void copyHangqingBufferToSend() {
		synchronized (weituoSendBuffer) {
			hangqingRetryQueue.clear();
			hangqingRetryQueue.setSize(weituoSendBuffer.size());
			Collections.copy(hangqingRetryQueue, weituoSendBuffer);
			if (weituoSendBuffer != null) {
				weituoSendBuffer.removeAllElements();
			}
		}
	}

	/**
	 * setSize truncates weituoSendBuffer to the length of the parked queue and Collections.copy
	 * overwrites it, so what it held before is replaced. For example [a, b, c] with parked [x]
	 * becomes [x].
	 */
	private void restoreSendQueue() {
		synchronized (weituoSendBuffer) {
			if (weituoSendBuffer.size() > 20) {
				weituoSendBuffer.removeAllElements();
			}
			weituoSendBuffer.setSize(hangqingRetryQueue.size());
			Collections.copy(weituoSendBuffer, hangqingRetryQueue);
			hangqingRetryQueue.clear();
		}
	}

	/**
	 * True only when exactly 50 refresh timer starts have been counted.
	 */
	final boolean isRetryLimitReached() {
		return refreshCount == 50;
	}

	final boolean isAlwaysSendable() {
		return true;
	}

	/**
	 * The first 49 refresh timer starts repeat every 6000 ms; from the 50th start on, because
	 * startRefreshTimer increments the count first, every 30000 ms.
	 */
	private int getRefreshInterval() {
		int interval = refreshCount < 50 ? 6000 : 30000;
		return interval;
	}

	/**
	 * Only the task is cancelled; the Timer thread is kept so the next startRefreshTimer can reuse
	 * it.
	 */
	private void stopRefreshTimer() {
		if (refreshTask != null) {
			Logger.logDebug(
					"CommunicationManager",
					"**************************************stopTimerTask:"
							+ new SimpleDateFormat(
									"yyyy年MM月dd日   HH:mm:ss     ")
									.format(new Date(System.currentTimeMillis())));
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	private void startHeartbeat() {
		// Schedules a ReconnectTask every 6000 ms after a first delay of 6000 ms, only when a
		// frame 9001 request is pending and no task is already running.
		if (pendingWaitRequest != null && heartbeatTask == null) {
			if (heartbeatTimer == null) {
				heartbeatTimer = new Timer();
			}
			heartbeatTask = new ReconnectTask(this);
			heartbeatTimer.schedule(heartbeatTask, 6000L, 6000L);
		}
	}

	/**
	 * Picks the frame sequence for a packet. Hangqing packets of HTTP type and frames 8000 and
	 * 9002 get Integer.MAX_VALUE, which later keeps shouldEncode from recording them. A packet of
	 * type MAX_VALUE is retyped to 65536 and also gets MAX_VALUE. Otherwise seqMode -1 takes the
	 * next counter value and seqMode 0 reuses curDataId.
	 */
	private int chooseFrameSeq(PacketInfo sendInfo, int seqMode, int type) {
		switch (type) {
		case 0:
			if (sendInfo.getType() == 524288 || sendInfo.getFrameId() == 8000
					|| sendInfo.getFrameId() == 9002) {
				return Integer.MAX_VALUE;
			} else if (sendInfo.getType() == Integer.MAX_VALUE) {
				sendInfo.setType(65536);
				return Integer.MAX_VALUE;
			} else if (seqMode == -1) {
				hangqingErrorCount = hangqingErrorCount + 1;
				return hangqingErrorCount;
			} else if (seqMode == 0) {// 行情刷新使用上次frameseq
				return curDataId;
			}
			break;
		case 1:
			// Cbas and weituo counters go back to 0 after reaching Integer.MAX_VALUE instead of
			// overflowing.
			if (cbasErrorCount == Integer.MAX_VALUE) {
				cbasErrorCount = 0;
			} else {
				cbasErrorCount = cbasErrorCount + 1;
			}
			return cbasErrorCount;
		case 2:
			// Weituo packets also get bit 0x2000000 in their type, which ends up in the header's
			// sequence field.
			sendInfo.setType(sendInfo.getType() | 0x2000000);
			if (weituoErrorCount == Integer.MAX_VALUE) {
				weituoErrorCount = 0;
			} else {
				weituoErrorCount = weituoErrorCount + 1;
			}
			return weituoErrorCount;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Session-0 shortcut for sendRequestWithType.
	 */
	private void sendRequest(int frameId, Vector vtItemid, int getType,
			String strContent, byte[] byBinaryData, int begin, int dataLen,
			int method, int param2, boolean bCanUseZip, int param4,
			boolean bNeedWaitDlg, boolean bNeedCache) {
		sendRequestWithType(frameId, vtItemid, getType, strContent, byBinaryData, begin,
				dataLen, method, param2, bCanUseZip, param4, bNeedWaitDlg, bNeedCache, 0);
	}

	private void sendRequestWithType(int frameId, Vector vtItemid, int getType,
			String strContent, byte[] byBinaryData, int begin, int dataLen,
			int method, int param2, boolean bCanUseZip, int param4, boolean bNeedWaitDlg, boolean bNeedCache,
			int sessionType) {
		Logger.logDebug("CommunicationManager", "enter into _reques frameid==>"
				+ frameId + " pageid==>" + param2 + " sessionType==>" + sessionType);
		PacketInfo request = null;
		// HTTP requests for common-menu frames become refresh requests. Text holding an empty
		// "pageList=\r\n" is excluded, because that empty list is what stopPageRefresh and
		// stopIndexBarRefresh send.
		boolean useHttpRefresh = false;
		if (getCommunicatingType(sessionType) == 524288
				&& AppServiceFacade.getTableProvider() != null
				&& AppServiceFacade.getTableProvider().matchesCommonMenu(frameId) && null != strContent
				&& strContent.indexOf("pageList=\r\n") < 0) {
			useHttpRefresh = true;
		}
		request = new PacketInfo();
		request.setFrameId(frameId);
		request.setItemIds(vtItemid);
		request.setPageTag(0x0000FF00);

		// Type 0 means the default type 65536.
		request.setType(getType == 0 ? 65536 : getType);

		request.setMethod(method);

		// The flag passed as bNeedWaitDlg marks an automatic request. Further down, automatic
		// hangqing and weituo requests do not register a reconnect callback when their session is
		// closed.
		request.setAutoRequest(bNeedWaitDlg);

		if (useHttpRefresh) {
			request.setRefreshRequest(true);
		}

		request.setDroppable(bNeedCache);

		// Parameters move to other roles here: a true bCanUseZip hides the wait dialog, param4
		// becomes the priority, and bNeedCache becomes the droppable flag.
		request.setShowWaitDialog(!bCanUseZip);
		request.setPriority(param4);
		if (strContent != null && strContent.length() > 0) {
			if (isSpecialPageId(frameId)) {
				String strSyStemNumAndGgzhqx = AppServiceFacade.getSystemNumAndGgzhqx();
				if (strSyStemNumAndGgzhqx != null
						&& strSyStemNumAndGgzhqx.length() > 0) {
					strContent += strSyStemNumAndGgzhqx;
				}
			}
			request.setText(strContent);
			// A kline request whose text differs from the previous one clears curDataId, so its
			// first HTTP send carries no stale data id.
			if (strContent.indexOf("klineperiod=") >= 0) {
				request.setKline(true);
				if (!lastKlinePageList.equals(strContent)) {
					lastKlinePageList = strContent;
					curDataId = -1;
				}
			}
		}
		// The whole byBinaryData array is attached whenever dataLen is positive.
		if (byBinaryData != null && dataLen > 0) {
			request.setData(byBinaryData);
		}
		switch (sessionType) {
		case 0:
			if (!useHttpRefresh) {
				addToSendQueue(request);
			} else {
				addToRefreshBuffer(request);
				if (!isAlwaysSendable()) {
					resetConnection(false, false, true);
				}
			}
			// With the hangqing session open the request goes out at once; otherwise a
			// non-automatic request registers RequestSendCallback to send once the network calls
			// back.
			if (isSessionConnected()) {
				Logger.logDebug("CommunicationManager",
						"request is send!!! reason: session is connected!!!");
				sendHangqingRequest();
			} else {
				if (!bNeedWaitDlg) {
					Logger.logDebug("CommunicationManager",
							"request is not send!!! reason: session is null, now try to connect");
					setNetworkCallback(new RequestSendCallback(this));
				} else {
					Logger.logDebug("CommunicationManager",
							"auto request, seesion is null, no need to reconnect");
				}
			}
			break;
		case 1:
			addToCbasQueue(request);
			if (hasSession(1)) {
				sendRequestInBuffer(1);
			} else {
				// When cbas is closed, no hangqing session means connectNext starts from scratch;
				// an open and connected hangqing session means cbas can be opened now; in any
				// other case the request just waits in the queue.
				ConnectionBase session = getSession(0);
				if (session == null) {
					Logger.logInfo("sendlog", "Comm _request connectNext session null");
					connectNext(false);
				} else if (connectedToHangqing) {
					connectCbasServer();
				}
			}
			break;
		case 2:
			addToWeituoQueue(request);
			if (hasSession(2)) {
				sendRequestInBuffer(2);
			} else {
				if (!bNeedWaitDlg) {
					setNetworkCallback(new ConnectStatusCallback(this));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * While hangqing is disconnected requests go to hangqingSendQueue, which is cleared once it
	 * holds more than five. When connected they go to hangqingSendBuffer, cleared once it holds
	 * more than 20, so adding to 21 entries leaves only the new one.
	 */
	private void addToSendQueue(PacketInfo request) {
		synchronized (hangqingSendBuffer) {
			if (!connectedToHangqing) {
				if (hangqingSendQueue.size() > 5) {
					hangqingSendQueue.removeAllElements();
				}
				hangqingSendQueue.add(request);
			} else {
				if (hangqingSendBuffer.size() > 20) {
					hangqingSendBuffer.removeAllElements();
				}
				hangqingSendBuffer.add(request);
			}
		}
	}

	/**
	 * Keeps the newest 20 per session: at 20 entries the oldest is dropped before the append.
	 */
	private void addToReplyBuffer(PacketInfo stSendInfo, int type) {
		if (replyBufferMap != null) {
			if (((Vector) replyBufferMap.get(type)).size() >= 20) {
				((Vector) replyBufferMap.get(type)).remove(0);
			}
			((Vector) replyBufferMap.get(type)).add(stSendInfo);
		}
	}

	/**
	 * Encodes one request and sends it. It returns without effect when the packet or the session
	 * is missing.
	 */
	void encodeAndSend(PacketInfo sendInfo, boolean needRecord, int sessionType) {
		ConnectionBase session = getSession(sessionType);
		if (sendInfo == null || session == null) {
			return;
		}
		byte[] datas = sendInfo.getData();
		PacketHeader2 header = new PacketHeader2();
		String text = sendInfo.getText();
		int seqMode = -1;
		// An HTTP kline request with a known data id gets "\ncurdataid=N" appended, and seqMode 0
		// makes chooseFrameSeq reuse that id as its frame sequence.
		if (getCommunicatingType(sessionType) == 524288
				&& sendInfo.isKline() && text != null && text.length() > 0
				&& curDataId > -1) {
			seqMode = 0;
			StringBuffer newStr = new StringBuffer();
			newStr.append(text);
			newStr.append("\ncurdataid=").append(curDataId);
			text = newStr.toString();
		}
		int frameSeq = chooseFrameSeq(sendInfo, seqMode, sessionType);
		int typeCode;
		if (sendInfo.getType() != 0) {
			typeCode = sendInfo.getType();
		} else {
			typeCode = 65536;
		}
		// Text with no Chinese characters switches to the android.R.attr.theme type code and is
		// written one byte per character; otherwise each character takes two bytes. For example,
		// "abc" gives textLen 3, while two Chinese characters give textLen 4.
		if (text != null && text.length() > 0
				&& typeCode == 65536
				&& !AppUtils.containsChinese(text)) {
			typeCode = android.R.attr.theme; // 编码方式
		}
		int textLen = 0;
		if (text != null) {
			textLen = (typeCode == android.R.attr.theme) ? text.length()
					: (text.length() * 2);
		}
		int dataLen = datas != null ? datas.length : 0;
		// 帧2602只带二进制数据时，先发送加密后的通讯密钥
		boolean bEncryPke = false;
		// Frame 2602 carrying only binary data sends a new session key: it is installed in the
		// encryptor and PacketDecoder, then RSA-wrapped, and its length replaces the text length.
		if (textLen == 0 && dataLen > 0 && sendInfo.getFrameId() == 2602)
			bEncryPke = true;
		// The header's fields are used as the code names them: the frame id goes in the checksum,
		// the page tag in the body length, the text length in status, the data length in extra,
		// the frame sequence in flags, and the type code is ORed into sequence. encryptIfNeeded
		// and encryptPacket read them back the same way.
		header.setChecksum(sendInfo.getFrameId());
		header.setBodyLength(sendInfo.getPageTag());
		byte[] rsaData = null;
		if (bEncryPke) {
			byte[] genKey = generateRandomKey();
			initEncryptor(genKey);
			PacketDecoder.initCipher(genKey);
			rsaData = wrapWithSeq(genKey);
			if (rsaData != null) {
				header.setStatus(rsaData.length);
			}
		} else {
			header.setStatus(textLen);
		}
		header.setExtra(dataLen);
		header.setFlags(frameSeq);
		header.setSequence(header.getSequence() | typeCode);
		byte[] requestBytes = null;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		LittleEndianOutput dos = new LittleEndianOutput(bos);
		header.writeHeaderWithAuth(dos, frameSeq);
		try {
			if (text != null && text.length() > 0) {
				if (typeCode == android.R.attr.theme) {
					dos.writeAscii(text);
				} else {
					dos.writeChars(text);
				}
			} else {
				if (bEncryPke && rsaData != null && rsaData.length > 0)
					dos.write(rsaData);
			}
			if (datas != null && datas.length > 0) {
				dos.write(datas);
			}
			requestBytes = bos.toByteArray();
		} catch (IOException e) {
			Logger.logDebug("CommunicationManager", e.getLocalizedMessage());
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Packets with a nonzero record flag and a real frame sequence (not MAX_VALUE) are kept in
		// PeriodManager and RequestRecordManager with their encoded bytes.
		if (shouldEncode(sendInfo, header)) {
			packetHeadStore.add(sendInfo.getFrameId(), header.getFlags(),
					sendInfo.getRecordFlag());
			packetCache.record(sendInfo.getFrameId(), header.getFlags(), requestBytes, sendInfo);
		}
		if (needRecord) {
			sentPackageIds.add(Integer.valueOf(frameSeq));
		}

		sendInfo.setPackageId(frameSeq);
		addToReplyBuffer(sendInfo, sessionType);
		// HTTP reports the frame sequence and the batch size to onRequestRetry; socket reports the
		// hangqing counter and the record flag to onRequestSent, in both cases only for packets
		// that show the wait dialog.
		if (getCommunicatingType(sessionType) == 524288) {
			if (sendInfo.isShowWaitDialog() && requestListener != null) {
				int dataFlag = bufferedCount > 0 ? bufferedCount : 1;
				requestListener.onRequestRetry(frameSeq, dataFlag);
			}
		} else if (sendInfo.isShowWaitDialog() && requestListener != null) {
			requestListener.onRequestSent(hangqingErrorCount, sendInfo.getRecordFlag());
		}
		if (sendInfo.getText() != null && sendInfo.getText().length() > 0) {
			Logger.logVerbose("CommunicationManager", "packageid=" + hangqingErrorCount
					+ ", head.packageid=" + header.getFlags()
					+ ", needwaitdialog=" + sendInfo.isShowWaitDialog()
					+ ",textLength=" + textLen + ", text.length()="
					+ text.length() + ", head.getType()=0x"
					+ Integer.toHexString(header.getSequence()) + "\n" + text);
		}
		// 调用startTimer之前refreshIndex已经加1，所以这里用1而不是0
		if (isAlwaysSendable() && sendInfo.isRefreshRequest() && refreshIndex == 1) {
			startRefreshTimer(false);
		}
		// An HTTP frame 9001 packet is kept as pendingWaitRequest, which lets startHeartbeat
		// schedule the ReconnectTask.
		if (getCommunicatingType(sessionType) == 524288 && sendInfo.getFrameId() == 9001) {
			pendingWaitRequest = sendInfo;
			startHeartbeat();
		}
		sendBuffer(requestBytes, sendInfo.isDroppable(), sendInfo.getFrameId(),
				sendInfo.getPackageId(), sessionType);
	}

	/**
	 * Always stops the refresh timer. refresh also resets the refresh count and empties the
	 * refresh buffer; allow stops the heartbeat, and resetBuffer then also drops
	 * pendingWaitRequest.
	 */
	synchronized void resetConnection(boolean refresh, boolean resetBuffer, boolean allow) {
		stopRefreshTimer();

		if (refresh) {
			refreshCount = 0; // 重置屏幕刷新计数器
			clearRefreshQueue();
		}
		if (allow)
			stopHeartbeat(resetBuffer);
	}

	/**
	 * Frame sequence MAX_VALUE marks packets chooseFrameSeq exempts, so they are never recorded.
	 */
	private boolean shouldEncode(PacketInfo sendInfo, PacketHeader2 head) {
		return sendInfo.getRecordFlag() != 0
				&& head.getFlags() != Integer.MAX_VALUE;
	}

	/**
	 * Returns false when an entry with the same frame id, page id and equal non-null pageStr is
	 * already buffered, after linking the two instance ids; true means the caller should add it. A
	 * null pageStr never counts as a duplicate.
	 */
	private boolean isDuplicateBuffered(ConnectParams requestBean, int sessionType) {
		if (((Vector) requestBufferMap.get(sessionType)).size() > 0) {
			for (Iterator iterator = ((Vector) requestBufferMap.get(sessionType)).iterator(); iterator.hasNext();) {
				ConnectParams bean = (ConnectParams) iterator.next();
				if (bean != null
						&& requestBean.frameId == bean.frameId
						&& requestBean.pageId == bean.pageId
						&& (requestBean.pageStr != null && requestBean.pageStr
								.equals(bean.pageStr))) {
					InstanceIdPool.linkId(bean.instanceId, requestBean.instanceId);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Prefixes the data with packetSeq as a little-endian short and RSA-encrypts the result. Any
	 * failure, including a missing public key file, is caught and gives null.
	 */
	private byte[] wrapWithSeq(byte[] data) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		LittleEndianOutput dos = new LittleEndianOutput(bos);
		byte[] res = null, datas;
		try {
			dos.writeShort(packetSeq);
			dos.write(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		datas = bos.toByteArray();
		try {
			res = getRsaCipher().encrypt(datas, 0, datas.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null)
					dos.close();
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * Encryption applies only to frames that match the settings' sub menu and only once an
	 * encryptor exists. A buffer that does not parse as a header is sent unchanged.
	 */
	private byte[] encryptIfNeeded(byte[] buf, int sessionType) {
		byte[] data = buf;
		PacketHeader2 header = PacketHeader2.parse(data, 0, buf.length);
		if (header == null) {
			Logger.logVerbose("CommunicationManager", "encrypt::illegimate buf");
		} else {
			Logger.logSpeed(header.getChecksum(), -1, header.getBodyLength(), 6,
					"FRAME_REQUEST");
			if (useSocketTransport(header.getChecksum()) && encryptor != null) {
				data = encryptPacket(data, header, header.getChecksum());
			}
		}
		return data;
	}

	/**
	 * The plaintext is the header flags, packetSeq and the low 16 bits of the header sequence,
	 * each as a short, followed by the body.
	 */
	private byte[] encryptPacket(byte[] data, PacketHeader2 header, int frameId) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		LittleEndianOutput dos = new LittleEndianOutput(bos);
		try {
			dos.writeShort(header.getFlags());
			dos.writeShort(packetSeq);
			dos.writeShort(header.getSequence() & 0xFFFF);
			int textLen = header.getStatus();
			int dataLen = header.getExtra();
			boolean bSignEn = false;
			// Frame 2602 with both text and data encrypts only textLen bytes, taken dataLen bytes
			// past the header, and sends the data bytes in clear after the new header.
			if (textLen > 0 && dataLen > 0 && header.getChecksum() == 2602)
				bSignEn = true;
			if (bSignEn) {
				dos.write(data, header.getHeaderSize() + dataLen, textLen);
			} else if (textLen + dataLen > 0) {
				dos.write(data, header.getHeaderSize(), textLen + dataLen);
			}
			// 补齐到8字节块
			int redundancyLen = dos.getCount() % 8;
			if (redundancyLen > 0) {
				for (int i = redundancyLen; i < 8; i++) {
					dos.write(0);
				}
			}
			byte[] bEncryptData = bos.toByteArray();
			encryptor.crypt(bEncryptData, 0, bEncryptData.length, true);
			// The same stream is reused for the output: reset, then the rewritten header, then the
			// optional clear data, then the ciphertext.
			bos.reset();
			if (bSignEn) {
				// Bit 0x50000000 marks the split form and 0x10000000 the fully encrypted form. In
				// the second form extra becomes the ciphertext length minus dataLen.
				header.setSequence(header.getSequence() | 0x50000000);
				header.setExtra(bEncryptData.length);
			} else {
				header.setSequence(header.getSequence() | 0x10000000);
				header.setExtra(bEncryptData.length - dataLen);
			}
			header.writeHeader(dos);
			if (bSignEn)
				dos.write(data, header.getHeaderSize(), dataLen);
			dos.write(bEncryptData, 0, bEncryptData.length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bos.toByteArray();
	}

	private void createAndOpenSession(ServerInfo serverInfo) {
		Logger.logVerbose("CommunicationManager", "createAndOpenSession()");
		String address = serverInfo.getAddress();
		int connectType = serverInfo.getConnectType();
		int port = serverInfo.getPort();
		int tryFlag = 65536;
		int sessionType = serverInfo.getSessionType();
		ConnectionBase session = null;
		Logger.logVerbose("CommunicationManager", "createAndOpenSession()==>sessionType"
				+ sessionType);
		Logger.logVerbose(
				"CommunicationManager",
				"createAndOpenSession()==>CommunicatingType"
						+ getCommunicatingType(sessionType));
		switch (getCommunicatingType(sessionType)) {
		// HTTP uses the server's HTTP port and a connection code derived from netType, and records
		// tried flag 0x20000. Every other transport value, including 0, gets a SocketConnection
		// and flag 0x10000.
		case 524288: {
			port = serverInfo.getHttpPort();
			session = new HttpConnPool(sessionType);
			((HttpConnPool) session).setConnType(mapNetworkTypeToCode(netType));
			tryFlag = 131072;
			WebView.enablePlatformNotifications();
			Logger.logWithLevel("Http conn address=" + address + ":" + port, 'i');
		}
			break;
		default: {
			session = new SocketConnection(sessionType);
			WebView.disablePlatformNotifications();
			Logger.logWithLevel("Socket conn address=" + address + ":" + port,
					'i');
		}
			break;
		}
		// The new session replaces any map entry for its type. setConnectFlags keeps the earlier
		// tried bit, so trying a socket and then HTTP leaves both bits set, which is the state
		// hasBothTried checks.
		sessionMap.put(sessionType, session);
		setConnectFlags(tryFlag, sessionType);
		session.setReceiver((ChannelListener) this);
		session.setSink((PriorityListener) this);
		if (sessionType == 2) {
			usedServer = address;
		}
		session.setAddress(address);
		session.setPort(port);
		session.setStatus(connectType);
		// Enabled only when the network type just changed and the server's connect type is 4.
		session.setEnabled(lastNetType != netType && connectType == 4);
	}

	/**
	 * While hangqing is disconnected only the newest refresh request is kept; when connected the
	 * buffer is cleared once it holds more than 20.
	 */
	private void addToRefreshBuffer(PacketInfo request) {
		synchronized (refreshBuffer) {
			if (!connectedToHangqing) {
				refreshBuffer.removeAllElements();
			}
			if (refreshBuffer.size() > 20) {
				refreshBuffer.removeAllElements();
			}
			refreshBuffer.add(request);
		}
	}

	/**
	 * Reuses one ByteCipher and swaps its key for each new session key.
	 */
	private void initEncryptor(byte[] key) {
		if (encryptor == null) {
			encryptor = new ByteCipher(key);
		} else {
			encryptor.setKey(key);
		}
	}

	private void addToCbasQueue(PacketInfo requestBean) {
		synchronized (cbasSendBuffer) {
			if (cbasSendBuffer.size() > 20) {
				cbasSendBuffer.removeAllElements();
			}
			cbasSendBuffer.add(requestBean);
		}
	}

	/**
	 * Removes refresh entries of the given frame whose item ids include the page, and restarts the
	 * round at index 0 so the walk does not go past the shortened buffer.
	 */
	private void removeBufferedByPage(int frameId, int page) {
		synchronized (refreshBuffer) {
			if (refreshBuffer.size() > 0) {
				for (Iterator iterator = refreshBuffer.iterator(); iterator
						.hasNext();) {
					PacketInfo requestInfo = (PacketInfo) iterator.next();
					if (requestInfo.getFrameId() != frameId) {
						continue;
					}
					Vector itemIds = requestInfo.getItemIds();
					if (itemIds != null && itemIds.size() > 0)
						for (Integer itemId : (Vector<Integer>) itemIds) {
							if (itemId.intValue() == page) {
								iterator.remove();
								refreshIndex = 0;
							}
						}
				}
			}
		}
	}

	/**
	 * The weituo version of addToSendQueue: requests made while disconnected go to
	 * hangqingRetryQueue, which is cleared once it holds more than five.
	 */
	private void addToWeituoQueue(PacketInfo request) {
		synchronized (weituoSendBuffer) {
			if (!weituoConnected) {
				if (hangqingRetryQueue.size() > 5) {
					hangqingRetryQueue.removeAllElements();
				}
				hangqingRetryQueue.add(request);
			} else {
				if (weituoSendBuffer.size() > 20) {
					weituoSendBuffer.removeAllElements();
				}
				weituoSendBuffer.add(request);
			}
		}
	}

	/**
	 * Timeout callbacks for hangqing: 9 and 10 close the session and report states 6 and 5; 11
	 * sends the next queued request. The cbas log lines name these values as send failed, receive
	 * failed and send succeeded.
	 */
	private void handleHangqingStatus(int sessionType, int state) {
		switch (state) {
		case 9:
			closeSessionAndDisconnect();
			notifyStatusListeners(sessionType, 6);
			break;
		case 10:
			closeSessionAndDisconnect();
			notifyStatusListeners(sessionType, 5);
			break;
		case 11:
			sendHangqingRequest();
			break;
		default:
			break;
		}
	}

	private void handleCbasStatus(int wSessionType, int nDataNum) {
		switch (nDataNum) {
		case 9:
			Logger.logDebug("CommunicationManager", "CBAS 数据发送失败");
			closeCbasSession();
			notifyStatusListeners(wSessionType, 6);
			break;
		case 10:
			Logger.logDebug("CommunicationManager", "CBAS 数据接收失败");
			closeCbasSession();
			notifyStatusListeners(wSessionType, 5);
			break;
		case 11:
			Logger.logDebug("CommunicationManager", "CBAS 数据发送成功");
			break;
		default:
			break;
		}
	}

	private void handleWeituoStatus(int wSessionType, int nDataNum) {
		switch (nDataNum) {
		case 9:
			Logger.logDebug("CommunicationManager", "WEITUO 数据发送失败");
			closeWeituoSession();
			notifyStatusListeners(wSessionType, 6);
			break;
		case 10:
			Logger.logDebug("CommunicationManager", "WEITUO 数据接收失败");
			closeWeituoSession();
			notifyStatusListeners(wSessionType, 5);
			break;
		case 11:
			Logger.logDebug("CommunicationManager", "WEITUO 数据发送成功");
			sendRequestInBuffer(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces the low nibble. The values used are 1 (disconnect), 2 (connecting), 3 (connected)
	 * and 4 (disconnecting), as onNetworkConnected labels them.
	 */
	private void setSessionStatus(int status, int sessionType) {
		sessionStatusFlags[sessionType] = sessionStatusFlags[sessionType] & ~0xf
				| status;
	}

	/**
	 * force empties hangqingSendBuffer, resets the refresh count and queue and drops
	 * pendingWaitRequest; without force only the timers stop.
	 */
	private void resetStatusFlagsFrom(boolean force) {
		if (force && hangqingSendBuffer != null) {
			hangqingSendBuffer.removeAllElements(); // 释放掉缓存区的数据
		}
		resetConnection(force, force, true);
	}

	/**
	 * Writes the 0xf000 field: 262144 gives 0x1000 and 524288 gives 0x2000, but 0x3000 is ORed in
	 * on every call, so both bits tested by hasHttpCommFlag and hasSocketCommFlag end up set
	 * whatever value is passed.
	 */
	private void setSessionType(int sessionTypeValue, int sessionType) {
		int setFlag = 0;
		switch (sessionTypeValue) {
		case 262144:
			setFlag = 4096;
			break;
		case 524288:
			setFlag = 8192;
			break;
		default:
			break;
		}
		sessionStatusFlags[sessionType] = setFlag
				| (sessionStatusFlags[sessionType] & ~0xf000 | 0x3000);
	}

	/**
	 * Does nothing when the refresh buffer is empty or a task is already running. isHq starts the
	 * first run at once; otherwise the first run waits one interval.
	 */
	private void startRefreshTimer(boolean isHq) {
		if (refreshBuffer.size() <= 0) {
			Logger.logWithLevel(
					"startTimer fail, m_Array_Refresh_Request size="
							+ refreshBuffer.size(),
					'e');
		} else if (refreshTask == null) {
			if (refreshTimer == null) {
				refreshTimer = new Timer();
			}
			Logger.logDebug(
					"CommunicationManager",
					"************************************************startTimer time="
							+ new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ")
									.format(new Date(System.currentTimeMillis())));
			// Counted before the interval is chosen, so the 50th start already uses 30000 ms.
			refreshCount++;
			refreshTask = new HeartbeatTask(this);

			if (isHq) {
				refreshTimer.schedule(refreshTask, 0L, getRefreshInterval());
			} else {
				int interval = getRefreshInterval();
				refreshTimer.schedule(refreshTask, interval, interval);
			}
		}
	}

	/**
	 * Replaces the transport field (0xc0000) with 0, 262144 or 524288.
	 */
	private void setSessionCommType(int method, int sessionType) {
		sessionStatusFlags[sessionType] = sessionStatusFlags[sessionType] & ~0xc0000
				| method;
		if (getCommunicatingType(sessionType) == 524288) {
		}
	}

	private void stopHeartbeat(boolean resetBuffer) {
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
		if (resetBuffer && pendingWaitRequest != null) {
			pendingWaitRequest = null;
		}
	}

	/**
	 * 0 clears both tried bits. Any other value is ORed in next to the bits already there, so
	 * 0x10000 followed by 0x20000 gives 0x30000.
	 */
	private void setConnectFlags(int connectFlags, int sessionType) {
		if (connectFlags == 0) {
			sessionStatusFlags[sessionType] = sessionStatusFlags[sessionType] & ~0x30000;
		} else {
			int preConnectingStatus = sessionStatusFlags[sessionType] & 0x30000;
			sessionStatusFlags[sessionType] = preConnectingStatus
					| sessionStatusFlags[sessionType] & ~0x30000 | connectFlags;
		}
	}

	/**
	 * lastStatus is updated even when no listener is registered, so registerStatusChangeListener
	 * can replay it. Callers pass a session type as the first argument.
	 */
	final void notifyStatusListeners(int status, int notificationState) {
		lastStatus = notificationState;
		if (statusListeners != null) {
			for (Iterator iterator = statusListeners.iterator(); iterator
					.hasNext();) {
				StateListener listener = (StateListener) iterator.next();
				listener.onStateChanged(status, notificationState);
			}
		}
	}

	/**
	 * For each recorded package id, removes the first reply-buffer entry with that id; the id list
	 * is cleared even when that buffer is empty.
	 */
	private synchronized void removeAckedRequests(int type) {
		int len = sentPackageIds.size();
		if (len > 0) {
			if (replyBufferMap != null
					&& ((Vector) replyBufferMap.get(type)).size() > 0) {
				for (int i = 0; i < len; i++) {
					int packageId = ((Integer) sentPackageIds.get(i))
							.intValue();
					for (Iterator itemids = ((Vector) replyBufferMap
							.get(type)).iterator(); itemids.hasNext();) {
						PacketInfo packageInfo = (PacketInfo) itemids.next();
						if (packageInfo != null
								&& packageInfo.getPackageId() == packageId) {
							itemids.remove();
							break;
						}
					}
				}
			}
			sentPackageIds.clear();
		}
	}

	/**
	 * Despite its name, this decides encryption: it is true when the frame matches the settings'
	 * sub menu, and false when there are no settings.
	 */
	private boolean useSocketTransport(int frameId) {
		EqDataManager dataManager = AppHolder.getFrame().getSettings();
		return dataManager != null ? dataManager.matchesSubMenu(frameId) : false;
	}

	private boolean hasSession(int sessionType) {
		return getSession(sessionType) != null;
	}

	/**
	 * Hangqing session events: 4 is a socket connection and 5 an HTTP connection. Both mark status
	 * 3, pin the transport and save the server that worked. 7 marks disconnected, 8 (connect
	 * failed) and 10 (timeout) move on to the next server, and 11 closes the session.
	 */
	private void handleHangqingEvent(int status) {
		switch (status) {
		case 1:
			if (getCommunicatingType(0) == 524288)
				notifyStatusChanged(0);
			break;
		case 4: {
			setSessionType(getCommunicatingType(0), 0);
			setSessionStatus(3, 0);
			if (getCommunicatingType(0) != 262144) {
				setSessionCommType(262144, 0);
			}
			notifyStatusChanged(0);
			if (serverInfoProvider != null)
				this.serverInfoProvider.saveDynamicServer(currentServerInfo,
						getUsedServerName(), netType, networkInfo.getOperatorType());
			switch (netType) {
			case 3:
			case 4:
			case 5:
			case 6:
				// A socket connection over a wap network type marks the network available.
				networkInfo.setAvailable(true);
				break;
			default:
				break;
			}
		}
			break;
		case 5: {
			setSessionType(getCommunicatingType(0), 0);
			setSessionStatus(3, 0);
			if (getCommunicatingType(0) != 524288) {
				setSessionCommType(524288, 0);
			}
			if (serverInfoProvider != null)
				this.serverInfoProvider.saveDynamicServer(currentServerInfo,
						getUsedServerName(), netType, networkInfo.getOperatorType());
		}
			break;
		case 7: {
			connectedToHangqing = false;
			setSessionStatus(1, 0);
		}
			break;
		case 8: {
			closeSessionAndDisconnect();
			Logger.logInfo("sendlog", "Comm Session.SESSION_STATUS_CONNECT_FAIL");
			connectNext(false);
		}
			break;
		case 10: {
			// Read before closing, because closing removes the session this check looks at. A
			// socket that timed out on a wap type asks connectNext to change transport.
			boolean changeFlag = getSession(0) instanceof SocketConnection
					&& (netType == 3 || netType == 4 || netType == 6 || netType == 5);
			closeSessionAndDisconnect();
			Logger.logInfo("sendlog", "Comm Session.SESSION_STATUS_CONNECTION_TIMEOUT");
			connectNext(changeFlag);
		}
			break;
		case 11:
			closeSessionAndDisconnect();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends frame 9001 with an empty page list and type 0x60000, the same form stopPageRefresh
	 * uses. A true bCanUseZip hides the wait dialog.
	 */
	private void stopIndexBarRefresh() {
		StringBuffer buffer = new StringBuffer();
		PageListBuilder.appendPageId(buffer, 9001);
		buffer.append("pageList=").append("\r\n");
		Logger.logVerbose("test222", "\u505c\u6b62\u6307\u6570\u6761\u65f6\u65f6\u6570\u636e \n" + buffer.toString());
		sendRequest(9001, null, 393216, buffer.toString(), null, 0, 0, 4,
				65280, true, 0, false, false);
	}

	/**
	 * Cbas session events: 4 reports the connection, 7 clears cbasConnected, and 8 or 10 closes
	 * the session and reopens it on the static cbas server.
	 */
	private void handleCbasEvent(int status) {
		switch (status) {
		case 1:
			Logger.logDebug("CommunicationManager", "CBAS session正在建立连接");
			break;
		case 4:
			Logger.logDebug("CommunicationManager", "CBAS session连接成功");
			notifyStatusChanged(1);
			break;
		case 7:
			Logger.logDebug("CommunicationManager", "CBAS session连接断开");
			cbasConnected = false;
			break;
		case 8:
			Logger.logDebug("CommunicationManager", "CBAS session连接失败");
			closeCbasSession();
			reconnectCbas();
			break;
		case 10:
			Logger.logDebug("CommunicationManager", "CBAS session连接超时");
			closeCbasSession();
			reconnectCbas();
		case 11:
			Logger.logDebug("CommunicationManager", "CBAS session重连");
			break;
		default:
			break;
		}
	}

	private synchronized void clearRefreshTimerState() {
		removeAckedRequests(0);
	}

	/**
	 * Weituo session events: 4 reports the connection and flushes the requests parked while
	 * disconnected; 8 and 10 close the session and reopen it on the static weituo server.
	 */
	private void handleWeituoEvent(int status) {
		switch (status) {
		case 1:
			Logger.logDebug("CommunicationManager", "WeiTuo session正在建立连接");
			break;
		case 4:
			Logger.logDebug("CommunicationManager", "WeiTuo session连接成功");
			notifyStatusChanged(2);
			// Requests queued while connecting are sent now.
			restoreWeituoQueue();
			sendRequestInBuffer(2);
			break;
		case 7:
			Logger.logDebug("CommunicationManager", "WeiTuo session连接断开");
			weituoConnected = false;
			break;
		case 8:
			Logger.logDebug("CommunicationManager", "WeiTuo session连接失败");
			closeWeituoSession();
			reconnectWeituo();
			break;
		case 10:
			Logger.logDebug("CommunicationManager", "WeiTuo session连接超时");
			closeWeituoSession();
			reconnectWeituo();
		case 11:
			Logger.logDebug("CommunicationManager", "WeiTuo session重连");
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the previous type so createAndOpenSession can tell that the network changed.
	 */
	private void setNetType(int netType) {
		lastNetType = this.netType;
		this.netType = netType;
	}

	/**
	 * Returns false only after forcing a full disconnect and connectNext, which happens when
	 * hangqing is disconnected and authRetryCount has reached 3; sendRequestInBuffer then skips
	 * sending.
	 */
	private boolean checkAuthRetry() {
		if (connectedToHangqing) {
			Logger.logDebug("CommunicationManager", "m_bConnectToHangqingServer=" + true
					+ ",reTryAuthTime=" + authRetryCount);
			if (authRetryCount > 0) {
				authRetryCount = 0;
			}
		} else {
			Logger.logDebug("CommunicationManager", "m_bConnectToHangqingServer=" + false
					+ ",reTryAuthTime=" + authRetryCount);
			if (authRetryCount >= 3) {
				Logger.logDebug("CommunicationManager", "m_bConnectToHangqingServer="
						+ false + ",reTryAuthTime=" + authRetryCount);
				authRetryCount = 0;
				disconnectAll(false);
				connectNext(false);
				return false;
			}
		}
		return true;
	}

	// 取出优先级最高的行情请求
	private PacketInfo pollHangqingRequest() {
		// Picks the highest-priority request; on a tie the earliest one stays, because only a
		// strictly greater priority replaces it. Priorities [1, 3, 3] select index 1. Null entries
		// are skipped; if all entries are null, element 0 is removed and null is returned.
		PacketInfo sendInfo = null;
		synchronized (hangqingSendBuffer) {
			int v = hangqingSendBuffer.size();
			if (connectedToHangqing && v != 0) {
				int idx = 0;
				PacketInfo pkg;
				for (int i = 0; i < v; i++) {
					pkg = ((PacketInfo) hangqingSendBuffer.elementAt(i));
					if (pkg != null) {
						if (sendInfo == null) {
							idx = i;
							sendInfo = pkg;
						} else if (pkg.getPriority() > sendInfo
								.getPriority()) {
							idx = i;
							sendInfo = pkg;
						}
					}
				}
				if (idx >= 0 && idx < v) {
					hangqingSendBuffer.removeElementAt(idx);
				}
			}
			return sendInfo;
		}
	}

	private boolean hasHttpCommFlag(int sessionType) {
		return (sessionStatusFlags[sessionType] & 0x1000) == 4096;
	}

	/**
	 * Cbas requests go out first-in first-out, only while cbasConnected is true.
	 */
	private PacketInfo pollCbasRequest() {
		synchronized (cbasSendBuffer) {
			PacketInfo packageInfo;
			int v = cbasSendBuffer.size();
			if (cbasConnected && v != 0) {
				packageInfo = (PacketInfo) cbasSendBuffer.elementAt(0);
				cbasSendBuffer.removeElementAt(0);
			} else {
				packageInfo = null;
			}
			return packageInfo;
		}
	}

	private boolean hasSocketCommFlag(int sessionType) {
		return (sessionStatusFlags[sessionType] & 0x2000) == 8192;
	}

	public int getNetType() {
		return netType;
	}

	/**
	 * A custom server setting always reconnects to that server. Within 36000 ms of the last
	 * hangqing connection the indicated server is kept if the app info still marks one; after that
	 * window the mark is cleared.
	 */
	public void reConnectAllServer(int status) {
		Logger.logVerbose("CommunicationManager", "reConnectAllServer==noticeType==>"
				+ status);
		PushPacket receiver = AppServiceFacade.getAppInfo();
		if (null != receiver) {
			if (isDiySever()) {
				reConnectIndicatedServer(getDiyServerIndex(), false);
				return;
			}
			if (System.currentTimeMillis() - reconnectTimestamp <= 36000L) {
				Logger.logInfo("sendlog", "reConnectAllServer 10分钟之内");
				if (receiver.isIndicatedServer()) {
					reConnectIndicatedServer(getDiyServerIndex(), false);
					return;
				}
			} else
				receiver.setIndicatedServer(false);
		}
		// A full reconnect: close the window, rebuild the server list for this network and
		// operator, disconnect, notify, clear the tried flags, pick a transport, then try the next
		// server.
		reconnectTimestamp = 0L;
		serverInfoProvider.resetForNetwork(netType, networkInfo.getOperatorType());
		disconnectAll(false);
		notifyStatusListeners(0, status);
		setConnectFlags(0, 0);
		selectTransportByNetwork(0);
		Logger.logInfo("sendlog", "Comm reConnectAllServer " + status);
		connectNext(false);
	}

	/**
	 * Walks backwards so removing an entry does not skip the one after it; instanceId -1 matches
	 * any instance.
	 */
	public void removeRequestFromBuffer(int pageId, int instanceId, int sessionType) {
		int a_size = ((Vector) requestBufferMap.get(sessionType)).size();
		for (int i = a_size - 1; i >= 0; i--) {
			if (((ConnectParams) ((Vector) requestBufferMap
					.get(Integer.valueOf(sessionType))).get(i)).pageId == pageId
					&& (instanceId == -1 || ((ConnectParams) ((Vector) requestBufferMap
							.get(Integer.valueOf(sessionType))).get(i)).instanceId == instanceId)) {
				((Vector) requestBufferMap.get(sessionType)).remove(i);
			}
		}
	}

	/**
	 * Ignored when frameId is -1. A page id of -1 sends an empty page list, which the HTTP path in
	 * sendRequestWithType does not turn into a refresh request.
	 */
	public void requestPageRefresh(int frameId, int pageId, int wItemID, int wMethodID,
			String pageStr, boolean bDrop) {
		StringBuffer packageStr = null;
		if (frameId != -1) {
			packageStr = new StringBuffer();
			PageListBuilder.appendPageId(packageStr, frameId);
			packageStr.append("pageList=");
			if (pageId != -1) {
				packageStr.append(wItemID);
				packageStr.append("\r\n");
				PageListBuilder.appendPageItem(packageStr, pageId, wItemID, pageStr);
			} else {
				packageStr.append("\r\n");
			}
			Vector _itemIDVect = new Vector();
			_itemIDVect.add(Integer.valueOf(pageId));
			sendRequest(frameId, _itemIDVect, wMethodID, packageStr.toString(), null,
					0, 0, 4, 0x0000FF00, true, 0, true, bDrop);
		}
	}

	/**
	 * Same as the full overload with bNeedResponse set to true.
	 */
	public void request(int frameId, int pageId, int wItemID, int wMethodID,
			String pageStr, boolean bDrop, boolean bNeedWaitDlg,
			int sessionType) {
		request(frameId, pageId, wItemID, wMethodID, pageStr, bDrop,
				bNeedWaitDlg, true, sessionType);
	}

	public void request(int frameId, int pageId, int wItemID, int wMethodID,
			String pageStr, boolean bDrop, boolean bNeedWaitDlg, boolean bNeedResponse,
			int sessionType) {
		// Frame -1 means the current frame, or 0 when there is none.
		if (frameId == -1) {
			frameId = currentFrameId == -1 ? 0 : currentFrameId;
		}
		if (pageId != -1) {
			// Over HTTP, old refresh entries for this page are dropped so the new request does not
			// repeat them.
			if (getCommunicatingType(sessionType) == 524288) {
				removeBufferedByPage(frameId, pageId);
			}
			addRequestToBuffer(frameId, pageId, wItemID, pageStr, sessionType);
		}
		StringBuffer packageStr = new StringBuffer();
		PageListBuilder.appendPageId(packageStr, frameId);
		// The packet lists every buffered page of this session first and then this page again, or
		// the raw pageStr when pageId is -1.
		PageListBuilder.appendItems(packageStr,
				((Vector) requestBufferMap.get(Integer.valueOf(sessionType))), false, frameId);
		if (pageId == -1) {
			packageStr.append(pageStr);
			pageId = 0x0000FF00;
		} else {
			PageListBuilder.appendPageItem(packageStr, pageId, wItemID, pageStr);
		}
		Vector _itemIDVect = new Vector();
		_itemIDVect.add(Integer.valueOf(pageId));
		// bDrop takes the bCanUseZip slot, so a true bDrop hides the wait dialog; bNeedResponse
		// becomes the droppable flag, and the priority is 1.
		sendRequestWithType(frameId, _itemIDVect, wMethodID, packageStr.toString(), null,
				0, 0, 4, 0x0000FF00, bDrop, 1, bNeedWaitDlg, bNeedResponse, sessionType);
		if (pageId != -1) {
			// 发送完请求后，将请求从请求缓存中移除
			removeRequestFromBuffer(pageId, -1, sessionType);
		}
	}

	/**
	 * Changing to another frame, or having no current frame, clears this session's buffer first;
	 * frame 0xFFF0 is exempt and adds to the current buffer. For example, a current frame 2205
	 * followed by frame 2601 starts an empty buffer.
	 */
	public void addRequestToBuffer(int frameId, int pageId, int methodId, String pageStr,
			int sessionType) {
		if (currentFrameId == -1
				|| (currentFrameId != frameId && frameId != 0xFFF0)) {
			clearRequestBuffer(sessionType);
		}
		currentFrameId = frameId;
		if (frameId != -1) {
			// Page ids -1 and -2 are rejected and logged unless methodId is -1.
			if ((pageId != -2 && pageId != -1) || methodId == -1) {
				removeRequestFromBuffer(pageId, methodId, sessionType);
				ConnectParams requestBean = new ConnectParams(this, frameId, pageId,
						methodId, pageStr);
				if (isDuplicateBuffered(requestBean, sessionType)) {
					((Vector) requestBufferMap.get(sessionType))
							.add(requestBean);
				}
			} else {
				Logger.logToSink("CommunicationManager| addRequestToBuffer | (pageid or instanceid error) frameid = "
						+ frameId
						+ "   pageid = "
						+ pageId
						+ "  instanceid = "
						+ methodId);
			}
		} else {
			Logger.logToSink("CommunicationManager| addRequestToBuffer | (frameid error) frameid = "
					+ frameId + "   pageid = " + pageId);
		}
	}

	/**
	 * Session-0 binary request: bNeedResponse takes the bCanUseZip slot (hides the wait dialog),
	 * bNeedWaitDlg marks it automatic, and bDrop becomes the droppable flag.
	 */
	public void sendBinaryRequest(int frameId, int pageId, int method, byte[] requestBody,
			int offset, int len, boolean bNeedResponse, boolean bNeedWaitDlg, boolean bDrop) {
		Vector _itemIDVect = new Vector();
		_itemIDVect.add(Integer.valueOf(pageId));
		sendRequest(frameId, _itemIDVect, method, null, requestBody, offset, len,
				4, 0x0000FF00, bNeedResponse, 1, bNeedWaitDlg, bDrop);
	}

	public void sendBinaryRequest(int frameId, int pageId, int method, byte[] requestBody,
			int offset, int len, boolean bNeedResponse, boolean bNeedWaitDlg, boolean bDrop, int sessionType) {
		Vector _itemIDVect = new Vector();
		_itemIDVect.add(Integer.valueOf(pageId));
		sendRequestWithType(frameId, _itemIDVect, method, null, requestBody, offset, len,
				4, 0x0000FF00, bNeedResponse, 1, bNeedWaitDlg, bDrop, sessionType);
	}

	/**
	 * Reconnects to the servers of one operator type. Setting the transport to 0 makes
	 * createAndOpenSession build a socket session on the next attempt.
	 */
	public void reConnectIndicatedServer(int operatorType, boolean isNeedNotice) {
		reconnectTimestamp = 0L;
		serverInfoProvider.resetList(operatorType);
		if (isNeedNotice) {
			Logger.logDebug("sendlog", "reConnectIndicatedServer isNeedNotice="
					+ isNeedNotice);
			notifyStatusListeners(0, 10);
		}
		disconnectAll(false);
		setConnectFlags(0, 0);
		setSessionCommType(0, 0);
		Logger.logInfo("sendlog", "Comm reConnIndicatedS operatorType="
				+ operatorType + ",isNeedNotice=" + isNeedNotice);
		connectNext(false);
	}

	/**
	 * Over a socket, leaving a common-menu page for a page that is not common menu stops that
	 * page's refresh, and leaving a flag1 page stops the index bar. Over HTTP, leaving any
	 * common-menu page drops its pooled frames and data id and resets refresh; the heartbeat stops
	 * only when the destination is not common menu.
	 */
	public void onPageChanged(EqPageNode destPage) {
		EqPageNode currentPage = AppServiceFacade.getAppHandler();
		if (currentPage != null) {
			int currId = currentPage.getValue();
			int destId = -1;
			if (destPage != null) {
				destId = destPage.getValue();
			}
			EqDataManager dataManager = AppServiceFacade.getTableProvider();
			if (dataManager != null) {
				switch (getCommunicatingType(0)) {
				case 262144:
					if (currId != destId && dataManager.matchesCommonMenu(currId) && !dataManager.matchesCommonMenu(destId)) {
						stopPageRefresh(currId);
					}
					if (currId != destId && currentPage.isFlag1()
							&& (destPage == null || !destPage.isFlag1())) {
						stopIndexBarRefresh();
					}
					break;
				case 524288:
					if (dataManager.matchesCommonMenu(currId)) {
						boolean needRefresh = !dataManager.matchesCommonMenu(destId);
						ConnectionBase session = getSession(0);
						if (currId != destId && session instanceof HttpConnPool) {
							((HttpConnPool) session).removeFrames(currId);
						}
						if (curDataId != -1) {
							curDataId = -1;
						}
						resetConnection(true, false, needRefresh);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Starts only from status 1. The status change and the retry count happen under the monitor,
	 * so two callers cannot both start a connection; the server index then moves on for the next
	 * attempt.
	 */
	public void connect(ServerInfo serverInfo) {
		Logger.logVerbose("CommunicationManager", "connect()");
		if (serverInfo == null) {
			Logger.logVerbose("CommunicationManager", "connect()==serverInfo == null");
			return;
		}
		synchronized (this) {
			if (getFlagNibble(0) != 1)
				return;
			setSessionStatus(2, 0);
			incrementRetryCount(0);
		}
		currentServerInfo = serverInfo;
		createAndOpenSession(serverInfo);
		serverInfoProvider.advanceServerIndex();
	}

	/**
	 * Must run before any connect or reconnect path. The record stores are the shared singletons,
	 * and netType starts from NetworkStatus.
	 */
	public void init(ServerManager serverInfoProvider, NetworkStatus networkInfo) {
		this.serverInfoProvider = serverInfoProvider;
		packetHeadStore = PeriodManager.getInstance();
		packetCache = RequestRecordManager.getInstance();
		netType = networkInfo.getNetType();
		this.networkInfo = networkInfo;
	}

	public void setConnectionListener(ConnectionListener requestListener) {
		this.requestListener = requestListener;
	}

	public void setResultListener(ResultListener listener) {
		this.sessionListener = listener;
	}

	/**
	 * Null and duplicate listeners are ignored. A new listener is told state 4 or 7 if that was
	 * the last one; otherwise registering it triggers a full reconnect with notice 7.
	 */
	public void registerStatusChangeListener(StateListener l) {
		if (l != null) {
			if (statusListeners == null) {
				statusListeners = new ArrayList();
			}
			if (!statusListeners.contains(l)) {
				statusListeners.add(l);
				Logger.logDebug("CommunicationManager", "registerStatusChangeListener and notify last status:" + lastStatus);
				switch (lastStatus) {
				case 4:
				case 7:
					l.onStateChanged(0, lastStatus);
					break;
				default:
					reConnectAllServer(7);
					break;
				}
			}
		}
	}

	public void setPackageDeliverer(PackageDeliverer deliverer) {
		pushListener = deliverer;
	}

	/**
	 * Appends a diagnostic summary; getDns starts a getprop process on the calling thread.
	 */
	public void appendNetworkInfo(StringBuffer descr) {
		descr.append("\nserver=").append(getSessionAddress(2));
		descr.append("\nport=").append(getCurrentPort());
		descr.append("\nusedserver=").append(usedServer);
		descr.append("\nnettype=").append(getNetTypeName());
		descr.append("\noperatortype=").append(getOperatorName());
		descr.append("\napntype=").append(getApnName());
		descr.append("\ncommname=").append(getCommName());
		descr.append("\ndns=").append(getDns());
	}

	public void setNetworkCallback(ConnectCallback listener) {
		if (networkInfo != null)
			networkInfo.setCallback(listener);
	}

	/**
	 * With a current server and no change requested, this only registers ConnectNextCallback.
	 * Otherwise the tried flags decide. With both tried it reports state 3 or 9. With only the
	 * socket tried it switches to HTTP. With only HTTP tried it switches to a socket.
	 */
	public void connectNext(boolean changeFlag) {
		ServerInfo serverInfo = serverInfoProvider.getCurrentServer();
		if (serverInfo == null || changeFlag) {
			Logger.logDebug("sendlog", "Comm connectNext serverInfo=null || changeSocketCommUseWapFlag=" + changeFlag);
			Logger.logDebug("HXNetworkManager", "getNetworkConnectionStatus=" + networkInfo.getConnectionStatus());
			Logger.logDebug("CommunicationManager", "serverInfo == null || changeSocketCommUseWapFlag " + changeFlag);
			if (hasBothTried(0)) {
				switch (networkInfo.getConnectionStatus()) {
				case 0:
					notifyStatusListeners(0, 3);
					break;
				default:
					notifyStatusListeners(0, 9);
					break;
				}
			} else if (!hasHttpTried(0) && hasSocketTried(0)) { // 切换为HTTP方式
				// The WorkerThread starts at most once per instance, and only when a transport
				// change was asked for and the network state is not 1.
				if (networkInfo.getNetworkState() != 1 && changeFlag && !httpFallbackTried) {
					httpFallbackTried = true;
					new WorkerThread(this).start();
				}
				serverInfoProvider.resetServerIndex();
				closeSessionAndDisconnect();
				setSessionCommType(524288, 0);
				Logger.logInfo("sendlog", "Comm !hasHttpTryConnect() && hasSocketTryConnect()");
				// After switching transport it calls itself again with a reset server list; this
				// outer call then also registers its own callback below.
				connectNext(false);
			} else if (hasHttpTried(0) && !hasSocketTried(0)) { // 切换为Socket方式
				serverInfoProvider.resetForNetwork(netType, networkInfo.getOperatorType());
				closeSessionAndDisconnect();
				setSessionCommType(262144, 0);
				Logger.logInfo("sendlog", "Comm hasHttpTryConnect() && !hasSocketTryConnect()");
				connectNext(false);
			}
		}
		Logger.logInfo("sendlog", "Comm connectNext " + (serverInfo == null ? null : serverInfo.toString()) + ", changeFlag=" + changeFlag);
		setNetworkCallback(new ConnectNextCallback(this, serverInfo));
	}

	/**
	 * Received bytes are handed to the PackageDeliverer; without one they are dropped.
	 */
	@Override
	public void onReceive(byte[] data, int start, int channel, int result) {
		if (pushListener != null)
			pushListener.enqueue(data, start, channel, result);
	}

	public void sendBuffer(byte[] requestData, boolean bDrop, int frameId, int packageId) {
		sendBuffer(requestData, bDrop, frameId, packageId, 0);
	}

	/**
	 * The session is locked while it sends so two sends cannot interleave. A NullPointerException
	 * from the send is treated as the network going away and stops the hangqing timers.
	 */
	public void sendBuffer(byte[] requestData, boolean bDrop, int frameId, int packageId, int sessionType) {
		Logger.logWithLevel("sendBuffer() with buffer packageid=" + packageId
				+ ", frameid=" + frameId + " ,sessionType= " + sessionType, 'e');
		Logger.logDebug("BufferCheck", "sendBuffer() with buffer packageid=" + packageId
				+ ", frameid=" + frameId + " ,sessionType= " + sessionType);
		ConnectionBase session = getSession(sessionType);
		if (session != null) {
			try {
				synchronized (session) {
					session.send(encryptIfNeeded(requestData, sessionType), bDrop, frameId, packageId);
				}
			} catch (NullPointerException e) {
				resetConnection(false, false, true);
				Logger.logWithLevel("sendBuffer Fail!!! reason: session is null, maybe network just off!", 'e');
			}
		} else {
			switch (sessionType) {
			case 0:
				resetConnection(false, false, true);
				Logger.logWithLevel("sendBuffer Fail!!! reason: Hangqing session is null, maybe network just off!", 'e');
				break;
			case 1:
				Logger.logWithLevel("sendBuffer Fail!!! reason: CBAS session is null, maybe network just off!", 'e');
				break;
			case 2:
				Logger.logWithLevel("sendBuffer Fail!!! reason: WEITUO session is null, maybe network just off!", 'e');
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Searches newest first; true means a packet with that id is still among the last 20 sent.
	 */
	public boolean hasSentPackage(int packageId, int type) {
		if (replyBufferMap != null) {
			int v = ((Vector) replyBufferMap.get(type)).size();
			for (int i = v - 1; i >= 0; i--) {
				PacketInfo request = (PacketInfo) ((Vector) replyBufferMap
						.get(type)).get(i);
				if (request != null && request.getPackageId() == packageId) {
					return true;
				}
			}
		}
		return false;
	}

	public NetworkStatus getNetworkStatus() {
		return networkInfo;
	}

	/**
	 * Also resets currentFrameId, which is shared by all session types, so the next
	 * addRequestToBuffer on any session clears that session's buffer first.
	 */
	public void clearRequestBuffer(int sessionType) {
		((Vector) requestBufferMap.get(sessionType)).clear();
		currentFrameId = -1;
	}

	@Override
	public void onTimeoutChanged(int channel, int status) {
		if (channel == 0) {
			handleHangqingStatus(0, status);
		} else if (channel == 1) {
			handleCbasStatus(1, status);
		} else if (channel == 2) {
			handleWeituoStatus(1, status);
		}
	}

	public void unregisterStatusChangeListener(StateListener l) {
		if (statusListeners != null) {
			statusListeners.remove(l);
		}
	}

	/**
	 * Re-sends the buffered pages of every session type that has some, for the current frame. A
	 * socket session gets one combined request; an HTTP session gets one request per buffered
	 * page.
	 */
	public void sendBufferedRequests(boolean needWaitDlg) {
		int protState = 0;
		for (int i = 0; i < ConnectionBase.types.length; i++) {
			protState = ConnectionBase.types[i];
			if (currentFrameId != -1
					&& ((Vector) requestBufferMap.get(protState)).size() > 0) {
				if (getCommunicatingType(protState) == 262144) {
					StringBuffer strRequest = new StringBuffer();
					PageListBuilder.appendPageId(strRequest, currentFrameId);
					PageListBuilder.appendItems(strRequest, (Vector) requestBufferMap
							.get(Integer.valueOf(protState)), true, currentFrameId);
					Vector _itemIDVect = new Vector();
					bufferedCount = PageListBuilder.appendSubPages(strRequest,
							(Vector) requestBufferMap.get(Integer.valueOf(protState)),
							_itemIDVect);
					sendRequestWithType(currentFrameId, _itemIDVect, 0x10000,
							strRequest.toString(), null, 0, 0, 4, 0x0000FF00,
							needWaitDlg, bufferedCount, false, true,
							protState);
				} else if (getCommunicatingType(protState) == 524288) {
					StringBuffer strRequest = new StringBuffer();
					bufferedCount = ((Vector) requestBufferMap.get(protState)).size();
					ArrayList normalRequestIds = new ArrayList();
					for (Iterator iterator = ((Vector) requestBufferMap
							.get(protState)).iterator(); iterator
							.hasNext();) {
						ConnectParams key = (ConnectParams) iterator.next();
						normalRequestIds.add(Integer.valueOf(key.pageId));
					}
					for (int j = 0; j < bufferedCount; j++) {
						strRequest.setLength(0);
						PageListBuilder.appendPageId(strRequest, currentFrameId);
						PageListBuilder.appendItems(strRequest,
								(Vector) requestBufferMap.get(Integer.valueOf(protState)),
								true, currentFrameId);
						Vector _itemIDVect = new Vector();
						int itemId = PageListBuilder.appendParams(strRequest,
								(ConnectParams) ((Vector) requestBufferMap
										.get(Integer.valueOf(protState))).get(j),
								_itemIDVect);
						// From the second HTTP request on, a false needWaitDlg turns true and
						// stays true; in the bCanUseZip slot that hides the wait dialog, so only
						// the first request can show it.
						if (!needWaitDlg && j > 0) {
							needWaitDlg = !needWaitDlg;
						}
						sendRequestWithType(currentFrameId, _itemIDVect, 0x10000,
								strRequest.toString(), null, 0, 0, 4,
								0x0000FF00, needWaitDlg, itemId, false,
								true, protState);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the server list, reports state 7 for the chosen server's session type (0 when there
	 * is no server), and waits for the network callback to connect.
	 */
	public void changeServer() {
		serverInfoProvider.init(netType, networkInfo.getOperatorType());
		ServerInfo serverInfo = serverInfoProvider.getCurrentServer();
		int sessionType;
		if (serverInfo != null) {
			sessionType = serverInfo.getSessionType();
			notifyStatusListeners(sessionType, 7);
		} else {
			sessionType = 0;
		}
		setNetworkCallback(new ConnectStepCallback(this, sessionType));
	}

	/**
	 * Sends an empty page list with type 0x60000 for a common-menu frame. Frame -1 with an empty
	 * hangqing buffer returns straight away.
	 */
	public void stopPageRefresh(int frameId) {
		if (frameId == -1
				&& ((Vector) requestBufferMap.get(0)).size() <= 0) {
			return;
		}
		EqDataManager dataManager = AppServiceFacade.getTableProvider();
		if (dataManager != null && dataManager.matchesCommonMenu(frameId)) {
			StringBuffer sb_packageStr = new StringBuffer();
			PageListBuilder.appendPageId(sb_packageStr, frameId);
			sb_packageStr.append("pageList=").append("\r\n"); // 空的刷新列表
			sendRequest(frameId, null, 0x60000, sb_packageStr.toString(),
					null, 0, 0, 4, 0x0000FF00, true, 0, false, false);
		}
	}

	@Override
	public void onPriorityChanged(int channel, int status) {
		if (channel == 0) {
			handleHangqingEvent(status);
		} else if (channel == 1) {
			handleCbasEvent(status);
		} else if (channel == 2) {
			handleWeituoEvent(status);
		}
	}

	/**
	 * Frame 0x232A is 9002, which chooseFrameSeq gives sequence MAX_VALUE, so these notices are
	 * never recorded. Pausing over HTTP also resets refresh and drops pendingWaitRequest.
	 */
	public void notifyHidden(boolean isPause) {
		sendRequest(0x232A, null, 0x10000, isPause ? "[frame]\r\nid=9002\r\nhidden=1\r\n"
				: "[frame]\r\nid=9002\r\nhidden=0\r\n", null, 0, 0, 4,
				0x0000FF00, true, 0, true, false);
		if (getCommunicatingType(0) == 524288 && isPause) {
			resetConnection(true, true, true);
		}
	}

	/**
	 * Falls back to the host's current page id when no frame is buffered.
	 */
	public void stopCurrentPageRefresh() {
		int bufferedPageId = currentFrameId;
		if (bufferedPageId == -1 && AppServiceFacade.getHost() != null
				&& AppServiceFacade.getHost().getCurrentPageState() != null) {
			bufferedPageId = AppServiceFacade.getHost().getCurrentPageState().getPageId();
		}
		EqPageNode destPage = AppServiceFacade.getAppHandler();
		if (destPage != null
				&& bufferedPageId == destPage.getValue()
				&& destPage.isFlag1()) {
			stopIndexBarRefresh();
		}
		stopPageRefresh(bufferedPageId);
	}

	/**
	 * Sends at most one queued request per call.
	 */
	public void sendRequestInBuffer(int sessionType) {
		boolean needRecord = true;
		if (sessionType == 0) {
			if (checkAuthRetry()) { // 行情数据处理
				// The first time status is 3 and a transport is set but the server has not
				// confirmed the connection, a SessionCloseTask is scheduled ten seconds ahead.
				if (!connectedToHangqing && firstConnect && isCommTypeSet(sessionType)
						&& getFlagNibble(sessionType) == 3) {
					firstConnect = false;
					retryExecutor = Executors.newScheduledThreadPool(1);
					retryExecutor.schedule(new SessionCloseTask(this), 10L,
							TimeUnit.SECONDS);
				}
				Logger.logVerbose("CommunicationManager",
						"sendReqeustInBuffer(int sessionType)");
				if (connectedToHangqing) {
					PacketInfo requestBean = null;
					// A socket sends by priority without recording. HTTP serves refresh entries
					// first and records them, falls back to ordinary requests, and at the start of
					// each round (index 1) drops the replies that have been acknowledged.
					if (getCommunicatingType(sessionType) == 262144) {
						requestBean = pollHangqingRequest();
						needRecord = false;
					} else if (getCommunicatingType(sessionType) == 524288) {
						requestBean = pollRefreshRequest();
						if (requestBean == null) {
							requestBean = pollHangqingRequest();
							needRecord = false;
						} else if (refreshIndex == 1) {
							clearRefreshTimerState();
						}
					} else {
						needRecord = false;
					}
					if (requestBean != null) {
						encodeAndSend(requestBean, needRecord, 0);
					}
				}
			}
		} else if (sessionType == 1) { // cbas 数据处理
			if (cbasConnected) {
				PacketInfo requestBean = pollCbasRequest();
				if (requestBean != null) {
					encodeAndSend(requestBean, false, 1);
				}
			}
		} else if (sessionType == 2 && weituoConnected) { // 委托数据处理
			PacketInfo requestBean = pollSendQueueRequest();
			if (requestBean != null) {
				encodeAndSend(requestBean, false, 2);
			}
		}
	}

	/**
	 * Setting the flag tries straight away to flush one queued cbas request.
	 */
	public void setCbasConnected(boolean bstate) {
		cbasConnected = bstate;
		Logger.logInfo("UserBehaviorAnalysis", "++++++++++++m_bConnectToCbasServer="
				+ cbasConnected);
		sendRequestInBuffer(1);
		if (cbasConnected) {
		}
	}

	public void sendHangqingRequest() {
		sendRequestInBuffer(0);
	}

	/**
	 * Reports state 1 after closing everything.
	 */
	public void onNetworkDisconnected(int code) {
		disconnectAll(false);
		notifyStatusListeners(0, 1);
		StringBuffer buff = new StringBuffer();
		appendNetworkInfo(buff);
		Logger.logVerbose("sendlog", "onNetWorkDisConnedted " + buff.toString());
	}

	public void setWeituoConnected(boolean bstate) {
		weituoConnected = bstate;
	}

	/**
	 * Status 1 or 4 always reconnects with notice 7. Status 3 reconnects with notice 8 when the
	 * type changed or was 0; for example, connected on type 1 and now type 2 gives notice 8.
	 * Status 2 (connecting) does nothing.
	 */
	public void onNetworkConnected(int newNetType) {
		boolean isDisconnect = false;
		StringBuffer buff = new StringBuffer();
		buff.append("CommunicationManager").append("'s onNetworkConnected: connectionStatus=")
				.append(getFlagNibble(0))
				.append("\ncurrNT=").append(netType).append(", netType=")
				.append(newNetType).append("\nonNetworkConnected isConnected =");
		int noticeType = 7;
		switch (getFlagNibble(0)) {
		case 1:
			buff.append("disconnect");
			isDisconnect = true;
			break;
		case 2:
			buff.append("connecting");
			break;
		case 3:
			buff.append("connected");
			if (netType != 0 && newNetType == netType) {
				break;
			}
			noticeType = 8;
			isDisconnect = true;
			break;
		case 4:
			buff.append("disconnecting");
			isDisconnect = true;
			break;
		default:
			buff.append("unknown");
			break;
		}
		// Updated before reconnecting so the server list and transport are chosen for the new
		// type.
		setNetType(newNetType);
		if (isDisconnect) {
			reConnectAllServer(noticeType);
		}
		buff.append("\nafter currNT=").append(netType).append(",lastNT=")
				.append(lastNetType);
		appendNetworkInfo(buff);
		Logger.logVerbose("sendlog", "Comm onNetworkConnected " + buff.toString());
	}

	/**
	 * A true value reports state 4, records the connect type and opens the reconnect window that
	 * reConnectAllServer checks.
	 */
	public void setHangqingConnected(boolean testConnect) {
		if (testConnect) {
			notifyStatusListeners(0, 4);
			PushPacket receiver = AppServiceFacade.getAppInfo();
			if (null != receiver) {
				receiver.setConnectType(getConnectType());
			}
			reconnectTimestamp = System.currentTimeMillis();
		}
		connectedToHangqing = testConnect;
		ConnectionBase session = getSession(0);
		if (testConnect && null != session) {
			session.onIdle();
		}
	}

	public boolean isHangqingConnected() {
		return connectedToHangqing;
	}

	public void clearEncryptor() {
		if (encryptor != null) {
			encryptor = null;
		}
	}

	/**
	 * Resets the single packetSeq counter; the sessionType argument does not select anything.
	 */
	public void resetPacketSeq(int sessionType) {
		packetSeq = 0;
	}

	/**
	 * force also empties the hangqing send buffer and the refresh state; see resetStatusFlagsFrom.
	 */
	public void disconnectAll(boolean force) {
		resetStatusFlagsFrom(force);
		closeSessionAndDisconnect();
	}

	/**
	 * Type 2 gives the weituo counter and any other type the hangqing counter, so the cbas counter
	 * is not returned.
	 */
	public int getErrorCount(int type) {
		return type == 2 ? weituoErrorCount : hangqingErrorCount;
	}

	public void release() {
		disconnectAll(true);
		if (pushListener != null) {
			pushListener.stop();
			pushListener = null;
		}
	}

	/**
	 * Same steps as reconnectCbas: only while CommunicationService is inactive, and on the static
	 * cbas server.
	 */
	public void connectCbasServer() {
		if (!CommunicationService.getInstance().isActive()) {
			serverInfoProvider.removeServer(1);
			ServerInfo info = serverInfoProvider.getStaticServer(1);
			if (info != null) {
				createAndOpenSession(info);
			}
		}
	}

	public void setHangqingErrorCount(int num) {
		hangqingErrorCount = num;
	}

	public String getSessionAddress(int sessionType) {
		ConnectionBase session = getSession(sessionType);
		if (session != null)
			return session.getAddress();
		return null;
	}

	/**
	 * Unlike the cbas path, this calls resetRemoveIndex instead of removeServer before taking the
	 * static weituo server.
	 */
	public void connectWeituoServer() {
		if (!CommunicationService.getInstance().isActive()) {
			serverInfoProvider.resetRemoveIndex(2);
			ServerInfo info = serverInfoProvider.getStaticServer(2);
			if (info != null) {
				createAndOpenSession(info);
			}
		}
	}

	public int getFlagNibble(int sessionType) {
		return sessionStatusFlags[sessionType] & 0xf;
	}

	public void closeSession() {
		closeSessionAndDisconnect();
	}

	public int getCurrentNetType() {
		return netType;
	}

	/**
	 * Bits 4 to 11 shifted down: flags 0x30032 give (0x030) >> 4 = 3.
	 */
	public int getRetryCount(int sessionType) {
		int flags = (sessionStatusFlags[sessionType] & 0xff0) >> 4;
		return flags;
	}

	/**
	 * First line of "getprop net.dns1"; null when the process cannot be started.
	 */
	public String getDns() {
		String dns = null;
		try {
			Process p = Runtime.getRuntime().exec("getprop net.dns1");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			dns = reader.readLine();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dns;
	}

	public boolean isCommTypeSet(int sessionType) {
		return hasSocketCommFlag(sessionType) || hasHttpCommFlag(sessionType);
	}

	/**
	 * Returns the raw masked bits, 0, 262144 or 524288, so callers compare against those
	 * constants.
	 */
	public int getCommunicatingType(int sessionType) {
		return sessionStatusFlags[sessionType] & 0xc0000;
	}

	public String getUsedServerName() {
		ConnectionBase session = getSession(0);
		if (session != null)
			return session.getAddress();
		return null;
	}

	/**
	 * Connect types 1, 2 and 3 are used as given; anything else is looked up by the hangqing
	 * session's address. It is 0 before any server was used.
	 */
	public int getConnectType() {
		int fType = 0;
		if (currentServerInfo != null) {
			fType = currentServerInfo.getConnectType();
			if (fType != 1 && fType != 3 && fType != 2) {
				fType = serverInfoProvider.findOperatorByIp(getUsedServerName());
			}
		}
		return fType;
	}

	public void notifyStatusChanged(int status) {
		if (sessionListener != null)
			sessionListener.onResult(status);
	}

	public ConnectionBase getSession(int sessionType) {
		return (ConnectionBase) sessionMap.get(sessionType);
	}

	public void removeConnectionListener() {
		requestListener = null;
	}

	public void restoreWeituoQueue() {
		restoreSendQueue();
	}

	public void removeSession(int sessionType) {
		sessionMap.remove(Integer.valueOf(sessionType));
	}

	/**
	 * Only wap network types are probed: each server gets a blocking socket connect on the calling
	 * thread until one succeeds (status 1). A non-wap type sets status 2 at the first listed
	 * server without probing.
	 */
	public void checkConnectivity() {
		ObjectList info = serverInfoProvider.getServerList();
		if (info != null && info.size() > 0) {
			int status = 0;
			long startTime = System.currentTimeMillis();
			for (int i = 0; i < info.size(); i++) {
				ServerInfo serverInfo = (ServerInfo) info.getOrNull(i);
				if (serverInfo == null)
					continue;
				if (netType == 5 || netType == 4 || netType == 3
						|| netType == 6) {
					Socket s = null;
					try {
						s = new Socket(serverInfo.getAddress(), serverInfo
								.getPort());
						status = 1;
						break;
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (s != null)
								s.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					status = 2;
					break;
				}
			}
			long interval = System.currentTimeMillis() - startTime;
			Logger.logDebug("CommunicationManager", "checkConnectivity interval time="
					+ interval + ", status=" + status);
			if (networkInfo != null)
				switch (status) {
				// Status 0 means every probe failed and the network is marked unavailable; status
				// 1 forces a socket reconnect on the rebuilt list.
				case 0:
					networkInfo.setAvailable(false);
					break;
				case 1:
					networkInfo.setAvailable(true);
					serverInfoProvider.resetForNetwork(netType, networkInfo.getOperatorType());
					closeSessionAndDisconnect();
					setSessionCommType(262144, 0);
					Logger.logInfo("sendlog", "Comm checkConnectivity");
					connectNext(false);
					break;
				default:
					break;
				}
		}
	}

	/**
	 * Returns the live list, so callers see and change the same ids removeAckedRequests clears.
	 */
	public ArrayList<Integer> getSentPackageIds() {
		return sentPackageIds;
	}

	public ConnectionBase getHangqingSession() {
		return (ConnectionBase) sessionMap.get(0);
	}

	public String getLastResponse() {
		return lastResponse;
	}

	/**
	 * Created in the constructor. hangqingSendBuffer holds hangqing requests while connected, and
	 * refreshBuffer holds the HTTP refresh requests walked by refreshIndex.
	 */
	protected Vector hangqingSendBuffer;
	protected Vector refreshBuffer;
	protected Vector cbasSendBuffer;
	protected Vector weituoSendBuffer;
	private Map requestBufferMap;
	/**
	 * Created here so the constructor can fill it. The keys are autoboxed session types 0, 1 and
	 * 2.
	 */
	private Map replyBufferMap = new HashMap();
	/**
	 * The frame whose pages requestBufferMap holds, shared by all sessions; -1 means none.
	 */
	private int currentFrameId = -1;
	/**
	 * Written into the RSA-wrapped key and into every encrypted packet; resetPacketSeq sets it to
	 * 0.
	 */
	protected int packetSeq = 0;

}
