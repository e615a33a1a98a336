/*
 * Singleton that holds the foreground activity and a single poll timer. start creates the Timer
 * only once, after which PollTask runs immediately and then every minute on the timer's thread,
 * using the shared static pollParams, which trimOldRecords keeps bounded under the list's own
 * lock. Packets go out through the CommunicationService singleton with frame id 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.evtanix.plat.android.CommunicationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Push-message client. It remembers the activity in the foreground (connection toasts are shown
 * only while there is one), and once the quote session is up (start) it polls the server for
 * push records with PollTask: the records of pollParams go out as a type-2 packet.
 */
public class PushManager {
	/** Frame id of the poll packet. */
	private static final int POLL_FRAME_ID = 0;
	/** Poll period in ms. */
	private static final long POLL_PERIOD = 60 * 1000L;
	/** At most this many records are kept in pollParams. */
	private static final int MAX_RECORDS = 20;

	/**
	 * Shared with the timer thread; trimOldRecords locks on the list itself.
	 */
	public static List pollParams = new ArrayList();

	private static PushManager instance;

	private Context context;
	private Timer timer;
	/**
	 * Stays -1 until openMessage is called.
	 */
	private int openedMessageId = -1;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void setContext(Activity activity) {
		this.context = activity;
	}

	public void clearContext() {
		this.context = null;
	}

	public Context getContext() {
		return context;
	}

	/** Starts polling; a second call while polling does nothing. */
	public synchronized void start() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new PollTask(this), 0, POLL_PERIOD);
		}
	}

	/** Drops the oldest records so that at most MAX_RECORDS stay. */
	public void trimOldRecords() {
		synchronized (pollParams) {
			while (pollParams.size() > MAX_RECORDS) {
				// Removing index 0 drops the oldest record first; for example, 23 records lose the
				// first 3.
				pollParams.remove(0);
			}
		}
	}

	public void sendPacket(byte[] packet) {
		CommunicationService service = CommunicationService.getInstance();
		// If the service is missing or the packet is null, nothing is sent and nothing is
		// reported.
		if (service != null && packet != null) {
			service.sendBytes(POLL_FRAME_ID, 0, 0, packet, 0, packet.length, false, false, false);
		}
	}

	/** Marks the push message with this id as the one the user opened. */
	public void openMessage(int pushId) {
		this.openedMessageId = pushId;
	}

	public int getOpenedMessageId() {
		return openedMessageId;
	}
}
