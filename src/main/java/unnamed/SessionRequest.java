/*
 * A push-client request that calls back into its AuthSessionManager when run. Type 0 sends the
 * login packet, type 1 the weituo info, and any other type sends nothing.
 */
package unnamed;

/**
 * 会话请求的具体实现。
 * <p>
 * 它并不解析数据，而是调用 {@link AuthSessionManager} 发送登录/交易通道信息。
 * </p>
 */
public class SessionRequest extends AbstractPushClient {
	private boolean pending = false;
	private int requestType = 0;
	final AuthSessionManager owner;

	/**
	 * @param type 请求类型；0 表示发送登录信息，1 表示发送交易通道信息。
	 */
	public SessionRequest(AuthSessionManager outer, int type) {
		super();
		this.owner = outer;
		this.requestType = type;
	}

	/**
	 * 根据请求类型分发到 {@link AuthSessionManager} 的不同处理方法。
	 */
	@Override
	public void request() { 
		if (this.requestType == 0) {
			// pending is never changed in this class, so the login always goes out with done set
			// to false.
			owner.sendLoginRequest(this.pending);
		} else {
			if (this.requestType == 1) {
				owner.sendWeituoInfo();
			}
		}
	}
}
