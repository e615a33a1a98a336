/*
 * A frame counts as complete once tick has run exactly targetCount times; isExpired and getPeriod
 * both measure from the most recent reset.
 */
package unnamed;

/**
 * Counts the responses received for one frame and measures the time they took.
 */
public class FramePeriod {
	private int frameId  = 0;
	private int targetCount = 0;
	private int count = 0;
	private long startTime = -1;
	private long lastTime = -1;
	private long timeout = 1000 * 60;

	public FramePeriod(int frameId, int targetCount) {
		reset(frameId, targetCount);
	}

	public void tick() {
		count++;
		lastTime = System.currentTimeMillis();
	}

	public void reset(int frameId, int targetCount) {
		this.targetCount = targetCount;
		this.frameId = frameId;
		startTime = System.currentTimeMillis();
		count = 0;
		lastTime = -1;
	}

	public boolean isComplete() {
		return count == targetCount;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() - startTime > timeout;
	}

	public void forceComplete() {
		 // Pushing lastTime beyond startTime + 60000 makes getPeriod clamp to 60000: with
		 // startTime 1000 and count 3, lastTime becomes 61003, the raw period is 60003, and the
		 // reported value is 60000.
		 lastTime = startTime + timeout + count;
		 count = targetCount;
	}

	public int getPeriod() {
		int result = (int) (lastTime - startTime);
		// This also covers a frame that was never ticked, where lastTime is -1 and the difference
		// is negative.
		if (result > 1000 * 60 || result < 1) {
			result = 1000 * 60;
		}
		return result;
	}

	public int getFrameId() {
		return frameId;
	}
}
