/*
 * Base user-triggered action with an optional parameter; subclasses override getType to choose a
 * dispatch case.
 */
package unnamed;

public class Action {
	
	protected ActionParam param;
	private int type;

	public Action(int actionType) {
		this.type = actionType;
	}
	
	public ActionParam getParam() {
		return param;
	}

	public void setParam(ActionParam param) {
		this.param = param;
	}

	/**
	 * 7500 matches no case in ActionDispatcher.dispatch, so a plain Action only closes the options
	 * menu.
	 */
	public int getType() {
		return 7500;
	}

}
