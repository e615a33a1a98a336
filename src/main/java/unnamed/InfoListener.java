package unnamed;

/**
 * 数据监听器接口，用于通知数据获取的结果
 * 
 */
public interface InfoListener {

	/**
	 * 数据请求状态变化
	 * @param status 当前状态
	 */
	public void changeInfoStatus(int status);
	
	/**
	 * 处理已解析的数据
	 * @param node 数据
	 */
	public void handleStruct(ParsedResponse node);
}
