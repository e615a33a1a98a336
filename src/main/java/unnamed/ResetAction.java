/*
 * Action whose code 7509 makes dispatch call the frame's onDestroy.
 */
package unnamed;

public class ResetAction extends Action {

	public ResetAction(int actionType) {
		super(actionType);
	}

	@Override
	public int getType() {
		return 7509;
	}
}
