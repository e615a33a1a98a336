/*
 * Package-private, so only classes in this package can implement it.
 */
package unnamed;

/**
 * Target of CheckTimerTask: check() runs on every tick of its timer.
 */
interface Checker {
	void check();
}
