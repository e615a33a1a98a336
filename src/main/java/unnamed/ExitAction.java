/*
 * Action whose code 7504 makes dispatch call the frame's onResume.
 */
package unnamed;

public class ExitAction extends Action {

	public ExitAction(int actionType) {
		super(actionType);
	}

	@Override
	public int getType() {
		return 7504;
	}
}
