/*
 * Abstract base for page controllers: it holds references to shared managers, forwards UI actions
 * to the host through dispatch, and declares the message and lifecycle callbacks that subclasses
 * implement. Nothing in this class assigns the protected fields, so a subclass must set them
 * before dispatch, the getters or release rely on them.
 */
package unnamed;

public abstract class BasePageController {
	protected FrameGroupTable frameGroups;
	protected ComponentResolver pageManager;
	protected OrientationController orientationController;
	protected PageState pageState;
	protected PushPacket widgetManager;
	protected StockDao navigator;
	protected EqDataManager settings;
	protected ResourceLoader dataSource;
	protected UpgradeManager resourceHolder;
	protected ListenerRegistry controller;
	protected AbstractUiManager host;
	protected PageFactory toolbar;
	protected PageJumpManager pageJumpManager;
	protected AccountSyncManager updateScheduler;

	
	/**
	 * Sends the action to the host's data channel; when no host has been set the action is dropped
	 * without notice.
	 */
	public void dispatch(UpdateAction action) {
		if (host != null) {
			host.sendDataMessage(action);
		}
	}
	
	/* 接收UI消息 */
	public abstract void onCommand(UpdateAction action);
	/* 接收数据回调消息 */
	public abstract void onNotify(StockHolder data);
	
	public abstract void onStart();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract void onShow();
	public abstract void onResume();
	public abstract void onPause();
	
	public AbstractUiManager getHost() {
		return host;
	}

	public ResourceLoader getDataSource() {
		return dataSource;
	}

	public EqDataManager getSettings() {
		return settings;
	}
	
	public PushPacket getWidgetManager() {
		return widgetManager;
	}

	public FrameGroupTable getFrameGroups() {
		return frameGroups;
	}

	public ComponentResolver getPageManager() {
		return pageManager;
	}

	public OrientationController getOrientationController() {
		return orientationController;
	}
	
	public UpgradeManager getResourceHolder() {
		return resourceHolder;
	}
	
	public PageJumpManager getPageJumpManager() {
		return pageJumpManager;
	}
	
	/**
	 * Requires resourceHolder to be set, because the getter returns the raw field and pauseUpdate
	 * is called on it directly.
	 */
	public void release() {
		this.getResourceHolder().pauseUpdate();
	}
}
