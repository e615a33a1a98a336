/*
 * UpdateAction carrying a mode byte; code 7510 makes dispatch resolve its value when the mode is
 * 1.
 */
package unnamed;

/**
 * 带模式的行为，多数用户事件接带模式参数。
 */
public class ModeAction extends UpdateAction {

	private byte mode = -1;

	public ModeAction(int type, int height, byte mode) {
		super(type, height);
		this.mode = mode;
	}

	@Override
	public int getType() {
		return 7510;
	}
	
	public byte getMode() {
		return mode;
	}
}
