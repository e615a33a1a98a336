/*
 * Abstract holder of shared run-time state. All fields are plain and unsynchronised, and they
 * start at false, null or 0, except lastTab, which starts at -1. Subclasses supply only
 * getDefaultType and getDefaultName, which getType and getName forward unchanged. Every other
 * member reads or writes exactly one field, so values change only through those setters or through
 * onResult.
 */
package unnamed;

/**
 * Run-time state of the app shared by the pages (the frame's "app info"): the trading login flag
 * (retryEnabled: set on login success, cleared on logout), the stock that waits for a trade after
 * login, the account typed at login, push-message flags and the last navigation result.
 * Subclasses give the app's version code and name.
 */
public abstract class PushPacket {
	private boolean retryEnabled;
	private boolean cancellable;
	private boolean syncRequired;
	private boolean persistent;
	private boolean sendOnly;
	private boolean broadcast;
	private boolean silent;
	private boolean exitDialogShown;
	private boolean indicatedServer;
	private boolean waitForResult;
	private boolean active;
	private boolean valid;
	/**
	 * The stock waiting for a trade after login; it stays set until setRequest replaces it, for
	 * example with null.
	 */
	private StockInfo request;
	private String url;
	private String seq;
	private String content;
	private String title;
	private String message;
	private String extraInfo;
	private String[] params;
	private String[] returnTarget;
	private int connectType;
	private int port;
	/**
	 * Overwritten together with lastTab on every onResult call, so only the latest action and tab
	 * are kept.
	 */
	private UpdateAction lastAction;
	/**
	 * Stays -1 until the first onResult call, which is the same value onResult uses to mean no
	 * tab.
	 */
	private int lastTab = -1;

	protected abstract int getDefaultType();

	protected abstract String getDefaultName();

	/**
	 * Forwarded unchanged to the subclass on each call and never cached.
	 */
	public int getType() {
		return getDefaultType();
	}

	public String getName() {
		return getDefaultName();
	}

	/** Told of every page action the host dispatches, with the tab it goes to (-1: none). */
	public void onResult(UpdateAction action, int tab) {
		this.lastAction = action;
		this.lastTab = tab;
	}

	public UpdateAction getLastAction() {
		return lastAction;
	}

	public int getLastTab() {
		return lastTab;
	}

	public boolean isRetryEnabled() {
		return retryEnabled;
	}

	public void setRetryEnabled(boolean retryEnabled) {
		this.retryEnabled = retryEnabled;
	}

	public boolean isCancellable() {
		return cancellable;
	}

	public void setCancellable(boolean cancellable) {
		this.cancellable = cancellable;
	}

	public boolean isSyncRequired() {
		return syncRequired;
	}

	public void setSyncRequired(boolean syncRequired) {
		this.syncRequired = syncRequired;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public boolean isSendOnly() {
		return sendOnly;
	}

	public void setSendOnly(boolean sendOnly) {
		this.sendOnly = sendOnly;
	}

	public boolean isBroadcast() {
		return broadcast;
	}

	public void setBroadcast(boolean broadcast) {
		this.broadcast = broadcast;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public boolean isExitDialogShown() {
		return exitDialogShown;
	}

	public void setExitDialogShown(boolean exitDialogShown) {
		this.exitDialogShown = exitDialogShown;
	}

	public boolean isIndicatedServer() {
		return indicatedServer;
	}

	public void setIndicatedServer(boolean indicatedServer) {
		this.indicatedServer = indicatedServer;
	}

	public boolean isWaitForResult() {
		return waitForResult;
	}

	public void setWaitForResult(boolean waitForResult) {
		this.waitForResult = waitForResult;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public StockInfo getRequest() {
		return request;
	}

	public void setRequest(StockInfo request) {
		this.request = request;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String[] getParams() {
		return params;
	}

	/**
	 * Keeps the caller's array itself, not a copy, so later changes the caller makes to it show
	 * through getParams.
	 */
	public void setParams(String[] params) {
		this.params = params;
	}

	public String[] getReturnTarget() {
		return returnTarget;
	}

	/**
	 * Stored by reference in the same way as params.
	 */
	public void setReturnTarget(String[] returnTarget) {
		this.returnTarget = returnTarget;
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public int getPort() {
		return port;
	}
}
