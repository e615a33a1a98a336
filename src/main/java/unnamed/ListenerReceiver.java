/*
 * Base for request handlers. At construction it gets an id from InstanceIdPool, and it passes each
 * received BaseDecoder, together with itself, to the DataListener if one is set.
 */
package unnamed;

/**
 * 用于实现请求响应的模式
 * 
 */
public abstract class ListenerReceiver implements RequestHandler {

	private int priority = 1;
	private DataListener listener; // 实际的回调监听器引用

	public ListenerReceiver() {
		try {
			// If allocation throws FrameParseException, the stack trace is printed and id keeps
			// its default of 0.
			id = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
	}

	public int getPriority() {
		return priority;
	}

	public void setListener(DataListener listener) {
		this.listener = listener;
	}

	public void receive(BaseDecoder data) {
		InstanceIdPool.findClient(id);

		if (listener != null) {
			listener.receiveData(data, this);
		}
	}

	protected int id;
}
