/*
 * Drives a periodic sync of stock keyword lists per market. request starts a Timer that runs
 * SyncCheckTask every syncIntervalMs. Each syncStep builds a payload for codes[marketIndex], or a
 * count-only payload for localIndex, sends it with a handle from runSync, and advances syncIndex.
 * receive hands GridDataPacket responses to a StockListSyncThread, onRefresh stops the timer, and
 * reset clears the flags and index for a new cycle.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class StockListSync implements RequestHandler, Refreshable {

	int syncIndex = 0; // 当前同步关键字市场标志的位置索引
	boolean stopped = false; // 请求停止标志
	Object lock = new Object();
	static StockListSync instance;
	/** 股票关键字同步间隔时间 */
	private static long syncIntervalMs = 1000 * 20;
	TimerTask task;
	/*定时器*/
	private Timer timer;
	/**暂停*/
	private boolean paused;
	private String pendingPayload;
	/** 市场代码列表 */
	String codes[];

	/**
	 * Marker for the count-only payload; it is only compared with marketIndex and never used to
	 * index codes.
	 */
	static int localIndex = 999;

	public static StockListSync getInstance() {
		if (instance == null)
			instance = new StockListSync();
		return instance;
	}

	/**
	 * Maps market 17 to 2 and 33 to 1; anything else, null included, maps to 0.
	 */
	String toMarketCode(String mkt) {
		if ("17".equals(mkt))
			return "2";
		else if ("33".equals(mkt))
			return "1";
		return "0";
	}

	void syncStep(int marketIndex) {
		// When no payload is built nothing is sent, but syncIndex still advances, so that market
		// is skipped; each send calls runSync for a new id.
		pendingPayload = buildPayload(marketIndex);
		if (pendingPayload != null) {
			AppServiceFacade.sendRequestWithFlag(
					9000,
					8000, runSync(),
					Integer.MAX_VALUE, pendingPayload, true);
		}
		syncIndex++;
	}

	private String buildPayload(int marketIndex) {
		String payload = null;
		if (marketIndex == localIndex) {
			int count = AppServiceFacade.getCount();
			if (count >= 0) {
				payload = "sl_rev=" + count + "\n";
				// Moves syncIndex past the last market, and syncStep's increment then makes it
				// codes.length + 1.
				syncIndex = codes.length;
			}
		} else {
			String markType = codes[marketIndex];
			// A negative revision means no payload; e.g. market 33 with revision 5 gives sl_rev=5,
			// a newline, then market=33.
			int sl_rev = AppServiceFacade.lookupCode(markType);
			if (sl_rev >= 0) {
				payload = "sl_rev=" + sl_rev + "\n" + "market=" + markType;
			}
		}
		return payload;
	}

	/**
	 * Maps letters to phone keypad digits regardless of case and copies other characters; e.g.
	 * Abc1 gives 2221, and null gives an empty string.
	 */
	String toKeypadDigits(String name) {
		StringBuffer padNumbs = new StringBuffer();
		if (name != null) {
			String ch = name.toLowerCase();
			final int max = ch.length();
			for (int i = 0; i < max; ++i) {
				switch (ch.charAt(i)) {
				case 'a':
				case 'b':
				case 'c':
					padNumbs.append("2");
					break;
				case 'd':
				case 'e':
				case 'f':
					padNumbs.append("3");
					break;
				case 'g':
				case 'h':
				case 'i':
					padNumbs.append("4");
					break;
				case 'j':
				case 'k':
				case 'l':
					padNumbs.append("5");
					break;
				case 'm':
				case 'n':
				case 'o':
					padNumbs.append("6");
					break;
				case 'p':
				case 'q':
				case 'r':
				case 's':
					padNumbs.append("7");
					break;
				case 't':
				case 'u':
				case 'v':
					padNumbs.append("8");
					break;
				case 'w':
				case 'x':
				case 'y':
				case 'z':
					padNumbs.append("9");
					break;
				default:
					padNumbs.append(ch.charAt(i));
					break;
				}
			}
		}
		return padNumbs.toString();
	}

	/**
	 * @param paused
	 *            the paused to set
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 *重置
	 */
	public void reset() {
		this.stopped = false;
		this.syncIndex = 0;
		this.paused = false;
	}

	/**
	 * @return the paused
	 */
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void onRefresh() {
		// Clearing timer and task after cancel lets a later request create both again.
		stopped = true;
		InstanceIdPool.releaseId(this.instance);
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
	}

	public int runSync() {
		int handle = -1;
		try {
			// On FrameParseException the handle stays -1 and is still passed to the send in
			// syncStep.
			handle = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}

		return handle;
	}

	public StockListSync() {
		// Market codes come from provider value 321 as a comma-separated list; a null or empty
		// value falls back to the built-in list.
		String endcode = AppServiceFacade.getProviderValue("321");
		if (endcode != null && endcode.length() > 0)
			codes = endcode.split(",");
		else // 默认市场代码
			codes = new String[] {
					"17",
					"33",
					"16",
					"32",
					"18",
					"34",
					"19",
					"35",
					"20",
					"36",
					"145",
					"146",
					"24", "88", "177", "176", "178",
					"180", "181", "65", "66", "67", "97", "98", "99" };
	}

	/**
	 * 收到服务器响应时启动股票关键字同步线程
	 * 
	 * @param decoder
	 *            响应数据
	 */
	@Override
	public void receive(BaseDecoder decoder) {
		if (decoder instanceof GridDataPacket) {
			StockListSyncThread t = new StockListSyncThread(StockListSync.this,
					decoder);
			t.start();
		}
	}

	@Override
	public void request() {
		// Repeated calls while a task exists do nothing; the first run is immediate, then one
		// follows every 20 seconds.
		if (timer == null) {
			timer = new Timer("Timer-StockListSyncManager");
		}

		// The task is created once per timer; onRefresh clears it so a later call schedules a new
		// one.
		if (task == null) {
			task = new SyncCheckTask(StockListSync.this);
			timer.schedule(task, 0, syncIntervalMs);
		}
	}

}
