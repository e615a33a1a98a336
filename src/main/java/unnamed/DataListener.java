/*
 * Callback that a ListenerReceiver invokes with the decoded data and with itself as the handler.
 */
package unnamed;

/**
 * 用于实现请求响应的模式
 * 
 */
public interface DataListener {

	public void receiveData(BaseDecoder data, ListenerReceiver requestHandler);
}
