/*
 * Callback that receives the page state each time PageJumpManager reports a jump.
 */
package unnamed;

public interface PageJumpListener {
	void onPageJump(int pageState);
}
