/*
 * Splash activity that shows a logo and drives the app's startup sequence. onCreate shows a
 * full-screen image, taken from LogoManager's stored bytes when present and otherwise from a
 * bundled drawable, then starts a worker thread in run() that attaches an EmptyTabController to
 * the app frame and initializes it. After that, restartStartup walks startupStep through five
 * steps in runStartupStep: launcher shortcut, disclaimer, update check, message 24, then message
 * 21. Step 1, step 2 when no disclaimer is needed, and startCommService advance the sequence
 * themselves; otherwise it waits until another class calls the static advanceStartup or
 * launchCommService. Settings are read lazily from appconfig.properties, looked up in app files
 * first and then in assets.
 */
package com.evtanix.weituo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.CommunicationService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import unnamed.AndroidAppFrame;
import unnamed.AppHolder;
import unnamed.ExceptionReporter;
import unnamed.AppServiceFacade;
import unnamed.PassportManager;
import unnamed.LogoManager;
import unnamed.Logger;
import unnamed.PropertyFile;
import unnamed.AgreeDisclaimerListener;
import unnamed.ShowDialogTask;
import unnamed.ExitOnClickListener;
import unnamed.ExitOnCancelListener;
import unnamed.SearchKeyListener;
import unnamed.FinishOnClickListener;
import unnamed.ProceedOnClickListener;
import unnamed.QuitOnCancelListener;
import unnamed.ShowDialogTask2;
import unnamed.LogoCallbackAdapter;
import unnamed.LogoHandler;
import unnamed.EmptyTabController;
import unnamed.UpdateManager;

/**
 * run() is the body of the worker thread started in onCreate, so the first startup steps run off
 * the thread that called onCreate; dialog work is posted through uiHandler rather than done
 * directly.
 */
public class AndroidLogoActivity extends Activity implements Runnable {
    // client app configuration file name
    private static final String APPCONFIG_FILENAME = "appconfig.properties";

    /**
     * Receives messages 21 and 24 and the posted dialog tasks; what they do is decided in
     * LogoHandler.
     */
    private Handler uiHandler = new LogoHandler(this);

    /**
     * Step numbers for runStartupStep; step 1 (shortcut) has no constant, and the values give the
     * run order 2, 3, 4, 5, not the declaration order.
     */
    private static final int START_SHOW_DISCLAIMER = 2;
    private static final int START_CHECK_UPDATE = 3;
    private static final int START_DONE = 5;
    private static final int START_CONNECT_COMM = 4;

    private ImageView splashView = null;
    private PropertyFile appConfig;

    /**
     * Counts startup steps: runStartupStep increments it before switching, so 0 means not started,
     * and any value above 5 matches no case and does nothing.
     */
    private int startupStep;

    /**
     * Null until step 3 creates it, so getUpdateManager returns null before then.
     */
    private UpdateManager updateManager;

    /**
     * Loads the config file on first use and caches it; if loading fails or the file is absent,
     * appConfig stays null, later calls try again, and every lookup returns null. A missing key
     * also returns null.
     */
    private String getConfigValue(String param) {
        String value = null;

        if (appConfig == null) {
            try {
                appConfig = loadConfig(APPCONFIG_FILENAME);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (appConfig != null) {
            value = (String) appConfig.get(param);
        }
        return value;
    }

    /**
     * Lets other classes that hold the activity move the startup sequence forward by one step.
     */
    public static void advanceStartup(AndroidLogoActivity activity) {
        activity.runStartupStep();
    }

    public static void setDisclaimerFlag(AndroidLogoActivity activity,
            String key, boolean value) {
        activity.storeDisclaimerFlag(key, value);

    }

    /**
     * commit writes synchronously, so the flag is stored before the caller continues;
     * getDisclaimerFlag reads the same "_sp_disclaimer" file.
     */
    private void storeDisclaimerFlag(String key, boolean value) {
        getSharedPreferences("_sp_disclaimer", MODE_PRIVATE).edit()
                .putBoolean(key, value).commit();
    }

    /**
     * Reads the file as UTF-8 into a new PropertyFile; returns null when openConfigStream finds
     * neither an app file nor an asset of that name. A failed load throws IOException up to
     * getConfigValue.
     */
    private PropertyFile loadConfig(String configFilename) throws IOException {
        PropertyFile propertyFile = null;

        InputStream in = null;
        in = openConfigStream(configFilename);
        if (in != null) {
            Reader reader = new InputStreamReader(in, "UTF-8");
            propertyFile = new PropertyFile();
            propertyFile.load(reader);
            in.close();
            return propertyFile;
        } else
            return null;

    }

    public static UpdateManager getUpdateManager(AndroidLogoActivity activity) {
        return activity.updateManager;
    }

    /**
     * Resetting to 0 makes the following runStartupStep enter case 1, so the whole sequence runs
     * from the start.
     */
    private void restartStartup() {

        startupStep = 0;

        runStartupStep();
    }

    /**
     * Tries the app's private files first and falls back to the bundled assets, so a file stored
     * at runtime takes precedence over the asset. The leading slash is stripped because
     * openFileInput rejects names with path separators: "/appconfig.properties" becomes
     * "appconfig.properties". Returns null when both sources fail.
     */
    private InputStream openConfigStream(String resourcePath) {
        if (resourcePath.startsWith("/"))
            resourcePath = resourcePath.substring(1);

        InputStream in = null;

        try {
            in = openFileInput(resourcePath);
        } catch (FileNotFoundException e) {

            try {
                in = getAssets().open(resourcePath);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IllegalArgumentException e) {

            try {
                in = getAssets().open(resourcePath);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return in;
    }

    /**
     * Advances the counter, then runs the new step; e.g. from 0, case 1 handles the shortcut and
     * recurses to case 2, which either posts the disclaimer dialog and stops or recurses again
     * into case 3.
     */
    private void runStartupStep() {
        startupStep++;
        switch (startupStep) {
        case 1:
            // short_cut defaults to 0, so a missing setting still tries to add the shortcut; any
            // other value skips it.
            if (AppServiceFacade.getConfig().getInt("short_cut", 0) == 0) {
                addLauncherShortcut();
            }
            runStartupStep();
            break;
        case START_SHOW_DISCLAIMER:
            checkDisclaimerStep();
            break;
        case START_CHECK_UPDATE:
            startUpdateCheck();
            break;
        case START_CONNECT_COMM:
            // Only sends message 24; the counter stays at 4 until runStartupStep is called again,
            // as startCommService does.
            uiHandler.sendEmptyMessage(24);
            break;
        case START_DONE:
            notifyStartupDone();
            break;
        }
    }

    public static void launchCommService(AndroidLogoActivity activity) {
        activity.startCommService();
    }

    private void notifyStartupDone() {
        uiHandler.sendEmptyMessage(21);
    }

    public static void triggerDialogDisplay(AndroidLogoActivity activity) {
        activity.postDialogDisplay();
    }

    private boolean getDisclaimerFlag(String key) {
        return getSharedPreferences("_sp_disclaimer", MODE_PRIVATE)
                .getBoolean(key, false);
    }

    /**
     * True only when the user has not agreed yet and show_disclaimer is exactly "1"; a missing
     * key, "0" or " 1" all give false, and once the agree flag is true the config is not read.
     */
    private boolean shouldShowDisclaimer() {
        boolean hasAgree = getDisclaimerFlag("has_agree_disclaimer");
        String value;
        boolean show = false;
        if (!hasAgree && (value = getConfigValue("show_disclaimer")) != null) {
            show = "1".equals(value);
        }
        return hasAgree ? false : show;
    }

    /**
     * If a dialog is posted, the sequence pauses at step 2 and continues only when runStartupStep
     * is called again from outside; otherwise it moves straight on to step 3.
     */
    private void checkDisclaimerStep() {
        if (shouldShowDisclaimer()) {
            // Skips posting when the activity is closing, so no dialog opens on a finishing
            // window; the sequence then stays paused.
            if (!isFinishing()) {
                uiHandler.post(new ShowDialogTask2(this));
            }
        } else
            runStartupStep();
    }

    /**
     * Step 3 does not advance by itself: the result of checkUpdate arrives through
     * LogoCallbackAdapter. The communication service, if already running, is set to state 1 first.
     */
    private void startUpdateCheck() {
        updateManager = new UpdateManager(this);
        LogoCallbackAdapter callback = new LogoCallbackAdapter(this);
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
            service.setState(1);
        updateManager.checkUpdate(callback);
    }

    /**
     * Starts CommunicationService only when no instance exists, so repeated calls do not start it
     * twice, then moves to step 5.
     */
    private void startCommService() {
        Intent intent = new Intent(this, CommunicationService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (CommunicationService.getInstance() == null)
            startService(intent);
        runStartupStep();
    }

    private void postDialogDisplay() {
        if (!isFinishing()) {
            uiHandler.post(new ShowDialogTask(this));
        }
    }

    /**
     * Broadcasts a launcher uninstall request keyed by the app name and the current launch intent;
     * any exception is printed and ignored.
     */
    private void removeLauncherShortcut() {
        try {
            Intent shortcutIntent = new Intent(
                    "com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.app_name));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getIntent());

            sendBroadcast(shortcutIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for a favorites row whose iconPackage is this package in two launcher settings
     * providers, trying the second only when the first gives no rows. A null cursor or any
     * exception counts as no shortcut.
     */
    private boolean hasLauncherShortcut() {

        boolean hasShortcut = false;

        try {
            ContentResolver cr = getContentResolver();
            Uri CONTENT_URI = Uri
                    .parse("content://com.android.launcher.settings/favorites?notify=true");
            Logger.logDebug("KOP", "packageName=" + getPackageName());
            Cursor c = cr.query(CONTENT_URI, new String[] { "intent" },
                    "iconPackage = ?", new String[] { getPackageName() }, null);
            if (c != null && c.getCount() > 0)
                hasShortcut = true;
            if (!hasShortcut) {
                if (c != null)
                    c.close();
                CONTENT_URI = Uri
                        .parse("content://com.android.launcher2.settings/favorites?notify=true");
                c = cr.query(CONTENT_URI, new String[] { "intent" },
                        "iconPackage = ?", new String[] { getPackageName() },
                        null);
                if (c != null && c.getCount() > 0)
                    hasShortcut = true;
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasShortcut;
    }

    /**
     * Adds the launcher shortcut at most once while the "add_short_cut" flag in "_sp_shortcut"
     * stays set: it returns early if the flag is set or a shortcut is found, removes any old one,
     * broadcasts the install request and then sets the flag. When a shortcut is found the flag is
     * not set, so the check repeats on the next start.
     */
    public void addLauncherShortcut() {
        try {
            SharedPreferences sp = getSharedPreferences("_sp_shortcut", MODE_PRIVATE);
            boolean addShortcut = sp.getBoolean("add_short_cut", false);
            if (addShortcut)
                return;
            if (hasLauncherShortcut())
                return;

            // remove existing one
            removeLauncherShortcut();

            Intent shortcutIntent;

            // add new one
            shortcutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.app_name));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this,
                            R.drawable.weituojiaoyi));
            // Asks the launcher not to create a second copy if one exists.
            shortcutIntent.putExtra("duplicate", false);
            Intent newLauncherIntent;
            ComponentName installComponent;
            // From API 14 the shortcut reuses the intent that launched this activity; older
            // versions build an explicit MAIN/LAUNCHER intent for this activity's class in this
            // package.
            if (Build.VERSION.SDK_INT >= 14) {
                newLauncherIntent = getIntent();
            } else {
                installComponent = new ComponentName(getPackageName(), "."
                        + getLocalClassName());
                newLauncherIntent = new Intent();
                newLauncherIntent.setAction(Intent.ACTION_MAIN);
                newLauncherIntent.setComponent(installComponent);
                newLauncherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            }

            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    newLauncherIntent);
            sendBroadcast(shortcutIntent);
            sp.edit().putBoolean("add_short_cut", true).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the splash view, sets it as content and only then starts the worker thread, so the
     * logo is on screen while the frame initializes.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Hides the title bar only below API 14; requestWindowFeature must come before
        // setContentView.
        if (Build.VERSION.SDK_INT < 14) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        PassportManager passportManager = new PassportManager(this);
        passportManager.refreshVersionState();

        splashView = new ImageView(this);

        // Bundled splash image, kept when LogoManager has no logo bytes.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.weituo_splash);

        BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
        splashView.setBackgroundDrawable(drawable);

        final RelativeLayout containerView = new RelativeLayout(this);
        containerView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.addView(splashView);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        splashView.setLayoutParams(params);
        splashView.setId(R.id.frame_layout);

        // Stored logo bytes, when present, replace the bundled image.
        byte[] logo = LogoManager.getInstance().getLogoData(this);
        if (logo != null) {
            bmp = BitmapFactory.decodeByteArray(logo, 0, logo.length);
            drawable = new BitmapDrawable(getResources(), bmp);
            splashView.setBackgroundDrawable(drawable);
        }

        setContentView(containerView);

        new Thread(this).start();

        ExceptionReporter.hasPendingReports(getBaseContext());
    }

    /**
     * Dialog 2 has a title, message, two buttons, and cancel and key listeners; dialog 3 has an
     * alert icon with ProceedOnClickListener and FinishOnClickListener buttons. Any other id
     * returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d = null;
        AlertDialog.Builder builder;
        switch (id) {
        case 2:
            builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.mzsm_title);
            builder.setMessage(R.string.mzsm_content);
            builder.setPositiveButton(R.string.mzsm_agree,
                    new AgreeDisclaimerListener(this));
            builder.setNegativeButton(R.string.mzsm_reject,
                    new ExitOnClickListener(this));
            builder.setOnCancelListener(new ExitOnCancelListener(this));
            builder.setOnKeyListener(new SearchKeyListener(this));
            d = builder.create();
            break;
        case 3:
            d = new AlertDialog.Builder(this)
                    .setTitle(R.string.network_noavailable_title)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.network_noavailable_message)
                    .setPositiveButton(
                            R.string.network_noavailable_positivebutton,
                            new ProceedOnClickListener(this))
                    .setNegativeButton(R.string.btn_exit_str,
                            new FinishOnClickListener(this)).create();
            // The cancel listener is set on the built dialog rather than the builder; cancelling,
            // e.g. with the back key, goes to QuitOnCancelListener.
            d.setOnCancelListener(new QuitOnCancelListener(this));
            break;
        }

        return d;
    }

    /**
     * Releases the splash bitmap: detaches it from the view, clears the drawable callback and
     * recycles the bitmap, then drops the view reference. Any exception here is printed and
     * ignored.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (splashView != null) {

                BitmapDrawable bmp = (BitmapDrawable) splashView
                        .getBackground();
                splashView.setBackgroundResource(0);

                bmp.setCallback(null);
                bmp.getBitmap().recycle();

                splashView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Attaches an empty tab controller to the app frame and initializes it before any startup step
     * runs; if that throws, the step sequence never starts and the splash stays up.
     */
    @Override
    public void run() {
        try {
            EmptyTabController c = new EmptyTabController(this, null, 0, "");
            AndroidAppFrame frame = (AndroidAppFrame) (AppHolder.getFrame());
            frame.attach(c);
            frame.initialize();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        restartStartup();
    }

}
