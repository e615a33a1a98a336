package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.weituo.android.AndroidLogoActivity;

import unnamed.AppHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part of running the app under Robolectric: builds the launcher activity,
 * creates the services it starts and hands their binders to bindService, runs the main looper
 * while the app's own threads work, follows the activities it starts, and plays user actions.
 *
 * Actions (one per line, '#' comments): tap ID | tap-text TEXT | type ID TEXT | select ID POS |
 * back | menu ITEM_ID | nav POS (item POS of the action bar's drop-down) | wait MS | show | key LABEL (a key of the app's own keyboard, e.g. "key 确定") |
 * touch ID FX FY (a touch at fractions of the view's size, e.g. a row of the five-level quote) |
 * sdcard mounted|removed (the external storage state) | date YYYYMMDD (sets the showing date picker, presses OK) |
 * link URL (follows a link of the page in the web view on screen, as tapping it does). tap-text taps a showing dialog's text first. ID is a view id name from res (e.g. weituo_btn_login).
 */
public class AppDriver {
	/** The stand-in for the companion app's remote service: nothing answers that intent. */
	private static final String REMOTE_SERVICE_ACTION = "com.VelraVio.android.remoteconnect.aidl.mIservice";

	/** targetSdkVersion of src/main/AndroidManifest.xml. */
	private static final int TARGET_SDK = 19;

	static {
		// Spinner.setSelection as on a device (onItemSelected after layout, only on a change): the
		// shadow's default calls the listener at once, and screens that select again from
		// onItemSelected (e.g. JhlcProductSubscription.setUserMoney) then recurse without end
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();
	private Activity current;
	/** While starting, only the launcher's own successor (Hexin) is followed. */
	private boolean starting;
	private final List<Activity> visited = new ArrayList<>();

	public Activity current() {
		return current;
	}

	/** The partner quotes app's service binder (stubs/partner) Hexin binds on start; null: not installed. */
	public IBinder partner;

	/** Starts the app from its launcher and runs until the main activity shows (or timeoutMs). */
	public Activity start(long timeoutMs) {
		// the frame is a process-wide singleton: each run starts with a fresh one
		AppHolder.release();
		// so is the branch store (it holds the context of the run that made it)
		unnamed.WeituoYybManager.reset();
		// the app targets the SDK its manifest names (uses-sdk targetSdkVersion 19), not the
		// emulated one: e.g. its implicit bindService is legal there
		app.getApplicationInfo().targetSdkVersion = TARGET_SDK;
		ShadowApplication sa = shadowOf(app);
		if (partner == null) {
			sa.declareActionUnbindable(REMOTE_SERVICE_ACTION);
		} else {
			sa.setComponentNameAndServiceForBindServiceForIntent(new Intent(REMOTE_SERVICE_ACTION),
					new ComponentName("com.VelraVio.android.quotes", "partner.PartnerQuotesService"), partner);
		}
		ActivityController<AndroidLogoActivity> logo = Robolectric.buildActivity(AndroidLogoActivity.class).setup();
		controllers.add(logo);
		current = logo.get();
		visited.add(current);
		starting = true;
		try {
			long end = System.currentTimeMillis() + timeoutMs;
			while (System.currentTimeMillis() < end) {
				step(50);
				if (!(current instanceof AndroidLogoActivity) && !current.isFinishing()) {
					break;
				}
			}
			// let the new activity's own first messages (tabs, first page) run
			runFor(300);
		} finally {
			starting = false;
		}
		return current;
	}

	private final List<Intent> others = new ArrayList<>();
	private final List<Intent> otherServices = new ArrayList<>();

	/** The services the app started other than CommunicationService (not created here), in order. */
	public List<Intent> startedServices() {
		return otherServices;
	}

	/** The intents the app started for other apps (no component of its own), in order. */
	public List<Intent> startedIntents() {
		return others;
	}

	/** The activities shown so far, in order. */
	public List<Activity> visited() {
		return visited;
	}

	/** Stops the services this driver created (the app's singletons go with them). */
	public void stop() {
		java.util.Timer requestTimer = requestTimeoutTimer();
		for (ServiceController<? extends Service> sc : services) {
			try {
				sc.destroy();
			} catch (RuntimeException e) {
				System.out.println("(service stop: " + e + ")");
			}
		}
		services.clear();
		// the version check's retries end with the run (stubs/standin/UpdateServer may answer the next one)
		unnamed.UpdateChecks.stop();
		AppHolder.release();
		endLoginTimerTasks();
		if (requestTimer != null) {
			requestTimer.cancel();
		}
	}

	/**
	 * The request timeout timer of the connection controller: its destroy only drops it, so a
	 * 20 s timeout still pending would show "请求超时" over the next run in this JVM.
	 */
	private static java.util.Timer requestTimeoutTimer() {
		unnamed.ConnectionController controller = unnamed.ConnectionController.getInstance();
		if (controller == null) {
			return null;
		}
		try {
			java.lang.reflect.Field timer = unnamed.ConnectionController.class.getDeclaredField("timer");
			timer.setAccessible(true);
			return (java.util.Timer) timer.get(controller);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A process's threads end with it: the login page's checks left on its static timer (7 s app-state
	 * check) would otherwise fire into the next run in this JVM.
	 */
	private static void endLoginTimerTasks() {
		try {
			java.lang.reflect.Field timer = com.evtanix.android.weituo.component.WeituoLogin.class.getDeclaredField("loginTimer");
			timer.setAccessible(true);
			java.lang.reflect.Field queueField = java.util.Timer.class.getDeclaredField("queue");
			queueField.setAccessible(true);
			Object queue = queueField.get(timer.get(null));
			java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
			clear.setAccessible(true);
			synchronized (queue) {
				clear.invoke(queue);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper for about ms of real and looper time, handling started services and activities. */
	public void runFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step(50);
		} while (System.currentTimeMillis() < end);
	}

	private void step(long sliceMs) {
		try {
			Thread.sleep(sliceMs);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sliceMs));
		startServices();
		followActivity();
		backFromFinished();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finished activity (e.g. the platform login's closeAll) hands the screen back to the last one still open. */
	private void backFromFinished() {
		if (current == null || !current.isFinishing() || current instanceof AndroidLogoActivity) {
			return;
		}
		for (int i = controllers.size() - 1; i >= 0; i--) {
			Activity a = controllers.get(i).get();
			if (!a.isFinishing()) {
				current = a;
				return;
			}
		}
	}

	/** Creates each service the app started, and gives its binder to later bindService calls. */
	private void startServices() {
		ShadowApplication sa = shadowOf(app);
		Intent intent;
		while ((intent = sa.getNextStartedService()) != null) {
			ComponentName cn = intent.getComponent();
			if (cn == null || !cn.getClassName().equals(CommunicationService.class.getName())) {
				// another service (e.g. the splash-logo refresh at exit): kept for startedServices()
				otherServices.add(intent);
				continue;
			}
			if (CommunicationService.getInstance() != null) {
				continue;
			}
			ServiceController<CommunicationService> sc = Robolectric.buildService(CommunicationService.class, intent).create();
			sc.startCommand(0, 1);
			services.add(sc);
			IBinder binder = sc.get().onBind(intent);
			sa.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CommunicationService.class), cn, binder);
		}
	}

	/** Builds the activity the current one started, and makes it current. */
	private void followActivity() {
		if (current == null) {
			return;
		}
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(app).getNextStartedActivity();
		}
		if (next != null && next.getComponent() == null) {
			// an intent for the system (e.g. the installer's ACTION_VIEW): kept for startedIntents()
			others.add(next);
		}
		if (next == null || next.getComponent() == null) {
			return;
		}
		if (starting && !next.getComponent().getClassName().equals(com.evtanix.plat.android.Hexin.class.getName())) {
			System.out.println("(not followed while starting: " + next + ")");
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
			controllers.add(c);
			current = c.get();
			visited.add(current);
		} catch (ClassNotFoundException e) {
			System.out.println("(not followed: " + next + ")");
		}
	}

	/**
	 * Stores a bound mobile number as the bind-mobile page does (files/temp.dat, through
	 * WeituoYybManager.saveMobile), plus the vc_1 stamp so the start keeps files/; call before
	 * start() so the login page asks for its branches at once.
	 */
	public void seedMobile(String mobile) throws IOException {
		File dir = app.getFilesDir();
		dir.mkdirs();
		new File(dir, "vc_1").createNewFile();
		unnamed.WeituoYybManager.reset();
		unnamed.WeituoYybManager.getInstance(app).saveMobile(mobile);
	}

	/**
	 * Starts the app with the book's mobile number bound (13800138000) and waits on the trading
	 * login page until it shows its first branch. An update that a stand-in on port 80 (another
	 * run's) may offer is refused: it is not the job under test.
	 */
	public void startOnLoginPage() throws IOException {
		seedMobile("13800138000");
		start(20000);
		runFor(2500);
		if (describe().contains("软件升级")) {
			act("tap-text 取消");
			runFor(2500);
		}
		for (int i = 0; i < 60 && !describe().contains("北京营业部"); i++) {
			runFor(250);
		}
	}

	/**
	 * Logs in on the trading login page with the branch it shows (the book's first branch):
	 * account, trade password and communication password, then waits for the reply.
	 */
	public void login(String account, String tradePwd, String comPwd) {
		act("type weituo_edit_account " + account);
		act("type weituo_edit_trade_password " + tradePwd);
		act("type weituo_edit_com_password " + comPwd);
		act("tap weituo_btn_login");
		runFor(2000);
		// a slow reply (a loaded machine): up to 10 s more while the login page shows no answer yet
		for (int i = 0; i < 40 && awaitingLogin(); i++) {
			runFor(250);
		}
	}

	private boolean awaitingLogin() {
		ActionBar bar = current.getActionBar();
		Dialog d = shownDialog();
		return bar != null && "委托登录".equals(String.valueOf(bar.getTitle()))
				&& (d == null || d instanceof android.app.ProgressDialog || d instanceof unnamed.ProgressDialog2);
	}

	/** Plays a file of actions, printing the screen after each. */
	public void play(File actions) throws IOException {
		try (BufferedReader r = new BufferedReader(new FileReader(actions))) {
			String line;
			while ((line = r.readLine()) != null) {
				int hash = line.indexOf('#');
				if (hash >= 0) {
					line = line.substring(0, hash);
				}
				line = line.trim();
				if (!line.isEmpty()) {
					System.out.println("> " + line);
					act(line);
					System.out.print(describe());
				}
			}
		}
	}

	public void act(String line) {
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
		case "tap":
			view(w[1]).performClick();
			break;
		case "tap-text":
			tapText(line.substring(line.indexOf(' ') + 1).trim());
			break;
		case "type":
			((EditText) view(w[1])).setText(w.length > 2 ? w[2] : "");
			break;
		case "select":
			((AdapterView<?>) view(w[1])).setSelection(Integer.parseInt(w[2].trim()));
			break;
		case "add-suggestion": {
			// the add icon (is_self_code) of row N of a code box's suggestion list (its popup)
			android.widget.ListAdapter a = ((android.widget.AutoCompleteTextView) view(w[1])).getAdapter();
			View row = a.getView(Integer.parseInt(w[2].trim()), null, new android.widget.FrameLayout(current));
			row.findViewById(app.getResources().getIdentifier("is_self_code", "id", app.getPackageName())).performClick();
			break;
		}
		case "nav":
			((AdapterView<?>) current.getActionBar().getCustomView()).setSelection(Integer.parseInt(w[1]));
			break;
		case "back":
			current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "key":
			pressKey(line.substring(line.indexOf(' ') + 1).trim());
			break;
		case "touch":
			touch(view(w[1]), w[2]);
			break;
		case "menu":
			pickMenuItem(Integer.parseInt(w[1]));
			break;
		case "wait":
			runFor(Long.parseLong(w[1]));
			return;
		case "link":
			followLink(line.substring(line.indexOf(' ') + 1).trim());
			break;
		case "show":
			return;
		case "date":
			// the showing date picker (opened by tapping a date field) takes yyyyMMdd and its OK
			pickDate(w[1]);
			break;
		case "sdcard":
			// the external storage state the update dialog checks: mounted | removed
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(w[1]);
			return;
		default:
			throw new IllegalArgumentException("unknown action: " + line);
		}
		runFor(300);
	}

	/** A link of the page in the web view on screen is followed as a tap on it does: through the view's WebViewClient. */
	private void followLink(String url) {
		List<android.webkit.WebView> webs = new ArrayList<>();
		collectWebViews(current.getWindow().getDecorView(), webs);
		if (webs.isEmpty()) {
			throw new IllegalStateException("no web view on screen");
		}
		android.webkit.WebView web = webs.get(0);
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
			web.loadUrl(url);
		}
	}

	private static void collectWebViews(View v, List<android.webkit.WebView> out) {
		if (v instanceof android.webkit.WebView && v.getVisibility() == View.VISIBLE) {
			out.add((android.webkit.WebView) v);
		} else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectWebViews(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Sets the showing DatePickerDialog to yyyyMMdd and presses its OK button. */
	private void pickDate(String yyyyMMdd) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (!(d instanceof android.app.DatePickerDialog) || !d.isShowing()) {
			throw new IllegalStateException("no date picker showing");
		}
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) d;
		picker.updateDate(Integer.parseInt(yyyyMMdd.substring(0, 4)), Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1,
				Integer.parseInt(yyyyMMdd.substring(6, 8)));
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Opens the options menu as the menu key does (create, prepare), then picks the item. */
	private void pickMenuItem(int itemId) {
		RoboMenu menu = new RoboMenu(current);
		current.onCreateOptionsMenu(menu);
		if (current instanceof com.evtanix.plat.android.Hexin) {
			// a fresh menu holds none of the page's items: Hexin fills them in only for a page id
			// other than the one it filled last (into the window's own menu), so it is told none
			((com.evtanix.plat.android.Hexin) current).setMenuId(0);
		}
		current.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(itemId);
		if (item == null) {
			throw new IllegalStateException("no menu item " + itemId);
		}
		current.onOptionsItemSelected(item);
	}

	/** Presses the key labelled label on the app's own keyboard (a KeyboardView in a shown dialog) by a touch on it. */
	private void pressKey(String label) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			KeyboardView kv = d.isShowing() ? findKeyboard(d.getWindow().getDecorView()) : null;
			if (kv == null || kv.getKeyboard() == null) {
				continue;
			}
			for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
				if (k.label != null && label.equals(k.label.toString())) {
					tapAt(kv, k.x + k.width / 2f, k.y + k.height / 2f);
					return;
				}
			}
		}
		throw new IllegalStateException("no keyboard key \"" + label + "\" on screen");
	}

	private static KeyboardView findKeyboard(View v) {
		if (v instanceof KeyboardView && v.isShown()) {
			return (KeyboardView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				KeyboardView f = findKeyboard(g.getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Touches a view at "FX FY", fractions of its width and height (e.g. a row of a drawn table), drawn first as a screen is. */
	private static void touch(View v, String at) {
		String[] f = at.trim().split("\\s+");
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
		tapAt(v, v.getWidth() * Float.parseFloat(f[0]), v.getHeight() * Float.parseFloat(f[1]));
	}

	private static void tapAt(View v, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private View view(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no view id named " + idName);
		}
		// a showing dialog's views first (e.g. the credit login dialog's fields)
		Dialog d = shownDialog();
		View v = d != null && d.isShowing() ? d.findViewById(id) : null;
		if (v == null) {
			v = current.findViewById(id);
		}
		if (v == null) {
			throw new IllegalStateException("no view " + idName + " on screen\n" + describe());
		}
		return v;
	}

	private void tapText(String text) {
		View v = textOnScreen(text);
		// a slow screen (a loaded machine): up to 5 s more before the text counts as missing
		for (int i = 0; v == null && i < 20; i++) {
			runFor(250);
			v = textOnScreen(text);
		}
		if (v == null) {
			throw new IllegalStateException("no view showing \"" + text + "\" on screen\n" + describe());
		}
		// a row of a list is clicked through its list
		View child = v;
		for (View p = parentOf(v); p != null; child = p, p = parentOf(p)) {
			if (p instanceof ListView) {
				ListView list = (ListView) p;
				int pos = list.getPositionForView(child);
				list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		for (View p = v; p != null; p = parentOf(p)) {
			if (p.isClickable()) {
				p.performClick();
				return;
			}
		}
		v.performClick();
	}

	/** The view showing text: a dialog on top's first, as a tap on a device finds it. */
	private View textOnScreen(String text) {
		// a dialog on top takes the tap first, as on a device
		Dialog d = shownDialog();
		View v = d != null && d.isShowing() ? findText(d.getWindow().getDecorView(), text) : null;
		// a dialog whose title reads as its button: the button
		View b = v != null && !(v instanceof android.widget.Button) ? findButton(d.getWindow().getDecorView(), text) : null;
		v = b != null ? b : v;
		if (v == null) {
			v = findText(current.getWindow().getDecorView(), text);
		}
		if (v == null) {
			v = scrollToText(current.getWindow().getDecorView(), text);
		}
		return v;
	}

	/** A list row below the screen has no view yet: scrolls each list on screen row by row until one shows text. */
	private View scrollToText(View root, String text) {
		List<ListView> lists = new ArrayList<>();
		collectLists(root, lists);
		for (ListView list : lists) {
			for (int i = 0; i < list.getCount(); i++) {
				list.setSelection(i);
				step(20);
				View v = findText(list, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static void collectLists(View v, List<ListView> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof ListView) {
			out.add((ListView) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectLists(g.getChildAt(i), out);
			}
		}
	}

	private static View parentOf(View v) {
		return v.getParent() instanceof View ? (View) v.getParent() : null;
	}

	private static View findButton(View v, String text) {
		if (v instanceof android.widget.Button && v.getVisibility() == View.VISIBLE
				&& text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findButton(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The dialog on top: the last one shown that still shows (the latest shown may be a progress
	 * dialog already dismissed, with a message dialog under it), or null.
	 */
	public static Dialog shownDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Title and visible texts of the current screen (and of a dialog on top of it). */
	public String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append("== ").append(current.getClass().getSimpleName());
		ActionBar bar = current.getActionBar();
		CharSequence title = bar != null && bar.isShowing() ? bar.getTitle() : current.getTitle();
		sb.append(" | ").append(title).append('\n');
		List<String> texts = new ArrayList<>();
		collect(current.getWindow().getDecorView(), texts);
		for (String t : texts) {
			sb.append("   ").append(t).append('\n');
		}
		Dialog d = shownDialog();
		if (d != null && d.isShowing()) {
			sb.append("   [dialog]\n");
			List<String> dt = new ArrayList<>();
			collect(d.getWindow().getDecorView(), dt);
			for (String t : dt) {
				sb.append("     ").append(t).append('\n');
			}
		}
		// a toast shown since the last look
		int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
		if (toasts > toastsSeen) {
			toastsSeen = toasts;
			sb.append("   [toast] ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
		}
		String styled = styledToastText();
		if (styled != null) {
			sb.append("   [toast] ").append(styled).append('\n');
		}
		// an intent started for another app since the last look (e.g. the installer)
		for (; intentsSeen < others.size(); intentsSeen++) {
			Intent i = others.get(intentsSeen);
			sb.append("   [started] ").append(i.getAction()).append(' ').append(i.getData()).append(' ').append(i.getType()).append('\n');
		}
		return sb.toString();
	}

	private int intentsSeen;

	private int toastsSeen;

	/** The text of the app's own toast window (unnamed.StyledToast) while it shows, else null. */
	public static String styledToastText() {
		try {
			java.lang.reflect.Field cur = unnamed.StyledToast.class.getDeclaredField("current");
			cur.setAccessible(true);
			Object toast = cur.get(null);
			if (toast == null) {
				return null;
			}
			java.lang.reflect.Field cv = unnamed.BaseToast.class.getDeclaredField("contentView");
			cv.setAccessible(true);
			View v = (View) cv.get(toast);
			if (v == null || !v.isAttachedToWindow()) {
				return null;
			}
			List<String> t = new ArrayList<>();
			collect(v, t);
			return String.join(" ", t);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** The visible texts of the current screen, in tree order. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(current.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			String t = String.valueOf(tv.getText()).trim();
			if (t.isEmpty() && v instanceof EditText && tv.getHint() != null) {
				t = "[" + tv.getHint() + "]";
			}
			if (!t.isEmpty()) {
				out.add(t.replace('\n', ' '));
			}
		}
		if (v instanceof android.webkit.WebView) {
			// a web view shows what it loaded last (a page, or a javascript: call into it)
			out.add("[web] " + shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() == null)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the current window into a PNG (needs native graphics). */
	public void writePng(File file) throws IOException {
		View root = current.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
