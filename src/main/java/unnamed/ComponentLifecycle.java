/*
 * Lifecycle callbacks a component implements: lock and unlock, removal, activation, background and
 * foreground switches, the end of page inflation, and parsing of runtime parameters.
 */
package unnamed;

/**
 * Component生命周期接口
 */
public interface ComponentLifecycle {
	
	void lock();
	
	void unlock();
	
	/**
	 * Component删除
	 */
	void onRemove();
	
	void onActivity();

	/**
	 * onBackground:activity从前台切换到后台
	 */
	void onBackground();
	
	/**
	 * onForeground:activity从后台切换到前台
	 */
	void onForeground();
	
	void onPageFinishInflate();
	
	/**
	 * 解析组件运行时参数
	 */
	void parseRuntimeParam(ActionParam data);

}
