/*
 * Action carrying an int value and a visibility flag; code 7501 sends it to the frame's dispatch
 * when hidden and to onCommand when visible.
 */
package unnamed;

public class UpdateAction extends Action {

	/**
	 * Set from the constructor's height argument; dispatch may overwrite it for a ModeAction.
	 */
	protected int value;
	/**
	 * index and lastIndex start at -1, locked starts false and visible starts true.
	 */
	protected int index = -1;
	private boolean cached = true;

	private boolean locked = false;

	private boolean visible = true;
	private int lastIndex = -1;

	public UpdateAction(int type, int height) {
		super(type);
		value = height;
	}

	/**
	 * Like the two-argument constructor, which leaves cached true.
	 */
	public UpdateAction(int type, int height, boolean cached) {
		super(type);
		value = height;
		this.cached = cached;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public int getType() {
		return 7501;
	}

	public int getValue() {
		return value;
	}

	public int getIndex() {
		return index;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isLocked() {
		return locked;
	}

	public int getLastIndex() {
		return lastIndex;
	}
}
