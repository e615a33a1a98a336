/*
 * Shows a landscape page screen and sends the user back to portrait through an activity result.
 * onCreate reads landscapeFrameId and stockCode from the launching intent and inflates
 * layoutContainer. setupFrame then builds a PageUiManager around a message handler and attaches it
 * to the app frame. Page callbacks from that manager swap the page's view into layoutContainer.
 * When the device turns portrait, on a configuration change or on resume, returnStockResult tears
 * the pages down and finishes with result code 1. handler and frameManager are only created in
 * setupFrame, so every later callback relies on onCreate having run.
 */
package com.evtanix.plat.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.HexinLandBaseLayout;

import unnamed.AndroidAppFrame;
import unnamed.AppHolder;
import unnamed.OrientationController;
import unnamed.PushManager;
import unnamed.ValueSetter;
import unnamed.StockInfo;
import unnamed.StockHolder;
import unnamed.ExceptionReporter;
import unnamed.AppServiceFacade;
import unnamed.ShowAlertRunnable;
import unnamed.ActivityMessageHandler;
import unnamed.BaseMenuActivity;
import unnamed.DialogComponent;
import unnamed.PageGroup;
import unnamed.AbstractUiManager;
import unnamed.PageUiManager;
import unnamed.BasePage;
import unnamed.PageListener;

public class LandscapeActivity extends BaseMenuActivity implements
		PageListener {

	/**
	 * Built in setupFrame; the key, menu, pause and resume handlers all dereference it without a
	 * null check.
	 */
	public PageUiManager frameManager;

	/** 菜单id（默认菜单保持为0） */
	private int menuId = 0;

	/** 横屏key */
	private int landscapeFrameId = 0;

	/** 股票代码 */
	private String stockCode;

	/**
	 * Passed into PageUiManager and used by onPageAdded to defer work, so it must exist before the
	 * manager is built.
	 */
	private Handler handler;

	/**
	 * The order matters: the handler is created before PageUiManager because the manager receives
	 * it, and the manager is registered with setStackItem before the frame attaches it.
	 */
	private void setupFrame() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		AndroidAppFrame frame = (AndroidAppFrame) AppHolder.getFrame();
		handler = new ActivityMessageHandler(this, null);
		frameManager = new PageUiManager(this, this.handler, landscapeFrameId, stockCode);
		frameManager.setStackItem(this);
		frame.attach(frameManager);
		ValueSetter handleEvent = null;
		// With no stock code, applyAction receives null; otherwise the code is wrapped, e.g. a
		// code S becomes ValueSetter(1, StockInfo(null, S)).
		if (stockCode != null) {
			StockInfo ask = new StockInfo(null, stockCode);
			handleEvent = new ValueSetter(1, ask);
		}
		this.frameManager.applyAction(handleEvent);
	}

	protected HexinLandBaseLayout layoutContainer;

	private void showContent(ViewGroup container) {
		this.setContentView(container);
	}

	public static void setActivityContent(LandscapeActivity activity, ViewGroup container) {
		activity.showContent(container);
	}

	/**
	 * Replaces whatever the container held with the page's view sized to fill it; nothing changes
	 * when the page has no view or the container is not inflated yet.
	 */
	private void attachView(BasePage ask) {
		View contentView = ask.getPageView();
		if (contentView != null && layoutContainer != null) {
			layoutContainer.removeAllViews();
			layoutContainer.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onPageAdded(BasePage page) {
		// Posting runs ShowAlertRunnable later on the handler's queue instead of inside the
		// manager's callback.
		this.handler.post(new ShowAlertRunnable(this, page));
	}

	@Override
	public void onPageInserted(BasePage page, int count) {
		// A null page leaves the current content untouched.
		if (page != null) {
			this.attachView(page);
			this.setContentView(layoutContainer);
		}
	}
	/**
	 * Leaves for portrait only when a portrait frame id is found: pairedOrientation(pageId, 1)
	 * supplies it, and a 0 result is replaced by the page id itself if the orientation controller
	 * reports that id locked. If both give 0, the activity stays open.
	 */
	private void returnStockResult(){
		OrientationController sm = AppHolder.getFrame().getOrientationController();
		PageGroup titler = frameManager.getCurrentPageState();
		int orientation = titler.getPageId();
		int mode = OrientationController.pairedOrientation(orientation, 1);
		if (mode == 0 && sm.isLocked(orientation)) {
			mode = orientation;
		}
		if (mode != 0){
			// The dialog is dismissed and page states saved before destroyPages, while the page
			// still exists.
			BasePage page = frameManager.getPageView();
			if (page instanceof DialogComponent){
				DialogComponent dialog = (DialogComponent) page;
				dialog.dismiss();
			}
			if (page instanceof PageGroup){
				PageGroup titler2 = (PageGroup) page;
				titler2.savePageStates();
			}

			frameManager.destroyPages();
			// titler was read before destroyPages, so its title and url are still reachable here.
			String title = titler.getTitle();
			String stockCode = titler.getUrl();

			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("stockCode", title);
			b.putString("stockName", stockCode);

			b.putInt("portraitFrameId", mode);
			intent.putExtras(b);
			// The caller receives result code 1 with the bundle and the portrait frame id.
			this.setResult(1, intent);
			this.finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AbstractUiManager host = AppServiceFacade.getHost();
		if (host != null){
			host.getCurrentPageState().getPageId();
		}
		// Only a portrait change triggers the return; other non-landscape values are ignored.
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				returnStockResult();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From API 14 the action bar is hidden; older versions request a window without a title
		// instead, which has to happen before any content is set.
		if(Build.VERSION.SDK_INT>=14){
			getActionBar().hide();
		}else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		}
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				this.landscapeFrameId = bundle.getInt("landscapeFrameId");
				this.stockCode = bundle.getString("stockCode");
			}
		}
		

		
		// Inflated before setupFrame so page callbacks triggered by the manager find a container
		// to fill.
		layoutContainer = (HexinLandBaseLayout) getLayoutInflater().inflate(R.layout.hexin_landlayout_frame,null);
		setupFrame();
		// Sent only after setupFrame because the handler is created there.
		handler.sendEmptyMessage(23);
		ExceptionReporter.hasPendingReports(this);
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = false;
		// Back is handed to the page manager and consumed, so the default back behaviour never
		// finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.frameManager.hidePage();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is routed with menuId, which stays 0, and reported as handled.
		this.frameManager.onMenuItemSelected(this.menuId, item);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Push context is cleared here and set again in onResume, so it only points at this
		// activity while it is in front.
		PushManager.getInstance().clearContext();
		this.frameManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PushManager.getInstance().setContext(this);
		Configuration newconfig = this.getResources().getConfiguration();
		// Resuming in portrait takes the same return path as a configuration change, covering a
		// rotation that happened while the activity was paused.
		if (newconfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.frameManager.handleEvent((StockHolder)null);
		} else if (newconfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			returnStockResult();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PushManager.getInstance().clearContext();
	}
	
	@Override
	protected void onStart() {
        // The service is told 1 on start and 2 on stop, under this activity's name.
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        	service.updateClient("LandscapeActivity", 1);
        HexinApplication app = (HexinApplication) this.getApplication();
        // checkWeituoQuit runs on every start, and startQuitTimer runs when the user leaves
        // through onUserLeaveHint.
        app.checkWeituoQuit();
		super.onStart();
	}

	@Override
	protected void onStop() {
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        	service.updateClient("LandscapeActivity", 2);
		super.onStop();
	}
	
	@Override
	protected void onUserLeaveHint() {
		HexinApplication app = (HexinApplication) this.getApplication();
		app.startQuitTimer();
		super.onUserLeaveHint();
	}

}
